/*
 * Stand-in for Google Sign-In (play-services-auth), which can't be had here: written from this
 * game's calls only.
 */
package com.google.android.gms.auth.api.signin;

/**
 * A signed-in account, known by its name.
 */
public class GoogleSignInAccount
{
	private final String mDisplayName;

	GoogleSignInAccount(String displayName)
	{
		mDisplayName = displayName;
	}

	public String getDisplayName()
	{
		return mDisplayName;
	}
}
