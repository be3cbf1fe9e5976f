/*
 * Checks that in timed mode the time spent paused is not counted. Remaining time is measured as
 * the player's time less the game timer's elapsed time. The single pair keeps a move on the board
 * while time runs.
 */
package com.norletra.jewelsmaster;

import static org.junit.Assert.assertTrue;

import com.norletra.core.Timer;
import com.norletra.jewelsmaster.game.GameManager;
import com.norletra.jewelsmaster.states.StatePlay;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * Pausing the activity holds a timed game's clock; resuming runs it on.
 */
public class PauseResumeTest extends GameTest
{
	@Test
	public void pauseHoldsTimedGameClock()
	{
		startToMainMenu();
		startGame(1, 0, 0);
		setBoard("11");
		long before = remaining();
		mController.pause();
		idle(5000);
		mController.resume();
		idle(1000);
		long after = remaining();
		// 5 s paused plus 1 s running must cost under 2 s, while the next 3 s of play must cost at
		// least 2.5 s.
		assertTrue("paused time was counted: " + (before - after), before - after < 2000);
		idle(3000);
		assertTrue(after - remaining() >= 2500);
		assertTrue(topState() instanceof StatePlay);
	}

	private long remaining()
	{
		Timer timer = ReflectionHelpers.getField(GameManager.getInstance(), "mTimer");
		// For a player time of 60000 and 1000 ms elapsed, this gives 59000.
		return GameManager.getInstance().getPlayer().getTime() - timer.getTimeElapsedMillis();
	}
}
