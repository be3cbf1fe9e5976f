/*
 * Fades a node in from transparent to opaque, then removes itself and marks the node done.
 */
package com.norletra.jewelsmaster.misc;

import com.norletra.core.scene.Modifier;
import com.norletra.core.scene.SceneNode;

public class ModifierAlpha implements Modifier {
	private int mAlphaSpeedDefault;
	private int mAlphaSpeed;
	
	public ModifierAlpha(int alpha_speed) {
		mAlphaSpeedDefault = alpha_speed;
	}
	
	public int start() {
		mAlphaSpeed = mAlphaSpeedDefault;
		return 0;
	}
	
	public int update(SceneNode node) {
		int alpha = node.getAlpha();
		// A node that is still fully opaque is restarted from 0. For example, with speed 50 the
		// alpha runs 0, 50 ... 250, then clamps to 255 and the modifier detaches.
		if (alpha == 255) {
			alpha = 0;
		} else {
			alpha += mAlphaSpeed;
			if (alpha >= 255) {
				alpha = 255;
				node.removeModifier(this);
				node.done();
			}
		}
		node.setAlpha(alpha);

		return 0;
	}

	public int stop() {
		mAlphaSpeed = 0;
		return 0;
	}
}
