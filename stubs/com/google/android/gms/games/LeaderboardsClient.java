/*
 * Stand-in for Google Play Games services (play-services-games), which can't be had here:
 * written from this game's calls only.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Keeps each leaderboard's best score per account in the app's preferences, under
 * "account/leaderboard id".
 */
public class LeaderboardsClient
{
	private static final String PREFS_NAME = "gms_leaderboards";
	private static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	private static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

	private final Context mContext;
	private final GoogleSignInAccount mAccount;

	LeaderboardsClient(Context context, GoogleSignInAccount account)
	{
		mContext = context;
		mAccount = account;
	}

	/**
	 * A score lower than the best one kept is ignored.
	 */
	public void submitScore(String leaderboardId, long score)
	{
		SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String key = mAccount.getDisplayName() + "/" + leaderboardId;

		if (prefs.contains(key) && prefs.getLong(key, 0) >= score)
		{
			return;
		}

		prefs.edit().putLong(key, score).commit();
	}

	public Task<Intent> getLeaderboardIntent(String leaderboardId)
	{
		Intent intent = new Intent(ACTION_SHOW_LEADERBOARD);
		intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		return Tasks.forResult(intent);
	}
}
