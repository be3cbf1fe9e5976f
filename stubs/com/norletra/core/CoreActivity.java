/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * The activity the engine runs in: it binds Core, runs the game's hooks and pauses, resumes and
 * ends the states with its own life cycle.
 */
public class CoreActivity extends Activity
{
	private CoreView mCoreView = null;
	private boolean mReady = false;
	private boolean mTerminated = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Core.init(this);
		onMainCreate();
	}

	protected void onMainCreate()
	{
	}

	/**
	 * Runs once, when the game view first knows its size.
	 */
	protected void onReady()
	{
	}

	protected void onMessage(int code, Object data)
	{
	}

	/**
	 * Ends every state and the frame loop; runs once.
	 */
	public void onTerm()
	{
		mTerminated = true;
		if (Core.getContext() == this)
		{
			Core.stopLoop();
			Core.termStates();
		}
	}

	public void setCoreView(CoreView view)
	{
		mCoreView = view;
		view.requestFocus();
	}

	CoreView getCoreView()
	{
		return mCoreView;
	}

	void onViewSized(int width, int height)
	{
		Renderer.setSize(width, height);
		if (!mReady)
		{
			mReady = true;
			onReady();
			Core.startLoop();
		}
	}

	public void keepScreenOn(boolean on)
	{
		if (on)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public void quit()
	{
		if (!mTerminated)
		{
			onTerm();
		}
		finish();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Core.pauseTop();
		Core.stopLoop();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (mReady && !mTerminated)
		{
			Core.resumeTop();
			Core.startLoop();
		}
	}

	@Override
	protected void onDestroy()
	{
		if (!mTerminated)
		{
			onTerm();
		}
		super.onDestroy();
	}
}
