/*
 * Adds a fixed number of Jewel nodes, each sized from the same width and height, to this scene
 * when generate() is called.
 */
package com.norletra.jewelsmaster.misc;

import com.norletra.core.scene.Scene;

public class JewelsAnimation extends Scene {
	private int mCount;
	private int mWidth;
	private int mHeight;
	
	public JewelsAnimation(int count, int width, int height) {
		mCount = count;
		mWidth = width;
		mHeight = height;
	}
	
	public void generate() {
		for (int i = 0; i < mCount; i++) {
			addNode(new Jewel(mWidth, mHeight));
		}
	}	
}
