/*
 * Runs a session of a board game where touching groups of fields removes them and earns points. A
 * lazily created singleton builds the top status bar and menu button once. restartGame then loads
 * GameConfig, generates a level, builds the BoardSprite and resets the Player and timer. The host
 * calls update and render each frame and passes touches to onTouchEvent, which removes fields,
 * adds score and queues floating score text. checkGameStatus waits for animations and the score
 * counter to settle, then grants a bonus or finishes the level, saves records and notifies the
 * listener. restartGame must run before update, render or onTouchEvent, since mBoard is created
 * only by initBoard.
 */
package com.norletra.jewelsmaster.game;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.format.DateFormat;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.Timer;
import com.norletra.core.scene.Scene;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;
import com.norletra.jewelsmaster.R;
import com.norletra.jewelsmaster.board.BoardSprite;
import com.norletra.jewelsmaster.highscores.HighscoreJewels;
import com.norletra.jewelsmaster.highscores.HighscoreJewelsItem;
import com.norletra.jewelsmaster.misc.MenuHandlerFx;
import com.norletra.jewelsmaster.misc.MiddlePoint;
import com.norletra.jewelsmaster.misc.ModifierInfo;
import com.norletra.jewelsmaster.misc.Resources;
import com.norletra.jewelsmaster.particles.Particles;

import java.util.Date;

public class GameManager {
    public static final int STATE_LEVEL_STARTED         = 0;
    public static final int STATE_LEVEL_FINISHED        = 1;
    public static final int STATE_LEVEL_FAILED          = 2;
    public static final int STATE_GAME_FAILED           = 3;
    public static final int STATE_GAME_FINISHED         = 4;
    private static final String TAG = GameManager.class.getSimpleName();
    static float currentTime;
    private static GameManager mInstance = null;
    private LevelManager mLevelManager;
    private Player mPlayer;
    private int mGameMode;
    private GameListener mListener;
    private boolean mIsOptionsMenu;
    private int mGameState;
    private BoardSprite mBoard;
    private boolean mIsTimeEnding;
    private Menu mTopMenu;
    private MenuItem mTopMenuItem;
    /**
     * True between the frame a non-zero bonus is granted and the later frame that ends the level,
     * so checkBonus runs in two phases.
     */
    private boolean mIsBonusActive;
    private float mSpaceX;
    private int mStatusTitleSize;
    private int mStatusTimeSize;
    private int mStatusScoreSize;
    private Sprite mTopBkg;
    private Sprite mTopBkgShadow;
    private Typeface mTypeface;
    private Typeface mTypefaceScore;
    private Text mScoreInfo;
    private Scene mSceneInfo;
    /**
     * Score shown in the status bar; it climbs toward the player's real score one step per frame
     * in update.
     */
    private int mPrintScore;
    /**
     * Points earned but not yet counted into mPrintScore; a positive value also delays
     * checkGameStatus and turns the score yellow.
     */
    private int mPrintScoreToGet;
    private Timer mTimer;
    private int mDifficulty;
    private int mBoardSize;
    private int mNoOfPlays;
    private boolean mIsBestScore;
    private int mBestScore;
    private String mTxtBoardSize;
    /**
     * Fewest moves stored for the current level id, or DEF_SCORES_INVALID when none is stored.
     */
    private int mMovesRecord;

