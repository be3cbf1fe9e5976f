/*
 * Drives a real AdsManager with a 1000 ms interval and a reload limit of 5 under Robolectric,
 * records each listener call through a dynamic proxy into a text log, and advances the main looper
 * with idle() to test the interval, ads-enabled, pause and reload-limit rules.
 */
package com.norletra.jewelsmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norletra.jewelsmaster.ads.AdsManager;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

/**
 * AdsManager rules: interstitials by interval or forced, only with ads on, reloads up to the
 * limit, the interval held while paused.
 */
public class AdsManagerTest extends GameTest
{
	private final StringBuilder mLog = new StringBuilder();

	private AdsManager create(String interstitialUnit)
	{
		start();
		AdsManager ads = new AdsManager(mActivity.getApplication(), mActivity, "", interstitialUnit, 5, 1000);
		ads.addListener((AdsManager.AdsManagerListener) Proxy.newProxyInstance(AdsManager.class.getClassLoader(),
				new Class<?>[] {AdsManager.AdsManagerListener.class}, (proxy, method, args) ->
				{
					// Shortens names for the log: onRewardedAdLoading becomes RewardedLoading and
					// onAdPaidInterstitial becomes PaidInterstitial.
					mLog.append(method.getName().replace("on", "").replace("Ad", "")).append(' ');
					return null;
				}));
		return ads;
	}

	private String log()
	{
		String s = mLog.toString().trim();
		// Cleared on each read so an assertion sees only events since the previous one.
		mLog.setLength(0);
		return s;
	}

	@Test
	public void interstitialShownByIntervalOrForceOnlyWithAdsOn()
	{
		AdsManager ads = create("unit");
		ads.init();
		ads.loadRewardedAd();
		idle(0);
		assertTrue(ads.isInitialized());
		// Initialization and the rewarded load run asynchronously; after idling, the log expects
		// the rewarded load to fail.
		assertEquals("RewardedLoading Initialized RewardedFailedToLoad", log());

		ads.setAdsEnabled(true);
		ads.start();
		// At 500 of 1000 ms the ad has loaded but the interval has not passed, so requestShow()
		// logs nothing.
		idle(500);
		assertTrue(ads.isInterstitialAdReady());
		ads.requestShow();
		idle(0);
		assertEquals("", log());
		idle(500);
		// At 1000 ms the interval has passed, yet with ads off neither request shows anything.
		ads.setAdsEnabled(false);
		ads.requestShow();
		ads.requestShowForce();
		idle(0);
		assertEquals("", log());
		ads.setAdsEnabled(true);
		ads.requestShow();
		idle(0);
		assertEquals("InterstitialShown PaidInterstitial InterstitialDismissed", log());
		assertFalse(ads.isInterstitialAdReady());

		// the interval starts again when one is shown; forcing ignores it
		ads.loadInterstitialAd();
		// The show restarted the timer; 900 ms later it has not passed, but the forced show
		// ignores it.
		idle(900);
		ads.requestShow();
		idle(0);
		assertEquals("", log());
		ads.requestShowForce();
		idle(0);
		assertEquals("InterstitialShown PaidInterstitial InterstitialDismissed", log());

		// paused time does not count
		ads.loadInterstitialAd();
		idle(600);
		// Pausing after 600 ms stores 400 ms; the 1000 ms idled while paused do not count, so the
		// ad shows only after 400 ms more.
		ads.pause();
		idle(1000);
		ads.resume();
		ads.requestShow();
		idle(0);
		assertEquals("", log());
		idle(400);
		ads.requestShow();
		idle(0);
		assertEquals("InterstitialShown PaidInterstitial InterstitialDismissed", log());
	}

	@Test
	public void failedLoadsRetriedUpToLimit()
	{
		AdsManager ads = create("");
		ads.setAdsEnabled(true);
		ads.start();
		idle(0);
		assertFalse(ads.isInterstitialAdReady());
		int loads = 0;
		for (int i = 0; i < 8; i++)
		{
			ads.update();
			// Counts the update() calls that started a load: five, after which the limit stops the
			// rest.
			loads += (Boolean) ReflectionHelpers.getField(ads, "mInterstitialLoading") ? 1 : 0;
			idle(0);
		}
		assertEquals(5, loads);
		assertFalse(ads.isInterstitialAdReady());

		// a load that succeeds starts the count again
		ReflectionHelpers.setField(ads, "mInterstitialUnitId", "unit");
		// A direct load ignores the limit; its success resets the count, so after the forced show
		// update() may load again.
		ads.loadInterstitialAd();
		idle(0);
		ads.requestShowForce();
		idle(0);
		assertFalse(ads.isInterstitialAdReady());
		ads.update();
		idle(0);
		assertTrue(ads.isInterstitialAdReady());
	}
}
