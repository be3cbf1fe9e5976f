/*
 * Keeps two static textures, the background on show and the one fading out, and cross-fades to a
 * randomly chosen theme each time a timer passes mDelay. init must run first, since it creates the
 * timer that the other calls use. Each later update either advances the timer or, while switching,
 * raises the new texture's alpha by mSpeed and lowers the old one's. When the fade ends, the old
 * texture is released and the timer restarts.
 */
package com.norletra.jewelsmaster.misc;

import android.util.Log;

import com.norletra.core.BitmapHandler;
import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.TextureManager;
import com.norletra.core.Timer;
import com.norletra.jewelsmaster.R;

/**
 * Background images that periodically cross-fade into one another.
 * 
 */
@SuppressWarnings( "unused" )
public class Background {
	private static final String TAG							= "Background";

	private static Texture		mActiveBkg					= null;
	private static Texture		mOldBkg						= null;

	private static Timer		mTimer						= null;

	// -------------------------------------------------------------------------------------------

	private static int			mActiveId					= 0;
	private static int			mOldId						= 0;

	private static int			mGCCounter					= 0;

	private static int			mActiveAlpha				= 0;
	private static int			mOldAlpha					= 0;
	private static int			mSpeed						= 0;
	private static int			mDelay						= 0;

	private static boolean		mIsSwitching				= false;

	// -------------------------------------------------------------------------------------------

	private static int[]		mBkgThemes					= { R.drawable.bkg_0, R.drawable.bkg_1, R.drawable.bkg_2, R.drawable.bkg_3,
			R.drawable.bkg_4, R.drawable.bkg_5, R.drawable.bkg_6, R.drawable.bkg_7 };

	public static void init( int delay, int speed ) {
		// Releases any textures left from an earlier init before the state is reset.
		term();
		mDelay = delay;
		mTimer = new Timer();

		mOldAlpha = 0;
		mActiveAlpha = 255;
		mSpeed = speed;

		mOldBkg = null;
		mIsSwitching = false;
		mActiveId = -1;
		mOldId = -1;
		mGCCounter = 0;

		Debug.inf( TAG, "Loading background" );

		// The first background is always one of the first two themes.
		mActiveId = Core.getRandom().nextBoolean() ? 0 : 1;
		mActiveBkg = load( mActiveId );
		Runtime.getRuntime().gc();
	}

	public static void term() {
		Debug.inf( TAG, "Removing backgrounds" );
		// the active background is released the same way as the old one
		clearOld();
		mOldBkg = mActiveBkg;
		mActiveBkg = null;
		clearOld();
	}

	public static void start() {
		mTimer.start();
	}

	public static void stop() {
		mTimer.stop();
	}

	public static void pause() {
		mTimer.pause();
	}

	public static void resume() {
		mTimer.resume();
	}

	public static void update() {
		if ( !mIsSwitching ) {
			mTimer.update();

			// The timer advances only while no fade is running, and it is restarted when a fade
			// ends. So mDelay counts from the end of the last fade.
			if ( mTimer.getTimeElapsedMillis() > mDelay ) {
				switchBkgs();
			}
		} else {
			// With speed 10, the new alpha reaches 260 on the 26th update and is clamped to 255,
			// while the old one falls to -5 and is clamped to 0 on the same update. With a speed
			// of zero or less, the fade never ends.
			mActiveAlpha += mSpeed;
			if ( mActiveAlpha >= 255 ) {
				clearOld();
				mActiveAlpha = 255;
				mIsSwitching = false;

				mTimer.stop();
				mTimer.start();
			}

			mOldAlpha -= mSpeed;
			if ( mOldAlpha <= 0 ) {
				mOldAlpha = 0;
				clearOld();
			}
		}
	}

	public static void render() {
		if ( mIsSwitching ) {
			// Both layers are partly transparent during a fade, so the screen is cleared to black
			// first.
			Renderer.clearScreen( 0xff000000 );
		}

		if ( mActiveBkg != null ) {
			Renderer.setAlpha( mActiveAlpha );
			Renderer.drawTexture( mActiveBkg, 0, 0 );
		}

		// The old texture is drawn over the new one with falling alpha.
		if ( mOldBkg != null ) {
			Renderer.setAlpha( mOldAlpha );
			Renderer.drawTexture( mOldBkg, 0, 0 );
		}
	}

	public static void setDelay( int delay ) {
		mDelay = delay;
	}

	public static int getDelay() {
		return mDelay;
	}

	public static void setSpeed( int speed ) {
		mSpeed = speed;
	}

	public static int getSpeed() {
		return mSpeed;
	}

	private static void switchBkgs() {
		mIsSwitching = true;

		mOldBkg = mActiveBkg;

		int id = getNextId();
		if ( id != -1 ) {
			mActiveBkg = load( id );
		}

		// The roles swap: the new texture starts invisible and the old one fully opaque.
		mActiveAlpha = 0;
		mOldAlpha = 255;
	}

	/**
	 * Loads the raw image, scales it to the renderer size, then releases the raw texture and its
	 * handler, so only the scaled copy stays. An id outside the theme table is logged and yields
	 * null.
	 */
	private static Texture load( int id ) {
		if ( ( id < mBkgThemes.length ) && ( id >= 0 ) ) {
			Texture temp = TextureManager.loadRaw( mBkgThemes[ id ] );
			Texture tex = temp.scaleToTexture( Renderer.getWidth(), Renderer.getHeight() );

			TextureManager.removeHandler( temp.getHandler() );
			temp.release();
			return tex;
		}

		Debug.inf( TAG, "Wrong parameter: " + id );
		return null;
	}

	private static int getNextId() {
		mOldId = mActiveId;

		// Picks again until the theme differs from the previous one. This needs at least two
		// themes, or the loop never ends.
		do {
			mActiveId = Core.getRandom().nextInt( mBkgThemes.length );
		} while ( mActiveId == mOldId );

		return mActiveId;
	}

	private static void clearOld() {
		if ( mOldBkg != null ) {
			BitmapHandler oldHandler = mOldBkg.getHandler();

			mOldBkg.release();
			TextureManager.removeHandler( oldHandler );
			mOldBkg = null;
			++mGCCounter;

			// collect the garbage every few released backgrounds
			if ( mGCCounter >= 5 ) {
				Runtime.getRuntime().gc();
				mGCCounter = 0;
			}
		}
		// Logs memory use on every call, including when there was nothing to release.
		Log.i( "========", "-------- used memory: " + getUsedMemorySize() );
	}

	/**
	 * Returns the size of used memory in bytes.
	 * 
	 * @return used memory in bytes, or -1 on failure
	 */
	public static long getUsedMemorySize() {
		long freeSize = 0L;
		long totalSize = 0L;
		long usedSize = -1L;

		try {
			Runtime info = Runtime.getRuntime();
			freeSize = info.freeMemory();
			totalSize = info.totalMemory();
			// Used memory is the heap the runtime has reserved minus the free part of it.
			usedSize = totalSize - freeSize;
		} catch ( Exception e ) {
			e.printStackTrace();
		}

		return usedSize;
	}
}
