/*
 * Small icon sprite that flies off with its starting speed, is pulled down by a random gravity,
 * and fades 17 alpha steps per update. It marks itself done once mostly faded, and finished when
 * invisible or off screen.
 */
package com.norletra.jewelsmaster.particles;

import com.norletra.core.Core;
import com.norletra.core.Renderer;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Vector3d;
import com.norletra.jewelsmaster.board.BoardSkin;

public class Particle extends SceneNode {
	private static final float DEF_GRAVITY = 1.0f;
	private static BoardSkin mSkin = BoardSkin.getInstance();
	
	private float mSpeedX;
	private float mSpeedY;
	private float mGravity;
	private int mAlpha = 255;
	private Sprite mPic;
	
	public Particle(float x, float y, float speed_x, float speed_y, int icon) {
		super(new Vector3d(x, y, 0.0f));
		
		mSpeedX = speed_x * Core.getBitmapScale();
		mSpeedY = speed_y * Core.getBitmapScale();		
		
		// Gravity falls in [1, 2) times the bitmap scale, so particles from one burst drop at
		// different rates.
		mGravity = (DEF_GRAVITY + Core.getRandom().nextFloat() * DEF_GRAVITY) * Core.getBitmapScale();
		mPic = new Sprite(x, y);

		mPic.setTexture(mSkin.getFieldIconSmall(icon));
	}
	
	public int onUpdate() {
		// From 255 the alpha goes 238, 221, 204, 187, so done() is first called on the fifth
		// update and again on each later one.
		if (mAlpha < 200) {
			done();
		}

		if (mAlpha <= 0) {
			mAlpha = 0;
			setFinish(true);
			return 0;
		}
		
		// Only the right, bottom and left edges end the particle, so one that starts moving upward
		// can rise above the screen and fall back.
		if (mPic.getCoordsX() >= Renderer.getWidth() ||
			 mPic.getCoordsY() >= Renderer.getHeight() ||
			 mPic.getCoordsX() < -mPic.getWidth()) {
			setFinish(true);
			return 0;
		}
		
		mPic.setAlpha(mAlpha);
		// 255 is 15 times 17, so the alpha reaches exactly 0 and the particle finishes on the 16th
		// update.
		mAlpha -= 17;

		mSpeedY += mGravity;
		
		mPic.updateCoordsXY(mSpeedX, mSpeedY);
		
		return 0;
	}
	
	public int onRender() {
		mPic.render();
		
		return 0;
	}	
}
