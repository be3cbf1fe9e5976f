/*
 * Stand-in for the Unity Ads SDK, which can't be had here: written from this game's calls only.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Values set here are kept by commit().
 */
public class MetaData
{
	private static final Map<String, Object> mCommitted = new HashMap<String, Object>();

	private final Map<String, Object> mValues = new HashMap<String, Object>();

	public MetaData(Context context)
	{
	}

	public void set(String key, Object value)
	{
		mValues.put(key, value);
	}

	public void commit()
	{
		synchronized (mCommitted)
		{
			mCommitted.putAll(mValues);
		}
	}
}
