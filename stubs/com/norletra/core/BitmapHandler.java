/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core;

import android.graphics.Bitmap;

/**
 * The handle of one loaded bitmap, kept by TextureManager until it is removed.
 */
public class BitmapHandler
{
	private Bitmap mBitmap;

	public BitmapHandler(Bitmap bitmap)
	{
		mBitmap = bitmap;
	}

	public Bitmap getBitmap()
	{
		return mBitmap;
	}
}
