/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * The game's view: it draws the states and hands touches and keys to the top state.
 */
public class CoreView extends View
{
	public CoreView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		((CoreActivity) getContext()).onViewSized(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		Renderer.setCanvas(canvas);
		Core.render();
		Renderer.setCanvas(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action;
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			action = 1;
			break;
		case MotionEvent.ACTION_MOVE:
			action = 2;
			break;
		case MotionEvent.ACTION_UP:
			action = 3;
			break;
		default:
			return true;
		}
		InputEvent ev = new InputEvent(action, event.getX(), event.getY(), 0);
		synchronized (Core.getLock())
		{
			GameState state = Core.top();
			if (state != null)
			{
				state.onTouchEvent(ev);
			}
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		synchronized (Core.getLock())
		{
			GameState state = Core.top();
			if (state != null && state.onKeyDown(new InputEvent(0, 0, 0, keyCode)))
			{
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		synchronized (Core.getLock())
		{
			GameState state = Core.top();
			if (state != null && state.onKeyUp(new InputEvent(0, 0, 0, keyCode)))
			{
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}
}
