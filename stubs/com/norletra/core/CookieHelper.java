/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tells whether the device lies in the EU or the EEA, from the SIM's or the network's country,
 * else from the locale.
 */
public class CookieHelper
{
	private static final List<String> EU_EEA = Arrays.asList("at", "be", "bg", "hr", "cy", "cz", "dk", "ee", "fi", "fr", "de", "gr", "hu", "ie", "it", "lv", "lt", "lu", "mt", "nl", "pl", "pt", "ro", "sk", "si", "es", "se", "is", "li", "no");

	public static boolean isUserFromEU(Context context)
	{
		String country = "";
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null)
		{
			country = tm.getSimCountryIso();
			if (country == null || country.isEmpty())
			{
				country = tm.getNetworkCountryIso();
			}
		}
		if (country == null || country.isEmpty())
		{
			country = Locale.getDefault().getCountry();
		}
		return EU_EEA.contains(country.toLowerCase(Locale.ROOT));
	}
}
