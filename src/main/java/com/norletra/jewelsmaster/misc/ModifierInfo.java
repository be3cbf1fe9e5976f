/*
 * Fades a node in to full alpha and back out, while moving it vertically by a fixed step on every
 * update.
 */
package com.norletra.jewelsmaster.misc;

import com.norletra.core.scene.Modifier;
import com.norletra.core.scene.SceneNode;

public class ModifierInfo implements Modifier {
	private int mAlphaSpeedDefault;
	private int mAlphaSpeed;
	private float mSpeedY;
	private boolean mFinished = false;
	
	public ModifierInfo(int alpha_speed, float speed_y) {
		mAlphaSpeedDefault = alpha_speed;
		mSpeedY = speed_y;
	}
	
	public int start() {
		mAlphaSpeed = mAlphaSpeedDefault;
		return 0;
	}
	
	public int update(SceneNode node) {
		int alpha = node.getAlpha();
		alpha += mAlphaSpeed;	
		if (alpha >= 255) {
			alpha = 255;
			// Reaching 255 flips the speed sign, so later updates fade out. The flag stops a node
			// that starts at alpha 0 from finishing before it has faded in.
			mFinished = true;
			mAlphaSpeed = -mAlphaSpeed;
		}

		if (alpha <= 0) {
			alpha = 0;
			if (mFinished) {
				node.setFinish(true);
			}
		}

		node.updateCoordsXY(0.0f, mSpeedY);
		node.setAlpha(alpha);

		return 0;
	}

	public int stop() {
		mAlphaSpeed = 0;
		return 0;
	}
}
