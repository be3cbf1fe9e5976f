/*
 * Runs the game's main menu screen as a GameState: it loads saved settings, builds two menus,
 * animates them onto the screen and routes touches and the BACK key between them. One Menu, mMenu,
 * is refilled by switchMenus with either the main items (new game, homepage, settings, exit) or
 * the game setup items (play, three pickers, back), and mMainMenuVisible records which set it
 * holds. A second Menu, mSideMenu, holds the music, sound, help, optional leaderboards, rate and
 * share icons. The pickers cycle indexes into three value arrays, and onMenuPlay writes the chosen
 * values to GameConfig before switching to StatePlay.
 */
package com.norletra.jewelsmaster.states;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.KeyEvent;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.SoundManager;
import com.norletra.core.scene.ModifierAlpha;
import com.norletra.core.scene.ModifierInterpolator;
import com.norletra.core.scene.ModifierListener;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Vector3d;
import com.norletra.jewelsmaster.R;
import com.norletra.jewelsmaster.board.BoardSkin;
import com.norletra.jewelsmaster.game.GameConfig;
import com.norletra.jewelsmaster.game.GameManager;
import com.norletra.jewelsmaster.misc.AnimatedTitle;
import com.norletra.jewelsmaster.misc.Background;
import com.norletra.jewelsmaster.misc.JewelsAnimation;
import com.norletra.jewelsmaster.misc.MenuHandlerFx;
import com.norletra.jewelsmaster.misc.OptionsMenuItem;
import com.norletra.jewelsmaster.misc.Resources;
import com.norletra.jewelsmaster.misc.ShareManager;
import com.norletra.jewelsmaster.particles.Particles;

import java.util.Enumeration;

/**
 * The framework calls the lifecycle and input methods; onInit has to run before the others,
 * because onUpdate, onRender and the input handlers use mMenu, mSideMenu and the animations
 * without checking for null.
 */
public class StateMainMenu extends GameState {

    /**
     * Tag passed to every Debug log call in this state.
     */
    private static final String TAG = "StateMainMenu";

    /**
     * Tells initMenuOutAnimation what to hook onto its last slide-out; ACTION_NEW_GAME is the only
     * value, and it attaches a listener that changes to StatePlay.
     */
    private enum MenuAction {
		ACTION_NEW_GAME
	}

    /**
     * Title art: prepareMenu and switchMenus hand its title to mMenu, and it is updated and
     * rendered after the menus, so it draws over them.
     */
    private AnimatedTitle mTitle;

    /**
     * True while mMenu holds the main items and false while it holds the setup items; switchMenus
     * flips it and onKeyDown reads it to decide what BACK does.
     */
    private boolean mMainMenuVisible;
    /**
     * Centre menu whose contents switchMenus replaces; the order of its nodes also sets the
     * stagger order of the slide-in and slide-out animations.
     */
    private Menu    mMenu;
    /**
     * Side icons; onMenuMusic and onMenuSound replace items at index 0 and 1, so the music button
     * must be the first item added and the sound button the second.
     */
    private Menu    mSideMenu;

    /**
     * Main entries, built once by initMainMenuItems and added to mMenu again each time switchMenus
     * shows the main set.
     */
    private MenuItem mMenuNewGame;
    private MenuItem mMenuHomepage;
    private MenuItem mMenuSettings;
    private MenuItem mMenuExit;

    /**
     * Setup screen buttons built once by initSelectGameMenuItems.
     */
    private MenuItem mMenuPlay;
    private MenuItem mMenuBack;

    /**
     * Arrow pickers shown between Play and Back; each one displays the upper-cased name of the
     * current value taken from its array.
     */
    private OptionsMenuItem mSelectModeOptionItem;
    private OptionsMenuItem mSelectBoardSizeOptionItem;
    private OptionsMenuItem mSelectDifficultyOptionItem;

    /**
     * Each toggle has an on and an off item; only one of each pair sits in mSideMenu at a time,
     * and the matching handler swaps it in place.
     */
    private MenuItem mMenuMusicOn;
    private MenuItem mMenuMusicOff;
    private MenuItem mMenuSoundOn;
    private MenuItem mMenuSoundOff;
    private MenuItem mMenuHelp;
    /**
     * Stays null unless GameConfig reports GPS available when prepareMenu runs;
     * initMenuInAnimation checks for null before animating it.
     */
    private MenuItem mMenuLeaderboards;
    private MenuItem mMenuRateMe;
    private MenuItem mMenuShare;

    private JewelsAnimation mJewelsAnim;
    private Particles       mParticles;

    /**
     * Created in onInit only when GPS is available; onUpdate, onRender and the in-animation each
     * skip it while it is null.
     */
    private Sprite mGpsController  = null;

    /**
     * The order of each array is the order the arrow buttons step through; the pickers keep an
     * index into it rather than the value itself.
     */
    private int[] mGameModes       = { GameConfig.DEF_GAME_MODE_ONE_TIME, GameConfig.DEF_GAME_MODE_TIMED, GameConfig.DEF_GAME_MODE_INFINITE };

    private int[] mGameDifficulties = { GameConfig.DEF_GAME_DIFF_EASY, GameConfig.DEF_GAME_DIFF_MEDIUM, GameConfig.DEF_GAME_DIFF_HARD, GameConfig.DEF_GAME_DIFF_EXTREME };

    private int[] mGameBoardSizes   = { GameConfig.DEF_GAME_BOARD_1, GameConfig.DEF_GAME_BOARD_2, GameConfig.DEF_GAME_BOARD_3, GameConfig.DEF_GAME_BOARD_4, GameConfig.DEF_GAME_BOARD_5 };

