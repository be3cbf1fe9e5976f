/*
 * Stand-in for Google Sign-In (play-services-auth), which can't be had here: written from this
 * game's calls only.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient
{
	/** Action of the sign-in screen's intent. */
	private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

	private final Context mContext;

	GoogleSignInClient(Context context)
	{
		mContext = context;
	}

	public Intent getSignInIntent()
	{
		return new Intent(ACTION_SIGN_IN);
	}

	/**
	 * Succeeds only while an account is signed in.
	 */
	public Task<GoogleSignInAccount> silentSignIn()
	{
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mContext);
		if (account == null)
		{
			return Tasks.forException(new ApiException(GoogleSignIn.SIGN_IN_REQUIRED, "Sign-in required."));
		}

		return Tasks.forResult(account);
	}

	public Task<Void> signOut()
	{
		GoogleSignIn.getPrefs(mContext).edit().remove(GoogleSignIn.KEY_ACCOUNT).commit();
		return Tasks.forResult(null);
	}
}
