/*
 * Stand-in for Google Play services Tasks (play-services-tasks), which can't be had here: written
 * from this game's calls only.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult>
{
	void onSuccess(TResult result);
}
