/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which can't be had here: written
 * from this game's calls only. No network, no real ads.
 */
package com.google.android.gms.ads;

/**
 * What an ad impression earned; only its precision type is read.
 */
public class AdValue
{
	private final int mPrecisionType;

	public AdValue(int precisionType)
	{
		mPrecisionType = precisionType;
	}

	public int getPrecisionType()
	{
		return mPrecisionType;
	}
}
