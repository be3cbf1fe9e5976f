/*
 * Stand-in for the ironSource mediation SDK, which can't be had here: written from this game's
 * calls only.
 */
package com.ironsource.mediationsdk;

public class IronSource
{
	private static boolean mConsent = false;

	/**
	 * Keeps the user's consent for personalised ads.
	 */
	public static void setConsent(boolean consent)
	{
		mConsent = consent;
	}
}
