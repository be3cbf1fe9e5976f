/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core;

import android.os.SystemClock;

/**
 * Counts SystemClock.uptimeMillis() milliseconds while started and not paused; update() brings
 * the elapsed time up to now.
 */
public class Timer
{
	private long mElapsed = 0;
	private long mLast = 0;
	private boolean mRunning = false;
	private boolean mPaused = false;

	public void start()
	{
		mElapsed = 0;
		mLast = SystemClock.uptimeMillis();
		mRunning = true;
		mPaused = false;
	}

	public void restart()
	{
		start();
	}

	public void stop()
	{
		update();
		mRunning = false;
	}

	public void pause()
	{
		update();
		mPaused = true;
	}

	public void resume()
	{
		if (mPaused)
		{
			mPaused = false;
			mLast = SystemClock.uptimeMillis();
		}
	}

	public void update()
	{
		long now = SystemClock.uptimeMillis();
		if (mRunning && !mPaused)
		{
			mElapsed += now - mLast;
		}
		mLast = now;
	}

	public long getTimeElapsedMillis()
	{
		return mElapsed;
	}
}
