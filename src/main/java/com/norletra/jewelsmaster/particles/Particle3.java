/*
 * Full-size icon that shrinks, or grows when reverse is set, by 0.05 scale per update. It slides
 * its corner so the icon stays centred, and fades 20 alpha steps per update. It marks itself done
 * below alpha 200 and finished at 0.
 */
package com.norletra.jewelsmaster.particles;

import android.graphics.Matrix;

import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Vector3d;
import com.norletra.jewelsmaster.board.BoardSkin;

public class Particle3 extends SceneNode {
	private static final int DEF_ALPHA_SPEED = 20;
	private static BoardSkin mSkin = BoardSkin.getInstance();
	private Texture mPic;
	private Matrix mMatrix;
	private float mScale;
	private float mScaleSpeed;
	private float mSpeedX;
	private float mSpeedY;
	
	public Particle3(float x, float y, int icon, boolean reverse) {
		super(new Vector3d(x, y, 0.0f));
		
		mPic = mSkin.getFieldIcon(icon);
		mScale = 1.0f;
		mScaleSpeed = -0.05f;
		if (reverse) {
			mScaleSpeed = -mScaleSpeed;
		}
		
		// Shift the position so the scaling stays centered on the icon
		mSpeedX = -(float) mPic.getWidth() * mScaleSpeed / 2.0f;
		mSpeedY = -(float) mPic.getHeight() * mScaleSpeed / 2.0f;

		mAlpha = 255;
		
		mMatrix = new Matrix();
	}
	
	public int onUpdate() {
		mScale += mScaleSpeed;
		mAlpha -= DEF_ALPHA_SPEED;

		// This step runs on every update together with the scale change, which keeps the corner
		// offset matching the scale.
		mCoords.x += mSpeedX;
		mCoords.y += mSpeedY;
		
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
		// The scale is applied around the origin before the translate, so the icon's top-left
		// corner sits exactly at the node coordinates.
		mMatrix.setScale(mScale, mScale);
		mMatrix.postTranslate(mCoords.x, mCoords.y);
		Renderer.setAlpha(mAlpha);
		Renderer.drawTextureMtx(mPic, mMatrix);
		
		return 0;
	}
}