    /**
     * Each pair holds a value from its array and that value's index; the updateOption methods keep
     * them in step by deriving the value from the index, and saveGamePrefs stores only the values.
     */
    private int mCurrentMode;
    private int mCurrentModeId;

    private int mCurrentDifficulty;
    private int mCurrentDifficultyId;

    private int mCurrentBoard;
    private int mCurrentBoardId;

    @Override
	public int onInit() {
		// The base class setup runs before anything in this state is built.
		super.onInit();

		/* Attempt to restore saved data. */
		GameManager.getInstance();
	    // Settings are loaded before anything reads them: the two sound flags just below,
	    // prepareMenu's choice of on or off icons and the GPS checks.
	    GameConfig.getInstance().load();

	    SoundManager.setEnabledSound(GameConfig.getInstance().isSoundEnabled());
	    SoundManager.setEnabledMusic(GameConfig.getInstance().isMusicEnabled());

	    // The title has to exist before prepareMenu, which passes its title to mMenu and
	    // recalculates it.
	    mTitle = new AnimatedTitle();

        // Starting from false makes the switchMenus call below fill mMenu with the main items and
        // then set the flag to true.
        mMainMenuVisible = false;
        // All items are built before switchMenus, which only adds existing objects; prepareMenu
        // also has to come first, because switchMenus logs an error and returns while mMenu is
        // null.
        initMainMenuItems();
        initSelectGameMenuItems();

        prepareMenu();
        switchMenus();

        mParticles = new Particles();

        // The board skin is restored and scaled to 120 by 120 before the jewel animation below is
        // created.
        BoardSkin.getInstance().restore();
        BoardSkin.getInstance().scale(120, 120);

        // The animation gets 25 and the full screen size; generate is followed by one update, so
        // it has already taken a step before the first onRender.
        mJewelsAnim = new JewelsAnimation(25, Renderer.getWidth(), Renderer.getHeight());
        mJewelsAnim.generate();
        mJewelsAnim.update();

        // Same menu music call that onMenuMusic makes when music is turned back on.
        Resources.playMusic(1, true);

        GameManager.getInstance().disableOptionsMenu();

        Core.showAd();

        // The menu delay is set first, and then the background is stopped and started again.
        Background.setDelay(GameConfig.DEF_BKG_DELAY_MENU);
        Background.stop();
        Background.start();

        Core.getTimer().restart();

        // The GPS sprite is sized by getScaled, so at a bitmap scale of 1.5 it is 15 by 15.
        if (GameConfig.getInstance().isGpsAvailable()) {
            mGpsController = new Sprite(getScaled(10), getScaled(10));
            mGpsController.load(R.drawable.gps_controller);
        }

        // Runs last because it reads the final positions of the menu nodes, the side icons and
        // mGpsController, and then moves each one off screen as the start of its slide.
        initMenuInAnimation();

		return 0;
	}

	@Override
	public int onTerm() {
		// Stops the music that onInit or the music toggle started.
		super.onTerm();

        Resources.stopMusic();

        Debug.inf(TAG, "onTerm()");
		return 0;
	}

	@Override
	public int onPause() {
		super.onPause();

		Debug.inf(TAG, "onPause()");
		return 0;
	}

	@Override
	public int onResume() {
		// Only the ad and mMenu are shown again; nothing else is rebuilt, so the objects made in
		// onInit are reused.
		super.onResume();

		Debug.inf(TAG, "onResume()");

        Core.showAd();
        mMenu.show();

		return 0;
	}

	@Override
	public int onUpdate() {
        // Advances every animated object once per frame; mGpsController is optional and updated
        // only when present.
        mMenu.update();
		Background.update();
        mParticles.update();
        mJewelsAnim.update();
        mSideMenu.update();
        mTitle.update();

        if (mGpsController != null) {
            mGpsController.update();
        }

		return 0;
	}

	@Override
	public int onRender() {

		// Draw order sets the layering: background first, then the jewels, both menus and the
		// particles, then the title over them, and the GPS sprite last.
		Background.render();
        mJewelsAnim.render();
        mMenu.render();
        mSideMenu.render();
        mParticles.render();
        mTitle.render();

        if (mGpsController != null) {
            mGpsController.render();
        }

		return 0;
	}

	@Override
	public boolean onTouchEvent(InputEvent evt) {

        // Touches are swallowed while mMenu still has modifiers running, so items cannot be
        // pressed mid-slide; after that the side menu gets the first chance, then mMenu, and true
        // is returned as soon as one of them handles the event.
        if (mMenu.areModifiersActive()) {
            return true;
        }

        if (mSideMenu.onTouchEvent(evt)) {
            return true;
        }

        if (mMenu.onTouchEvent(evt)) {
            return true;
        }

		return false;
	}

	@Override
	public boolean onKeyDown(InputEvent evt) {

		// On the main items BACK sends a message asking to confirm exit; on the setup items it
		// calls switchMenus, which brings the main items back. In both cases the key is consumed.
		if (evt.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            if (mMainMenuVisible) {

                Core.sendMessage(GameConfig.DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_APP, null);

            } else {

                switchMenus();
            }

			return true;
		}

		return false;
	}

	@Override
	public boolean onKeyUp(InputEvent evt) {
		// The BACK release is consumed as well, so only onKeyDown acts on that key; other keys are
		// logged and left unhandled.
		if (evt.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			/* Bypassing the BACK key. */
			Debug.inf(TAG, "Blocking the BACK key!");
			return true;
		}

		Debug.inf(TAG, "onKeyUp");
		return false;
	}

