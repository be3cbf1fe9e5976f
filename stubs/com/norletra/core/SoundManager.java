/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Short effects through a SoundPool and one music track through a MediaPlayer, each only while its
 * flag is on.
 */
public class SoundManager
{
	private static boolean mSoundEnabled = true;
	private static boolean mMusicEnabled = true;
	private static SoundPool mSoundPool = null;
	private static MediaPlayer mMusic = null;

	public static void setEnabledSound(boolean enabled)
	{
		mSoundEnabled = enabled;
	}

	public static void setEnabledMusic(boolean enabled)
	{
		mMusicEnabled = enabled;
		if (!enabled)
		{
			stopMusic();
		}
	}

	/**
	 * Loads a res/raw effect; returns its id for playSound.
	 */
	public static int loadSound(int resId)
	{
		if (mSoundPool == null)
		{
			AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build();
			mSoundPool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(attributes).build();
		}
		return mSoundPool.load(Core.getContext(), resId, 1);
	}

	/**
	 * loop: 0 plays once, -1 loops forever, n repeats n more times.
	 */
	public static int playSound(int soundId, int loop)
	{
		if (!mSoundEnabled || mSoundPool == null)
		{
			return 0;
		}
		return mSoundPool.play(soundId, 1.0f, 1.0f, 1, loop, 1.0f);
	}

	public static void playMusic(int resId, boolean loop)
	{
		stopMusic();
		if (!mMusicEnabled)
		{
			return;
		}
		mMusic = MediaPlayer.create(Core.getContext(), resId);
		if (mMusic == null)
		{
			Debug.warn("SoundManager", "Music could not be loaded");
			return;
		}
		mMusic.setLooping(loop);
		mMusic.start();
	}

	public static void stopMusic()
	{
		if (mMusic != null)
		{
			mMusic.stop();
			mMusic.release();
			mMusic = null;
		}
	}
}
