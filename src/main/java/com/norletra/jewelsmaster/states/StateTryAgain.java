/*
 * Overlay pushed by the play state when a level fails. It darkens the screen with a translucent
 * black rectangle and prints a heading and "Level failed" above a two-item menu, then waits for a
 * choice. Try again and BACK both ask GameManager for a new board and pop this state, while Main
 * menu goes through Core.changeState. The options menu is disabled while the overlay is shown and
 * re-enabled in onTerm. prepareMenu must run before prepareText, because the text position is
 * derived from the menu's height and offset.
 */
package com.norletra.jewelsmaster.states;

import android.graphics.Color;
import android.view.KeyEvent;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Rectangle;
import com.norletra.core.scene.Text;
import com.norletra.jewelsmaster.R;
import com.norletra.jewelsmaster.game.GameConfig;
import com.norletra.jewelsmaster.game.GameManager;
import com.norletra.jewelsmaster.misc.MenuHandlerFx;

import java.util.Random;

public class StateTryAgain extends GameState
{
	private static final String TAG = StateTryAgain.class.getSimpleName();
	private static final int MENU_BTN_SPACE = 0;
	private Rectangle mRect;
	private Text mText1;
	private Text mText2;
	private int mHelpTextSize;
	private int mHelpTextSpace;
	private static String[] mTexts = new String[]
	{
		"No more moves"
	};
	private Menu mMenu;

	@Override
	public int onInit()
	{
		super.onInit();

		// Text size and gap scale with Core.getScale(); at scale 1.5 they become 30 and 7 after
		// truncation.
		mHelpTextSize = (int) (20.0f * Core.getScale());
		mHelpTextSpace = (int) (5.0f * Core.getScale());

		mRect = new Rectangle(0, 0, Renderer.getWidth(), Renderer.getHeight());
		mRect.setColor(Color.BLACK);
		// An alpha of 150 out of 255 leaves the state underneath partly visible through the
		// rectangle.
		mRect.setAlpha(150);

		Core.showAd();
		prepareMenu();
		prepareText();

		GameManager.getInstance().disableOptionsMenu();

		return 0;
	}

	@Override
	public int onTerm()
	{
		super.onTerm();
		Debug.inf(getClass().getName(), "onTerm()");

		GameManager.getInstance().enableOptionsMenu();

		return 0;
	}

	@Override
	public int onPause()
	{
		super.onPause();
		Debug.inf(getClass().getName(), "onPause()");
		return 0;
	}

	@Override
	public int onResume()
	{
		super.onResume();
		return 0;
	}

	@Override
	public int onRender()
	{
		mRect.render();
		drawHelp();
		mMenu.render();
		return 0;
	}

	@Override
	public boolean onTouchEvent(InputEvent event)
	{
		if (mMenu.areModifiersActive())
		{
			return true;// Blokowanie pola pod spodem

		}

		// Otherwise the touch goes to the menu, whose item handlers decide whether it is consumed.
		return mMenu.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(InputEvent event)
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			// BACK acts like the Try again item: it requests a new board and then pops this state.
			// A failed pop is logged and the key is reported as unhandled.
			GameManager.getInstance().newBoard();

			if (popState() != 0)
			{
				Debug.err(getClass().getName(), "Problem with poping the state!");
				return false;
			}
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean onKeyUp(InputEvent event)
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			Debug.inf(getClass().getName(), "Blocking the BACK key!");
			return true;
		}

		Debug.inf(getClass().getName(), "onKeyUp");
		return false;
	}

	private void prepareMenu()
	{
		mMenu = new Menu();

		// The action fires only on release, after super.onUp(). Press and move are overridden as
		// no-ops.
		MenuHandlerFx tryAgain = new MenuHandlerFx()
		{
			@Override
			public void onUp()
			{
				super.onUp();
				onMenuTryAgain();
			}

			@Override
			public void onDown()
			{

			}

			@Override
			public void onMove()
			{

			}
		};
		mMenu.addItem(GameConfig.getInstance().getMenuItem(Core.getString(R.string.IDS_MENU_TRY_AGAIN), tryAgain));

		MenuHandlerFx mainMenu = new MenuHandlerFx()
		{
			@Override
			public void onUp()
			{
				super.onUp();
				onMenuMainMenu();
			}

			@Override
			public void onDown()
			{

			}

			@Override
			public void onMove()
			{

			}
		};
		mMenu.addItem(GameConfig.getInstance().getMenuItem(Core.getString(R.string.IDS_MENU_MAIN_MENU), mainMenu));

		mMenu.setPositionType(4);
		mMenu.setVerticalItemsOffset(MENU_BTN_SPACE);
		mMenu.setOffset(0, 25.0f * Core.getScale());
	}

	private void onMenuTryAgain()
	{
		Debug.inf(TAG, "Going to restart level");
		GameManager.getInstance().newBoard();

		if (Core.popState() != 0)
		{
			Debug.err(getClass().getName(), "Problem with poping the state!");
		}
	}

	private void onMenuMainMenu()
	{
		// Main menu goes through Core.changeState instead of popping, and a non-zero result is
		// only logged.
		if (Core.changeState(new StateMainMenu()) != 0)
		{
			Debug.err(getClass().getName(), "Problem with changing the state!");
		}
	}

	private void prepareText()
	{
		int x;
		int y;

		// Places the text block three lines (size plus gap each) above (height − menu height) / 2
		// plus the menu's y offset. For example, at scale 1 with an 800-high screen, a 200-high
		// menu and an offset of 25, y = 300 + 25 - 75 = 250.
		y = (Renderer.getHeight() - mMenu.getMenuHeight()) / 2 + (int) mMenu.getOffsetY() - ((mHelpTextSize + mHelpTextSpace) * 3);

		// Text 1
		{
			Random r = new Random();
			// mTexts holds a single entry, so nextInt(1) always picks index 0.
			String text = mTexts[r.nextInt(mTexts.length)];

			// The heading is 10 × scale larger than the help size and is centred horizontally once
			// its width is known.
			mText1 = new Text(text, 0, y, mHelpTextSize + (int) (10 * Core.getScale()), Color.WHITE);
			x = (Renderer.getWidth() - mText1.getWidth()) / 2;
			mText1.setCoordsXY(x, y);
			y += mHelpTextSize;
		}

		// Text 2
		{
			// Text2 is created at Text1's x and then re-centred using its own width. It ends 45
			// below Text1 at scale 1 (20 plus 20 plus 5), for example at 295 when Text1 is at 250.
			mText2 = new Text("Level failed", x, y, mHelpTextSize, Color.WHITE);
			x = (Renderer.getWidth() - mText2.getWidth()) / 2;
			y += mHelpTextSize + mHelpTextSpace;
			mText2.setCoordsXY(x, y);
		}
	}

	private void drawHelp()
	{
		mText1.render();
		mText2.render();
	}

	@Override
	public int onUpdate()
	{
		return 0;
	}
}
