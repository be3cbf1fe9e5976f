/*
 * Drives the Mobile Ads SDK for one activity: init() starts the SDK, start() arms the interval
 * timer and loads the first interstitial, update() retries failed interstitial loads, and
 * requestShow() or requestShowForce() hands a ready ad to the activity. The interstitial and the
 * rewarded ad each keep a slot plus a loading flag, so at most one of each is held or in flight.
 * The interval timer is a Runnable on a main-looper Handler that only sets mIntervalPassed;
 * pause() stores the time left and resume() reposts it. Listener events go out through a copied
 * array, and term() drops listeners and ads.
 */
package com.norletra.jewelsmaster.ads;

import java.util.ArrayList;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.norletra.core.Debug;

/**
 * Loads and shows the interstitial and rewarded ads. An interstitial is shown on request only
 * once the interval has passed since the last one shown (or since start()); the interval timer
 * runs on the main looper and holds while the game is paused.
 */
public class AdsManager
{
	private static final String TAG = "AdsManager";

	/**
	 * Callbacks the manager raises; the precision ints of the paid events are the SDK's AdValue
	 * precision type.
	 */
	public interface AdsManagerListener
	{
		void onInitialized();
		void onRewardedAdLoading();
		void onRewardedAdFailedToLoad();
		void onRewardedAdLoaded();
		void onRewardedAdFailedToShow();
		void onRewardedAdShown();
		void onRewardedAdDismissed();
		void onRewardGranted();
		void onInterstitialAdShown();
		void onInterstitialAdFailedToShow();
		void onInterstitialAdDismissed();
		void onAdPaidInterstitial(int precision);
		void onAdPaidRewarded(int precision);
	}

	private Application mApplication;
	private Activity mActivity;
	private String mRewardedUnitId;
	private String mInterstitialUnitId;
	/**
	 * Cap on consecutive interstitial reloads started by update(); the count goes back to zero
	 * when a load succeeds.
	 */
	private int mMaxAdsUpdate;
	/**
	 * Milliseconds from start() or from a shown interstitial until requestShow() may show again;
	 * passed straight to postDelayed.
	 */
	private int mInterstitialTimerInterval;

	private ArrayList<AdsManagerListener> mListeners = new ArrayList<AdsManagerListener>();
	/**
	 * Main-looper handler, so the timer runnable and the flag it sets run on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private boolean mAdsEnabled = false;
	private boolean mInitialized = false;

	// interval timer
	private boolean mStarted = false;
	/**
	 * Set by pause(); while true the timer is not posted and elapsed time is not counted.
	 */
	private boolean mPaused = false;
	/**
	 * Set only by the timer runnable and cleared by restartTimer(); requestShow() needs it true.
	 */
	private boolean mIntervalPassed = false;
	/**
	 * uptimeMillis at the last post, used by pause() to subtract the time that already ran.
	 */
	private long mTimerStart = 0;
	/**
	 * Time still to wait: with an interval of 1000, pausing after 600 leaves 400, which resume()
	 * posts.
	 */
	private long mTimerRemaining = 0;

	// interstitial
	private InterstitialAd mInterstitialAd = null;
	private boolean mInterstitialLoading = false;
	/**
	 * Number of update()-started loads since the last successful load.
	 */
	private int mInterstitialUpdates = 0;

	// rewarded
	private RewardedAd mRewardedAd = null;
	private boolean mRewardedLoading = false;

