/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core.scene;

/**
 * Changes a node a little at each of its updates.
 */
public interface Modifier
{
	public int start();

	public int update(SceneNode node);

	public int stop();
}
