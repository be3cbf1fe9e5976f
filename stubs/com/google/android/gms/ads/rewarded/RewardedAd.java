/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which can't be had here: written
 * from this game's calls only. No network, no real ads.
 */
package com.google.android.gms.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * A rewarded ad; the game only loads it.
 */
public class RewardedAd
{
	private RewardedAd()
	{
	}

	/**
	 * Ends on the main looper: an empty unit id fails to load, any other yields an ad.
	 */
	public static void load(Context context, final String adUnitId, AdRequest adRequest, final RewardedAdLoadCallback callback)
	{
		new Handler(Looper.getMainLooper()).post
		(
			new Runnable()
			{
				@Override
				public void run()
				{
					if (adUnitId == null || adUnitId.isEmpty())
					{
						callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id."));
					}
					else
					{
						callback.onAdLoaded(new RewardedAd());
					}
				}
			}
		);
	}
}
