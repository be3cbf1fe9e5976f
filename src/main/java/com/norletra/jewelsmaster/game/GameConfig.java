/*
 * Holds the game's fixed settings (mode, difficulty and board-size codes, timings, menu styling
 * and message ids) and one shared instance that reads and writes player settings and records in a
 * single private SharedPreferences store. The settings getters open the store on every call and
 * the setters commit at once, so nothing is kept in memory. Vibration and double tap are the
 * exceptions: they are cached in fields that loadVibration and loadDoubleTap fill. Mode,
 * board-size and difficulty codes are combined into preference keys, score paths and an index into
 * the leaderboard table, which getLeadboardStringId turns into a resource string. Methods that go
 * through Core.getContext cast it to MainActivity, so that context must be one.
 */
package com.norletra.jewelsmaster.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.MenuHandler;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.TextButton;
import com.norletra.core.scene.Vector2d;
import com.norletra.jewelsmaster.MainActivity;
import com.norletra.jewelsmaster.R;

public class GameConfig
{
	/**
	 * Every settings method opens this one name in private mode, so all keys below share one
	 * store. Renaming it leaves values saved under the old name unread.
	 */
	private static final String PREFS_NAME = "JEWELSMASTER_PREFS";
	
	public static final String APPID = "4@>]<2DFC@:5];6H6=D>2DE6C";
	
    /**
     * Mode values double as the outer index of the leaderboard table. Single is 0, Timed 1,
     * Infinite 2, and the END values are loop bounds in getLeaderboardIndex, so renumbering breaks
     * leaderboard lookup.
     */
    public static final int DEF_GAME_MODE_INFINITE = 2;
    public static final int DEF_GAME_MODE_TIMED = 1;
    public static final int DEF_GAME_MODE_ONE_TIME = 0;
    public static final int DEF_GAME_MODE_END = 3;
    
    /**
     * Difficulty codes run from 0 to 3. They form the innermost leaderboard index, the last suffix
     * in score keys and paths, and the input to getTypesCount. END is the loop bound.
     */
    public static final int DEF_GAME_DIFF_EASY = 0;
    public static final int DEF_GAME_DIFF_MEDIUM = 1;
    public static final int DEF_GAME_DIFF_HARD = 2;
    public static final int DEF_GAME_DIFF_EXTREME = 3;
    public static final int DEF_GAME_DIFF_END = 4;
    
    /**
     * Board codes run from 0 to 4 and form the middle leaderboard index. SIZE_END bounds that
     * loop, so each mode spans 5 × 4 = 20 table entries.
     */
    public static final int DEF_GAME_BOARD_1 = 0;
    public static final int DEF_GAME_BOARD_2 = 1;
    public static final int DEF_GAME_BOARD_3 = 2;
    public static final int DEF_GAME_BOARD_4 = 3;
    public static final int DEF_GAME_BOARD_5 = 4;
    public static final int DEF_GAME_BOARD_SIZE_END = 5;
    
    public static final int DEF_HIGHSCORE_MAX_ITEMS = 50;
	public static final int DEF_MAX_NICKNAME_LENGTH = 64;
	public static final String DEF_GAME_SCORES_PATH_BASE = "scores";
	/**
	 * Returned by getMovesRecord and getBestScore when nothing is stored. Because it is below
	 * zero, any non-negative score beats it in the strict comparison in setBestScore.
	 */
	public static final int DEF_SCORES_INVALID = -1;
	
	public static final int DEF_BKG_DELAY = 30000;
	public static final int DEF_BKG_DELAY_GAME = 90000;
	public static final int DEF_BKG_DELAY_MENU = 30000; 

	public static final int DEF_SELECT_OPTION_WIDTH = 430;
	public static final int DEF_SELECT_OPTION_HEIGHT = 50;
	public static final int MENU_FONT_SIZE = 30;
	public static final int MENU_COLOR = Color.argb(255, 0, 0, 0);
	public static final int MENU_COLOR_HOVER = Color.argb(255, 233, 192, 3);
	public static final int MENU_BORDER_COLOR = Color.argb(255, 255, 255, 255);
	
	public static final long DEF_FIELDS_INITIAL_DELAY = 20;
	public static final long DEF_FIELDS_DELAY = 50;
	
