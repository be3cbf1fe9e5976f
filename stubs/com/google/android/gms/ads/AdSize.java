/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which can't be had here: written
 * from this game's calls only. No network, no real ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A banner size in dp.
 */
public class AdSize
{
	private static final int ANCHORED_BANNER_HEIGHT = 50;

	private final int mWidth;
	private final int mHeight;

	public AdSize(int width, int height)
	{
		mWidth = width;
		mHeight = height;
	}

	public int getWidth()
	{
		return mWidth;
	}

	public int getHeight()
	{
		return mHeight;
	}

	/**
	 * A banner as wide as asked and 50 dp high.
	 */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width)
	{
		return new AdSize(width, ANCHORED_BANNER_HEIGHT);
	}
}
