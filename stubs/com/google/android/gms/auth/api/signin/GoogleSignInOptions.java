/*
 * Stand-in for Google Sign-In (play-services-auth), which can't be had here: written from this
 * game's calls only.
 */
package com.google.android.gms.auth.api.signin;

/**
 * What a sign-in asks for; the game only uses the games default, so nothing is carried.
 */
public class GoogleSignInOptions
{
	public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

	public static final class Builder
	{
		public Builder(GoogleSignInOptions options)
		{
		}

		public GoogleSignInOptions build()
		{
			return new GoogleSignInOptions();
		}
	}
}
