/*
 * Full-size icon that spins 20 degrees per update, in a direction picked at random, while fading
 * 20 alpha steps per update. It marks itself done below alpha 200 and finished at 0. Position
 * stays fixed at the node coordinates.
 */
package com.norletra.jewelsmaster.particles;

import android.graphics.Matrix;

import com.norletra.core.Core;
import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Vector3d;
import com.norletra.jewelsmaster.board.BoardSkin;

public class Particle2 extends SceneNode {
	private static final int DEF_ALPHA_SPEED = 20;
	private static BoardSkin mSkin = BoardSkin.getInstance();
	private Texture mPic;
	private Matrix mMatrix;
	private float mAngle;
	private float mSpeedAngle;
	private int mHalfWidth;
	private int mHalfHeight;
	
	public Particle2(float x, float y, int icon, boolean reverse) {
		super(new Vector3d(x, y, 0.0f));

		mPic = mSkin.getFieldIcon(icon);
		mAlpha = 255;
		mMatrix = new Matrix();
		mAngle = 0.0f;
		mSpeedAngle = 20.0f;
		if (Core.getRandom().nextBoolean()) {
			mSpeedAngle = -mSpeedAngle;
		}

		mHalfWidth = mPic.getWidth() / 2;
		mHalfHeight = mPic.getHeight() / 2;
	}
	
	public int onUpdate() {
		mAngle += mSpeedAngle;
		if (mAngle >= 360.0f) mAngle = 0.0f;
		
		// From 255 the alpha is 195 after the third update, which triggers done(). After 13
		// updates it is -5, which is clamped to 0 and finishes the node.
		mAlpha -= DEF_ALPHA_SPEED;
		if (mAlpha < 200) {
			done();
		}

		if (mAlpha <= 0) {
			mAlpha = 0;
			setFinish(true);
		}
		
		return 0;
	}
	
	public int onRender() {
		mMatrix.reset();
		// Rotating about the icon's half size turns it around its own centre. The translate then
		// puts its top-left corner at the node coordinates.
		mMatrix.postRotate(mAngle, mHalfWidth, mHalfHeight);
		mMatrix.postTranslate(mCoords.x, mCoords.y);
		// The alpha is set on the shared renderer just before the draw, so it covers this icon
		// only if every drawer sets its own alpha.
		Renderer.setAlpha(mAlpha);
		Renderer.drawTextureMtx(mPic, mMatrix);
		
		return 0;
	}
}
