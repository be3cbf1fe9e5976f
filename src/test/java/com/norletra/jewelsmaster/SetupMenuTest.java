package com.norletra.jewelsmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norletra.jewelsmaster.game.GameManager;
import com.norletra.jewelsmaster.misc.OptionsMenuItem;
import com.norletra.jewelsmaster.states.StateMainMenu;
import com.norletra.jewelsmaster.states.StatePlay;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * New game opens the setup menu; its pickers wrap, Back returns to the main menu, Play starts the picked game.
 */
public class SetupMenuTest extends GameTest
{
	@Test
	public void pickersWrapBackReturnsAndPlayStartsPickedGame()
	{
		startToMainMenu();
		OptionsMenuItem mode = ReflectionHelpers.getField(topState(), "mSelectModeOptionItem");
		int width = mode.getWidth();
		tap(240, 296);
		idle(500);
		// the pickers are moved into place at the size they were built with
		assertEquals(width, mode.getWidth());
		tap(74, 330);
		tap(240, 483);
		assertEquals(StateMainMenu.class, topState().getClass());
		assertTrue((Boolean) ReflectionHelpers.getField(topState(), "mMainMenuVisible"));
		assertEquals(0, prefs().getInt("gameMode", 0));

		tap(240, 296);
		idle(500);
		// mode Single: left wraps to Infinite, right wraps back to Single, left again
		tap(74, 330);
		tap(405, 330);
		tap(74, 330);
		// board Small: right to X-Large, then wraps to Tiny
		for (int i = 0; i < 4; i++)
		{
			tap(405, 380);
		}
		// difficulty Medium: left to Easy, then wraps to Extreme
		tap(74, 430);
		tap(74, 430);
		tap(240, 277);
		idle(500);

		assertEquals(StatePlay.class, topState().getClass());
		assertEquals(1, states().size());
		GameManager gm = GameManager.getInstance();
		assertEquals(2, gm.getCurrentGameMode());
		assertEquals(0, gm.getCurrentBoard());
		assertEquals(3, gm.getCurrentDifficulty());
		assertEquals(2, prefs().getInt("gameMode", -1));
		assertEquals(0, prefs().getInt("boardSize", -1));
		assertEquals(3, prefs().getInt("difficulty", -1));
		assertEquals(7, fields()[0].length);
	}
}
