/*
 * Shows the end-of-game screen: a dimmed background, a score heading and value, a main button menu
 * chosen by game mode, a right-side column of music, sound, help and optional leaderboards
 * buttons, and falling jewels. onInit builds these in a fixed order: the main menu comes first
 * because prepareText positions both texts from the first menu item, then come the side menu and
 * texts, and only then initMenuInAnimation, which moves all of them to their animation start
 * values. onUpdate and onRender drive the same objects every frame. Buttons leave the state
 * through Core.popState or Core.changeState and notify the app with Core.sendMessage. The options
 * menu is disabled while the state is active and re-enabled in onTerm.
 */
package com.norletra.jewelsmaster.states;

import android.graphics.Color;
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
import com.norletra.core.scene.Rectangle;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;
import com.norletra.jewelsmaster.R;
import com.norletra.jewelsmaster.game.GameConfig;
import com.norletra.jewelsmaster.game.GameManager;
import com.norletra.jewelsmaster.misc.JewelsAnimation;
import com.norletra.jewelsmaster.misc.MenuHandlerFx;
import com.norletra.jewelsmaster.misc.Resources;

import java.util.Enumeration;

public class StateGameFinished extends GameState {
	
	private static final String TAG = StateGameFinished.class.getSimpleName();
	
	/**
	 * Vertical gap passed to setVerticalItemsOffset by both main menu layouts.
	 */
	private static final int MENU_BTN_SPACE = 0;

	/**
	 * Exit action given to initMenuOutAnimation, which maps each value to the listener attached to
	 * the last main item's slide-out.
	 */
	private enum MenuAction {
		ACTION_RESTART,
		ACTION_NEW_BOARD,
		ACTION_MAIN_MENU
	}
	
	/**
	 * Used as the heading font size, and together with mHelpTextSpace it sets the distance from
	 * the heading to the score line in prepareText.
	 */
	private int mHelpTextSize;
	private int mHelpTextSpace;
	
	/**
	 * Full-screen black rectangle at alpha 150 of 255, drawn first each frame so it sits under
	 * every other element.
	 */
	private Rectangle mRect;

	private Menu mMenu;
	private Menu mSideMenu;

	/**
	 * Stays null unless isGpsAvailable() is true, so initMenuInAnimation checks it before
	 * animating it.
	 */
	private MenuItem mMenuLeaderboards = null;
	/**
	 * Each toggle keeps both of its variants. Only one of each pair is in mSideMenu at a time, and
	 * onMenuMusic and onMenuSound swap them.
	 */
	private MenuItem mMenuMusicOn;
	private MenuItem mMenuMusicOff;
	private MenuItem mMenuSoundOn;
	private MenuItem mMenuSoundOff;
	private MenuItem mMenuHelp;
	
	private Text mText1;
	private Text mText2;
	private JewelsAnimation mJewelsAnim;
	
	
	@Override
	public int onInit() {
		super.onInit();
		
		// Sizes follow Core.getScale(). At scale 1.5 the heading is 45 px and the gap is 7 px,
		// because the int cast truncates 7.5.
		mHelpTextSize = (int) (30 * Core.getScale());
		mHelpTextSpace = (int) (5 * Core.getScale());
		
		mRect = new Rectangle(0, 0, Renderer.getWidth(), Renderer.getHeight());
		mRect.setColor(Color.BLACK);
		mRect.setAlpha(150);
		
		Core.showAd();
		
		// prepare buttons
		prepareMenu();
		prepareSideMenu();
		
		// prepare texts
		prepareText();
		
		// setup menu for in-animation
		initMenuInAnimation();
		
		// jewels falling
		mJewelsAnim = new JewelsAnimation(25, Renderer.getWidth(), Renderer.getHeight());
		mJewelsAnim.generate();
		mJewelsAnim.update();

        // Paired with enableOptionsMenu in onTerm.
        GameManager.getInstance().disableOptionsMenu();
		
		return 0;
	}

	@Override
	public int onTerm() {
		super.onTerm();
		Debug.inf(this.getClass().getName(), "onTerm()");

        // enable options menu
        GameManager.getInstance().enableOptionsMenu();
		
		return 0;
	}
	
