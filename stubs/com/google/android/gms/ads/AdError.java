/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which can't be had here: written
 * from this game's calls only. No network, no real ads.
 */
package com.google.android.gms.ads;

public class AdError
{
	private final int mCode;
	private final String mMessage;

	public AdError(int code, String message)
	{
		mCode = code;
		mMessage = message;
	}

	public int getCode()
	{
		return mCode;
	}

	public String getMessage()
	{
		return mMessage;
	}
}
