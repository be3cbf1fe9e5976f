/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core;

import android.util.Log;

/**
 * Log lines under the caller's tag.
 */
public class Debug
{
	public static void inf(String tag, String msg)
	{
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg)
	{
		Log.w(tag, msg);
	}

	public static void err(String tag, String msg)
	{
		Log.e(tag, msg);
	}
}