	public static final int DEF_MENU_FONT_SIZE = 30;	
	public static final int DEF_MENU_FONT_MARGIN = 20;
	/**
	 * Evaluated once, when the class is initialised, from whatever Core.getBitmapScale returns at
	 * that moment. Later scale changes are not picked up. The int cast truncates, so a scale of
	 * 1.5 gives 4.5, stored as 4.
	 */
	public static final int DEF_MENU_BTN_SPACE = (int) (3.0f * Core.getBitmapScale());
	
	public static final int DEF_ANIM_DURATION = 550;
	public static final int DEF_ANIM_START_OFFSET = 100;
	public static final int DEF_ANIM_MENU_DELAY = 100;
	
	public static final String DEF_MARKET_RATING_GOOGLEPLAY = "market://details?id=com.norletra.jewelsmaster";
	public static final String DEF_MARKET_NAME_GOOGLEPLAY = "https://play.google.com/store/apps/details?id=com.norletra.jewelsmaster";
	
	// --- msgs
	public static final int DEF_MSG_RUN_SPLASH_CONSENT = 223;
	/**
	 * The message ids in this block and the ones that follow are all distinct, so a handler can
	 * switch on them without overlap.
	 */
	public static final int DEF_MSG_RUN_SPLASH_LOADING = 224;
	public static final int DEF_MSG_RUN_START = 225;
	public static final int DEF_MSG_LOADING_START = 227;
	public static final int DEF_MSG_LOADING_END = 228;
	public static final int DEF_MSG_INIT_SURFACE = 229;
	public static final int DEF_MSG_INIT_ADS = 230;
	public static final int DEF_MSG_LOAD_ADS_FULL = 231;
	public static final int DEF_MSG_LOAD_ADS_BANNER = 232;
	public static final int DEF_MSG_SHOW_BANNER_AD = 233;
	public static final int DEF_MSG_HIDE_BANNER_AD = 234;
	
	public static final int DEF_MSG_DLG_HELP = 4;
	public static final int DEF_MSG_DLG_SETTINGS = 5;
	public static final int DEF_MSG_DLG_HIGHSCORE = 6;
	public static final int DEF_MSG_DLG_MENU_CONTEXT = 7;

	public static final int DEF_MSG_DLG_CONFIRMATION_EXIT_APP = 26;
	public static final int DEF_MSG_DLG_CONFIRMATION_EXIT_GAME = 27;
	
	public static final int DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_APP = 28;
	public static final int DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_GAME = 29;
	
	public static final int DEF_MSG_GAME_LEVEL_STARTED = 30;
	public static final int DEF_MSG_GAME_LEVEL_RESTART = 31;
	public static final int DEF_MSG_GAME_MAIN_MENU = 32;
	
	public static final int DEF_MSG_MAIN_MENU_LOADED = 11;
	public static final int DEF_MSG_SHOW_STATE_MAIN_MENU = 12;

	public static final int DEF_MSG_DLG_SHOW_PROGRESS = 33;
	public static final int DEF_MSG_DLG_HIDE_PROGRESS = 34;
	
	public static final int DEF_MSG_DLG_SHOW_CONSENT = 226;
	
	public static final int DEF_MSG_GPS_SIGNIN_MANUAL = 303;
	public static final int DEF_MSG_GPS_SIGNOUT_MANUAL = 304;
	public static final int DEF_MSG_GPS_SHOW_ACHIEVEMENTS = 305;
	public static final int DEF_MSG_GPS_SHOW_SETTINGS = 306;
	public static final int DEF_MSG_GPS_SHOW_LEADERBOARDS = 307;
	
	public static final int DEF_MSG_GPS_SUBMIT_SCORES = 308;
	
	// SETTINGS --------------------
	private static final String DEF_SET_MOVES = "moves_";
	/**
	 * These are preference keys. Best score, play count and moves keys get mode, board and
	 * difficulty suffixes appended when used; the rest are stored exactly as written.
	 */
	private static final String DEF_SET_SOUND_ENABLED = "soundEnabled";
	private static final String DEF_SET_MUSIC_ENABLED = "musicEnabled";
	private static final String DEF_SET_VIBRATION_ENABLED = "vibrationEnabled";
	private static final String DEF_SET_DOUBLETAP_ENABLED = "doubleTapEnabled";
	private static final String DEF_SET_DIFFICULTY = "difficulty";
	private static final String DEF_SET_GAME_MODE = "gameMode";
	private static final String DEF_SET_BEST_SCORE = "bestScore";
	private static final String DEF_SET_BOARD_SIZE = "boardSize";
	private static final String DEF_SET_SUBMIT_LOCAL_SCORES = "submitLocalScores";
	private static final String DEF_SET_SPLASH_SIGNEDIN = "gpsSplashSignedIn";	
	private static final String DEF_SET_NICKNAME = "nickname";
	private static final String DEF_SET_NO_OF_PLAYS = "noOfPlays";	
	private static final String DEF_SET_AUTO_SIGNIN = "gpsAutoSignIn";
	