    /**
     * Creates both menus: mMenu gets layout only, while mSideMenu is filled with icons placed by
     * hand. Right-column icons sit at x = screen width - icon width - margin and stack downward,
     * so with a margin of 15 and 64-pixel icons music is at y 0, sound at 79 and help at 158. Rate
     * and share sit on the left edge at y 79 and 158 in the same example.
     */
    private void prepareMenu() {
        mMenu = new Menu();
        // These layout values are the same ones switchMenus applies after every refill.
        mMenu.setPositionType(4);
        mMenu.setVerticalItemsOffset(0);
        mMenu.setOffset(0.0f, -20 * Core.getScale());
        mMenu.setTitle(mTitle.getTitle());
        mMenu.setTitleOffset(0.0f, 10 * Core.getScale());
        mMenu.setRenderTitle(false);

        mTitle.recalculate();

        mSideMenu = new Menu();
        mSideMenu.setPositionType(9);

        /* Build up the side menu */
        MenuHandlerFx _musicHandler = new MenuHandlerFx() {
            @Override public void onDown() {}
            @Override public void onMove() {}
            // The handler ignores down and move events; on release it runs the base onUp first and
            // then the toggle.
            @Override public void onUp() {
                super.onUp();
                onMenuMusic();
            }
        };

        // getScaled multiplies by the bitmap scale, so 10 becomes 15 at a scale of 1.5; the
        // music-on sprites use getScaled(10) directly, which gives the same value.
        float _margin = getScaled(10);

        Sprite _musicOnSprite = new Sprite(R.drawable.menu_music_on, 0.0f, 0.0f);
        Sprite _musicOnHoverSprite = new Sprite(R.drawable.menu_music_on_hover, 0.0f, 0.0f);
        // Normal and hover sprites get the same position, so both states draw in the same place.
        _musicOnSprite.setCoordsXY(Renderer.getWidth() - _musicOnSprite.getWidth() - getScaled(10), 0.0f);
        _musicOnHoverSprite.setCoordsXY(Renderer.getWidth() - _musicOnHoverSprite.getWidth() - getScaled(10), 0.0f);
        mMenuMusicOn = new MenuItem(_musicOnSprite, _musicOnHoverSprite, _musicOnHoverSprite, _musicHandler);

        Sprite _musicOffSprite = new Sprite(R.drawable.menu_music_off, 0.0f, 0.0f);
        Sprite _musicOffHoverSprite = new Sprite(R.drawable.menu_music_off_hover, 0.0f, 0.0f);
        _musicOffSprite.setCoordsXY(Renderer.getWidth() - _musicOffSprite.getWidth() - _margin, 0.0f);

        _musicOffHoverSprite.setCoordsXY(Renderer.getWidth() - _musicOffHoverSprite.getWidth() - _margin, 0.0f);
        mMenuMusicOff = new MenuItem(_musicOffSprite, _musicOffHoverSprite, _musicOffHoverSprite, _musicHandler);

        /* Sound on/off */
        MenuHandlerFx _soundHandler = new MenuHandlerFx() {
            @Override public void onDown() {}
            @Override public void onMove() {}
            @Override public void onUp() {
                super.onUp();
                onMenuSound();
            }
        };

        // The sound row sits one music-icon height plus the margin below the music row; its on and
        // off items share this y.
        float _posY = _musicOffSprite.getCoordsY() + _musicOffSprite.getHeight() + _margin;

        Sprite _soundOnSprite = new Sprite(R.drawable.menu_sound_on, 0.0f, 0.0f);
        Sprite _soundOnHoverSprite = new Sprite(R.drawable.menu_sound_on_hover, 0.0f, 0.0f);
        _soundOnSprite.setCoordsXY(Renderer.getWidth() - _soundOnSprite.getWidth() - _margin, _posY);
        _soundOnHoverSprite.setCoordsXY(Renderer.getWidth() - _soundOnHoverSprite.getWidth() - _margin, _posY);
        mMenuSoundOn = new MenuItem(_soundOnSprite, _soundOnHoverSprite, _soundOnHoverSprite, _soundHandler);

        Sprite _soundOffSprite = new Sprite(R.drawable.menu_sound_off, 0.0f, 0.0f);
        Sprite _soundOffHoverSprite = new Sprite(R.drawable.menu_sound_off_hover, 0.0f, 0.0f);
        _soundOffSprite.setCoordsXY(Renderer.getWidth() - _soundOffSprite.getWidth() - _margin, _posY);
        _soundOffHoverSprite.setCoordsXY(Renderer.getWidth() - _soundOffHoverSprite.getWidth() - _margin, _posY);
        mMenuSoundOff = new MenuItem(_soundOffSprite, _soundOffHoverSprite, _soundOffHoverSprite, _soundHandler);

        /* Add current musicOn/musicOff button */
        MenuItem _musicButton = (GameConfig.getInstance().isMusicEnabled()) ? mMenuMusicOn : mMenuMusicOff;
        // Only the icon matching the saved setting is added, and it goes first so that onMenuMusic
        // can swap it at index 0.
        mSideMenu.addItem(_musicButton);

        /* Add current soundOn/soundOff button */
        MenuItem _soundButton = (GameConfig.getInstance().isSoundEnabled()) ? mMenuSoundOn : mMenuSoundOff;
        // Added second, which matches the index 1 used by onMenuSound.
        mSideMenu.addItem(_soundButton);

        MenuHandlerFx _menuHelpHandler = new MenuHandlerFx() {
            @Override public void onDown() {}
            @Override public void onMove() {}
            @Override public void onUp() {
               super.onUp();
               onMenuHelp();
            }
        };

        // Help goes one sound-icon height plus the margin lower.
        _posY = _soundOffSprite.getCoordsY() + _soundOffSprite.getHeight() + _margin;

        Sprite _helpSprite = new Sprite(R.drawable.menu_help, 0.0f, 0.0f);
        Sprite _helpHoverSprite = new Sprite(R.drawable.menu_help_hover, 0.0f, 0.0f);
        _helpSprite.setCoordsXY(Renderer.getWidth() - _helpSprite.getWidth() - _margin, _posY);
        _helpHoverSprite.setCoordsXY(Renderer.getWidth() - _helpHoverSprite.getWidth() - _margin, _posY);
        mMenuHelp = new MenuItem(_helpSprite, _helpHoverSprite, _helpHoverSprite, _menuHelpHandler);
        mSideMenu.addItem(mMenuHelp);

        // The leaderboards icon, placed below help, exists only when GPS is available; without it
        // mMenuLeaderboards stays null and the side menu has one item fewer.
        if (GameConfig.getInstance().isGpsAvailable()) {

            MenuHandlerFx _leaderboardsHandler = new MenuHandlerFx() {
                @Override
                public void onDown() {

                }

                @Override
                public void onMove() {

                }

                @Override
                public void onUp() {
                    super.onUp();
                    onMenuLeaderboards();
                }
            };

            _posY = _helpSprite.getCoordsY() + _helpSprite.getHeight() + _margin;

            Sprite _leaderboardsSprite = new Sprite(R.drawable.menu_leaderboards, 0.0f, 0.0f);
            Sprite _leaderboardsHoverSprite = new Sprite(R.drawable.menu_leaderboards_hover, 0.0f, 0.0f);
            _leaderboardsSprite.setCoordsXY(Renderer.getWidth() - _leaderboardsSprite.getWidth() - _margin, _posY);
            _leaderboardsHoverSprite.setCoordsXY(Renderer.getWidth() - _leaderboardsHoverSprite.getWidth() - _margin, _posY);
            mMenuLeaderboards = new MenuItem(_leaderboardsSprite, _leaderboardsHoverSprite, _leaderboardsHoverSprite, _leaderboardsHandler);
            mSideMenu.addItem(mMenuLeaderboards);
        }

        MenuHandlerFx _menuRateMeHandler = new MenuHandlerFx() {
            @Override public void onDown() {}
            @Override public void onMove() {}
            @Override public void onUp() {
                super.onUp();
                onMenuRateMe();
            }
        };

        Sprite _rateMeSprite = new Sprite(R.drawable.menu_rateme, 0.0f, 0.0f);
        Sprite _rateMeHoverSprite = new Sprite(R.drawable.menu_rateme_hover, 0.0f, 0.0f);
        // Rate goes to the left edge, one icon height plus the margin down.
        _rateMeSprite.setCoordsXY(_margin, _margin + _rateMeSprite.getHeight());
        _rateMeHoverSprite.setCoordsXY(_margin, _margin + _rateMeSprite.getHeight());
        mMenuRateMe = new MenuItem(_rateMeSprite, _rateMeHoverSprite, _rateMeHoverSprite, _menuRateMeHandler);
        mSideMenu.addItem(mMenuRateMe);

        MenuHandlerFx _menuShareHandler = new MenuHandlerFx() {
            @Override public void onDown() {}
            @Override public void onMove() {}
            @Override public void onUp() {
                super.onUp();
                onMenuShare();
            }
        };

        Sprite _shareSprite = new Sprite(R.drawable.menu_share, 0.0f, 0.0f);
        Sprite _shareHoverSprite = new Sprite(R.drawable.menu_share_hover, 0.0f, 0.0f);
        // Share sits twice as far down as rate: 2 * (15 + 64) = 158 with the example sizes.
        _shareSprite.setCoordsXY(_margin, 2 * (_margin + _shareSprite.getHeight()));
        _shareHoverSprite.setCoordsXY(_margin, 2 * (_margin + _shareSprite.getHeight()));
        mMenuShare = new MenuItem(_shareSprite, _shareHoverSprite, _shareHoverSprite, _menuShareHandler);
        mSideMenu.addItem(mMenuShare);
    }

