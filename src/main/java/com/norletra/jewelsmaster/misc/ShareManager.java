/*
 * Builds a plain-text ACTION_SEND intent whose subject is the app name and whose text adds
 * GameConfig's market URL, then opens it through a system chooser so the user picks the receiving
 * app.
 */
package com.norletra.jewelsmaster.misc;

import android.content.Context;
import android.content.Intent;

import com.norletra.core.Debug;
import com.norletra.jewelsmaster.R;
import com.norletra.jewelsmaster.game.GameConfig;

/**
 * Offers the game to other apps as a text with its market link.
 */
public class ShareManager
{
	private static final String TAG = "ShareManager";

	private Context mContext;

	public ShareManager(Context context)
	{
		mContext = context;
	}

	public void shareGeneral()
	{
		String name = mContext.getString(R.string.app_name);

		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, name);
		// The text reads "Try <name>: <url>".
		send.putExtra(Intent.EXTRA_TEXT, "Try " + name + ": " + GameConfig.getInstance().getMarketUrl());

		Debug.inf(TAG, "Sharing");
		mContext.startActivity(Intent.createChooser(send, "Share " + name));
	}
}
