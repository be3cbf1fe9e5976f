/*
 * Stand-in for Google Play services (play-services-base), which can't be had here: written from
 * this game's calls only.
 */
package com.google.android.gms.common;

/**
 * Results of the Google Play services availability check.
 */
public class ConnectionResult
{
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
}