	/**
	 * Sixty ids, ordered mode, then board size, then difficulty, the same order getLeaderboardIndex counts
	 * in. Each mode holds 5 board sizes times 4 difficulties.
	 */
	private int[] mLeaderboardsIds = 
		{
			R.string.leaderboard_single_tiny_easy,
			R.string.leaderboard_single_tiny_medium,
			R.string.leaderboard_single_tiny_hard,
			R.string.leaderboard_single_tiny_extreme,
			R.string.leaderboard_single_small_easy,
			R.string.leaderboard_single_small_medium,
			R.string.leaderboard_single_small_hard,
			R.string.leaderboard_single_small_extreme,
			R.string.leaderboard_single_medium_easy,
			R.string.leaderboard_single_medium_medium,
			R.string.leaderboard_single_medium_hard,
			R.string.leaderboard_single_medium_extreme,
			R.string.leaderboard_single_large_easy,
			R.string.leaderboard_single_large_medium,
			R.string.leaderboard_single_large_hard,
			R.string.leaderboard_single_large_extreme,
			R.string.leaderboard_single_xlarge_easy,
			R.string.leaderboard_single_xlarge_medium,
			R.string.leaderboard_single_xlarge_hard,
			R.string.leaderboard_single_xlarge_extreme,
			
			R.string.leaderboard_timed_tiny_easy,
			R.string.leaderboard_timed_tiny_medium,
			R.string.leaderboard_timed_tiny_hard,
			R.string.leaderboard_timed_tiny_extreme,
			R.string.leaderboard_timed_small_easy,
			R.string.leaderboard_timed_small_medium,
			R.string.leaderboard_timed_small_hard,
			R.string.leaderboard_timed_small_extreme,
			R.string.leaderboard_timed_medium_easy,
			R.string.leaderboard_timed_medium_medium,
			R.string.leaderboard_timed_medium_hard,
			R.string.leaderboard_timed_medium_extreme,
			R.string.leaderboard_timed_large_easy,
			R.string.leaderboard_timed_large_medium,
			R.string.leaderboard_timed_large_hard,
			R.string.leaderboard_timed_large_extreme,
			R.string.leaderboard_timed_xlarge_easy,
			R.string.leaderboard_timed_xlarge_medium,
			R.string.leaderboard_timed_xlarge_hard,
			R.string.leaderboard_timed_xlarge_extreme,
			
			R.string.leaderboard_infinite_tiny_easy,
			R.string.leaderboard_infinite_tiny_medium,
			R.string.leaderboard_infinite_tiny_hard,
			R.string.leaderboard_infinite_tiny_extreme,
			R.string.leaderboard_infinite_small_easy,
			R.string.leaderboard_infinite_small_medium,
			R.string.leaderboard_infinite_small_hard,
			R.string.leaderboard_infinite_small_extreme,
			R.string.leaderboard_infinite_medium_easy,
			R.string.leaderboard_infinite_medium_medium,
			R.string.leaderboard_infinite_medium_hard,
			R.string.leaderboard_infinite_medium_extreme,
			R.string.leaderboard_infinite_large_easy,
			R.string.leaderboard_infinite_large_medium,
			R.string.leaderboard_infinite_large_hard,
			R.string.leaderboard_infinite_large_extreme,
			R.string.leaderboard_infinite_xlarge_easy,
			R.string.leaderboard_infinite_xlarge_medium,
			R.string.leaderboard_infinite_xlarge_hard,
			R.string.leaderboard_infinite_xlarge_extreme
		};
	
	/**
	 * Created on the first getInstance call and returned unchanged to every later caller.
	 */
	private static GameConfig mInstance;

	//setting
	private boolean mVibrationEnabled;
	/**
	 * The vibration and double-tap flags are cached in these two fields. Both stay false until
	 * loadVibration or loadDoubleTap copies the stored value in, even though the stored default
	 * for vibration is true.
	 */
	private boolean mDoubleTapEnabled;
	