    /**
     * Builds the four main items; GameConfig.getMenuItem makes each one from a localized string
     * and a handler whose onUp calls the base onUp and then the matching action.
     */
    private void initMainMenuItems() {

        /* New Game button */
        MenuHandlerFx _menuStartHandler = new MenuHandlerFx() {
            @Override public void onDown() {}
            @Override public void onMove() {}
            @Override public void onUp() {
                super.onUp();
                onMenuNewGame();
            }
        };

        mMenuNewGame = GameConfig.getInstance().getMenuItem(Core.getString(R.string.IDS_MENU_NEW_GAME), _menuStartHandler);

        MenuHandlerFx _homepageHandler = new MenuHandlerFx() {
            @Override public void onDown() {}
            @Override public void onMove() {}

            @Override
            public void onUp() {
                super.onUp();
                onMenuHomepage();
            }
        };

        mMenuHomepage = GameConfig.getInstance().getMenuItem(Core.getString(R.string.IDS_MENU_HOMEPAGE), _homepageHandler);

        /* Settings button */
        MenuHandlerFx _menuSettingsHandler = new MenuHandlerFx() {
            @Override public void onDown() {}
            @Override public void onMove() {}
            @Override public void onUp() {
                super.onUp();
                onMenuSettings();
            }
        };

        mMenuSettings = GameConfig.getInstance().getMenuItem(Core.getString(R.string.IDS_MENU_SETTINGS), _menuSettingsHandler);

        /* Exit button */
        MenuHandlerFx _menuExitHandler = new MenuHandlerFx() {
            @Override public void onDown() {}
            @Override public void onMove() {}
            @Override public void onUp() {
                super.onUp();
                onMenuExit();
            }
        };

        mMenuExit = GameConfig.getInstance().getMenuItem(Core.getString(R.string.IDS_MENU_EXIT), _menuExitHandler);

    }