	@Override
	public int onPause() {
		super.onPause();
		Debug.inf(this.getClass().getName(), "onPause()");
		return 0;
	}

	@Override
	public int onResume() {
		super.onResume();
		return 0;
	}
	
	@Override
	public int onUpdate() {
		mText1.update();
		mText2.update();
		mMenu.update();
		mJewelsAnim.update();
		mSideMenu.update();
		
		return 0;
	}

	@Override
	public int onRender() {
		// Draw order is back to front: dim rectangle, jewels, texts, then both menus, so the
		// buttons end up on top.
		mRect.render();
		mJewelsAnim.render();
		mText1.render();
		mText2.render();
		mMenu.render();
		mSideMenu.render();
		return 0;
	}

	
	@Override
	public boolean onTouchEvent(InputEvent event) {
		// if there are some modifiers block menu pushing
		if(mMenu.areModifiersActive()) {
			return true;
		}

		// The side menu gets the touch first. If it handles the touch, the main menu never sees
		// it.
		if(mSideMenu.onTouchEvent(event)) {
			return true;
		}
		
		return mMenu.onTouchEvent(event);
	}
	
	
	@Override
	public boolean onKeyDown(InputEvent event) {
		// BACK on key down does the same as the New Game button: a new board, a state pop and the
		// restart message.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			onMenuNewGame();
			return true;
		}
		
