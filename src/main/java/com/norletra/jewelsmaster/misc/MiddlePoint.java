/*
 * Builds a bounding box from one rectangle and any number of others, then finds its centre. Call
 * init first, then check for each extra rectangle, then calc before reading getX and getY.
 */
package com.norletra.jewelsmaster.misc;

public class MiddlePoint {
	private float x, y;
	private float x1, x2;
	private float y1, y2;
	
	public MiddlePoint() {
		reset();
	}
	
	public float getX() { return x; }
	public float getY() { return y; }
	
	public void reset() {
		y = y1 = y2 = x = x1 = x2 = 0.0f;
	}
	
	/**
	 * For example, init(0, 0, 10, 10) then check(20, 0, 10, 10) gives x2 = 30, so x = 15.
	 */
	public void calc() {
		x = x1 + (x2 - x1) / 2.0f;
		y = y1 + (y2 - y1) / 2.0f;
	}
	
	public void init(float x, float y, float w, float h) {		
		x1 = x;
		x2 = x1 + w;
		y1 = y;
		y2 = y1 + h;
	}

	public void check(float x, float y, float w, float h) {
		if (x < x1) { x1 = x; }
		if ((x + w) > x2) { x2 = x + w; }
		if (y < y1) { y1 = y; }
		if ((y + h) > y2) { y2 = y + h; }
	}
}