    /**
     * Builds Play, Back and the three pickers. Each picker pairs a left and a right arrow item,
     * each with its own handler, and gets a Rect sized from the option dimensions times the bitmap
     * scale. Every picker gets new sprites and a new Rect, so the three share no objects.
     */
    private void initSelectGameMenuItems() {

        // With an option width of 200 at a bitmap scale of 1.5 this gives 300; the int cast drops
        // any fraction.
        int buttonWidth = (int) (GameConfig.DEF_SELECT_OPTION_WIDTH * Core.getBitmapScale());
        int buttonHeight = (int) (GameConfig.DEF_SELECT_OPTION_HEIGHT * Core.getBitmapScale());

        /* Play button */
        MenuHandlerFx _menuStartHandler = new MenuHandlerFx() {
            @Override public void onDown() {}
            @Override public void onMove() {}
            @Override public void onUp() {
                super.onUp();
                onMenuPlay();
            }
        };

        mMenuPlay = GameConfig.getInstance().getMenuItem(Core.getString(R.string.IDS_MENU_PLAY), _menuStartHandler);

        /* Back button */
        MenuHandlerFx _menuBackHandler = new MenuHandlerFx() {
            @Override public void onDown() {}
            @Override public void onMove() {}
            @Override public void onUp() {
                super.onUp();
                onMenuBack();
            }
        };

        mMenuBack = GameConfig.getInstance().getMenuItem(Core.getString(R.string.IDS_MENU_BACK), _menuBackHandler);

        MenuHandlerFx _selectModeLeftHandler = new MenuHandlerFx() {
            @Override public void onDown() {}
            @Override public void onMove() {}
            @Override public void onUp() {
                super.onUp();
                onMenuOptionModeLeft();
            }
        };

        // The first picker's arrows step through the game modes.
        Rect rect = new Rect(0, buttonHeight, buttonWidth, buttonHeight);

        Sprite _leftSprite = new Sprite(R.drawable.btn_option_left, 0.0f, 0.0f);
        Sprite _leftHoverSprite = new Sprite(R.drawable.btn_option_left_hover, 0.0f, 0.0f);
        MenuItem left = new MenuItem(_leftSprite, _leftHoverSprite, _leftHoverSprite, _selectModeLeftHandler);

        MenuHandlerFx _selectModeRightHandler = new MenuHandlerFx() {
            @Override public void onDown() {}
            @Override public void onMove() {}
            @Override public void onUp() {
                super.onUp();
                onMenuOptionModeRight();
            }
        };

        Sprite _rightSprite = new Sprite(R.drawable.btn_option_right, 0.0f, 0.0f);
        Sprite _rightHoverSprite = new Sprite(R.drawable.btn_option_right_hover, 0.0f, 0.0f);
        MenuItem right = new MenuItem(_rightSprite, _rightHoverSprite, _rightHoverSprite, _selectModeRightHandler);

        mSelectModeOptionItem = new OptionsMenuItem(left, right, rect);

        // select board size

        MenuHandlerFx selectBoardLeftHandler = new MenuHandlerFx() {
            @Override public void onDown() {}
            @Override public void onMove() {}
            @Override public void onUp() {
                super.onUp();
                onMenuOptionBoardLeft();
            }
        };

        // The second picker's arrows step through the board sizes.
        rect = new Rect(0, buttonHeight, buttonWidth, buttonHeight);

        _leftSprite = new Sprite(R.drawable.btn_option_left, 0.0f, 0.0f);
        _leftHoverSprite = new Sprite(R.drawable.btn_option_left_hover, 0.0f, 0.0f);
        left = new MenuItem(_leftSprite, _leftHoverSprite, _leftHoverSprite, selectBoardLeftHandler);

        MenuHandlerFx selectBoardRightHandler = new MenuHandlerFx() {
            @Override public void onDown() {}
            @Override public void onMove() {}
            @Override public void onUp() {
                super.onUp();
                onMenuOptionBoardRight();
            }
        };

        _rightSprite = new Sprite(R.drawable.btn_option_right, 0.0f, 0.0f);
        _rightHoverSprite = new Sprite(R.drawable.btn_option_right_hover, 0.0f, 0.0f);
        right = new MenuItem(_rightSprite, _rightHoverSprite, _rightHoverSprite, selectBoardRightHandler);

        mSelectBoardSizeOptionItem = new OptionsMenuItem(left, right, rect);

        // select difficulty

        MenuHandlerFx selectDifficultyLeft = new MenuHandlerFx() {
            @Override public void onDown() {}
            @Override public void onMove() {}
            @Override public void onUp() {
                super.onUp();
                onMenuOptionDifficultyLeft();
            }
        };

        // The third picker's arrows step through the difficulties.
        rect = new Rect(0, buttonHeight, buttonWidth, buttonHeight);

        _leftSprite = new Sprite(R.drawable.btn_option_left, 0.0f, 0.0f);
        _leftHoverSprite = new Sprite(R.drawable.btn_option_left_hover, 0.0f, 0.0f);
        left = new MenuItem(_leftSprite, _leftHoverSprite, _leftHoverSprite, selectDifficultyLeft);

        MenuHandlerFx selectDifficultyRight = new MenuHandlerFx() {
            @Override public void onDown() {}
            @Override public void onMove() {}
            @Override public void onUp() {
                super.onUp();
                onMenuOptionDifficultyRight();
            }
        };

        _rightSprite = new Sprite(R.drawable.btn_option_right, 0.0f, 0.0f);
        _rightHoverSprite = new Sprite(R.drawable.btn_option_right_hover, 0.0f, 0.0f);
        right = new MenuItem(_rightSprite, _rightHoverSprite, _rightHoverSprite, selectDifficultyRight);

        mSelectDifficultyOptionItem = new OptionsMenuItem(left, right, rect);
    }

