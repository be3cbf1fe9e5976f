/*
 * A scene node for one falling, spinning jewel icon that fades as it drops and respawns above the
 * top edge with a fresh random icon, size, speed, spin and opacity. onUpdate moves and turns it,
 * derives alpha from its height, and calls generate once it passes the bottom or becomes
 * invisible. onRender rotates the texture about its center and then moves it into place. Each
 * generate releases the previous scaled texture before creating the next.
 */
package com.norletra.jewelsmaster.misc;

import android.graphics.Matrix;

import com.norletra.core.BitmapHandler;
import com.norletra.core.Core;
import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.TextureManager;
import com.norletra.core.scene.SceneNode;
import com.norletra.jewelsmaster.board.BoardSkin;

public class Jewel extends SceneNode {

	private static final float	DEF_MIN_SPEEDY		= 0.5f;
	private static final float	DEF_MAX_SPEEDY		= 1.0f;

	private static final int	DEF_ICON_SIZE_MIN	= 20;
	private static final int	DEF_ICON_SIZE_MAX	= 40;

	private static final float	DEF_MIN_ANGLE	= 0.5f;
	private static final float	DEF_MAX_ANGLE	= 2.5f;

	private float			mSpeedY			= 0;
	private float			mAngle			= 0;
	private float			mSpeedAngle		= 0;
	private Matrix			mMatrix			= null;
	private int				mAlphaInit		= 0;

	private Texture			mTex			= null;

	private int mWidth;
	private int mHeight;
	
	private int				mHalfWidth		= 0;
	private int				mHalfHeight		= 0;

	// ===============================================================================================

	public Jewel( int w, int h ) {
		mWidth = w;
		mHeight = h;
		mMatrix = new Matrix();
		mTex = null;

		// On the first generate, the starting height is spread over up to one field height above
		// the top, so jewels do not all enter together.
		generate( true );
	}

	@Override
	public int onUpdate() {
		mAngle += mSpeedAngle;
		mCoords.y += mSpeedY;

		if ( mCoords.y > mHeight ) {
			generate( false );
		}

		if ( mCoords.y < 0 ) {
			mAlpha = mAlphaInit;
		} else {
			// Alpha fades linearly with depth; for example, with an initial alpha of 200 at half
			// the field height, alpha is 100.
			mAlpha = ( int ) ( mAlphaInit * ( 1.0f - ( mCoords.y / mHeight ) ) );
		}

		// Integer truncation reaches 0 just before the bottom, so the jewel usually respawns
		// slightly before it passes mHeight.
		if ( mAlpha == 0 ) {
			generate( false );
		}

		return 0;
	}

	@Override
	public int onRender() {
		mMatrix.reset();
		// Matrix.setRotate takes degrees. Rotating about the texture center before translating
		// makes the jewel spin in place.
		mMatrix.setRotate( mAngle, mHalfWidth, mHalfHeight );
		mMatrix.postTranslate( mCoords.x, mCoords.y );

		Renderer.setAlpha( mAlpha );
		Renderer.drawTextureMtx( mTex, mMatrix );

		return 0;
	}

	// ===============================================================================================

	private void generate( boolean firstTime ) {
		// Picks icon index 1 to 6.
		Texture icon = BoardSkin.getInstance().getFieldIcon( Core.getRandom().nextInt( 6 ) + 1 );
		// Size is 20 to 39 before it is multiplied by the core scale factor.
		int size = ( int ) ( ( Core.getRandom().nextInt( DEF_ICON_SIZE_MIN ) + DEF_ICON_SIZE_MIN ) * Core.getScale() );

		if ( mTex != null ) {
			BitmapHandler handler = mTex.getHandler();
			mTex.release();
			TextureManager.removeHandler( handler );
			mTex = null;
		}

		// scale texture
		mTex = icon.scaleToTexture( size, size );

		mHalfWidth = mTex.getWidth() / 2;
		mHalfHeight = mTex.getHeight() / 2;

		// Keeps the whole icon inside the width, which needs mWidth to exceed the texture width.
		mCoords.x = Core.getRandom().nextInt( mWidth - mTex.getWidth() );
		if ( firstTime ) {
			mCoords.y = -Core.getRandom().nextInt( mHeight ) - mTex.getHeight();
		} else {
			mCoords.y = -mTex.getHeight();
		}

		// Fall speed is 0.5 to 1.5 per update; spin is 0.5 to 3.0 degrees per update, with a
		// random sign.
		mSpeedY = ( Core.getRandom().nextFloat() * DEF_MAX_SPEEDY ) + DEF_MIN_SPEEDY;
		mSpeedAngle = ( Core.getRandom().nextFloat() * DEF_MAX_ANGLE ) + DEF_MIN_ANGLE;
		if ( Core.getRandom().nextBoolean() ) {
			mSpeedAngle = -mSpeedAngle;
		}

		// Alpha is drawn from 100 to 254, and anything above 200 is raised to fully opaque. That
		// makes about a third of the jewels (54 of 155 values) opaque.
		mAlphaInit = Core.getRandom().nextInt( 155 ) + 100;
		if ( mAlphaInit > 200 ) {
			mAlphaInit = 255;
		}
		mAngle = 0;
		mAlpha = mAlphaInit;
	}
}
