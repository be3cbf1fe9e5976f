/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core.scene;

import android.os.SystemClock;

import java.util.Vector;

/**
 * Base of the timed modifiers: waits its delay, counted from its first update, then runs its
 * eased progress from 0 to 1 over the duration, then removes itself and calls each listener once.
 */
public abstract class ModifierInterpolator implements Modifier
{
	public enum AnimationType
	{
		QUADRATICIN,
		QUADRATICOUT
	}

	private AnimationType mType;
	private long mDelay;
	private long mDuration;
	private long mStart = -1;
	private Vector<ModifierListener> mListeners = new Vector<ModifierListener>();

	protected ModifierInterpolator(AnimationType type, long delay, long duration)
	{
		mType = type;
		mDelay = delay;
		mDuration = duration;
	}

	public void addListener(ModifierListener listener)
	{
		mListeners.add(listener);
	}

	/**
	 * Sets the node to the eased progress t (0..1).
	 */
	protected abstract void apply(SceneNode node, float t);

	public int start()
	{
		mStart = SystemClock.uptimeMillis();
		return 0;
	}

	public int update(SceneNode node)
	{
		if (mStart < 0)
		{
			start();
		}
		long elapsed = SystemClock.uptimeMillis() - mStart - mDelay;
		if (elapsed < 0)
		{
			return 0;
		}
		float t = mDuration > 0 ? Math.min(1.0f, elapsed / (float) mDuration) : 1.0f;
		apply(node, mType == AnimationType.QUADRATICIN ? t * t : t * (2.0f - t));
		if (t >= 1.0f)
		{
			node.removeModifier(this);
			for (ModifierListener listener : mListeners)
			{
				listener.onFinish();
			}
		}
		return 0;
	}

	public int stop()
	{
		return 0;
	}
}