	/**
	 * Only flips the flag; nothing is shown until the next requestShow().
	 */
	private Runnable mTimerRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			Debug.inf(TAG, "Interstitial interval passed.");
			mIntervalPassed = true;
		}
	};

	public AdsManager(Application application, Activity activity, String rewardedUnitId, String interstitialUnitId, int maxAdsUpdate, int interstitialTimerInterval)
	{
		mApplication = application;
		mActivity = activity;
		mRewardedUnitId = rewardedUnitId;
		mInterstitialUnitId = interstitialUnitId;
		mMaxAdsUpdate = maxAdsUpdate;
		mInterstitialTimerInterval = interstitialTimerInterval;
	}

	public void addListener(AdsManagerListener listener)
	{
		mListeners.add(listener);
	}

	/**
	 * A copy, so a listener may change the list while being called.
	 */
	private AdsManagerListener[] getListeners()
	{
		return mListeners.toArray(new AdsManagerListener[mListeners.size()]);
	}

	public void setAdsEnabled(boolean enabled)
	{
		mAdsEnabled = enabled;
	}

	public boolean areAdsEnabled()
	{
		return mAdsEnabled;
	}

	public boolean isInitialized()
	{
		return mInitialized;
	}

	public void init()
	{
		Debug.inf(TAG, "Initializing ads.");

		// mInitialized turns true only inside the callback, so isInitialized() stays false until
		// the SDK reports back.
		MobileAds.initialize
		(
			mApplication,
			new OnInitializationCompleteListener()
			{
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus)
				{
					Debug.inf(TAG, "Ads initialized.");
					mInitialized = true;

					for (AdsManagerListener listener : getListeners())
					{
						listener.onInitialized();
					}
				}
			}
		);
	}

	/**
	 * Loads an interstitial and starts the interval timer.
	 */
	public void start()
	{
		mStarted = true;
		// The timer goes first so the interval counts from start, then the first load begins.
		restartTimer();
		loadInterstitialAd();
	}

	public void pause()
	{
		if (mPaused)
		{
			return;
		}

		mPaused = true;
		// Once the interval has passed nothing is pending, so there is no remainder to store.
		if (mStarted && mIntervalPassed == false)
		{
			mHandler.removeCallbacks(mTimerRunnable);
			// Subtracts the run time since the last post; clamped at zero in case the runnable was
			// just due.
			mTimerRemaining -= SystemClock.uptimeMillis() - mTimerStart;
			if (mTimerRemaining < 0)
			{
				mTimerRemaining = 0;
			}
		}
	}

	public void resume()
	{
		if (mPaused == false)
		{
			return;
		}

		mPaused = false;
		// Reposts only the stored remainder, not a full interval.
		if (mStarted && mIntervalPassed == false)
		{
			postTimer();
		}
	}

	/**
	 * Stops the timer and drops the listeners and ads.
	 */
	public void term()
	{
		// Removing the callback first keeps a pending runnable from setting mIntervalPassed after
		// shutdown.
		mHandler.removeCallbacks(mTimerRunnable);
		mStarted = false;
		mListeners.clear();
		mInterstitialAd = null;
		mRewardedAd = null;
	}

	/**
	 * A full interval from now (held while paused).
	 */
	private void restartTimer()
	{
		// Drops any pending runnable so two timers never run at once.
		mHandler.removeCallbacks(mTimerRunnable);
		mIntervalPassed = false;
		mTimerRemaining = mInterstitialTimerInterval;
		// While paused the full interval waits in mTimerRemaining until resume() posts it.
		if (mPaused == false)
		{
			postTimer();
		}
	}

	private void postTimer()
	{
		mTimerStart = SystemClock.uptimeMillis();
		mHandler.postDelayed(mTimerRunnable, mTimerRemaining);
	}

	/**
	 * Loads the interstitial again when none is ready or loading, at most maxAdsUpdate times in a
	 * row until one loads.
	 */
	public void update()
	{
		// A ready or in-flight ad needs no reload and does not use up the limit.
		if (mInterstitialAd != null || mInterstitialLoading)
		{
			return;
		}

		// With a limit of 5, five failed loads in a row make later calls return here until a
		// direct loadInterstitialAd() succeeds and resets the count.
		if (mInterstitialUpdates >= mMaxAdsUpdate)
		{
			Debug.warn(TAG, "Interstitial reload limit reached.");
			return;
		}

		// Counted before the load starts, so a failed load still counts.
		mInterstitialUpdates++;
		loadInterstitialAd();
	}

	public boolean isInterstitialAdReady()
	{
		return mInterstitialAd != null;
	}

	/**
	 * Shows a ready interstitial when ads are enabled and the interval has passed.
	 */
	public void requestShow()
	{
		// The flag is not cleared here; restartTimer() clears it only when an ad is actually
		// shown.
		if (mAdsEnabled == false || mIntervalPassed == false)
		{
			return;
		}

		showInterstitialAd();
	}

	/**
	 * Shows a ready interstitial at once, whatever the interval.
	 */
	public void requestShowForce()
	{
		if (mAdsEnabled == false)
		{
			return;
		}

		showInterstitialAd();
	}

	private void showInterstitialAd()
	{
		// Without a ready ad the interval stays passed, so the next requestShow() can show as soon
		// as a load finishes.
		if (mInterstitialAd == null)
		{
			Debug.inf(TAG, "No interstitial ready.");
			return;
		}

		// an ad shows only once
		InterstitialAd ad = mInterstitialAd;
		// Slot cleared before showing so a second request cannot show the same ad; update() or
		// loadInterstitialAd() fetch the next one.
		mInterstitialAd = null;

		Debug.inf(TAG, "Showing interstitial.");
		ad.show(mActivity);

		// Before start() or after term() a show does not arm the interval timer.
		if (mStarted)
		{
			restartTimer();
		}
	}

	public void loadInterstitialAd()
	{
		// Same guard as update(), but this path does not count against the reload limit.
		if (mInterstitialAd != null || mInterstitialLoading)
		{
			return;
		}

		Debug.inf(TAG, "Loading interstitial.");
		// Set before the asynchronous load so repeat calls during the request return early.
		mInterstitialLoading = true;

		InterstitialAd.load
		(
			mApplication,
			mInterstitialUnitId,
			new AdRequest.Builder().build(),
			new InterstitialAdLoadCallback()
			{
				@Override
				public void onAdLoaded(InterstitialAd ad)
				{
					Debug.inf(TAG, "Interstitial loaded.");
					mInterstitialLoading = false;
					// A success restores the full reload budget for update().
					mInterstitialUpdates = 0;

					// Callbacks are attached before the ad is published in mInterstitialAd, so any
					// later show reports its events.
					ad.setFullScreenContentCallback(new InterstitialContentCallback());
					ad.setOnPaidEventListener
					(
						new OnPaidEventListener()
						{
							@Override
							public void onPaidEvent(AdValue adValue)
							{
								for (AdsManagerListener listener : getListeners())
								{
									listener.onAdPaidInterstitial(adValue.getPrecisionType());
								}
							}
						}
					);
					mInterstitialAd = ad;
				}

				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError)
				{
					Debug.err(TAG, "Interstitial failed to load: " + loadAdError.getMessage());
					// No retry here; update() decides whether to load again.
					mInterstitialLoading = false;
				}
			}
		);
	}

	public void loadRewardedAd()
	{
		if (mRewardedAd != null || mRewardedLoading)
		{
			return;
		}

		Debug.inf(TAG, "Loading rewarded ad.");
		mRewardedLoading = true;

		// Listeners hear onRewardedAdLoading only when a load really starts, not when the guard
		// returns.
		for (AdsManagerListener listener : getListeners())
		{
			listener.onRewardedAdLoading();
		}

		RewardedAd.load
		(
			mApplication,
			mRewardedUnitId,
			new AdRequest.Builder().build(),
			new RewardedAdLoadCallback()
			{
				@Override
				public void onAdLoaded(RewardedAd ad)
				{
					Debug.inf(TAG, "Rewarded ad loaded.");
					mRewardedLoading = false;
					mRewardedAd = ad;

					for (AdsManagerListener listener : getListeners())
					{
						listener.onRewardedAdLoaded();
					}
				}

				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError)
				{
					Debug.err(TAG, "Rewarded ad failed to load: " + loadAdError.getMessage());
					mRewardedLoading = false;

					for (AdsManagerListener listener : getListeners())
					{
						listener.onRewardedAdFailedToLoad();
					}
				}
			}
		);
	}

	/**
	 * Passes the shown interstitial's events on to the listeners.
	 */
	private class InterstitialContentCallback extends FullScreenContentCallback
	{
		@Override
		public void onAdShowedFullScreenContent()
		{
			Debug.inf(TAG, "Interstitial shown.");
			for (AdsManagerListener listener : getListeners())
			{
				listener.onInterstitialAdShown();
			}
		}

		@Override
		public void onAdFailedToShowFullScreenContent(AdError adError)
		{
			Debug.err(TAG, "Interstitial failed to show: " + adError.getMessage());
			for (AdsManagerListener listener : getListeners())
			{
				listener.onInterstitialAdFailedToShow();
			}
		}

		/**
		 * Dismissal only notifies; the next interstitial comes from update() or
		 * loadInterstitialAd().
		 */
		@Override
		public void onAdDismissedFullScreenContent()
		{
			Debug.inf(TAG, "Interstitial dismissed.");
			for (AdsManagerListener listener : getListeners())
			{
				listener.onInterstitialAdDismissed();
			}
		}
	}
}
