/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;

import java.util.Random;
import java.util.Vector;

/**
 * The engine's centre: the activity, the state stack, the frame loop, messages, scale, ads and
 * vibration flags.
 */
public class Core
{
	private static final String TAG = "Core";
	private static final int DESIGN_WIDTH = 480;

	private static CoreActivity mActivity = null;
	private static final Object mLock = new Object();
	private static final Random mRandom = new Random();
	private static final Timer mTimer = new Timer();
	private static final Vector<GameState> mStates = new Vector<GameState>();
	private static Handler mHandler = null;

	private static float mScale = 1.0f;
	private static int mFrameDelay = 33;
	private static long mLastFrame = 0;
	private static boolean mRunning = false;
	private static boolean mAdsEnabled = false;
	private static boolean mVibrationEnabled = true;

	private static final Runnable mFrame = new Runnable()
	{
		@Override
		public void run()
		{
			frame();
		}
	};

	static void init(CoreActivity activity)
	{
		mActivity = activity;
		mHandler = new Handler(Looper.getMainLooper());
		mRunning = false;
		mScale = activity.getResources().getDisplayMetrics().widthPixels / (float) DESIGN_WIDTH;
		mStates.clear();
		mAdsEnabled = false;
		mVibrationEnabled = true;
		mTimer.start();
	}

	public static Context getContext()
	{
		return mActivity;
	}

	public static String getString(int resId)
	{
		return mActivity.getString(resId);
	}

	public static Random getRandom()
	{
		return mRandom;
	}

	public static Timer getTimer()
	{
		return mTimer;
	}

	public static Object getLock()
	{
		return mLock;
	}

	/**
	 * Screen width over the game's 480-pixel design width.
	 */
	public static float getScale()
	{
		return mScale;
	}

	public static float getBitmapScale()
	{
		return mScale;
	}

	// --- frame loop

	static void startLoop()
	{
		if (!mRunning)
		{
			mRunning = true;
			mLastFrame = SystemClock.uptimeMillis();
			mHandler.postDelayed(mFrame, mFrameDelay);
		}
	}

	static void stopLoop()
	{
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
	}

	private static void frame()
	{
		if (!mRunning)
		{
			return;
		}
		long now = SystemClock.uptimeMillis();
		synchronized (mLock)
		{
			mTimer.update();
			GameState state = top();
			if (state != null && !state.mPaused)
			{
				state.onUpdate();
			}
			state = top();
			if (state != null && !state.mPaused)
			{
				state.onUpdateDt(now - mLastFrame);
			}
		}
		mLastFrame = now;
		if (mActivity != null && mActivity.getCoreView() != null)
		{
			mActivity.getCoreView().invalidate();
		}
		mHandler.postDelayed(mFrame, mFrameDelay);
	}

	/**
	 * Draws every state, the bottom one first.
	 */
	static void render()
	{
		synchronized (mLock)
		{
			for (GameState state : new Vector<GameState>(mStates))
			{
				state.onRender();
			}
		}
	}

	public static void setMaxFps(int fps)
	{
		mFrameDelay = 1000 / fps;
	}

	/**
	 * This stand-in draws no FPS counter.
	 */
	public static void hideFps()
	{
	}

	// --- states

	static GameState top()
	{
		return mStates.isEmpty() ? null : mStates.lastElement();
	}

	public static int changeState(GameState state)
	{
		synchronized (mLock)
		{
			while (!mStates.isEmpty())
			{
				mStates.remove(mStates.size() - 1).onTerm();
			}
			mStates.add(state);
			return state.onInit();
		}
	}

	public static int pushState(GameState state)
	{
		synchronized (mLock)
		{
			pauseTop();
			mStates.add(state);
			return state.onInit();
		}
	}

	public static int popState()
	{
		synchronized (mLock)
		{
			if (mStates.isEmpty())
			{
				return -1;
			}
			mStates.remove(mStates.size() - 1).onTerm();
			resumeTop();
			return 0;
		}
	}

	static void pauseTop()
	{
		GameState state = top();
		if (state != null && !state.mPaused)
		{
			state.mPaused = true;
			state.onPause();
		}
	}

	static void resumeTop()
	{
		GameState state = top();
		if (state != null && state.mPaused)
		{
			state.mPaused = false;
			state.onResume();
		}
	}

	static void termStates()
	{
		synchronized (mLock)
		{
			while (!mStates.isEmpty())
			{
				mStates.remove(mStates.size() - 1).onTerm();
			}
		}
	}

	// --- messages and dialogs

	/**
	 * Hands the message to the activity's onMessage on the main looper.
	 */
	public static void sendMessage(final int code, final Object data)
	{
		final CoreActivity activity = mActivity;
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				activity.onMessage(code, data);
			}
		});
	}

	/**
	 * Pauses the top state while the activity shows the dialog asked for by code.
	 */
	public static void showDlg(int code, Object data)
	{
		synchronized (mLock)
		{
			pauseTop();
		}
		sendMessage(code, data);
	}

	public static void hideDlg()
	{
		synchronized (mLock)
		{
			resumeTop();
		}
	}

	public static void quit()
	{
		mActivity.quit();
	}

	// --- ads

	public static void enableAds()
	{
		mAdsEnabled = true;
	}

	/**
	 * The banner's height in pixels (50 dp) while ads are on, else 0.
	 */
	public static int getAdHeight()
	{
		return mAdsEnabled ? (int) (50 * mActivity.getResources().getDisplayMetrics().density) : 0;
	}

	/**
	 * Asks the activity for the banner (message 233) while ads are on.
	 */
	public static void showAd()
	{
		if (mAdsEnabled)
		{
			sendMessage(233, null);
		}
	}

	// --- device

	public static void setVibrationEnabled(boolean enabled)
	{
		mVibrationEnabled = enabled;
	}

	public static void vibrate(int ms)
	{
		if (mVibrationEnabled)
		{
			Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null)
			{
				vibrator.vibrate(ms);
			}
		}
	}

	public static void startBrowser(String url)
	{
		mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void openHomepage()
	{
		startBrowser("http://developer.example/");
	}

	/**
	 * A plain reversible transform for the score file: letters are turned 13 places (ROT13), so
	 * applying it twice gives the input back; everything else stays.
	 */
	public static String encode(String text)
	{
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c >= 'a' && c <= 'z')
			{
				c = (char) ('a' + (c - 'a' + 13) % 26);
			}
			else if (c >= 'A' && c <= 'Z')
			{
				c = (char) ('A' + (c - 'A' + 13) % 26);
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * The maker's package check can't be had: this stand-in checks nothing.
	 */
	public static void checkPackage(String packageName)
	{
		Debug.inf(TAG, "checkPackage: stand-in, nothing is checked");
	}
}