		return false;
	}
	
	
	@Override
	public boolean onKeyUp(InputEvent event) {
		// BACK is also consumed on release, so neither half of the key press is passed on.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Debug.inf(getClass().getName(), "Blocking the BACK key!");
			return true;
		}
		
		Debug.inf(getClass().getName(), "onKeyUp");
		return false;
	}
	
	/**
	 * One-time mode gets three buttons (Restart, New Game, Main Menu), while timed and infinite
	 * modes get two. An unknown mode only logs an error and leaves mMenu unset.
	 */
	private void prepareMenu() {
		int mode = GameConfig.getInstance().getMode();
		switch (mode) {
		case GameConfig.DEF_GAME_MODE_ONE_TIME:
			prepareMenuOneTime();
			break;
		case GameConfig.DEF_GAME_MODE_TIMED:
		case GameConfig.DEF_GAME_MODE_INFINITE:
			prepareMenuTimed();
			break;
		default:
			Debug.err(TAG, "Wrong game mode!");
			break;
		}
	}
	
	private void prepareMenuOneTime() {
		
		// prepare main menu 
		mMenu = new Menu();
		
		// Each handler acts only on release: super.onUp runs before the action, and down and move
		// are ignored.
		MenuHandlerFx btnHandler = new MenuHandlerFx() {
			@Override
			public void onUp() {
				super.onUp();
				onMenuRestartBoard();
			}

			@Override
			public void onDown() {}

			@Override
			public void onMove() {}
		};
		mMenu.addItem(GameConfig.getInstance().getMenuItem(Core.getString(R.string.IDS_MENU_RESTART), btnHandler));
		
		btnHandler = new MenuHandlerFx() {
			@Override
			public void onUp() {
				super.onUp();
				onMenuNewGame();
			}

			@Override
			public void onDown() {}

			@Override
			public void onMove() {}
		};
		mMenu.addItem(GameConfig.getInstance().getMenuItem(Core.getString(R.string.IDS_MENU_NEW_GAME), btnHandler));
		
		btnHandler = new MenuHandlerFx() {
			@Override
			public void onUp() {
				super.onUp();
				onMenuMainMenu();
			}

			@Override
			public void onDown() {}

			@Override
			public void onMove() {}
		};
		mMenu.addItem(GameConfig.getInstance().getMenuItem(Core.getString(R.string.IDS_MENU_MAIN_MENU), btnHandler));
		
		// Layout shared with prepareMenuTimed: the same position type, MENU_BTN_SPACE spacing and
		// a Y offset of 60 times scale.
		mMenu.setPositionType(4);
		mMenu.setVerticalItemsOffset(MENU_BTN_SPACE);
		mMenu.setOffset(0, Core.getScale() * 60);
	}
	
	/**
	 * Same layout as the one-time menu but without a Restart button.
	 */
	private void prepareMenuTimed() {
		
		// prepare main menu 
		mMenu = new Menu();
		
		MenuHandlerFx btnHandler = new MenuHandlerFx() {
			@Override
			public void onUp() {
				super.onUp();
				onMenuNewGame();
			}

			@Override
			public void onDown() {}

			@Override
			public void onMove() {}
		};
		mMenu.addItem(GameConfig.getInstance().getMenuItem(Core.getString(R.string.IDS_MENU_NEW_GAME), btnHandler));
		
		btnHandler = new MenuHandlerFx() {
			@Override
			public void onUp() {
				super.onUp();
				onMenuMainMenu();
			}

			@Override
			public void onDown() {}

			@Override
			public void onMove() {}
		};
		mMenu.addItem(GameConfig.getInstance().getMenuItem(Core.getString(R.string.IDS_MENU_MAIN_MENU), btnHandler));
		
		mMenu.setPositionType(4);
		mMenu.setVerticalItemsOffset(MENU_BTN_SPACE);
		mMenu.setOffset(0, Core.getScale() * 60);
	}
	
	/**
	 * Each icon's x is the renderer width minus the sprite width minus 10 times the bitmap scale.
	 * For example, width 720, a 64 px sprite and scale 1 give x = 646. Rows start at y = 0 and
	 * each one begins ySpace below the previous sprite.
	 */
	private void prepareSideMenu() {
		mSideMenu = new Menu();
		mSideMenu.setPositionType(9);
		
		// Music button
		MenuHandlerFx btnHandler = new MenuHandlerFx() {
			@Override
			public void onUp() {
				super.onUp();
				onMenuMusic();
			}

			@Override
			public void onDown() {}

			@Override
			public void onMove() {}
		};
		
		float x, y, ySpace;
		
		// ySpace serves as both the right margin and the gap between rows.
		ySpace = getScaled(10);
		
		Sprite sprOn = new Sprite(R.drawable.menu_music_on, 0, 0);
		Sprite sprOnHover = new Sprite(R.drawable.menu_music_on_hover, 0, 0);
		y = 0;
		x = (Renderer.getWidth() - sprOn.getWidth()) - getScaled(10);
		sprOn.setCoordsXY(x, y);
		sprOnHover.setCoordsXY((Renderer.getWidth() - sprOnHover.getWidth()) - getScaled(10), y);
		// The hover sprite is passed as both the second and third visual states.
		mMenuMusicOn = new MenuItem(sprOn, sprOnHover, sprOnHover, btnHandler);
		
		Sprite sprOff = new Sprite(R.drawable.menu_music_off, 0, 0);
		Sprite sprOffHover = new Sprite(R.drawable.menu_music_off_hover, 0, 0);
		y = 0;
		x = (Renderer.getWidth() - sprOff.getWidth()) - (ySpace);
		sprOff.setCoordsXY(x, y);
		sprOffHover.setCoordsXY((Renderer.getWidth() - sprOffHover.getWidth()) - (ySpace), y);
		mMenuMusicOff = new MenuItem(sprOff, sprOffHover, sprOffHover, btnHandler);
		

		// Sound button
		btnHandler = new MenuHandlerFx() {
			@Override
			public void onUp() {
				super.onUp();
				onMenuSound();
			}

			@Override
			public void onDown() {}

			@Override
			public void onMove() {}
		};
		
		sprOn = new Sprite(R.drawable.menu_sound_on, 0, 0);
		sprOnHover = new Sprite(R.drawable.menu_sound_on_hover, 0, 0);
		// The sound row is placed below the music-off sprite, and both sound variants share this
		// row.
		y = sprOff.getCoordsY() + sprOff.getHeight() + ySpace;
		x = (Renderer.getWidth() - sprOn.getWidth()) - (ySpace);
		sprOn.setCoordsXY(x, y);
		sprOnHover.setCoordsXY((Renderer.getWidth() - sprOnHover.getWidth()) - (ySpace), y);
		mMenuSoundOn = new MenuItem(sprOn, sprOnHover, sprOnHover, btnHandler);
		
		sprOff = new Sprite(R.drawable.menu_sound_off, 0, 0);
		sprOffHover = new Sprite(R.drawable.menu_sound_off_hover, 0, 0);
		x = (Renderer.getWidth() - sprOff.getWidth()) - (ySpace);
		sprOff.setCoordsXY(x, y);
		sprOffHover.setCoordsXY((Renderer.getWidth() - sprOffHover.getWidth()) - (ySpace), y);
		mMenuSoundOff = new MenuItem(sprOff, sprOffHover, sprOffHover, btnHandler);
		

		// add proper button depending on current music state
		MenuItem itemMusic;
		// Add order fixes the indices: music is at 0 and sound at 1, which onMenuMusic and
		// onMenuSound replace by index. Help and leaderboards follow them.
		itemMusic = GameConfig.getInstance().isMusicEnabled() ? mMenuMusicOn : mMenuMusicOff;
		mSideMenu.addItem(itemMusic);
		
		// add proper button depending on current sound state
		MenuItem itemSound;
		itemSound = GameConfig.getInstance().isSoundEnabled() ? mMenuSoundOn : mMenuSoundOff;
		mSideMenu.addItem(itemSound);
		
		// Help button
		btnHandler = new MenuHandlerFx() {
			@Override
			public void onUp() {
				super.onUp();
				onMenuHelp();
			}

			@Override
			public void onDown() {}

			@Override
			public void onMove() {}
		};

		// sprOff is the sound-off sprite at this point, so help sits one row below sound.
		y = sprOff.getCoordsY() + sprOff.getHeight() + ySpace;
		sprOn = new Sprite(R.drawable.menu_help, 0, 0);
		sprOnHover = new Sprite(R.drawable.menu_help_hover, 0, 0);
		x = (Renderer.getWidth() - sprOn.getWidth()) - (ySpace);
		sprOn.setCoordsXY(x, y);
		sprOnHover.setCoordsXY((Renderer.getWidth() - sprOnHover.getWidth()) - (ySpace), y);
		mMenuHelp = new MenuItem(sprOn, sprOnHover, sprOnHover, btnHandler);
		mSideMenu.addItem(mMenuHelp);

		// Leaderboards button (GPS)
		if(GameConfig.getInstance().isGpsAvailable()) {
			btnHandler = new MenuHandlerFx() {
				@Override
				public void onUp() {
					super.onUp();
					onMenuLeaderboards();
				}

				@Override
				public void onDown() {}

				@Override
				public void onMove() {}
			};

			// sprOn still holds the help sprite, so leaderboards goes one row below help.
			y = sprOn.getCoordsY() + sprOn.getHeight() + ySpace;
			sprOn = new Sprite(R.drawable.menu_leaderboards, 0, 0);
			sprOnHover = new Sprite(R.drawable.menu_leaderboards_hover, 0, 0);
			x = (Renderer.getWidth() - sprOn.getWidth()) - (ySpace);
			sprOn.setCoordsXY(x, y);
			sprOnHover.setCoordsXY((Renderer.getWidth() - sprOnHover.getWidth()) - (ySpace), y);
			mMenuLeaderboards = new MenuItem(sprOn, sprOnHover, sprOnHover, btnHandler);
			mSideMenu.addItem(mMenuLeaderboards);
		}
	}
	
	/**
	 * Leaves through Core.popState. A nonzero return is only logged, and the restart message is
	 * sent either way.
	 */
	private void onMenuRestartBoard() {
		GameManager.getInstance().resetBoard();
		if(Core.popState() != 0) {
			Debug.err(getClass().getName(), "Problem with changing the state!");
		}

        Core.sendMessage(GameConfig.DEF_MSG_GAME_LEVEL_RESTART, null);
	}
	
	/**
	 * Same as onMenuRestartBoard except that it calls newBoard instead of resetBoard. The BACK key
	 * also uses it.
	 */
	private void onMenuNewGame() {
		GameManager.getInstance().newBoard();
		if(Core.popState() != 0) {
			Debug.err(getClass().getName(), "Problem with changing the state!");
		}

        Core.sendMessage(GameConfig.DEF_MSG_GAME_LEVEL_RESTART, null);
	}
	
	/**
	 * Replaces the current state with a new StateMainMenu instead of popping back.
	 */
	private void onMenuMainMenu() {
		if(Core.changeState(new StateMainMenu()) != 0) {
			Debug.err(getClass().getName(), "Problem with changing the state!");
		}

        Core.sendMessage(GameConfig.DEF_MSG_GAME_MAIN_MENU, null);
	}
	
	private void onMenuHelp() {
        Core.showDlg(GameConfig.DEF_MSG_DLG_HELP, null);
	}

	private void onMenuLeaderboards() {
		Debug.inf(TAG, "Going to view the highscore.");
        Core.showDlg(GameConfig.DEF_MSG_DLG_HIGHSCORE, null);
	}

	/**
	 * Reads the flag and then applies its inverse. Turning music off stops it before disabling
	 * SoundManager. Turning it on enables SoundManager before playMusic(1, true), and both
	 * branches store the new value in GameConfig.
	 */
	private void onMenuMusic() {
		boolean isEnabled = GameConfig.getInstance().isMusicEnabled();
		if(isEnabled) {
			mSideMenu.replaceItem(0, mMenuMusicOff);
			Resources.stopMusic();
			SoundManager.setEnabledMusic(!isEnabled);
			GameConfig.getInstance().setMusicEnabled(!isEnabled);
		}
		else {
			mSideMenu.replaceItem(0, mMenuMusicOn);
			SoundManager.setEnabledMusic(!isEnabled);
			Resources.playMusic(1, true);
			GameConfig.getInstance().setMusicEnabled(!isEnabled);
		}
	}
	
	/**
	 * Swaps the item at index 1. Both branches then apply the same inverse to SoundManager and
	 * GameConfig.
	 */
	private void onMenuSound() {
		boolean isEnabled = GameConfig.getInstance().isSoundEnabled();
		if(isEnabled) {
			mSideMenu.replaceItem(1, mMenuSoundOff);
		}
		else {
			mSideMenu.replaceItem(1, mMenuSoundOn);
		}
		
		SoundManager.setEnabledSound(!isEnabled);
		GameConfig.getInstance().setSoundEnabled(!isEnabled);
	}
	
	
	private void prepareText() {
		// The heading sits 90 times scale above the first main item. With the item at y = 500 and
		// scale 1, y = 410.
		int y = (int) (mMenu.getNodes().get(0).getCoordsY() - (90 * Core.getScale()));
		final String label = (GameManager.getInstance().isBestScore() ? "New best score!" : "Your score");
		
		mText1 = new Text(label, 0, y, mHelpTextSize, Color.WHITE);
		// The heading is centred only after creation, because its width is known once the Text
		// exists.
		int x = (Renderer.getWidth() - mText1.getWidth()) / 2;
		mText1.setCoordsXY(x, y);
		
		// score
		int textSize = (int) (60 * Core.getScale());
		// The score is created at the heading's coordinates and repositioned once its own width is
		// known.
		mText2 = new Text(""+GameManager.getInstance().getPlayer().getScores(), x, y, textSize, Color.argb(0xff, 0x96, 0x96, 0xdc));
		mText2.setStrokeEnable(true);
		mText2.setStrokeWidth((int) (2 * Core.getScale()));
		mText2.setStrokeColor(Color.WHITE);

		// set position
		x = (Renderer.getWidth() - mText2.getWidth()) / 2;
		// Continuing the example at scale 1: 410 + 5 + 30 + 60/2 = 475.
		y = y + mHelpTextSpace + mHelpTextSize + (textSize / 2);
		mText2.setCoordsXY(x, y);
	}

	/**
	 * Main items slide in from x = -width to their laid-out x while fading from 0 to 255, each
	 * starting DEF_ANIM_MENU_DELAY after the previous one. Both texts fade in at the start offset,
	 * and the side items use fixed delays of 200, 300, 400 and 500.
	 */
	private void initMenuInAnimation() {

		long delay = GameConfig.DEF_ANIM_START_OFFSET;
		ModifierInterpolator.AnimationType animationType;
		Vector3d posFrom, posTo;

		Enumeration<SceneNode> menuNodes = mMenu.getNodes().elements();
		while(menuNodes.hasMoreElements()) {
			SceneNode node = menuNodes.nextElement();

			if(node != null) {
				animationType = ModifierInterpolator.AnimationType.QUADRATICOUT;
				posFrom = new Vector3d(-node.getWidth(), node.getCoordsY(), 0.0f);
				posTo = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0.0f);
				// Position and alpha are set to the modifiers' start values here as well.
				node.setCoordsX(-node.getWidth());
				node.addModifier(new ModifierPosition(animationType, posFrom, posTo, delay, GameConfig.DEF_ANIM_DURATION));
				node.setAlpha(0);
				node.addModifier(new ModifierAlpha(animationType, 0, 255, delay, GameConfig.DEF_ANIM_DURATION));
			}

			// The delay grows even for null slots, so the stagger keeps their gaps.
			delay += GameConfig.DEF_ANIM_MENU_DELAY;
		}

		animationType = ModifierInterpolator.AnimationType.QUADRATICOUT;
		mText1.setAlpha(0);
		ModifierAlpha alphaModifier = new ModifierAlpha(animationType, 0f, 255f, GameConfig.DEF_ANIM_START_OFFSET, GameConfig.DEF_ANIM_DURATION);
		mText1.addModifier(alphaModifier);

		animationType = ModifierInterpolator.AnimationType.QUADRATICOUT;
		mText2.setAlpha(0);
		alphaModifier = new ModifierAlpha(animationType, 0f, 255f, GameConfig.DEF_ANIM_START_OFFSET, GameConfig.DEF_ANIM_DURATION);
		mText2.addModifier(alphaModifier);

		SceneNode menuItem;

		animationType = ModifierInterpolator.AnimationType.QUADRATICOUT;
		// music
		menuItem = GameConfig.getInstance().isMusicEnabled() ? mMenuMusicOn : mMenuMusicOff;
		posFrom = new Vector3d(menuItem.getCoordsX(), -menuItem.getHeight(), 0.0f);
		posTo = new Vector3d(menuItem.getCoordsX(), menuItem.getCoordsY(), 0.0f);
		menuItem.setCoordsY(-menuItem.getHeight());
		menuItem.addModifier(new ModifierPosition(animationType, posFrom, posTo, 200, GameConfig.DEF_ANIM_DURATION));

		// sound
		menuItem = GameConfig.getInstance().isSoundEnabled() ? mMenuSoundOn : mMenuSoundOff;
		posFrom = new Vector3d(Renderer.getWidth() + menuItem.getWidth(), menuItem.getCoordsY(), 0.0f);
		posTo = new Vector3d(menuItem.getCoordsX(), menuItem.getCoordsY(), 0.0f);
		menuItem.setCoordsY(-menuItem.getHeight());
		menuItem.addModifier(new ModifierPosition(animationType, posFrom, posTo, 300, GameConfig.DEF_ANIM_DURATION));

		// help, its animation end triggers the score submission
		menuItem = mMenuHelp;
		posFrom = new Vector3d(Renderer.getWidth() + menuItem.getWidth(), menuItem.getCoordsY(), 0.0f);
		posTo = new Vector3d(menuItem.getCoordsX(), menuItem.getCoordsY(), 0.0f);
		menuItem.setCoordsY(-menuItem.getHeight());
		ModifierPosition mpos = new ModifierPosition(animationType, posFrom, posTo, 400, GameConfig.DEF_ANIM_DURATION);
		menuItem.addModifier(mpos);
		// The listener on help's slide-in sends the score-submission message when that animation
		// finishes.
		mpos.addListener(new onMenuAnimationInFinished());

		// leaderboards
		if(mMenuLeaderboards != null) {
			menuItem = mMenuLeaderboards;
			posFrom = new Vector3d(Renderer.getWidth() + menuItem.getWidth(), menuItem.getCoordsY(), 0.0f);
			posTo = new Vector3d(menuItem.getCoordsX(), menuItem.getCoordsY(), 0.0f);
			menuItem.setCoordsY(-menuItem.getHeight());
			menuItem.addModifier(new ModifierPosition(animationType, posFrom, posTo, 500, GameConfig.DEF_ANIM_DURATION));
		}
	}

	/**
	 * Main items slide right to the screen width and fade out with the same stagger as the intro,
	 * and both texts fade out.
	 */
	private void initMenuOutAnimation(MenuAction action) {

		long delay = GameConfig.DEF_ANIM_START_OFFSET;
		ModifierInterpolator.AnimationType animationType;
		Vector3d posFrom, posTo;

		ModifierPosition mpos = null;

		Enumeration<SceneNode> menuNodes = mMenu.getNodes().elements();
		while(menuNodes.hasMoreElements()) {
			SceneNode node = menuNodes.nextElement();

			if(node != null) {
				animationType = ModifierInterpolator.AnimationType.QUADRATICIN;
				posFrom = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0.0f);
				posTo = new Vector3d(Renderer.getWidth(), node.getCoordsY(), 0.0f);
				mpos = new ModifierPosition(animationType, posFrom, posTo, delay, GameConfig.DEF_ANIM_DURATION);
				node.addModifier(mpos);
				node.setAlpha(255);
				node.addModifier(new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 255, 0, delay, GameConfig.DEF_ANIM_DURATION));
			}

			delay += GameConfig.DEF_ANIM_MENU_DELAY;
		}

		animationType = ModifierInterpolator.AnimationType.QUADRATICOUT;
		// the last item's animation end performs the chosen action
		switch (action) {
			case ACTION_RESTART:
				mpos.addListener(new onMenuRestartListener());
				break;
			case ACTION_NEW_BOARD:
				mpos.addListener(new onMenuNewBoardListener());
				break;
			case ACTION_MAIN_MENU:
				mpos.addListener(new onMenuMainMenuListener());
				break;
			default:
				break;
		}

		mText1.setAlpha(255);
		ModifierAlpha alphaModifier = new ModifierAlpha(animationType, 255f, 0f, GameConfig.DEF_ANIM_START_OFFSET, GameConfig.DEF_ANIM_DURATION);
		mText1.addModifier(alphaModifier);

		mText2.setAlpha(255);
		alphaModifier = new ModifierAlpha(animationType, 255f, 0f, GameConfig.DEF_ANIM_START_OFFSET, GameConfig.DEF_ANIM_DURATION);
		mText2.addModifier(alphaModifier);
	}

	/**
	 * Uses the bitmap scale rather than Core.getScale(), so side-menu spacing scales the same way
	 * as the icon bitmaps.
	 */
	private float getScaled(int val) {
		return val * Core.getBitmapScale();
	}

	/**
	 * Runs once, when mMenuHelp's intro movement ends.
	 */
	private class onMenuAnimationInFinished implements ModifierListener {

		@Override
		public void onFinish() {
			Debug.inf(TAG, "Going submit score.");
			Core.sendMessage(GameConfig.DEF_MSG_GPS_SUBMIT_SCORES, null);
		}
	}

	/**
	 * Matches onMenuRestartBoard but does not send DEF_MSG_GAME_LEVEL_RESTART.
	 */
	private class onMenuRestartListener implements ModifierListener {

		@Override
		public void onFinish() {
			GameManager.getInstance().resetBoard();
			if(Core.popState() != 0) {
				Debug.err(getClass().getName(), "Problem with changing the state!");
			}

		}

	}

	/**
	 * Matches onMenuNewGame but does not send DEF_MSG_GAME_LEVEL_RESTART.
	 */
	private class onMenuNewBoardListener implements ModifierListener {
		@Override
		public void onFinish() {
			GameManager.getInstance().newBoard();
			if(Core.popState() != 0) {
				Debug.err(getClass().getName(), "Problem with changing the state!");
			}

		}

	}

	/**
	 * Matches onMenuMainMenu but does not send DEF_MSG_GAME_MAIN_MENU.
	 */
	private class onMenuMainMenuListener implements ModifierListener {
		@Override
		public void onFinish() {
			if(Core.changeState(new StateMainMenu()) != 0) {
				Debug.err(getClass().getName(), "Problem with changing the state!");
			}
		}
	}
	
}
