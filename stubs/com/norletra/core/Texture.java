/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core;

import android.graphics.Bitmap;

/**
 * A bitmap ready for drawing.
 */
public class Texture
{
	private BitmapHandler mHandler;

	public Texture(Bitmap bitmap)
	{
		mHandler = TextureManager.addHandler(bitmap);
	}

	public Bitmap getBitmap()
	{
		return mHandler.getBitmap();
	}

	public int getWidth()
	{
		return getBitmap().getWidth();
	}

	public int getHeight()
	{
		return getBitmap().getHeight();
	}

	/**
	 * A new texture of the given size; this one stays as it is.
	 */
	public Texture scaleToTexture(int width, int height)
	{
		Bitmap scaled = Bitmap.createScaledBitmap(getBitmap(), Math.max(1, width), Math.max(1, height), true);
		if (scaled == getBitmap())
		{
			scaled = getBitmap().copy(getBitmap().getConfig(), false);
		}
		return new Texture(scaled);
	}

	public void release()
	{
		getBitmap().recycle();
	}

	public BitmapHandler getHandler()
	{
		return mHandler;
	}
}
