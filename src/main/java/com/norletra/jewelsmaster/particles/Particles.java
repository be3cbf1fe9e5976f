/*
 * Scene that spawns one of three particle effects at a point, chosen by type. The first type adds
 * four gravity particles with random speeds. The other two add a single spinning or scaling icon.
 * The Random generator is static, so every Particles instance shares it.
 */
package com.norletra.jewelsmaster.particles;

import com.norletra.core.scene.Scene;

import java.util.Random;

public class Particles extends Scene {
	public static final int TYPE_1 = 0;
	public static final int TYPE_2 = 1;
	public static final int TYPE_3 = 2;

	private static final int DEF_MAX_SPEED_X = 3;
	private static final int DEF_MAX_SPEED_Y = 8;
	private static Random mRandom = new Random();	
	private int mType;
	
	public void addParticles(float x, float y, int icon, int type, boolean reverse) {
		// The type is stored even when it matches no case. In that case no node is added, and
		// getType still reports the value.
		mType = type;
		switch (type) {
		case TYPE_1:
			float px = 0.0f;
			float py = 0.0f;
			
			px = getRandom(DEF_MAX_SPEED_X);
			// nextInt(8) gives 0 to 7, so the vertical speed is always upward, between -4 and -11,
			// before bitmap scaling.
			py = -(4 + mRandom.nextInt(DEF_MAX_SPEED_Y));
			addNode(new Particle(x, y, px, py, icon));
			
			px = getRandom(DEF_MAX_SPEED_X);
			py = -(4 + mRandom.nextInt(DEF_MAX_SPEED_Y));
			addNode(new Particle(x, y, px, py, icon));
			
			px = getRandom(DEF_MAX_SPEED_X);
			py = -(4 + mRandom.nextInt(DEF_MAX_SPEED_Y));
			addNode(new Particle(x, y, px, py, icon));
			
			px = getRandom(DEF_MAX_SPEED_X);
			py = -(4 + mRandom.nextInt(DEF_MAX_SPEED_Y));
			addNode(new Particle(x, y, px, py, icon));
			
			break;
			
		case TYPE_2:
			addNode(new Particle2(x, y, icon, reverse));
			break;
			
		case TYPE_3:
			addNode(new Particle3(x, y, icon, reverse));
			break;
		}		
	}
	
	public int getType() { return mType; }
	
	/**
	 * The result is never zero: it is 1 to max_value with a random sign. With max_value 3 it is
	 * one of -3, -2, -1, 1, 2 or 3, so each particle moves sideways.
	 */
	private int getRandom(int max_value) {
		if (mRandom.nextBoolean()) {
			return 1 + mRandom.nextInt(max_value);
		} else {
			return -(1 + mRandom.nextInt(max_value));
		}
	}
}
