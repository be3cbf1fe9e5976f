/*
 * Starts a game and checks the BACK key in play: with an interstitial ready, BACK shows it,
 * counted through a proxy listener, and then opens the stop-confirmation dialog. No closes the
 * dialog and stays in StatePlay; Yes leaves a single StateMainMenu on the state stack. A second
 * test empties the ad slot and checks that the dialog still opens.
 */
package com.norletra.jewelsmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.norletra.jewelsmaster.ads.AdsManager;
import com.norletra.jewelsmaster.dialogs.DlgBackConfirmation;
import com.norletra.jewelsmaster.states.StateMainMenu;
import com.norletra.jewelsmaster.states.StatePlay;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

/**
 * BACK in play shows the ready interstitial, then asks to stop: No stays in play, Yes goes to the main menu.
 */
public class BackInPlayTest extends GameTest
{
	@Test
	public void backAsksNoStaysYesGoesToMainMenu()
	{
		startToMainMenu();
		startGame(0, 0, 1);
		// in a normal run the ads manager has an interstitial ready by now: BACK shows it first
		final int[] shown = {0};
		AdsManager ads = ReflectionHelpers.getField(mActivity, "mAdsManager");
		ads.addListener((AdsManager.AdsManagerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {AdsManager.AdsManagerListener.class}, (proxy, method, args) ->
				{
					shown[0] += method.getName().equals("onInterstitialAdShown") ? 1 : 0;
					return null;
				}));
		key(KeyEvent.KEYCODE_BACK);
		// One show per BACK; the second BACK below also expects a show, so an ad was ready again
		// by then.
		assertEquals(1, shown[0]);
		Dialog dialog = topDialog();
		assertTrue(dialog instanceof DlgBackConfirmation);
		assertEquals("Are you sure you want to stop the game and back to main menu?",
				((TextView) dialog.findViewById(R.id.confirmationQuestion)).getText().toString());
		assertTrue(click("No"));
		idle(100);
		assertNull(topDialog());
		assertEquals(StatePlay.class, topState().getClass());

		key(KeyEvent.KEYCODE_BACK);
		assertEquals(2, shown[0]);
		assertTrue(click("Yes"));
		idle(100);
		assertEquals(StateMainMenu.class, topState().getClass());
		// Yes replaces the game, so the main menu is the only state left.
		assertEquals(1, states().size());
	}

	@Test
	public void backAsksWithNoInterstitialReady()
	{
		startToMainMenu();
		startGame(0, 0, 1);
		// Empties the ad slot by reflection so BACK finds no interstitial.
		ReflectionHelpers.setField(ReflectionHelpers.getField(mActivity, "mAdsManager"), "mInterstitialAd", null);
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(topDialog() instanceof DlgBackConfirmation);
	}
}
