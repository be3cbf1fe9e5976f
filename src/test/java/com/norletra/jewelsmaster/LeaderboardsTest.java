/*
 * Runs leaderboards against a faked Play services install. Submitted scores are read back from the
 * gms_leaderboards preferences, keyed by account, a slash and the leaderboard id. The account
 * itself comes from gms_signin. Sign-in is started for a result and completed by handing the
 * activity a result that carries the account.
 */
package com.norletra.jewelsmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.norletra.jewelsmaster.dialogs.DlgHighscore;
import com.norletra.jewelsmaster.game.GameManager;
import com.norletra.jewelsmaster.states.StateGameFinished;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Leaderboards with Play services (dialog, sign-in, local scores submitted once)
 * and a finished game's score submitted.
 */
public class LeaderboardsTest extends GameTest
{
	@Before
	public void installPlayServices()
	{
		PackageInfo info = new PackageInfo();
		info.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private SharedPreferences store()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("gms_leaderboards", Context.MODE_PRIVATE);
	}

	@Test
	public void signInFromLeaderboardsSubmitsLocalScoresOnce()
	{
		// Per the asserts below, bestScore_2_0_1 lands on the timed, tiny, hard board and
		// bestScore_3_4_2 on infinite, xlarge, extreme. So the key's numbers read difficulty,
		// board size, mode. gameMode 1, boardSize 0 and difficulty 2 pick the dialog's starting
		// board.
		prefs().edit().putInt("gameMode", 1).putInt("boardSize", 0).putInt("difficulty", 2)
			.putInt("bestScore_2_0_1", 120).putInt("bestScore_3_4_2", 900).commit();
		startToMainMenu();
		tap(442, 226);
		assertTrue(topDialog() instanceof DlgHighscore);
		assertTrue(click("Show leaderboard"));
		assertTrue(click("Sign in"));
		IntentForResult signIn = shadowOf(mActivity).getNextStartedActivityForResult();
		assertEquals(9001, signIn.requestCode);
		// Starting sign-in submits nothing; scores go out only once the result arrives.
		assertTrue(store().getAll().isEmpty());

		shadowOf(mActivity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("account", "alice"));
		idle(0);
		assertEquals(120, store().getLong("alice/leaderboard_timed_tiny_hard", -1));
		assertEquals(900, store().getLong("alice/leaderboard_infinite_xlarge_extreme", -1));
		assertEquals(2, store().getAll().size());
		// Both local best scores went out under the new account, and the flag is cleared so they
		// are not sent again.
		assertFalse(prefs().getBoolean("submitLocalScores", true));

		assertTrue(topDialog() instanceof DlgHighscore);
		assertTrue(click("Show leaderboard"));
		IntentForResult board = shadowOf(mActivity).getNextStartedActivityForResult();
		assertEquals(5001, board.requestCode);
		assertEquals("leaderboard_timed_tiny_hard", board.intent.getStringExtra("leaderboard_id"));
		// a board picked in the dialog shows that board's leaderboard
		assertTrue(click("Tiny"));
		assertTrue(click("Small"));
		assertTrue(click("Show leaderboard"));
		board = shadowOf(mActivity).getNextStartedActivityForResult();
		assertEquals("leaderboard_timed_small_hard", board.intent.getStringExtra("leaderboard_id"));
		assertEquals(0, prefs().getInt("boardSize", -1));

		prefs().edit().putInt("bestScore_2_0_1", 300).commit();
		mController.pause().resume();
		idle(0);
		// A higher local score followed by a resume sends nothing new, since the flag stays
		// cleared.
		assertEquals(120, store().getLong("alice/leaderboard_timed_tiny_hard", -1));
	}

	@Test
	public void accountWithoutGamesClientsAsksToSignIn()
	{
		startToMainMenu();
		// an account is known, but silent sign-in failed when the game resumed
		RuntimeEnvironment.getApplication().getSharedPreferences("gms_signin", Context.MODE_PRIVATE)
			.edit().putString("account", "carol").commit();
		tap(442, 226);
		assertTrue(click("Show leaderboard"));
		assertTrue(click("Sign in"));
		assertEquals(9001, shadowOf(mActivity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void finishedGameScoreIsSubmitted()
	{
		RuntimeEnvironment.getApplication().getSharedPreferences("gms_signin", Context.MODE_PRIVATE)
			.edit().putString("account", "bob").commit();
		startToMainMenu();
		startGame(0, 0, 2);
		setBoard("11");
		tapField(8, 0);
		for (int i = 0; i < 100 && !(topState() instanceof StateGameFinished); i++)
		{
			idle(100);
		}
		assertTrue(topState() instanceof StateGameFinished);
		// The score is not yet stored when the finished screen arrives, but it is 1.5 s later,
		// under the single board for mode 0.
		assertFalse(store().contains("bob/leaderboard_single_tiny_hard"));
		idle(1500);
		int score = GameManager.getInstance().getPlayer().getScores();
		assertTrue(score > 0);
		assertEquals(score, store().getLong("bob/leaderboard_single_tiny_hard", -1));
	}
}