    /**
     * Builds the top bar stretched to screen width with its shadow directly below it, and derives
     * text sizes and padding from Core.getScale so the layout follows screen density.
     */
    private GameManager() {
        Debug.inf(getClass().getName(), "GameManager contructor");
        mTopBkg = new Sprite(R.drawable.top_bkg, 0, 0);
        mTopBkg.scale(Renderer.getWidth(), mTopBkg.getHeight());

        mTopBkgShadow = new Sprite(R.drawable.top_bkg_shadow, 0, 0);
        mTopBkgShadow.scale(Renderer.getWidth(), mTopBkgShadow.getHeight());
        mTopBkgShadow.setCoordsY(mTopBkg.getHeight());

        mSpaceX = 4.0f * Core.getScale();
        mStatusTitleSize = (int) (13.0f * Core.getScale());
        mStatusTimeSize = (int) (20.0f * Core.getScale());
        mStatusScoreSize = (int) (40.0f * Core.getScale());
        mTypeface = Renderer.loadTtfFont("menu.ttf");
        mTypefaceScore = Renderer.loadTtfFont("scoreTop.ttf");

        mPlayer = new Player();
        mMovesRecord = GameConfig.DEF_SCORES_INVALID;

        mLevelManager = new LevelManager();
        mSceneInfo = new Scene();
        mIsBestScore = false;
        mScoreInfo = null;
        mTimer = new Timer();

        prepareTopMenu();
    };

    /**
     * Synchronized lazy creation: the first call runs the constructor, which loads sprites and
     * fonts, and every later call returns that same instance with all its state.
     */
    public static synchronized GameManager getInstance()
    {
        if(mInstance == null)
        {
            mInstance = new GameManager();
        }
        return mInstance;
    }

    public int getCurrentGameMode()
    {
        return mGameMode;
    }

    public int getCurrentBoard()
    {
        return mBoardSize;
    }

    public int getCurrentDifficulty()
    {
        return mDifficulty;
    }

    /**
     * One button sits at the right of the top bar, inset by mSpaceX and centered vertically; for a
     * bar 60 high and a button 40 high, itemY = (60 - 40) / 2 = 10.
     */
    private void prepareTopMenu() {
        mTopMenu = new Menu();
        MenuHandlerFx menuHandler = new MenuHandlerFx()
        {
            @Override
            public void onMove()
            {
            }

            @Override
            public void onDown()
            {
            }

            @Override
            public void onUp()
            {
                super.onUp();
                // Releasing the button opens the context menu dialog through Core; the move and
                // down handlers are left empty.
                onMenuTopShow();
            }
        };
        Sprite btnNormal, btnHover;
        btnNormal = new Sprite(R.drawable.btn_menu_normal, 0, 0);
        btnHover = new Sprite(R.drawable.btn_menu_hover, 0, 0);
        mTopMenuItem = new MenuItem(btnNormal, btnHover, btnHover, menuHandler);
        mTopMenu.addItem(mTopMenuItem);
        mTopMenu.setPositionType(9);
        float itemX = mTopBkg.getWidth() - btnNormal.getWidth() - mSpaceX;
        float itemY = (mTopBkg.getHeight() - btnNormal.getHeight()) / 2;
        mTopMenuItem.setCoordsXY(itemX, itemY);
    }

    private void onMenuTopShow() {
        Core.showDlg(GameConfig.DEF_MSG_DLG_MENU_CONTEXT, null);
    }

    /**
     * Reloads settings, records one more play for this difficulty and board size, and builds
     * everything from scratch.
     */
    public void restartGame()
    {
        GameConfig.getInstance().load();
        int difficulty = GameConfig.getInstance().getDifficulty();
        int boardSize = GameConfig.getInstance().getBoardSize();
        int colors = GameConfig.getInstance().getTypesCount(difficulty);
        mGameMode = GameConfig.getInstance().getMode();
        mBestScore = GameConfig.getInstance().getBestScore(difficulty, boardSize, mGameMode);
        mTxtBoardSize = GameConfig.getInstance().getBoardSizeName(boardSize);
        mPrintScoreToGet = 0;
        mPrintScore = 0;
        GameConfig.getInstance().updateNoOfPlays(difficulty, boardSize);
        mNoOfPlays = GameConfig.getInstance().getNoOfPlays(difficulty, boardSize);
        mDifficulty = difficulty;
        mBoardSize = boardSize;
        mIsBestScore = false;
        int boardWidth = Renderer.getWidth();
        // The board height is the screen minus the ad, the top bar and a quarter of the ad as a
        // gap; for example 800 - 50 - 60 - 12 = 678.
        int boardHeight = Renderer.getHeight() - Core.getAdHeight() - mTopBkg.getHeight() - Core.getAdHeight() / 4;
        // The level must be generated before initBoard, which reads the current level's rows,
        // columns and types.
        mLevelManager.generateLevel(colors, boardSize, boardWidth, boardHeight);
        // initBoard must run before initPlayer, because initPlayer reads the field count from
        // mBoard.
        initBoard();
        initLevel();
        initPlayer();
        mBoard.startFieldsTransition();
        mTimer.restart();
    }

