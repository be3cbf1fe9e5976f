/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core;

/**
 * One screen of the game on Core's state stack. Core calls the hooks; each returns 0 when done.
 */
public class GameState
{
	boolean mPaused = false;

	public int onInit()
	{
		return 0;
	}

	public int onTerm()
	{
		return 0;
	}

	public int onPause()
	{
		return 0;
	}

	public int onResume()
	{
		return 0;
	}

	public int onUpdate()
	{
		return 0;
	}

	public int onUpdateDt(float delta)
	{
		return 0;
	}

	public int onRender()
	{
		return 0;
	}

	public boolean onTouchEvent(InputEvent event)
	{
		return false;
	}

	public boolean onKeyDown(InputEvent event)
	{
		return false;
	}

	public boolean onKeyUp(InputEvent event)
	{
		return false;
	}

	public int changeState(GameState state)
	{
		return Core.changeState(state);
	}

	public int pushState(GameState state)
	{
		return Core.pushState(state);
	}

	public int popState()
	{
		return Core.popState();
	}
}
