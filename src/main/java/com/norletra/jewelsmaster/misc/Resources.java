/*
 * Maps the game's numeric sound ids to SoundManager handles: loadSounds() loads each raw effect
 * once into a static table, playSound() plays an effect by id, and playMusic() picks a raw music
 * track by id.
 */
package com.norletra.jewelsmaster.misc;

import android.util.SparseIntArray;

import com.norletra.core.Debug;
import com.norletra.core.SoundManager;
import com.norletra.jewelsmaster.R;

/**
 * The game's sounds. Effect ids: 3 click, 4 game finished, 5 level failed, 6/7/8 a group removed
 * (particle types 0/1/2). Music ids: 1 menu, 2 game. The SoundManager's flags decide whether
 * anything plays.
 */
public class Resources
{
	private static final String TAG = "Resources";

	/**
	 * Pairs of {effect id, raw resource}; loadSounds() walks them in order.
	 */
	private static final int[][] mSoundFiles =
		{
			{ 3, R.raw.click },
			{ 4, R.raw.game_finished },
			{ 5, R.raw.level_failed },
			{ 6, R.raw.remove_1 },
			{ 7, R.raw.remove_2 },
			{ 8, R.raw.remove_3 }
		};

	private static SparseIntArray mSounds = new SparseIntArray();

	public static void loadSounds()
	{
		// A non-empty table means the sounds are already loaded, so repeat calls do nothing.
		if (mSounds.size() != 0)
		{
			return;
		}

		for (int[] sound : mSoundFiles)
		{
			mSounds.put(sound[0], SoundManager.loadSound(sound[1]));
		}
	}

	public static void playSound(int id, int loop)
	{
		// Checked first because SparseIntArray.get() returns 0 for a missing key.
		if (mSounds.indexOfKey(id) < 0)
		{
			Debug.err(TAG, "Unknown sound: " + id);
			return;
		}

		SoundManager.playSound(mSounds.get(id), loop);
	}

	public static void playMusic(int id, boolean loop)
	{
		switch (id)
		{
		case 1:
			SoundManager.playMusic(R.raw.music_menu, loop);
			break;
		case 2:
			SoundManager.playMusic(R.raw.music_game, loop);
			break;
		default:
			Debug.err(TAG, "Unknown music: " + id);
			break;
		}
	}

	public static void stopMusic()
	{
		SoundManager.stopMusic();
	}
}