    /**
     * Does work only while a level is running; in any other state the board, counters and timer
     * are left frozen.
     */
    public void update()
    {
        if(mGameState == STATE_LEVEL_STARTED)
        {
            // The counting step shrinks with the pending amount and is always smaller than it, so
            // the counter lands exactly on zero; 250 pending takes steps of 10, and 1005 first
            // takes a step of 100.
            int inc;
            if(mPrintScoreToGet > 1001) {
                inc=100;
            }
            else if(mPrintScoreToGet > 100) {
                inc=10;
            }
            else if(mPrintScoreToGet > 50) {
                inc=5;
            }
            else if(mPrintScoreToGet > 10) {
                inc=2;
            }
            else {
                inc=1;
            }
            if(mPrintScoreToGet > 0)
            {
                mPrintScore += inc;
                mPrintScoreToGet -= inc;
            }

            mBoard.update();

            mSceneInfo.update();

            if(GameConfig.DEF_GAME_MODE_TIMED == mGameMode)
            {
                // The timer only advances in timed mode, so time in other modes never runs out.
                mTimer.update();
                int t = getCurrentTime();
                // The vibration fires once when the last 10 seconds start; if extra time lifts the
                // clock back above 10, the flag resets and it can fire again.
                if(t <= 10)
                {
                    if(!mIsTimeEnding)
                    {
                        mIsTimeEnding = true;
                        Core.vibrate(50);
                    }
                }
                else
                {
                    mIsTimeEnding = false;
                }
                
                // Because getCurrentTime truncates, t reaches 0 once less than a full second is
                // left; the player time is then zeroed, and checkGameStatus ends the level.
                if(t <= 0)
                {
                    Debug.inf(TAG, "Time elapsed");
                    mPlayer.setTime(0);
                }
            }

            checkGameStatus();
        }
    }

    /**
     * The board is drawn first, then the bar, its text, the button and the shadow over it, then
     * the floating labels, and last any pending preview label, so the later items appear on top.
     */
    public void render()
    {
        mBoard.render();

        drawTopBkg();
        drawTopStatus();
        mTopMenu.render();
        mTopBkgShadow.render();
        mSceneInfo.render();
        if(mScoreInfo != null)
        {
            mScoreInfo.render();
        }
    }
    
    /**
     * Pausing the timer keeps paused time from counting against the clock in timed mode.
     */
    public void pause()
    {
        mTimer.pause();
    }
    
    public void resume()
    {
        mTimer.resume();
    }
    
    /**
     * Ends the level at once through levelFinished, which saves best score and highscores; no
     * bonus is granted.
     */
    public void finishGame()
    {
        levelFinished();
    }
    
    public void setListener(GameListener l)
    {
        mListener = l;
    }
    
    public void notifyListener()
    {
        if(mListener != null)
        {
            mListener.notify(this, mGameState);
        }
    }
    
    public boolean isOptionsMenuEnabled()
    {
        return mIsOptionsMenu;
    }
    
    public void enableOptionsMenu()
    {
        mIsOptionsMenu = true;
    }

    public void disableOptionsMenu()
    {
        mIsOptionsMenu = false;
    }
    
    /**
     * Reports whether the current board has a move it can undo.
     */
    public boolean isUndoOptionsMenu()
    {
        return mBoard.isUndoAvailable();
    }
    