	public static GameConfig getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new GameConfig();
		}
		
		return mInstance;
	}
	
	/**
	 * The constructor is private, so getInstance is the only way to obtain the object.
	 */
	private GameConfig()
	{
		
	}
	
	public void load()
	{
		// do nothing
	}
	
	public void write()
	{
		// do nothing
	}
	
	public void reset()
	{
		// do nothing
	}
	
	/**
	 * Expects an index from getLeaderboardIndex. Out-of-range values, including the 60 that getLeaderboardIndex
	 * returns for an unknown combination, log an error and return null.
	 */
	public String getLeadboardStringId(int leadboardId)
	{
		String leadboardStringId = null;
		
		if (leadboardId >= 0 && 
			leadboardId < mLeaderboardsIds.length)
		{
			// The bounds check above keeps this array access from throwing. Core.getString turns
			// the resource id into the leaderboard's string id.
			leadboardStringId = Core.getString(mLeaderboardsIds[leadboardId]);
		}
		else
		{
			Debug.err("GameConfig", "Wrong game mode!");
		}
		
		return leadboardStringId;
	}
	
	public int getMovesRecord(int boardSize)
	{
		// The key is the prefix plus the board code, so board 3 reads "moves_3". Returns -1 when
		// no record exists yet.
		return ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(DEF_SET_MOVES + Integer.toString(boardSize), DEF_SCORES_INVALID);
	}
	
	public void setMovesRecord(int boardSize, int moves)
	{
		SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(DEF_SET_MOVES + Integer.toString(boardSize), moves);
		// commit writes synchronously before returning. Its boolean result is not checked here or
		// in the other setters.
		editor.commit();
	}
	
	public boolean isSoundEnabled()
	{
		// Sound and music both read as on when never set.
		return ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(DEF_SET_SOUND_ENABLED, true);
	}
	
	public void setSoundEnabled(boolean enabled)
	{
		SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(DEF_SET_SOUND_ENABLED, enabled);
		editor.commit();
	}
	
	public boolean isMusicEnabled()
	{
		return ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(DEF_SET_MUSIC_ENABLED, true);
	}
	
	public void setMusicEnabled(boolean enabled)
	{
		SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(DEF_SET_MUSIC_ENABLED, enabled);
		editor.commit();
	}
	
	public boolean isVibrationEnabled()
	{
		// Returns the cached flag, not the stored one.
		return mVibrationEnabled;
	}
	
	private boolean getVibrationEnabled()
	{
		return ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(DEF_SET_VIBRATION_ENABLED, true);
	}
	
	public void setVibrationEnabled(boolean enabled)
	{
		SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(DEF_SET_VIBRATION_ENABLED, enabled);
		editor.commit();
		
		// Updating the cache after the commit keeps isVibrationEnabled in step without another
		// load.
		mVibrationEnabled = enabled;
	}
	
	public void loadVibration()
	{
		// Copies the stored value, which defaults to true, into the field that isVibrationEnabled
		// reads.
		mVibrationEnabled = getVibrationEnabled();
	}
	
	public boolean isDoubleTapEnabled()
	{
		return mDoubleTapEnabled;
	}
	
	private boolean getDoubleTapEnabled()
	{
		// Unlike the other flags, double tap reads as off when never set.
		return ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(DEF_SET_DOUBLETAP_ENABLED, false);
	}
	
	public void setDoubleTapEnabled(boolean enabled)
	{
		SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(DEF_SET_DOUBLETAP_ENABLED, enabled);
		editor.commit();
		
		// Keeps the cache matching what was just committed, as with vibration.
		mDoubleTapEnabled = enabled;
	}
	
	public void loadDoubleTap()
	{
		mDoubleTapEnabled = getDoubleTapEnabled();
	}
	
	public int getDifficulty()
	{
		// With nothing stored this returns medium. getMode falls back to single and getBoardSize
		// to the "Small" board in the same way.
		return ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(DEF_SET_DIFFICULTY, DEF_GAME_DIFF_MEDIUM);
	}
	
	public void setDifficulty(int difficulty)
	{
		SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(DEF_SET_DIFFICULTY, difficulty);
		editor.commit();
	}
	
	public int getMode()
	{
		return ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(DEF_SET_GAME_MODE, DEF_GAME_MODE_ONE_TIME);
	}
	
	public void setMode(int mode)
	{
		SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(DEF_SET_GAME_MODE, mode);
		editor.commit();
	}
	
	public int getBestScore(int mode, int boardSize, int difficulty)
	{
		// Key format example: timed mode (1), board 2 and extreme (3) read "bestScore_1_2_3".
		return ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(DEF_SET_BEST_SCORE + "_" + mode + "_" + boardSize + "_" + difficulty, DEF_SCORES_INVALID);
	}
	
	public boolean setBestScore(int mode, int boardSize, int difficulty, int score)
	{
		boolean newHighScore = false;
		
		// The comparison is strictly greater, so an equal score is neither saved nor reported.
		// With nothing stored the comparison is against -1, so a first score of 0 is a record. A
		// stored 120 rejects 120 and accepts 121.
		if (score > getBestScore(mode, boardSize, difficulty))
		{
			newHighScore = true;
			
			SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);		
			SharedPreferences.Editor editor = settings.edit();
			// This key must be built exactly as in getBestScore, or records would be written where
			// they are never read.
			editor.putInt(DEF_SET_BEST_SCORE + "_" + mode + "_" + boardSize + "_" + difficulty, score);
			editor.commit();
		}
		
		return newHighScore;
	}
	
	public int getNoOfPlays(int mode, int boardSize)
	{
		// Plays are keyed by mode and board only, not difficulty, for example "noOfPlays_2_0", and
		// count from 0.
		return ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(DEF_SET_NO_OF_PLAYS + "_" + mode + "_" + boardSize, 0);		
	}
	
	public void updateNoOfPlays(int mode, int boardSize)
	{
		// Reads the current count, which is 0 when absent, and writes it back plus one, so the
		// first call stores 1.
		int noOfPlays = getNoOfPlays(mode, boardSize);
		noOfPlays++;
		
		SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);			
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(DEF_SET_NO_OF_PLAYS + "_" + mode + "_" + boardSize, noOfPlays);
		editor.commit();
	}
	
	public void setNoOfPlays(int mode, int boardSize, int value)
	{
		SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);			
		SharedPreferences.Editor editor = settings.edit();
		// Overwrites the count outright instead of incrementing it as updateNoOfPlays does.
		editor.putInt(DEF_SET_NO_OF_PLAYS + "_" + mode + "_" + boardSize, value);
		editor.commit();
	}
	
	public int getBoardSize()
	{
		return ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(DEF_SET_BOARD_SIZE, DEF_GAME_BOARD_2);
	}
	
	public void setBoardSize(int boardSize)
	{
		SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(DEF_SET_BOARD_SIZE, boardSize);
		editor.commit();
	}
	
	public String getScoresPath(int mode, int boardSize, int difficulty)
	{
		// Builds a name such as "scores_1_2_3" for timed mode, board 2 and extreme difficulty.
		// Nothing is read from or written to preferences here.
		return DEF_GAME_SCORES_PATH_BASE + "_" + Integer.toString(mode) + "_" + Integer.toString(boardSize) + "_" + Integer.toString(difficulty);
	}
	
	public void setNickname(String nickname)
	{
		SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);			
		SharedPreferences.Editor editor = settings.edit();
		// The nickname is stored exactly as passed; no length check is made in this method.
		editor.putString(DEF_SET_NICKNAME, nickname);
		editor.commit();
	}
	
	public String getNickname()
	{
		// Falls back to "player" when no nickname has been saved.
		return ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(DEF_SET_NICKNAME, "player");
	}
	
	public void setSubmitLocalScores(boolean enabled)
	{
		SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);			
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(DEF_SET_SUBMIT_LOCAL_SCORES, enabled);
		editor.commit();
	}
	
	public void disableSubmitLocalScores()
	{
		setSubmitLocalScores(false);
	}
	
	public void enableSubmitLocalScores()
	{
		setSubmitLocalScores(true);
	}
	
	public boolean isSubmitLocalScores()
	{
		// Reads as true until one of the setters stores false.
		return ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(DEF_SET_SUBMIT_LOCAL_SCORES, true);
	}
		
	public int getDipPixels(int dipPixels)
	{
		// The density product is truncated: 10 dip at density 1.5 gives 15, and 3 dip gives 4.5,
		// which becomes 4.
		return (int) (dipPixels * Core.getContext().getResources().getDisplayMetrics().density);
	}

	public MenuItem getMenuItem(String caption, MenuHandler handler)
	{
		// Builds two text buttons with the same caption, a normal one and a hover one, each over
		// its own background sprite and with its own text and stroke colours.
		Sprite menuBkg = new Sprite(R.drawable.menu_bkg, 0, 0);
		Sprite menuBkgHover = new Sprite(R.drawable.menu_bkg_hover, 0, 0);
		
		TextButton menuBtn = new TextButton(DEF_MENU_FONT_SIZE, DEF_MENU_FONT_MARGIN);
		Text menuText = new Text(caption);
		menuText.setSize(DEF_MENU_FONT_SIZE);
		menuText.setTypeface(Typeface.DEFAULT);
		menuText.setColor(Color.argb(255, 250, 250, 250));
		
		// Stroke width and colour are set, but stroke drawing is switched off for both texts.
		menuText.setStrokeWidth(getStrokeWidth());
		menuText.setStrokeColor(Color.argb(255, 100, 100, 100));
		menuText.setStrokeEnable(false);
		// The text is offset 0 across and 4 down, scaled by the renderer's bitmap factor, so a
		// factor of 2 gives 8.
		menuBtn.init(menuText, menuBkg, new Vector2d(0, 4.0f * Renderer.getBitmapScaleFactor()));
				
		TextButton menuBtnHover = new TextButton(DEF_MENU_FONT_SIZE, DEF_MENU_FONT_MARGIN);
		Text menuTextHover = new Text(caption);
		menuTextHover.setSize(DEF_MENU_FONT_SIZE);
		menuTextHover.setTypeface(Typeface.DEFAULT);
		menuTextHover.setColor(Color.argb(255, 216, 234, 236));

		menuTextHover.setStrokeWidth(getStrokeWidth());
		menuTextHover.setStrokeColor(Color.argb(255, 135, 162, 165));
		menuTextHover.setStrokeEnable(false);
		menuBtnHover.init(menuTextHover, menuBkgHover, new Vector2d(0, 4.0f * Renderer.getBitmapScaleFactor()));
		
		// The hover button is passed as both the second and the third MenuItem argument, so those
		// two slots share one object.
		return new MenuItem(menuBtn, menuBtnHover, menuBtnHover, handler);
	}
	
	public int getStrokeWidth()
	{
		// The scale is truncated and then clamped to 1 or 2. A scale of 0.75 gives 0 and rises to
		// 1, 1.9 gives 1, and 3.2 gives 3 and drops to 2.
		int strokeWidth = (int) (Core.getScale() * 1.0f);
		
		if (strokeWidth < 1)
		{
			strokeWidth = 1;
		}
		else if (strokeWidth > 2)
		{
			strokeWidth = 2;
		}
		
		return strokeWidth;
	}

	public boolean isScreenSmall()
	{
		boolean ret = false;
		
		// Only the renderer width is checked; 320 or narrower counts as small.
		if (Renderer.getWidth() <= 320)
		{
			ret = true;
		}
		
		return ret;
	}
	
	public boolean isGpsAvailable()
	{
		 int response = GooglePlayServicesUtil.isGooglePlayServicesAvailable(Core.getContext().getApplicationContext());
         boolean avaiable = false;
                 
         // Any result other than SUCCESS, such as services missing or needing an update, leaves
         // this false.
         if (response == ConnectionResult.SUCCESS)
         {
        	 avaiable = true;
         }
         
		return avaiable;
	}
	
	public boolean isAutoSignIn(Activity activity)
	{
		// Reads through the given Activity instead of Core.getContext, under the same PREFS_NAME,
		// so the value is the same one the other methods see. It defaults to true.
		return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(DEF_SET_AUTO_SIGNIN, true);
	}
	
	public void setAutoSignIn(Activity activity, boolean enabled)
	{
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(DEF_SET_AUTO_SIGNIN, enabled);
		editor.commit();
	}
	
	public boolean isSplashSignedIn(Activity activity)
	{
		// Reads as true when never set, like the auto sign-in flag.
		return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(DEF_SET_SPLASH_SIGNEDIN, true);
	}
	
	public void setSplashSignedIn(Activity activity, boolean enabled)
	{
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(DEF_SET_SPLASH_SIGNEDIN, enabled);
		editor.commit();
	}
	
	public boolean isCookiesInfo()
	{
		// The key is a literal, not one of the constants. It reads as true until hideCookiesInfo
		// stores false, and no method here sets it back.
		return ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("cookiesInfo_", true);
	}
	
	public void hideCookiesInfo()
	{
		SharedPreferences settings = ((MainActivity)Core.getContext()).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("cookiesInfo_", false);
		editor.commit();
	}
	
	public String getBoardSizeName(int boardSize)
	{
		String boardSizeName;
		
		// Codes outside 0 to 4 return fallback text, never null.
		switch (boardSize)
		{
			case DEF_GAME_BOARD_1:
			{
				boardSizeName = "Tiny";
				break;
			}
			case DEF_GAME_BOARD_2:
			{
				boardSizeName = "Small";
				break;
			}
			case DEF_GAME_BOARD_3:
			{
				boardSizeName = "Medium";
				break;
			}
			case DEF_GAME_BOARD_4:
			{
				boardSizeName = "Large";
				break;
			}
			case DEF_GAME_BOARD_5:
			{
				boardSizeName = "X-Large";
				break;
			}
			default:
			{
				boardSizeName = "Wrong board size";
				break;
			}
		}
		
		return boardSizeName;
	}
	
	public String getDifficultyName(int difficulty)
	{
		String difficultyName;
		
		// Codes outside 0 to 3 return fallback text rather than null.
		switch (difficulty)
		{
			case DEF_GAME_DIFF_EASY:
			{
				difficultyName = "Easy";
				break;
			}
			case DEF_GAME_DIFF_MEDIUM:
			{
				difficultyName = "Medium";
				break;
			}
			case DEF_GAME_DIFF_HARD:
			{
				difficultyName = "Hard";
				break;
			}
			case DEF_GAME_DIFF_EXTREME:
			{
				difficultyName = "Extreme";
				break;
			}
			default:
			{
				difficultyName = "Wrong difficulty";
				break;
			}
		}
		
		return difficultyName;
	}
	
	public int getLeaderboardIndex(int gameMode, int boardSize, int difficulty)
	{
		// For valid codes the walk equals gameMode × 20 + boardSize × 4 + difficulty. Timed (1),
		// board 2 and hard (2) give 20 + 8 + 2 = 30.
		int index = 0;

		for (int m = 0; m < DEF_GAME_MODE_END; m++)
		{
			for (int bs = 0; bs < DEF_GAME_BOARD_SIZE_END; bs++)
			{
				for (int d = 0; d < DEF_GAME_DIFF_END; d++)
				{
					if ((m == gameMode) && (bs == boardSize) && (d == difficulty))
					{
						return index;
					}
					index++;
				}
			}
		}
		
		// Reached only when some code is out of range. By then the index has counted all 3 × 5 × 4
		// = 60 entries.
		return index;
	}
	
	public String getMarketUrl()
	{
		// Returns the store's web page address. getRatingUrl returns the market-scheme link
		// instead.
		return DEF_MARKET_NAME_GOOGLEPLAY;
	}
	
	public String getModeName(int modeId)
	{
		String modeName;
		
		// Modes other than 0, 1 and 2 return fallback text.
		switch (modeId)
		{
			case DEF_GAME_MODE_ONE_TIME:
			{
				modeName = "Single";
				break;
			}
			case DEF_GAME_MODE_TIMED:
			{
				modeName = "Timed";
				break;
			}
			case DEF_GAME_MODE_INFINITE:
			{
				modeName = "Infinite";
				break;
			}
			default:
			{
				modeName = "Wrong game mode";
				break;
			}
		}
		
		return modeName;
	}
	
	public String getRatingUrl()
	{
		return DEF_MARKET_RATING_GOOGLEPLAY;
	}
	
	public int getTypesCount(int difficulty)
	{
		// The count starts at 3 and the switch has no default, so an unknown difficulty gets 3,
		// the same as easy. Each step up adds one type, reaching 6 at extreme.
		int types = 3;
		
		switch (difficulty)
		{
			case DEF_GAME_DIFF_EASY:
			{
				types = 3;
				break;
			}
			case DEF_GAME_DIFF_MEDIUM:
			{
				types = 4;			
				break;
			}
			case DEF_GAME_DIFF_HARD:
			{
				types = 5;
				break;
			}
			case DEF_GAME_DIFF_EXTREME:
			{
				types = 6;
				break;
			}
		}
		
		return types;
	}
}
