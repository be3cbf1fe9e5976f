/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core.scene;

import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.TextureManager;

/**
 * A texture at a point; its size is the texture's.
 */
public class Sprite extends SceneNode
{
	private Texture mTexture = null;

	public Sprite(float x, float y)
	{
		super(new Vector3d(x, y, 0));
	}

	public Sprite(int resId, float x, float y)
	{
		this(x, y);
		load(resId);
	}

	public void load(int resId)
	{
		mTexture = TextureManager.load(resId);
	}

	public void setTexture(Texture texture)
	{
		mTexture = texture;
	}

	public void scale(int width, int height)
	{
		mTexture = mTexture.scaleToTexture(width, height);
	}

	@Override
	public int getWidth()
	{
		return mTexture != null ? mTexture.getWidth() : 0;
	}

	@Override
	public int getHeight()
	{
		return mTexture != null ? mTexture.getHeight() : 0;
	}

	@Override
	public int onRender()
	{
		Renderer.setAlpha(mAlpha);
		Renderer.drawTexture(mTexture, (int) mCoords.x, (int) mCoords.y);
		return 0;
	}
}
