/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which can't be had here: written
 * from this game's calls only. No network, no real ads.
 */
package com.google.android.gms.ads;

/**
 * Told on the main looper how an ad load ended.
 */
public abstract class AdLoadCallback<AdT>
{
	public void onAdLoaded(AdT ad)
	{
	}

	public void onAdFailedToLoad(LoadAdError loadAdError)
	{
	}
}
