/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core.scene;

/**
 * Moves a node from one point to another.
 */
public class ModifierPosition extends ModifierInterpolator
{
	private Vector3d mFrom;
	private Vector3d mTo;

	public ModifierPosition(AnimationType type, Vector3d from, Vector3d to, long delay, long duration)
	{
		super(type, delay, duration);
		mFrom = from;
		mTo = to;
	}

	@Override
	protected void apply(SceneNode node, float t)
	{
		node.setCoordsXY(mFrom.x + (mTo.x - mFrom.x) * t, mFrom.y + (mTo.y - mFrom.y) * t);
	}
}
