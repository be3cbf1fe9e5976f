/*
 * Shows a black full-screen rectangle with the logo centred on it. Once enough update time has
 * built up, it sends one consent-dialog message to Core. Time is counted only while
 * mLoadingStarted is true, which onInit and onResume set and onPause and onTerm clear. All touches
 * are swallowed, and BACK is consumed on release.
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

public class StateSplash extends GameState
{
	private float mCount = 0;

	private Rectangle mRect;
	private Sprite mLogo;
	
	private int mLoadingStep;
	private boolean mLoadingStarted;

	@Override
	public int onInit()
	{
		super.onInit();
		
		Renderer.setAntiAlias(true);

		mRect = new Rectangle(0, 0, Renderer.getWidth(), Renderer.getHeight());
		mRect.setColor(Color.BLACK);
		mRect.setAlpha(255);

		mLogo = new Sprite(R.drawable.logo_big, 0.0f, 0.0f);
		// Centres the logo at half the screen size minus half the sprite size; for example, a
		// 200-wide logo on a 480-wide screen lands at x = 240 - 100 = 140.
		mLogo.setCoordsXY
		(
			Renderer.getWidth() * 0.5f - mLogo.getWidth() * 0.5f,
			Renderer.getHeight() * 0.5f - mLogo.getHeight() * 0.5f
		);

		mLoadingStep = 0;
		startLoading();
		return 0;
	}
	
	private void startLoading()
	{
		mLoadingStarted = true;
	}

	private void stopLoading()
	{
		mLoadingStarted = false;
	}

	@Override
	public int onTerm()
	{
		super.onTerm();
		Debug.inf(getClass().getName(), "onTerm()");
		stopLoading();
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
	public int onUpdateDt(float delta)
	{
		if (mLoadingStarted)
		{
			mCount += delta;
			
			// mCount is never reset, so once it reaches 1000 mLoadingStep rises on every later
			// update. The equality test sends the consent message on the first of those updates
			// only.
			if (mCount >= 1000)
			{
				mLoadingStep++;
				
				if (mLoadingStep == 1)
				{
					Core.sendMessage(GameConfig.DEF_MSG_DLG_SHOW_CONSENT, null);
				}
			}
		}
		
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
		// Returning true consumes every touch, so nothing beneath the splash reacts.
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