    /**
     * Touch event from input handler.
     * @param ev touch event data
     * @return true if handled, otherwise false.
     */
    public boolean onTouchEvent(InputEvent ev)
    {
        // The top menu gets the first chance at each touch; only events whose action code is 3
        // reach the board. The result is true only when the menu used the event or fields were
        // removed.
        boolean fieldSelected = false;
        if(mGameState == STATE_LEVEL_STARTED)
        {
            if(mTopMenu.onTouchEvent(ev))
            {
                return true;
            }
            if(ev.getAction() == 3)
            {
                fieldSelected = mBoard.touch(ev.getX(), ev.getY());
                if(fieldSelected)
                {
                    // sound depends on the particles type of the removed fields
                    switch(mBoard.getParticlesType())
                    {
                        case Particles.TYPE_1:
                            Resources.playSound(6, 0);
                            break;
                        case Particles.TYPE_2:
                            Resources.playSound(7, 0);
                            break;
                        case Particles.TYPE_3:
                            Resources.playSound(8, 0);
                            break;
                    }

                    // The full score is added to the player at once, but only added to
                    // mPrintScoreToGet for display, so the status bar catches up over the next
                    // frames.
                    mPlayer.updateMoves(1);
                    int remainedFields = mBoard.getRemainedBlocks();
                    mPlayer.setRemainedBlocks(remainedFields);
                    int scores = calcScores(mBoard.getTouchedFieldsCounter());
                    mPlayer.updateScores(scores);
                    mPrintScoreToGet += scores;

                    // In double tap mode a label was already built by the earlier selecting touch;
                    // otherwise it is built now at the middle of the removed group.
                    if(!GameConfig.getInstance().isDoubleTapEnabled())
                    {
                        MiddlePoint m = mBoard.getMiddlePoint();
                        m.calc();
                        prepareScoreInfo(scores, m.getX(), m.getY());
                    }

                    animateScoreInfo(scores);

                    if(GameConfig.DEF_GAME_MODE_TIMED == mGameMode)
                    {
                        // Adds 250 ms for each removed field beyond two; see getExtraTime.
                        long extraTime = getExtraTime(mBoard.getTouchedFieldsCounter());
                        mPlayer.updateTime(extraTime);
                    }
                }
                else if(GameConfig.getInstance().isDoubleTapEnabled())
                {
                    int activeFields = mBoard.getTouchedFieldsActiveCounter();
                    if(activeFields > 0)
                    {
                        int scores = calcScores(activeFields);
                        MiddlePoint m = mBoard.getMiddlePoint();
                        m.calc();
                        prepareScoreInfo(scores, m.getX(), m.getY());
                    }
                    else
                    {
                        mScoreInfo = null;
                    }
                }
            }
        }
        return fieldSelected;
    }
    
    /**
     * Rebuilds the board for whatever level LevelManager currently holds, in the same order as
     * restartGame: board, then level state, then player.
     */
    public void nextLevel()
    {
        initBoard();
        initLevel();
        initPlayer();
    }
    
    public void previousLevel()
    {
        if(mLevelManager.isPreviousLevel())
        {
            Debug.inf(TAG, "Going to previous level");
            mLevelManager.previousLevel();
            initBoard();
            initLevel();
            initPlayer();
        }
    }
    
    /**
     * Reverts the board and the player's score and time, then shows the reverted score at once and
     * drops any pending count.
     */
    public void undoMove()
    {
        mBoard.undo();
        mPlayer.undoScores();
        mPlayer.undoTime();
        mPrintScore = mPlayer.getScores();
        mPrintScoreToGet = 0;
    }
    
    public Player getPlayer()
    {
        return mPlayer;
    }
    
    public int getState()
    {
        return mGameState;
    }
    
    /**
     * Resets per-level player counters; the time budget is the level limit in milliseconds, and
     * the timer restart makes elapsed time count from now.
     */
    private void initPlayer()
    {
        mPlayer.setCurrentLevel(mLevelManager.getCurrentLevelId());
        mPlayer.setMoves(0);
        mPlayer.setRemainedBlocks(mBoard.getFieldsCount());
        mPlayer.setScores(0);
        mPlayer.setTime(mLevelManager.getCurrentLevel().getTimeLimit());
        mPlayer.setName(GameConfig.getInstance().getNickname());
        mTimer.restart();
    }

