/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core;

/**
 * A touch (action 1 press, 2 move, 3 release, with its point) or a key (its key code).
 */
public class InputEvent
{
	private int mAction;
	private float mX;
	private float mY;
	private int mKeyCode;

	public InputEvent(int action, float x, float y, int keyCode)
	{
		mAction = action;
		mX = x;
		mY = y;
		mKeyCode = keyCode;
	}

	public int getAction()
	{
		return mAction;
	}

	public float getX()
	{
		return mX;
	}

	public float getY()
	{
		return mY;
	}

	public int getKeyCode()
	{
		return mKeyCode;
	}
}
