/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core.scene;

import java.util.Vector;

/**
 * Something placed on the screen, with an alpha, a visibility, done and finish flags and the
 * modifiers that change it at each update.
 */
public class SceneNode
{
	protected Vector3d mCoords;
	protected int mAlpha = 255;
	protected boolean mDone = false;
	private boolean mVisible = true;
	private boolean mFinish = false;
	private Vector<Modifier> mModifiers = new Vector<Modifier>();

	public SceneNode()
	{
		this(new Vector3d(0, 0, 0));
	}

	public SceneNode(Vector3d coords)
	{
		mCoords = coords;
	}

	public Vector3d getCoords()
	{
		return mCoords;
	}

	public float getCoordsX()
	{
		return mCoords.x;
	}

	public float getCoordsY()
	{
		return mCoords.y;
	}

	public void setCoordsX(float x)
	{
		mCoords.x = x;
	}

	public void setCoordsY(float y)
	{
		mCoords.y = y;
	}

	public void setCoordsZ(float z)
	{
		mCoords.z = z;
	}

	public void setCoordsXY(float x, float y)
	{
		setCoordsX(x);
		setCoordsY(y);
	}

	public void updateCoordsXY(float dx, float dy)
	{
		setCoordsXY(getCoordsX() + dx, getCoordsY() + dy);
	}

	public int getWidth()
	{
		return 0;
	}

	public int getHeight()
	{
		return 0;
	}

	public int getAlpha()
	{
		return mAlpha;
	}

	public void setAlpha(int alpha)
	{
		mAlpha = alpha;
	}

	public void setVisible(boolean visible)
	{
		mVisible = visible;
	}

	public boolean isVisible()
	{
		return mVisible;
	}

	public void done()
	{
		mDone = true;
	}

	public boolean isDone()
	{
		return mDone;
	}

	public void setFinish(boolean finish)
	{
		mFinish = finish;
	}

	public boolean isFinish()
	{
		return mFinish;
	}

	public void addModifier(Modifier modifier)
	{
		mModifiers.add(modifier);
	}

	public void removeModifier(Modifier modifier)
	{
		mModifiers.remove(modifier);
	}

	public boolean hasModifiers()
	{
		return !mModifiers.isEmpty();
	}

	/**
	 * Runs the modifiers (over a copy, as they may remove themselves), then onUpdate().
	 */
	public int update()
	{
		for (Modifier modifier : new Vector<Modifier>(mModifiers))
		{
			modifier.update(this);
		}
		return onUpdate();
	}

	public int render()
	{
		return mVisible ? onRender() : 0;
	}

	public int onUpdate()
	{
		return 0;
	}

	public int onRender()
	{
		return 0;
	}

	public boolean isCollisionPoint(float x, float y)
	{
		return x >= getCoordsX() && x < getCoordsX() + getWidth() && y >= getCoordsY() && y < getCoordsY() + getHeight();
	}
}