    /**
     * Returns to STATE_LEVEL_STARTED, reloads the moves record and best score for the current
     * settings and clears all per-level flags; the listener learns of the new state at once.
     */
    private void initLevel()
    {
        Debug.inf(TAG, "initLevel");
        mGameState = STATE_LEVEL_STARTED;
        mPlayer.setCurrentLevel(mLevelManager.getCurrentLevelId());
        mMovesRecord = GameConfig.getInstance().getMovesRecord(mLevelManager.getCurrentLevelId());
        mBestScore = GameConfig.getInstance().getBestScore(mDifficulty, mBoardSize, mGameMode);
        mIsBestScore = false;
        mIsTimeEnding = false;
        mIsBonusActive = false;
        notifyListener();
    }

    /**
     * Keeps the existing BoardSprite and only regenerates its layout, counts and saves another
     * play, then restarts the entry transition.
     */
    public void newBoard() {
        initLevel();
        initPlayer();
        mBoard.generateNew();
        mNoOfPlays++;
        GameConfig.getInstance().setNoOfPlays(mDifficulty, mBoardSize, mNoOfPlays);
        mPrintScoreToGet = 0;
        mPrintScore = 0;
        mBoard.startFieldsTransition();
    }

    /**
     * Same as newBoard, except the board is reset with reset() instead of getting a new layout.
     */
    public void resetBoard() {
        initLevel();
        initPlayer();
        mBoard.reset();
        mNoOfPlays++;
        GameConfig.getInstance().setNoOfPlays(mDifficulty, mBoardSize, mNoOfPlays);
        mPrintScoreToGet = 0;
        mPrintScore = 0;
        mBoard.startFieldsTransition();
    }

    public boolean isBestScore() {
        return mIsBestScore;
    }

    public int getMode() {
        return mGameMode;
    }

    /**
     * Nothing is decided while floating labels are still in mSceneInfo or the counter is still
     * running, so the end of a level always waits for its score animation to finish.
     */
    private void checkGameStatus()
    {
        if(mSceneInfo.getSize() != 0 || mPrintScoreToGet > 0) // still scoring...
        {
            return;
        }

        // A fully cleared board ends the level through the bonus path once its removal particles
        // are done.
        if(mPlayer.getRemainedFields() == 0 && !mBoard.areParticlesActive())
        {
            // A new moves record is stored when it beats the old one, or when none is stored yet.
            if(mPlayer.getMoves() < mMovesRecord || mMovesRecord == GameConfig.DEF_SCORES_INVALID)
            {
                GameConfig.getInstance().setMovesRecord(mLevelManager.getCurrentLevelId(), mPlayer.getMoves());
            }
            checkBonus();
        }
        else if(mBoard.areParticlesActive())
        {
            // wait for remove animation...
        }
        else // check if no more moves
        {
            // When no move is left the bonus path runs; in timed mode, running out of time while
            // moves remain ends the level directly, with no bonus.
            if(!mBoard.isMovePossible())
            {
                Debug.inf(TAG, "Move is not possible!");
                checkBonus();
            }
            else if(GameConfig.DEF_GAME_MODE_TIMED == mGameMode)
            {
                if(getCurrentTime() <= 0)
                {
                    levelFinished();
                }
            }
        }
    }

    /**
     * The first call grants the bonus and shows it; because that label and the pending count make
     * checkGameStatus return early, the next call comes only after they finish, and it clears the
     * flag and ends the level.
     */
    private void checkBonus()
    {
        if(!mIsBonusActive)
        {
            int b = calcBonus(mDifficulty, mBoardSize, mBoard.getRemainedBlocks());
            if(b == 0)
            {
                levelFinished();
            }
            else
            {
                mPlayer.updateScores(b);
                prepareBonusInfo(b);
                mPrintScoreToGet += b;
                mIsBonusActive = true;
            }
        }
        else
        {
            mIsBonusActive = false;
            levelFinished();
        }
    }

