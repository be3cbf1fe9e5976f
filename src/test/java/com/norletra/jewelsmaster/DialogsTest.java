/*
 * Opens the main menu's Settings and Help dialogs by tapping screen coordinates and checks what
 * they write to preferences and whether the menu state is paused. OK in Settings writes only the
 * options that changed, so untouched keys stay absent; Cancel discards every change made in the
 * dialog. Help shows the rules text and pauses the menu, and its OK resumes it so the next tap
 * reaches Settings again.
 */
package com.norletra.jewelsmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norletra.jewelsmaster.dialogs.DlgHelp;
import com.norletra.jewelsmaster.dialogs.DlgSettings;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Settings and Help dialogs of the main menu.
 */
public class DialogsTest extends GameTest
{
	@Test
	public void settingsOkSavesOnlyChangesAndCancelKeepsAll()
	{
		startToMainMenu();
		tap(240, 408);
		Dialog dlg = topDialog();
		assertTrue(dlg instanceof DlgSettings);
		assertTrue(click("Vibration"));
		assertTrue(click("Change"));
		assertTrue(click("Large"));
		dlg.findViewById(R.id.settingsBtnChangeGameMode).performClick();
		idle(0);
		assertTrue(click("Timed"));
		assertEquals("Timed", ((TextView) dlg.findViewById(R.id.settingsTxtGameMode)).getText().toString());
		assertTrue(click("OK"));
		assertNull(topDialog());
		assertFalse(paused());
		// Vibration starts checked, so one click turns it off.
		assertFalse(prefs().getBoolean("vibrationEnabled", true));
		// Large is stored as board size 3 and Timed as mode 1.
		assertEquals(3, prefs().getInt("boardSize", -1));
		assertEquals(1, prefs().getInt("gameMode", -1));
		assertFalse(prefs().contains("doubleTapEnabled"));
		assertFalse(prefs().contains("difficulty"));

		tap(240, 408);
		dlg = topDialog();
		// The reopened dialog shows the values saved by the previous OK.
		assertFalse(((CheckBox) dlg.findViewById(R.id.settingsChboxVibration)).isChecked());
		assertEquals("Large", ((TextView) dlg.findViewById(R.id.settingsTxtGameBoardSize)).getText().toString());
		assertTrue(click("Vibration"));
		assertTrue(click("Double tap"));
		dlg.findViewById(R.id.settingsBtnChangeGameDifficulty).performClick();
		idle(0);
		assertTrue(click("Extreme"));
		assertTrue(click("Cancel"));
		assertNull(topDialog());
		assertFalse(paused());
		// After Cancel the earlier saved values stand and the untouched keys are still absent.
		assertFalse(prefs().getBoolean("vibrationEnabled", true));
		assertFalse(prefs().contains("doubleTapEnabled"));
		assertFalse(prefs().contains("difficulty"));
		assertEquals(3, prefs().getInt("boardSize", -1));
	}

	@Test
	public void helpShowsRulesAndOkResumesMainMenu()
	{
		startToMainMenu();
		tap(442, 160);
		Dialog dlg = topDialog();
		assertTrue(dlg instanceof DlgHelp);
		assertTrue(((TextView) dlg.findViewById(R.id.helpTxtMain)).getText().toString().startsWith("[Rules]"));
		assertTrue(paused());
		assertTrue(click("OK"));
		assertNull(topDialog());
		assertFalse(paused());
		tap(240, 408);
		assertTrue(topDialog() instanceof DlgSettings);
	}

	private boolean paused()
	{
		// Reads the top state's private pause flag by reflection.
		return ReflectionHelpers.getField(topState(), "mPaused");
	}
}
