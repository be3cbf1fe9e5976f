/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core.scene;

import android.graphics.Paint;

import com.norletra.core.Renderer;

/**
 * A filled rectangle in one colour at the node's alpha.
 */
public class Rectangle extends SceneNode
{
	private float mWidth;
	private float mHeight;
	private int mColor = 0xff000000;

	public Rectangle(float x, float y, float w, float h)
	{
		super(new Vector3d(x, y, 0));
		mWidth = w;
		mHeight = h;
	}

	public void setColor(int color)
	{
		mColor = color;
	}

	@Override
	public int onRender()
	{
		Renderer.setStyle(Paint.Style.FILL);
		Renderer.setColor(mColor);
		Renderer.setAlpha(mAlpha);
		Renderer.drawRect(mCoords.x, mCoords.y, mCoords.x + mWidth, mCoords.y + mHeight);
		return 0;
	}
}