    /**
     * setBestScore tells whether the score became a new best. The highscore list for this mode,
     * size and difficulty is still updated when loading fails. The file is saved only if the entry
     * was accepted.
     */
    private void levelFinished()
    {
        mIsBestScore = GameConfig.getInstance().setBestScore(mDifficulty, mBoardSize, mGameMode, mPlayer.getScores());
        HighscoreJewels hs = new HighscoreJewels(GameConfig.getInstance().getScoresPath(mGameMode, mBoardSize, mDifficulty));
        if(hs.load() != 0)
        {
            Debug.err(TAG, "Problem with loading scores!");
        }
        // The date string is stored with the player and the highscore entry.
        String date = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString();
        mPlayer.setDate(date);
        if(hs.insertItem(new HighscoreJewelsItem(mPlayer.getName(), mPlayer.getScores(), date)))
        {
            hs.save();
        }
        
        Resources.playSound(4, 0);
        
        mGameState = STATE_LEVEL_FINISHED;
        notifyListener();
    }
    
    private void levelFailed()
    {
        Resources.playSound(5, 0);
        mGameState = STATE_LEVEL_FAILED;
        notifyListener();
    }
    
    private void gameFinished()
    {
        Debug.inf(TAG, "Game finished!");
        Resources.playSound(4, 0);
        mGameState = STATE_GAME_FINISHED;
        notifyListener();
    }
    
    private void gameFailed()
    {
        Debug.inf(TAG, "Game over!");
        mGameState = STATE_GAME_FAILED;
        notifyListener();
    }

    public boolean isTopScore() {
        return true;
    }

    /**
     * Calculate score for single game turn.
     * @param touchedFieldsCounter number of touched fields.
     * @return scores for single game turn.
     */
    private int calcScores(int touchedFieldsCounter)
    {
        // Score is 2r(r - 1) divided by (4 - mDifficulty) with integer division; for 5 fields at
        // difficulty 1, 40 / 3 = 13, and a single field scores 0.
        int r = touchedFieldsCounter;
        r = (r * 2) * (r - 1);
        r = r / (4 - mDifficulty);
        return r;
    }

    /**
     * Calculate extra game time in [ms].
     * @param touchedFieldsCounter time: 1sec for each 4 blocks excluding pair base
     * @return extra game time.
     */
    private long getExtraTime(int touchedFieldsCounter)
    {
        // Integer math in milliseconds: 6 fields give 1000 ms, 5 give 750 ms and 2 give none.
        return (touchedFieldsCounter - 2) * 1000L / 4L;
    }

    private int getCurrentTime()
    {
        // Remaining whole seconds; the cast truncates toward zero, so 1999 ms left gives 1 and
        // -500 ms gives 0.
        long time = mPlayer.getTime() - mTimer.getTimeElapsedMillis();
        return (int)((float)time / 1000.0f);
    }

    /**
     * Prepares text info scene node about score for specifies coords on board.
     * @param scores scores for show.
     * @param boardX board middle point X.
     * @param boardY board middle point Y.
     */
    private void prepareScoreInfo(int scores, float boardX, float boardY)
    {
        // The font size grows by score band before scaling; 120 points use 45 times the screen
        // scale.
        int size;
        if(scores > 1001)
        {
            size = 50;
        }
        else if(scores > 100)
        {
            size = 45;
        }
        else if(scores > 50)
        {
            size = 35;
        }
        else
        {
            size = 30;
        }
        size = (int)(size * Core.getScale());
        // prepare scene node...
        Text t = new Text("+" + scores, 0, 100.0f, size, Color.argb(255, 250, 250, 220));
        t.setTypeface(mTypeface);
        t.setStrokeEnable(true);
        t.setStrokeWidth(1);
        t.setStrokeColor(Color.argb(255, 80, 80, 80));
        ModifierInfo m = new ModifierInfo(10, -1);
        m.start();
        // The label is centered horizontally on the group's middle point. It is kept in mScoreInfo
        // and drawn by render until animateScoreInfo takes it over or a touch clears it.
        float x = boardX - t.getWidth() / 2;
        t.setCoordsXY(x, boardY);
        t.setAlpha(190);
        t.addModifier(m);
        mScoreInfo = t;
    }

