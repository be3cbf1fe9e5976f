/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core;

import android.graphics.Rect;

import com.norletra.core.scene.SceneNode;

/**
 * A menu button: it shows its normal node, its hover node while pressed, and calls its handler on
 * press, move and release. Its nodes move and fade with it.
 */
public class MenuItem extends SceneNode
{
	protected Rect mBounds = new Rect();
	private SceneNode mNormal = null;
	private SceneNode mHover = null;
	private SceneNode mPressed = null;
	private MenuHandler mHandler = null;
	private boolean mIsPressed = false;
	private boolean mEnabled = true;

	public MenuItem()
	{
		super();
	}

	public MenuItem(SceneNode normal, SceneNode hover, SceneNode pressed, MenuHandler handler)
	{
		super();
		mNormal = normal;
		mHover = hover;
		mPressed = pressed;
		mHandler = handler;
		setCoordsXY(normal.getCoordsX(), normal.getCoordsY());
	}

	public void setEnabled(boolean enabled)
	{
		mEnabled = enabled;
	}

	public boolean isEnabled()
	{
		return mEnabled;
	}

	public Rect getBounds()
	{
		return mBounds;
	}

	public void down()
	{
		mIsPressed = true;
		mHandler.onDown();
	}

	public void move()
	{
		mHandler.onMove();
	}

	public void up()
	{
		mIsPressed = false;
		mHandler.onUp();
	}

	public void moveOff()
	{
		mIsPressed = false;
	}

	@Override
	public void setCoordsX(float x)
	{
		setCoordsXY(x, getCoordsY());
	}

	@Override
	public void setCoordsY(float y)
	{
		setCoordsXY(getCoordsX(), y);
	}

	@Override
	public void setCoordsXY(float x, float y)
	{
		mCoords.x = x;
		mCoords.y = y;
		if (mNormal != null)
		{
			mNormal.setCoordsXY(x, y);
			mHover.setCoordsXY(x, y);
			mPressed.setCoordsXY(x, y);
			mBounds.set((int) x, (int) y, (int) x + getWidth(), (int) y + getHeight());
		}
	}

	@Override
	public void setAlpha(int alpha)
	{
		super.setAlpha(alpha);
		if (mNormal != null)
		{
			mNormal.setAlpha(alpha);
			mHover.setAlpha(alpha);
			mPressed.setAlpha(alpha);
		}
	}

	@Override
	public int getWidth()
	{
		return mNormal != null ? mNormal.getWidth() : 0;
	}

	@Override
	public int getHeight()
	{
		return mNormal != null ? mNormal.getHeight() : 0;
	}

	@Override
	public boolean isCollisionPoint(float x, float y)
	{
		return mBounds.contains((int) x, (int) y);
	}

	@Override
	public int onRender()
	{
		return (mIsPressed ? mHover : mNormal).render();
	}
}