    /**
     * Toggles mMenu between the two sets: it empties the menu, adds the set that was not shown and
     * flips mMainMenuVisible. Switching to the setup set first calls loadGamePrefs, so the pickers
     * show the stored values and any picks not saved by Play are lost. Layout and title are
     * applied again after every refill.
     */
    private void switchMenus() {

        if (mMenu == null) {

            Debug.err(TAG, "Menu object not initialized!");
            return;
        }

        Debug.inf(TAG, "switching menu, visible: " + mMainMenuVisible);

        // The old items are removed and the menu recalculated before the new set is added.
        mMenu.removeAll();
        mMenu.recalc();

        if (!mMainMenuVisible) {

            mMenu.addItem(mMenuNewGame, true);
            mMenu.addItem(mMenuHomepage, true);
            mMenu.addItem(mMenuSettings, true);
            mMenu.addItem(mMenuExit, true);

            mMainMenuVisible = true;

        } else {

            // Loads before adding the pickers, so their text is already set when they are added.
            loadGamePrefs();

            mMenu.addItem(mMenuPlay, true);
            mMenu.addItem(mSelectModeOptionItem, true);
            mMenu.addItem(mSelectBoardSizeOptionItem, true);
            mMenu.addItem(mSelectDifficultyOptionItem, true);
            mMenu.addItem(mMenuBack, true);

            mMainMenuVisible = false;
        }

        // Same layout values as prepareMenu, applied again after each refill.
        mMenu.setPositionType(4);
        mMenu.setVerticalItemsOffset(0);
        mMenu.setOffset(0.0f, -20 * Core.getScale());
        mMenu.setTitle(mTitle.getTitle());
        mMenu.setTitleOffset(0.0f, 10 * Core.getScale());
        mMenu.setRenderTitle(false);

        mTitle.recalculate();
    }