    /**
     * Animates prepared in mScoreInfo score on top of the board.
     * @param scores scores for info.
     */
    private void animateScoreInfo(int scores)
    {
        // Does nothing when no label was prepared.
        if(mScoreInfo == null)
        {
            return;
        }
        int m;
        float v;
        // Each score band picks its own modifier settings: higher bands use a smaller first value
        // and a smaller negative second value.
        if(scores > 1001)
        {
            m = 5;
            v = 1.0f;
        }
        else if(scores > 100)
        {
            m = 8;
            v = 1.3f;
        }
        else if(scores > 50)
        {
            m = 12;
            v = 1.6f;
        }
        else
        {
            m = 15;
            v = 1.9f;
        }

        ModifierInfo ai = new ModifierInfo(m, -v);
        ai.start();
        mScoreInfo.addModifier(ai);
        // Moving the label into mSceneInfo hands it to the scene's update and render and makes
        // checkGameStatus wait for it; clearing mScoreInfo stops render from drawing it a second
        // time.
        mSceneInfo.addNode(mScoreInfo);
        mScoreInfo = null;
    }

    private void prepareBonusInfo(int b)
    {
        // The bonus label is centered on the whole screen, starts at alpha 0 and goes straight
        // into the scene with its modifier.
        int size = (int)(65 * Core.getScale());
        String txt = "+" + b;
        Text label = new Text(txt, 0, 100, size, Color.argb(255, 150, 150, 220));
        label.setTypeface(mTypefaceScore);
        label.setStrokeEnable(true);
        label.setStrokeWidth(1);
        label.setStrokeColor(Color.argb(255, 255, 255, 255));
        int x = (Renderer.getWidth() - label.getWidth()) / 2;
        int y = (Renderer.getHeight() - label.getHeight()) / 2;
        ModifierInfo m = new ModifierInfo(20, 0);
        m.start();
        label.setCoordsXY(x, y);
        label.setAlpha(0);
        label.addModifier(m);
        mSceneInfo.addNode(label);
    }

    /**
     * A bonus is given only when fewer than 4 blocks remain: 0 left gives (12 - 2) * 50 = 500, 1
     * gives 350, 2 gives 200 and 3 gives 50.
     */
    private int calcBonus(int difficulty, int boardSize, int remainedBlocks){
        if(remainedBlocks >= 4){
            return 0;
        }
        int b = (4 - remainedBlocks) * 3 - 2;
        b *= 50; // << WARNING: this is a magic number
        return b;
    }

    private void initBoard()
    {
        // Replaces mBoard with a new sprite for the current level, placed below the top bar, with
        // the same height formula as restartGame.
        mBoard = new BoardSprite(mLevelManager.getCurrentLevel().getRows(),
                                 mLevelManager.getCurrentLevel().getCols(),
                                 Renderer.getWidth(),
                                 Renderer.getHeight() -
                                  Core.getAdHeight() -
                                  Core.getAdHeight() / 4 -
                                  mTopBkg.getHeight(),
                                 mLevelManager.getCurrentLevel().getTypesCount(),
                                 0, mTopBkg.getHeight(),
                                 mGameMode);
    }
    
    private void drawTopBkg()
    {
        mTopBkg.setAlpha(200);
        mTopBkg.render();
    }
    
