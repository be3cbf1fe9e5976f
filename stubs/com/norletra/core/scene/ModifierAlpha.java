/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core.scene;

/**
 * Fades a node from one alpha to another.
 */
public class ModifierAlpha extends ModifierInterpolator
{
	private float mFrom;
	private float mTo;

	public ModifierAlpha(AnimationType type, float from, float to, long delay, long duration)
	{
		super(type, delay, duration);
		mFrom = from;
		mTo = to;
	}

	@Override
	protected void apply(SceneNode node, float t)
	{
		node.setAlpha((int) (mFrom + (mTo - mFrom) * t));
	}
}
