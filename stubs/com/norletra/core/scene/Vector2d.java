/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core.scene;

public class Vector2d
{
	public float x;
	public float y;

	public Vector2d(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
}