    /**
     * Lays out the bar: mode and best score on the left, the score right-aligned beside the menu
     * button, grey padding zeros and a pending amount to its left, and the timer centered in the
     * gap between them.
     */
    private void drawTopStatus()
    {
        Renderer.setStrokeWidth(0);
        Renderer.setStyle(Paint.Style.FILL);
        Renderer.setColor(Color.WHITE);

        String modeText;
        if(mGameMode == GameConfig.DEF_GAME_MODE_ONE_TIME)
        {
            // One-time mode also shows how many blocks remain.
            modeText = mTxtBoardSize + " (" + mBoard.getRemainedBlocks() + ")";
        }
        else
        {
            modeText = mTxtBoardSize;
        }

        Renderer.setTypeface(mTypeface);
        Renderer.setTextSize(mStatusTitleSize);
        Rect r = Renderer.getTextBounds(modeText);
        int h = r.height();
        // The two left lines share the bar height with three equal gaps; for a 60 high bar and 13
        // high text, spaceY = 34 / 3 = 11, so the lines sit at y 24 and 48.
        int extraSpaceY = mTopBkg.getHeight() - h*2;
        float spaceY = extraSpaceY / 3;
        
        int w = r.width();
        // x marks the right edge of the mode text and is later the left bound for centering the
        // timer.
        int x = (int)mSpaceX + w;
        
        float y = h + spaceY;
        Renderer.drawText(modeText, mSpaceX, y);

        String bestText = "N/A";
        if (mBestScore != GameConfig.DEF_SCORES_INVALID) {
            bestText = "" + mBestScore;
        }
        Renderer.drawText("Best: " + bestText, mSpaceX, y + y);

        if(mPrintScoreToGet > 0)
        {
            Renderer.setColor(Color.YELLOW);
        }
        else
        {
            Renderer.setColor(Color.WHITE);
        }
        String score = "" + mPrintScore;
        Renderer.setTypeface(mTypefaceScore);
        Renderer.setTextSize(mStatusScoreSize);
        r = Renderer.getTextBounds(score);
        h = r.height();
        float adjustedX = mTopMenuItem.getCoordsX() - Renderer.getTextBounds(score).width() - mSpaceX;
        y = h + (mTopBkg.getHeight() - h)/2;
        Renderer.drawText(score, adjustedX, y);

        String zeros = "";
        // Pads the score to six digits with grey zeros drawn to its left; a score of 1234 gets
        // "00".
        for(int i = score.length(); i < 6; i++)
        {
            zeros += "0";
        }
        Renderer.setColor(Color.argb(255, 200, 200, 200));
        adjustedX = adjustedX - Renderer.getTextBounds(zeros).width() - 2.0f * Core.getScale();
        Renderer.drawText(zeros, adjustedX, y);

        if(mPrintScoreToGet > 0 || (mBoard.getTouchedFieldsActiveCounter() > 0 &&
                GameConfig.getInstance().isDoubleTapEnabled()))
        {
            // The pending text adds the preview for the highlighted group to the amount still
            // counting, and ends with "+"; it is drawn left of the padding zeros, because
            // adjustedX has already moved past them.
            String scoreToGet = "" + (mPrintScoreToGet + calcScores(mBoard.getTouchedFieldsActiveCounter())) + "+";
            Renderer.setTypeface(mTypefaceScore);
            Renderer.setTextSize(mStatusScoreSize / 2);
            if(mPrintScoreToGet > 0)
            {
                Renderer.setColor(Color.YELLOW);
            }
            else
            {
                Renderer.setColor(Color.WHITE);
            }
            Renderer.drawText(scoreToGet, adjustedX - Renderer.getTextBounds(scoreToGet).width(), y);
        }

        if(GameConfig.DEF_GAME_MODE_TIMED == mGameMode)
        {
            int time = getCurrentTime();
            // Negative remaining time is shown as 0, and the last 10 seconds turn red.
            if(time < 0)
            {
                time = 0;
            }
            String t = "" + Integer.toString(time);
            if(time <= 10)
            {
                Renderer.setColor(Color.RED);
            }
            else
            {
                Renderer.setColor(Color.WHITE);
            }
            Renderer.setTypeface(Typeface.DEFAULT_BOLD);
            Renderer.setTextSize(mStatusTimeSize);
            h = Renderer.getTextBounds(t).height();
            // The timer is centered between the end of the mode text and the start of the zeros.
            float timex = x + (adjustedX - x - Renderer.getTextBounds(t).width()) / 2.0f;
            Renderer.drawText(t, timex,
                    h + (mTopBkg.getHeight() - h)/2);
        }
    }
}
