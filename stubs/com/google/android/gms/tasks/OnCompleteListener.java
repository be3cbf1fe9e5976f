/*
 * Stand-in for Google Play services Tasks (play-services-tasks), which can't be had here: written
 * from this game's calls only.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult>
{
	void onComplete(Task<TResult> task);
}
