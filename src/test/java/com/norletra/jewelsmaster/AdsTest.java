/*
 * Runs the app to the main menu and checks, through the activity's own AdsManager, that the SDK is
 * initialized and that an AdView banner is the layout's last, visible child. A proxy listener then
 * records event names while new games are started from the menu, and the looper is advanced to see
 * when the interval lets an interstitial show.
 */
package com.norletra.jewelsmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.norletra.jewelsmaster.ads.AdsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The ads manager starts after loading, the banner shows, interstitials follow the
 * interval rule on a new game.
 */
public class AdsTest extends GameTest
{
	@Test
	public void bannerAndInterstitialsFollowManagerRules()
	{
		startToMainMenu();
		AdsManager manager = ReflectionHelpers.getField(mActivity, "mAdsManager");
		assertTrue(manager.isInitialized());
		ViewGroup layout = mActivity.findViewById(R.id.id_norletra_relative_layout);
		View banner = layout.getChildAt(layout.getChildCount() - 1);
		assertTrue(banner instanceof AdView);
		assertEquals(View.VISIBLE, banner.getVisibility());

		final List<String> events = new ArrayList<String>();
		manager.addListener((AdsManager.AdsManagerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { AdsManager.AdsManagerListener.class }, (proxy, method, args) ->
			{
				events.add(method.getName());
				return null;
			}));
		startGame(0, 0, 0);
		assertTrue(manager.isInterstitialAdReady());
		// After 100 seconds a new game shows no interstitial, since the interval has not passed
		// yet.
		ShadowLooper.idleMainLooper(100, TimeUnit.SECONDS);
		newGame();
		assertEquals(0, Collections.frequency(events, "onInterstitialAdShown"));

		// Ten more seconds let the next new game show one, and a fresh ad is ready again
		// afterwards.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		newGame();
		assertEquals(1, Collections.frequency(events, "onInterstitialAdShown"));
		assertEquals(1, Collections.frequency(events, "onInterstitialAdDismissed"));
		assertTrue(manager.isInterstitialAdReady());
		// The show restarted the interval, so an immediate further new game shows nothing.
		newGame();
		assertEquals(1, Collections.frequency(events, "onInterstitialAdShown"));
	}

	private void newGame()
	{
		// Opens the in-game menu, clicks New game, then lets the screen settle.
		key(KeyEvent.KEYCODE_MENU);
		assertTrue(click("New game"));
		idle(500);
	}
}
