/*
 * Simulates a device whose SIM country is Germany and checks the consent flow: after the 1.5 s
 * splash a Cookies dialog appears, Details opens a VIEW intent while the dialog stays, and Ok
 * stores the answer and lets loading reach the main menu. The activity is then destroyed and
 * restarted with fresh singletons to check that the stored answer makes it start in
 * StateSplashLoading with no dialog.
 */
package com.norletra.jewelsmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.norletra.jewelsmaster.states.StateMainMenu;
import com.norletra.jewelsmaster.states.StateSplash;
import com.norletra.jewelsmaster.states.StateSplashLoading;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * EU cookie consent (Details, Ok, not asked again).
 */
public class CookieConsentTest extends GameTest
{
	@Test
	public void euDeviceIsAskedOnceForCookieConsent()
	{
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");
		start();
		assertEquals(StateSplash.class, topState().getClass());
		idle(1500);
		assertEquals("Cookies", shadowOf(topDialog()).getTitle().toString());

		assertTrue(click("Details"));
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://developer.example/privacypolicy/index.html", intent.getDataString());
		assertTrue(topDialog().isShowing());

		assertTrue(click("Ok"));
		assertNull(topDialog());
		// The default in this read is true, so the assertion passes only if false was actually
		// stored.
		assertFalse(prefs().getBoolean("cookiesInfo_", true));
		idle(0);
		assertEquals(StateSplashLoading.class, topState().getClass());
		idle(6000);
		assertEquals(StateMainMenu.class, topState().getClass());

		mController.pause().stop().destroy();
		// Resets static singletons so the second start reads the stored preference rather than
		// in-memory state.
		resetSingletons();
		start();
		assertEquals(StateSplashLoading.class, topState().getClass());
		idle(6000);
		assertNull(topDialog());
		assertEquals(StateMainMenu.class, topState().getClass());
	}
}
