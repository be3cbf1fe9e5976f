/*
 * Runs the in-game screen. On init it takes the GameManager singleton, registers a listener,
 * restarts the game and starts the background and music. Each frame it updates and renders the
 * background before the board. Game-state changes come back through the listener and become a
 * pushed state (the try-again overlay or the finished screen) or a message to Core. Touches reach
 * the board only while a level is in progress, and BACK asks Core for an exit confirmation instead
 * of leaving directly. The options-menu flag in GameManager is enabled here and cleared on
 * termination, and StateTryAgain toggles the same flag.
 */
package com.norletra.jewelsmaster.states;

import android.view.KeyEvent;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;
import com.norletra.jewelsmaster.board.BoardSkin;
import com.norletra.jewelsmaster.game.GameConfig;
import com.norletra.jewelsmaster.game.GameListener;
import com.norletra.jewelsmaster.game.GameManager;
import com.norletra.jewelsmaster.misc.Background;
import com.norletra.jewelsmaster.misc.Resources;

public class StatePlay extends GameState
{
	private static final String TAG = "StatePlay";

	private GameManager mGameManager;
	private GameListener mGameListener;

	@Override
	public int onInit()
	{
		super.onInit();
		Debug.inf(getClass().getName(), "onInit()");
		Core.hideFps();
		Core.showAd();

		mGameManager = GameManager.getInstance();
		mGameManager.enableOptionsMenu();
		// The listener is registered before restartGame, so it is already in place for any state
		// the restart reports.
		initGameListener();
		mGameManager.restartGame();
		Background.setDelay(GameConfig.DEF_BKG_DELAY_GAME);
		Resources.playMusic(2, true);
		return 0;
	}

	@Override
	public int onTerm()
	{
		super.onTerm();
		Debug.inf(getClass().getName(), "onTerm()");

		// Termination releases board-skin resources and disables the options menu, undoing the
		// enable in onInit.
		BoardSkin.getInstance().gc();
		mGameManager.disableOptionsMenu();
		Resources.stopMusic();
		return 0;
	}

	@Override
	public int onPause()
	{
		Debug.inf(getClass().getName(), "onPause()");
		super.onPause();

		GameManager.getInstance().pause();

		return 0;
	}

	@Override
	public int onResume()
	{
		Debug.inf(getClass().getName(), "onResume()");
		Core.showAd();
		super.onResume();

		GameManager.getInstance().resume();
		
		return 0;
	}

	@Override
	public int onUpdate()
	{
		Background.update();
		mGameManager.update();
		return 0;
	}

	@Override
	public int onRender()
	{
		Background.render();
		mGameManager.render();
		return 0;
	}

	@Override
	public boolean onTouchEvent(InputEvent event)
	{
		// Only an active level forwards touches to the board. The four end states return false,
		// and an unknown state is logged as an error before also returning false.
		switch (mGameManager.getState())
		{
		case GameManager.STATE_LEVEL_STARTED:
			return mGameManager.onTouchEvent(event);
			
		case GameManager.STATE_LEVEL_FINISHED:
			break;
			
		case GameManager.STATE_LEVEL_FAILED:
			break;
			
		case GameManager.STATE_GAME_FAILED:
			break;
			
		case GameManager.STATE_GAME_FINISHED:
			break;
			
		default:
			Debug.err(TAG, "Unsupported game state: " + mGameManager.getState() + "!");
			break;
		}
		
		return false;
	}

	@Override
	public boolean onKeyDown(InputEvent event)
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			Debug.inf(TAG, "Going to main menu!");
			Core.sendMessage(GameConfig.DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_GAME, null);
			return true;
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU)
		{
			// When the options menu is disabled, MENU falls through to the log line and returns
			// false, so the key is left unhandled.
			if (GameManager.getInstance().isOptionsMenuEnabled())
			{
				Core.showDlg(GameConfig.DEF_MSG_DLG_MENU_CONTEXT, null);
				return true;
			}
		}

		Debug.inf(getClass().getName(), "onKeyDown");
		return false;
	}

	@Override
	public boolean onKeyUp(InputEvent event)
	{
		// Only BACK is consumed on release.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			Debug.inf(getClass().getName(), "Blocking the MENU/BACK key!");
			return true;
		}
		
		return false;
	}

	private void onLevelStarted()
	{
		Debug.inf(TAG, "onLevelStarted()");
		Core.sendMessage(GameConfig.DEF_MSG_GAME_LEVEL_STARTED, null);
	}

	private void onLevelFinished()
	{
		Debug.inf(TAG, "onLevelFinished!");
		// A finished level is handled as a finished game, so it pushes StateGameFinished rather
		// than moving on to another level.
		onGameFinished();
	}

	private void onLevelFailed()
	{
		Debug.inf(TAG, "onLevelFailed, restarting level");

		// The try-again state is pushed on top of this state rather than replacing it, and a
		// non-zero result is only logged.
		if (Core.pushState(new StateTryAgain()) != 0)
		{
			Debug.err(TAG, "Problem with pushing the state!");
		}
	}
	
	private void onGameFailed()
	{
		Debug.inf(TAG, "onGameFailed");
	}

	private void onGameFinished()
	{
		Debug.inf(TAG, "onGameFinished");

		if (pushState(new StateGameFinished()) != 0)
		{
			Debug.err(getClass().getName(), "Problem with changing the state!");
		}
	}

	private void initGameListener()
	{
		// The listener maps each GameManager state code to one private handler. Codes without a
		// case are logged as errors and otherwise ignored.
		mGameListener = new GameListener()
		{
			@Override
			public void notify(GameManager manager, int gameState)
			{
				switch (gameState)
				{
				case GameManager.STATE_LEVEL_STARTED: onLevelStarted(); break;
				case GameManager.STATE_LEVEL_FINISHED: onLevelFinished(); break;
				case GameManager.STATE_LEVEL_FAILED: onLevelFailed(); break;
				case GameManager.STATE_GAME_FAILED: onGameFailed(); break;
				case GameManager.STATE_GAME_FINISHED: onGameFinished(); break;

				default:
					Debug.err(TAG, "Unsupported game state: " + gameState + "!");
				}
			}
		};

		mGameManager.setListener(mGameListener);
	}
}
