/*
 * Stand-in for Google Sign-In (play-services-auth), which can't be had here: written from this
 * game's calls only.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * The signed-in account is kept in the app's preferences, so it outlives the activity and a fresh
 * app starts signed out.
 */
public class GoogleSignIn
{
	static final String PREFS_NAME = "gms_signin";
	static final String KEY_ACCOUNT = "account";
	/** Sign-in result extra naming the account. */
	static final String EXTRA_ACCOUNT = "account";
	static final String DEFAULT_ACCOUNT = "player";
	static final int SIGN_IN_REQUIRED = 4;
	static final int SIGN_IN_CANCELLED = 12501;

	/**
	 * Application context of the last client or lookup, for storing a sign-in result (which
	 * arrives without a context).
	 */
	private static Context mContext = null;

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options)
	{
		mContext = activity.getApplicationContext();
		return new GoogleSignInClient(mContext);
	}

	public static GoogleSignInAccount getLastSignedInAccount(Context context)
	{
		mContext = context.getApplicationContext();

		String name = getPrefs(mContext).getString(KEY_ACCOUNT, null);
		if (name == null)
		{
			return null;
		}

		return new GoogleSignInAccount(name);
	}

	/**
	 * Data coming back from the sign-in screen signs that account in; no data means the user
	 * backed out.
	 */
	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data)
	{
		if (data == null)
		{
			return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "Sign-in was cancelled."));
		}

		String name = data.getStringExtra(EXTRA_ACCOUNT);
		if (name == null || name.isEmpty())
		{
			name = DEFAULT_ACCOUNT;
		}

		if (mContext != null)
		{
			getPrefs(mContext).edit().putString(KEY_ACCOUNT, name).commit();
		}

		return Tasks.forResult(new GoogleSignInAccount(name));
	}

	static SharedPreferences getPrefs(Context context)
	{
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
