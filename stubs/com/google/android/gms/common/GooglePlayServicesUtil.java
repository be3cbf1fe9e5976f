/*
 * Stand-in for Google Play services (play-services-base), which can't be had here: written from
 * this game's calls only.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GooglePlayServicesUtil
{
	private static final String GMS_PACKAGE = "com.google.android.gms";

	/**
	 * SUCCESS when the package manager knows the Google Play services package, else
	 * SERVICE_MISSING.
	 */
	public static int isGooglePlayServicesAvailable(Context context)
	{
		try
		{
			context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
			return ConnectionResult.SUCCESS;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return ConnectionResult.SERVICE_MISSING;
		}
	}
}
