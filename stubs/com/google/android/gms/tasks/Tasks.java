/*
 * Stand-in for Google Play services Tasks (play-services-tasks), which can't be had here: written
 * from this game's calls only.
 */
package com.google.android.gms.tasks;

/**
 * Makes tasks that are already complete; the other stand-ins use it for their results.
 */
public class Tasks
{
	public static <TResult> Task<TResult> forResult(TResult result)
	{
		return new Task<TResult>(result, null);
	}

	public static <TResult> Task<TResult> forException(Exception e)
	{
		return new Task<TResult>(null, e);
	}
}
