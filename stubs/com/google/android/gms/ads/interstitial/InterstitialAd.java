/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which can't be had here: written
 * from this game's calls only. No network, no real ads.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * A full screen ad. Loading needs a unit id; showing reports the ad shown and at once dismissed,
 * and an ad shows only once.
 */
public class InterstitialAd
{
	private static final int ERROR_CODE_AD_REUSED = 1;
	/** An impression here earns nothing known: precision "unknown". */
	private static final int PRECISION_UNKNOWN = 0;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private FullScreenContentCallback mCallback = null;
	private OnPaidEventListener mPaidListener = null;
	private boolean mShown = false;

	private InterstitialAd()
	{
	}

	/**
	 * Ends on the main looper: an empty unit id fails to load, any other yields an ad.
	 */
	public static void load(Context context, final String adUnitId, AdRequest adRequest, final InterstitialAdLoadCallback callback)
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
						callback.onAdLoaded(new InterstitialAd());
					}
				}
			}
		);
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback)
	{
		mCallback = callback;
	}

	public void setOnPaidEventListener(OnPaidEventListener listener)
	{
		mPaidListener = listener;
	}

	public void show(Activity activity)
	{
		if (mShown)
		{
			mHandler.post
			(
				new Runnable()
				{
					@Override
					public void run()
					{
						if (mCallback != null)
						{
							mCallback.onAdFailedToShowFullScreenContent(new AdError(ERROR_CODE_AD_REUSED, "The ad has already been shown."));
						}
					}
				}
			);
			return;
		}

		mShown = true;

		mHandler.post
		(
			new Runnable()
			{
				@Override
				public void run()
				{
					if (mCallback != null)
					{
						mCallback.onAdShowedFullScreenContent();
						mCallback.onAdImpression();
					}

					if (mPaidListener != null)
					{
						mPaidListener.onPaidEvent(new AdValue(PRECISION_UNKNOWN));
					}
				}
			}
		);

		mHandler.post
		(
			new Runnable()
			{
				@Override
				public void run()
				{
					if (mCallback != null)
					{
						mCallback.onAdDismissedFullScreenContent();
					}
				}
			}
		);
	}
}
