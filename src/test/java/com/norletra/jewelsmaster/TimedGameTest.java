/*
 * Robolectric tests of the timed game, started with startGame(1, 0, 0). They check the 60 s clock
 * and the extra time from a large group, a vibration once less than 10 s remain, no vibration when
 * the saved preference turns it off, and that a clock already at zero ends the game with a single
 * finished screen.
 */
package com.norletra.jewelsmaster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.norletra.core.Timer;
import com.norletra.jewelsmaster.game.GameManager;
import com.norletra.jewelsmaster.states.StateGameFinished;
import com.norletra.jewelsmaster.states.StatePlay;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;

/**
 * Timed game: 60 s clock, extra time for a bigger group, vibration in the last 10 s, time-out.
 */
public class TimedGameTest extends GameTest
{
	@Test
	public void extraTimeVibrationInLastTenSecondsAndTimeOut()
	{
		startToMainMenu();
		startGame(1, 0, 0);
		GameManager gm = GameManager.getInstance();
		assertEquals(60000, gm.getPlayer().getTime());
		setBoard("1111112");
		tapField(8, 0);
		// 6 jewels: 4 beyond a pair, 250 ms each
		assertEquals(61000, gm.getPlayer().getTime());

		Timer timer = ReflectionHelpers.getField(gm, "mTimer");
		Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
		// The elapsed time is read so that play stops with exactly 11.5 s left; if 200 ms have
		// passed, this idles 61000 - 200 - 11500 = 49300 ms. The next second then crosses the 10 s
		// mark.
		idle(61000 - timer.getTimeElapsedMillis() - 11500);
		assertEquals(StatePlay.class, topState().getClass());
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
		idle(1000);
		assertEquals(50, shadowOf(vibrator).getMilliseconds());

		idle(11000);
		assertEquals(StateGameFinished.class, topState().getClass());
	}

	@Test
	public void noVibrationWhenSavedOff()
	{
		// The preference is committed before start so that the game reads it at launch.
		prefs().edit().putBoolean("vibrationEnabled", false).commit();
		startToMainMenu();
		startGame(1, 0, 0);
		// the clock cut short to 12 s
		GameManager.getInstance().getPlayer().setTime(12000);
		idle(13000);
		assertEquals(StateGameFinished.class, topState().getClass());
		assertEquals(0, shadowOf((Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void noMoveAtTimeOutFinishesOnce() throws Exception
	{
		startToMainMenu();
		startGame(1, 0, 0);
		// No two neighbouring jewels match on this board, so no move is left when the clock is set
		// to zero.
		setBoard("1212000");
		GameManager.getInstance().getPlayer().setTime(0);
		idle(100);
		assertEquals(StateGameFinished.class, topState().getClass());
		// Two states mean the finished screen was pushed only once over play.
		assertEquals(2, states().size());
		FileInputStream in = mActivity.openFileInput("scores_1_0_0");
		assertEquals(3, new String(in.readAllBytes()).split("\\|").length);
		in.close();
	}
}
