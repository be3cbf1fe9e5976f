/*
 * Sprite whose constructor arguments name its centre. It registers hits anywhere inside a circle
 * of the given radius around that centre.
 */
package com.norletra.jewelsmaster.misc;

import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Vector3d;

public class SpriteCircle extends Sprite {
	protected int mRadius;
	protected Vector3d mCenter;

	public SpriteCircle(int texture_index, float x, float y, int radius) {
		super(texture_index, x, y);
		// The sprite is shifted by half its size, so its top-left corner is placed to keep (x, y)
		// at the middle.
		mCoords.x -= getWidth() / 2;
		mCoords.y -= getHeight() / 2;
		mRadius = radius;
		mCenter = new Vector3d(x, y, 0.0f);
	}

	public boolean isCollisionPoint(float x, float y) {
		// The squared distances are compared, so no square root is needed. A point exactly on the
		// radius counts as a hit.
		if ((mRadius * mRadius) >= ((mCenter.x - x) * (mCenter.x - x) + (mCenter.y - y) * (mCenter.y - y))) {
			return true;
		}

		return false;
	}
}
