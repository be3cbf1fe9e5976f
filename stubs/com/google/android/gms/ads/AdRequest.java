/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which can't be had here: written
 * from this game's calls only. No network, no real ads.
 */
package com.google.android.gms.ads;

/**
 * A request for an ad; the game asks for nothing in particular.
 */
public class AdRequest
{
	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	private AdRequest()
	{
	}

	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