    /**
     * Moves each node to an off-screen start and gives it modifiers that carry it back to where
     * layout placed it. mMenu items slide in from the left and fade from alpha 0 to 255, each
     * starting DEF_ANIM_MENU_DELAY after the one before, so with offset O and step S the third
     * item starts at O + 2S. The side icons then follow in steps of 100.
     */
    private void initMenuInAnimation() {

        ModifierPosition modifier = null;

        long _initDelay = GameConfig.DEF_ANIM_START_OFFSET;
        long _duration  = GameConfig.DEF_ANIM_DURATION;

        for (Enumeration<SceneNode> e = mMenu.getNodes().elements(); e.hasMoreElements(); ) {

            SceneNode node =  e.nextElement();

            if (node != null) {

                // The end point is the node's current position, read before setCoordsX moves it
                // off screen; with those two steps swapped the slide would end off screen.
                Vector3d startPos = new Vector3d(-node.getWidth(), node.getCoordsY(), 0.0f);
                Vector3d endPos = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0.0f);

                node.setCoordsX(-node.getWidth());

                modifier = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, startPos, endPos, _initDelay, _duration);
                node.addModifier(modifier);

                node.setAlpha(0);
                node.addModifier(new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, _initDelay, _duration));
            }

            // The delay grows even for null nodes, so the spacing follows each item's position in
            // the list.
            _initDelay += GameConfig.DEF_ANIM_MENU_DELAY;
        }

        // The side icons start 100 after the slot that follows the last mMenu item.
        _initDelay += 100;

        // side menu

        SceneNode node = (GameConfig.getInstance().isMusicEnabled()) ? mMenuMusicOn : mMenuMusicOff;

        // Music drops in from above: it starts one icon height over the top edge, at the same x.
        Vector3d startPos = new Vector3d(node.getCoordsX(), -node.getHeight(), 0.0f);
        Vector3d endPos = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0.0f);

        node.setCoordsY(-node.getHeight());

        modifier = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, startPos, endPos, _initDelay, _duration);
        node.addModifier(modifier);

        _initDelay += 100;

        node = (GameConfig.getInstance().isSoundEnabled()) ? mMenuSoundOn : mMenuSoundOff;

        startPos = new Vector3d(Renderer.getWidth() + node.getWidth(), node.getCoordsY(), 0.0f);
        endPos = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0.0f);

        node.setCoordsY(-node.getHeight());

        modifier = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, startPos, endPos, _initDelay, _duration);
        node.addModifier(modifier);
        // This listener, and the one on help below, sends the menu-loaded message when its slide
        // finishes.
        modifier.addListener(new onMenuAnimationInListener());

        _initDelay += 100;

        node = mMenuHelp;

        startPos = new Vector3d(Renderer.getWidth() + node.getWidth(), node.getCoordsY(), 0.0f);
        endPos = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0.0f);

        node.setCoordsY(-node.getHeight());

        modifier = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, startPos, endPos, _initDelay, _duration);
        node.addModifier(modifier);
        modifier.addListener(new onMenuAnimationInListener());

        // Only present when GPS was available at setup.
        if (mMenuLeaderboards != null) {

            _initDelay += 100;

            node = mMenuLeaderboards;

            startPos = new Vector3d(Renderer.getWidth() + node.getWidth(), node.getCoordsY(), 0.0f);
            endPos = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0.0f);

            node.setCoordsY(-node.getHeight());

            node.addModifier(new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, startPos, endPos, _initDelay, _duration));
        }

        if (mGpsController != null) {

            // The delay is set to 100 here instead of added to, so the GPS sprite starts early and
            // the rate and share icons count on from 100: rate starts at 200 and share at 300.
            _initDelay = 100;

            startPos = new Vector3d(-mGpsController.getWidth(), mGpsController.getCoordsY(), 0.0f);
            endPos = new Vector3d(mGpsController.getCoordsX(), mGpsController.getCoordsY(), 0.0f);

            mGpsController.setCoordsY(-mGpsController.getHeight());

            mGpsController.addModifier(new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, startPos, endPos, _initDelay, _duration));
        }

        if (mMenuRateMe != null) {

            _initDelay += 100;

            node = mMenuRateMe;

            startPos = new Vector3d(-node.getWidth(), node.getCoordsY(), 0.0f);
            endPos = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0.0f);

            node.setCoordsY(-node.getHeight());

            node.addModifier(new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, startPos, endPos, _initDelay, _duration));
        }

        if (mMenuShare != null) {

            node = mMenuShare;

            startPos = new Vector3d(-node.getWidth(), node.getCoordsY(), 0.0f);
            endPos = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0.0f);

            node.setCoordsY(-node.getHeight());

            // Share starts 100 after rate without changing _initDelay.
            node.addModifier(new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, startPos, endPos, _initDelay + 100, _duration));
        }

        // The title runs its own in-animation alongside the menu slides.
        mTitle.initAnimationIn();
    }

    /**
     * Mirrors the in-animation for mMenu only: each item slides from its position to the screen's
     * right edge while fading from 255 to 0, with the same stagger. The action listener goes on
     * the position modifier of the last non-null item; that one has the largest delay and the same
     * duration, so it finishes last.
     */
    private void initMenuOutAnimation(MenuAction _action) {

        ModifierPosition modifier = null;

        long _initDelay = GameConfig.DEF_ANIM_START_OFFSET;
        long _duration  = GameConfig.DEF_ANIM_DURATION;

        for (Enumeration<SceneNode> e = mMenu.getNodes().elements(); e.hasMoreElements(); ) {

            SceneNode node = e.nextElement();

            if (node != null) {

                Vector3d startPos = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0.0f);
                Vector3d endPos = new Vector3d(Renderer.getWidth(), node.getCoordsY(), 0.0f);
                modifier = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICIN, startPos, endPos, _initDelay, _duration);
                node.addModifier(modifier);

                node.setAlpha(255);
                node.addModifier(new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 255, 0, _initDelay, _duration));
            }

            _initDelay += GameConfig.DEF_ANIM_MENU_DELAY;
        }

        switch (_action) {

            case ACTION_NEW_GAME: {

                modifier.addListener(new onMenuStartListener());
                break;
            }
        }

        mTitle.initAnimationOut();
    }

    /**
     * New Game does not start play; it switches mMenu to the setup items.
     */
    private void onMenuNewGame() {

        switchMenus();
    }

    /**
     * Help, settings and leaderboards are all shown as dialogs through Core.showDlg, each with its
     * own message id.
     */
    private void onMenuHelp() {

        Core.showDlg(GameConfig.DEF_MSG_DLG_HELP, null);
    }

	private void onMenuExit() {

        Core.quit();
	}

	private void onMenuSettings() {

        Core.showDlg(GameConfig.DEF_MSG_DLG_SETTINGS, null);
	}

    private void onMenuHomepage() {

        Debug.inf(TAG, "Going to view the homepage.");
        Core.openHomepage();
    }

    private void onMenuLeaderboards() {

        Debug.inf(TAG, "Going to view the highscore.");
        Core.showDlg(GameConfig.DEF_MSG_DLG_HIGHSCORE, null);
    }

    /**
     * Reads the saved flag, puts the opposite icon in side-menu slot 0 and then applies the
     * inverse setting to the sound manager, the music and GameConfig. When turning off, the music
     * stops before the music flag is cleared; when turning on, the flag is set before the same
     * playMusic call as in onInit.
     */
    private void onMenuMusic() {

        boolean musicEnabled = GameConfig.getInstance().isMusicEnabled();

        if (musicEnabled) {

            mSideMenu.replaceItem(0, mMenuMusicOff);

            Resources.stopMusic();
            SoundManager.setEnabledMusic(!musicEnabled);
            GameConfig.getInstance().setMusicEnabled(!musicEnabled);

        } else {

            mSideMenu.replaceItem(0, mMenuMusicOn);

            SoundManager.setEnabledMusic(!musicEnabled);
            Resources.playMusic(1, true);
            GameConfig.getInstance().setMusicEnabled(!musicEnabled);
        }
    }

    /**
     * Works like onMenuMusic but on slot 1: it swaps the icon and then stores the inverted sound
     * flag in both SoundManager and GameConfig.
     */
    private void onMenuSound() {

        boolean soundEnabled = GameConfig.getInstance().isSoundEnabled();

        if (soundEnabled) {

            mSideMenu.replaceItem(1, mMenuSoundOff);

        } else {

            mSideMenu.replaceItem(1, mMenuSoundOn);
        }

        SoundManager.setEnabledSound(!soundEnabled);
        GameConfig.getInstance().setSoundEnabled(!soundEnabled);
    }

    /**
     * Saves the picker values to GameConfig before switching to StatePlay; a non-zero return from
     * changeState is only logged, and this state stays active.
     */
    private void onMenuPlay() {

        Debug.inf(TAG, "Going to play!");

        saveGamePrefs();

        if (changeState(new StatePlay()) != 0) {

            Debug.err(TAG, "Problem with changing the state!");
        }
    }

    /**
     * Opens the rating URL from GameConfig with an ACTION_VIEW intent started from the core
     * context.
     */
    private void onMenuRateMe() {

        Debug.inf(TAG, "Going to rate.");

        Intent _market = new Intent(Intent.ACTION_VIEW);
        _market.setData(Uri.parse(GameConfig.getInstance().getRatingUrl()));
        Core.getContext().startActivity(_market);
    }

    /**
     * Sharing is handed to a new ShareManager built on the core context.
     */
    private void onMenuShare() {

        Debug.inf(TAG, "Going to share.");

        ShareManager shareManager = new ShareManager(Core.getContext());
        shareManager.shareGeneral();
    }

    private void onMenuBack() {

        switchMenus();
    }

    /**
     * Reads the stored values and finds each one's index in its array by a linear search. A value
     * that is not in the array leaves the previous index as it was (0 at first), and the
     * updateOption calls then replace the value with the one at that index. For example, a stored
     * mode equal to DEF_GAME_MODE_TIMED gives index 1.
     */
    private void loadGamePrefs() {

        mCurrentMode = GameConfig.getInstance().getMode();
        mCurrentBoard = GameConfig.getInstance().getBoardSize();
        mCurrentDifficulty = GameConfig.getInstance().getDifficulty();

        int i = 0;

        for (i = 0; i < mGameModes.length; i++) {

            if (mCurrentMode == mGameModes[i]) {

                mCurrentModeId = i;
                break;
            }
        }

        for (i = 0; i < mGameBoardSizes.length; i++) {

            if (mCurrentBoard == mGameBoardSizes[i]) {

                mCurrentBoardId = i;
                break;
            }
        }

        for (i = 0; i < mGameDifficulties.length; i++) {

            if (mCurrentDifficulty == mGameDifficulties[i]) {

                mCurrentDifficultyId = i;
                break;
            }
        }

        updateOptionMode();
        updateOptionBoard();
        updateOptionDifficulty();
    }

    /**
     * Writes only the three values; GameConfig is updated here and not on each arrow press.
     */
    private void saveGamePrefs() {

        GameConfig.getInstance().setMode(mCurrentMode);
        GameConfig.getInstance().setBoardSize(mCurrentBoard);
        GameConfig.getInstance().setDifficulty(mCurrentDifficulty);
    }

    /**
     * Steps back and wraps: from index 0 it goes to the last index, 2 for the three modes.
     */
    private void onMenuOptionModeLeft() {

        mCurrentModeId--;

        if (mCurrentModeId < 0) {

            mCurrentModeId = mGameModes.length - 1;
        }

        updateOptionMode();
    }

    /**
     * Steps forward and wraps: from index 2 it goes back to 0.
     */
    private void onMenuOptionModeRight() {

        mCurrentModeId++;

        if (mCurrentModeId >= mGameModes.length) {

            mCurrentModeId = 0;
        }

        updateOptionMode();
    }

    /**
     * With five board sizes, going left from index 0 wraps to 4.
     */
    private void onMenuOptionBoardLeft() {

        mCurrentBoardId--;

        if (mCurrentBoardId < 0) {

            mCurrentBoardId = mGameBoardSizes.length - 1;
        }

        updateOptionBoard();
    }

    /**
     * Going right from index 4 wraps to 0.
     */
    private void onMenuOptionBoardRight() {

        mCurrentBoardId++;

        if (mCurrentBoardId >= mGameBoardSizes.length) {

            mCurrentBoardId = 0;
        }

        updateOptionBoard();
    }

    /**
     * With four difficulties, going left from index 0 wraps to 3.
     */
    private void onMenuOptionDifficultyLeft() {

        mCurrentDifficultyId--;

        if (mCurrentDifficultyId < 0) {

            mCurrentDifficultyId = mGameDifficulties.length - 1;
        }

        updateOptionDifficulty();
    }

    /**
     * Going right from index 3 wraps to 0.
     */
    private void onMenuOptionDifficultyRight() {

        mCurrentDifficultyId++;

        if (mCurrentDifficultyId >= mGameDifficulties.length) {

            mCurrentDifficultyId = 0;
        }

        updateOptionDifficulty();
    }

    /**
     * Derives the value from the index and shows its upper-cased name; the arrow handlers keep the
     * index inside the array.
     */
    private void updateOptionMode() {

        mCurrentMode = mGameModes[mCurrentModeId];
        mSelectModeOptionItem.setDisplayText(GameConfig.getInstance().getModeName(mCurrentMode).toUpperCase());
    }

    private void updateOptionBoard() {

        mCurrentBoard = mGameBoardSizes[mCurrentBoardId];
        mSelectBoardSizeOptionItem.setDisplayText(GameConfig.getInstance().getBoardSizeName(mCurrentBoard).toUpperCase());
    }

    private void updateOptionDifficulty() {

        mCurrentDifficulty = mGameDifficulties[mCurrentDifficultyId];
        mSelectDifficultyOptionItem.setDisplayText(GameConfig.getInstance().getDifficultyName(mCurrentDifficulty).toUpperCase());
    }

    /**
     * Scales a base pixel size by the bitmap scale, for example 10 * 1.5 = 15.0.
     */
    private float getScaled(int margin) {

        return margin * Core.getBitmapScale();
    }

    /**
     * Changes to StatePlay when the modifier it listens to finishes; initMenuOutAnimation attaches
     * it for ACTION_NEW_GAME.
     */
    private class onMenuStartListener implements ModifierListener {

        @Override
        public void onFinish() {

            Debug.inf(TAG, "Going to play.....!");

            if (changeState(new StatePlay()) != 0) {

                Debug.err(TAG, "Problem with changing the state!");
            }
        }
    }

    /**
     * Sends the menu-loaded message when its modifier finishes; initMenuInAnimation attaches one
     * to the sound slide and one to the help slide, so each of them sends it.
     */
    private class onMenuAnimationInListener implements ModifierListener {
        @Override
        public void onFinish() {

            Core.sendMessage(GameConfig.DEF_MSG_MAIN_MENU_LOADED, null);
        }
    }
}
