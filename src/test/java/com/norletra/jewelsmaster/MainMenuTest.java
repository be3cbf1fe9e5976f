/*
 * Drives the main menu by tapping fixed points of the 480x800 screen. Each result is judged by the
 * dialog on top, saved preferences, the next started activity or private fields of the menu state.
 */
package com.norletra.jewelsmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.norletra.core.Menu;
import com.norletra.core.Texture;
import com.norletra.jewelsmaster.misc.Background;
import com.norletra.jewelsmaster.states.StateMainMenu;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * BACK on the main and setup menus, music and sound toggles, Homepage, Rate
 * me and Share, Exit.
 */
public class MainMenuTest extends GameTest
{
	@Test
	public void backAsksBeforeQuittingAndLeavesSetupMenu()
	{
		startToMainMenu();
		tap(240, 296);
		idle(500);
		// The first BACK only leaves the setup menu opened by the tap above, and no dialog
		// appears.
		key(KeyEvent.KEYCODE_BACK);
		assertNull(topDialog());

		// From the main menu, BACK asks first: No keeps the activity running on StateMainMenu, and
		// Yes finishes it.
		key(KeyEvent.KEYCODE_BACK);
		TextView question = topDialog().findViewById(R.id.confirmationQuestion);
		assertEquals("Are you sure you want to quit?", question.getText().toString());
		assertTrue(click("No"));
		assertNull(topDialog());
		assertFalse(mActivity.isFinishing());
		assertEquals(StateMainMenu.class, topState().getClass());

		key(KeyEvent.KEYCODE_BACK);
		assertTrue(click("Yes"));
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void musicAndSoundTogglesPersist()
	{
		startToMainMenu();
		// Taps the side menu's music toggle and then its sound toggle; each tap saves its flag to
		// the preferences.
		tap(442, 28);
		tap(442, 94);
		assertFalse(prefs().getBoolean("musicEnabled", true));
		assertFalse(prefs().getBoolean("soundEnabled", true));
		assertToggles("mMenuMusicOff", "mMenuSoundOff");
		tap(442, 94);
		assertTrue(prefs().getBoolean("soundEnabled", false));
		assertToggles("mMenuMusicOff", "mMenuSoundOn");

		// Tearing down the activity and resetting singletons makes the restart read the toggles
		// back from the preferences.
		mController.pause().stop().destroy();
		resetSingletons();
		startToMainMenu();
		assertToggles("mMenuMusicOff", "mMenuSoundOn");
	}

	/**
	 * A toggle is shown by swapping node objects, so identity with the state's off or on node
	 * tells which one sits at positions 0 and 1 of the side menu.
	 */
	private void assertToggles(String music, String sound)
	{
		Menu side = ReflectionHelpers.getField(topState(), "mSideMenu");
		assertSame(ReflectionHelpers.getField(topState(), music), side.getNodes().get(0));
		assertSame(ReflectionHelpers.getField(topState(), sound), side.getNodes().get(1));
	}

	@Test
	public void homepageRateAndShareStartActivities()
	{
		startToMainMenu();
		tap(240, 352);
		// Each tap starts one activity, taken in turn by getNextStartedActivity: a view intent for
		// the homepage, the store page for the app's package, then a plain-text send wrapped in a
		// chooser.
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://developer.example/", intent.getDataString());

		tap(38, 94);
		intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.norletra.jewelsmaster", intent.getDataString());

		tap(38, 160);
		intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
		Intent send = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.norletra.jewelsmaster"));
	}

	@Test
	public void exitFinishesActivityAndReleasesBackground()
	{
		startToMainMenu();
		// Read before the tap, because Exit recycles the bitmap and clears the static field.
		Texture background = ReflectionHelpers.getStaticField(Background.class, "mActiveBkg");
		tap(240, 464);
		assertTrue(mActivity.isFinishing());
		assertTrue(background.getBitmap().isRecycled());
		assertNull(ReflectionHelpers.getStaticField(Background.class, "mActiveBkg"));
	}
}
