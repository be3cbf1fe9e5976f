/*
 * Stand-in for Google Play services (play-services-base), which can't be had here: written from
 * this game's calls only.
 */
package com.google.android.gms.common.api;

/**
 * A failed Google API call, with its status code.
 */
public class ApiException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final int mStatusCode;

	public ApiException(int statusCode, String message)
	{
		super(message);
		mStatusCode = statusCode;
	}

	public int getStatusCode()
	{
		return mStatusCode;
	}
}
