/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core.scene;

import java.util.Vector;

/**
 * A set of nodes updated and drawn together; a node whose finish flag is set is dropped.
 */
public class Scene
{
	private Vector<SceneNode> mNodes = new Vector<SceneNode>();

	public void addNode(SceneNode node)
	{
		mNodes.add(node);
	}

	public void update()
	{
		for (SceneNode node : new Vector<SceneNode>(mNodes))
		{
			node.update();
			if (node.isFinish())
			{
				mNodes.remove(node);
			}
		}
	}

	public void render()
	{
		for (SceneNode node : new Vector<SceneNode>(mNodes))
		{
			node.render();
		}
	}

	public int getSize()
	{
		return mNodes.size();
	}

	public boolean areNodesDone()
	{
		for (SceneNode node : mNodes)
		{
			if (!node.isDone())
			{
				return false;
			}
		}
		return true;
	}

	public Vector<SceneNode> getNodes()
	{
		return mNodes;
	}
}
