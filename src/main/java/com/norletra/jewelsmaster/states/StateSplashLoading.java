/*
 * Shows the same black screen and centred logo as the splash while running a fixed sequence of
 * loading steps, one each time the accumulated update time reaches 650. It sends the loading-start
 * message on init. Step by step it then sends the ad-init message, sets anti-aliasing, passes two
 * idle steps, runs the skin step and sends the loading-end message. The options menu is disabled
 * on init and enabled again on termination. Pausing stops the step timer, and resuming restarts
 * it.
 */
package com.norletra.jewelsmaster.states;

import android.graphics.Color;
import android.view.KeyEvent;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Rectangle;
import com.norletra.core.scene.Sprite;
import com.norletra.jewelsmaster.R;
import com.norletra.jewelsmaster.game.GameConfig;
import com.norletra.jewelsmaster.game.GameManager;

public class StateSplashLoading extends GameState
{
	private static final String TAG = StateTryAgain.class.getSimpleName();
	private int mLoadingStep = 0;
	private boolean mLoadingStarted;
	/**
	 * Because mCount is an int, each += delta is narrowed back to int, so the fractional part of
	 * the sum is dropped on every update.
	 */
	private int mCount = 0;
	private Sprite mLogo;
	private Rectangle mRect;

	@Override
	public int onInit()
	{
		super.onInit();

		Renderer.setAntiAlias(true);

		mRect = new Rectangle(0, 0, Renderer.getWidth(), Renderer.getHeight());
		mRect.setColor(Color.BLACK);
		mRect.setAlpha(255);

		mLogo = new Sprite(R.drawable.logo_big, 0.0f, 0.0f);
		mLogo.setCoordsXY
		(
			Renderer.getWidth() * 0.5f - mLogo.getWidth() * 0.5f,
			Renderer.getHeight() * 0.5f - mLogo.getHeight() * 0.5f
		);

		GameManager.getInstance().disableOptionsMenu();

		Core.sendMessage(GameConfig.DEF_MSG_LOADING_START, null);

		mLoadingStarted = false;
		mLoadingStep = 0;
		startLoading();

		return 0;
	}

	private void startLoading()
	{
		mLoadingStarted = true;
	}

	@Override
	public int onUpdate()
	{
		return 0;
	}

	private void stopLoading()
	{
		mLoadingStarted = false;
	}

	@Override
	public int onUpdateDt(float delta)
	{
		if (mLoadingStarted)
		{
			// Delay between loading steps
			int stepDelay = 650;
			mCount += delta;

			if (mCount >= stepDelay)
			{
				// Resetting the counter spaces steps evenly. Step 5, the loading-end message, runs
				// after six expirations, about 6 × 650 = 3900 units of accumulated time.
				mCount = 0;
				loadingStep(mLoadingStep);
				// mLoadingStep keeps growing after step 5, but the switch has no case beyond 5, so
				// later expirations do nothing.
				mLoadingStep++;
			}
		}

		return 0;
	}

	private void loadingStep(int step)
	{
		switch (step)
		{
			case 0:
			{
				Core.sendMessage(GameConfig.DEF_MSG_INIT_ADS, null);
			}
			break;

			case 1:
			{
				Renderer.setAntiAlias(true);
			}
			break;

			// Steps 2 and 3 do nothing and only add one delay each before the skin step.
			case 2:
			case 3:
			{
			}
			break;

			case 4:
			{
				loadSkin();
			}
			break;

			case 5:
			{
				Core.sendMessage(GameConfig.DEF_MSG_LOADING_END, null);
			}
			break;
		}
	}

	private void loadSkin()
	{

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
		stopLoading();
		return 0;
	}

	@Override
	public int onResume()
	{
		super.onResume();
		startLoading();
		return 0;
	}

	@Override
	public int onRender()
	{
		if (mRect != null)
		{
			mRect.render();
		}
		if (mLogo != null)
		{
			mLogo.render();
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(InputEvent event)
	{
		return true;
	}

	@Override
	public boolean onKeyDown(InputEvent event)
	{
		return false;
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
}
