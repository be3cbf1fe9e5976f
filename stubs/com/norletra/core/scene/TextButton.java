/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core.scene;

/**
 * A background sprite with a text centred on it, moved by an offset; both move and fade together.
 */
public class TextButton extends SceneNode
{
	private Text mText = null;
	private Sprite mBackground = null;
	private Vector2d mTextOffset = new Vector2d(0, 0);

	public TextButton(int fontSize, int margin)
	{
		super();
	}

	public void init(Text text, Sprite background, Vector2d textOffset)
	{
		mText = text;
		mBackground = background;
		mTextOffset = textOffset;
		setCoordsXY(background.getCoordsX(), background.getCoordsY());
	}

	@Override
	public void setCoordsX(float x)
	{
		super.setCoordsX(x);
		layout();
	}

	@Override
	public void setCoordsY(float y)
	{
		super.setCoordsY(y);
		layout();
	}

	private void layout()
	{
		if (mBackground == null)
		{
			return;
		}
		mBackground.setCoordsXY(mCoords.x, mCoords.y);
		mText.setCoordsXY(mCoords.x + (getWidth() - mText.getWidth()) / 2 + mTextOffset.x, mCoords.y + (getHeight() + mText.getHeight()) / 2 + mTextOffset.y);
	}

	@Override
	public void setAlpha(int alpha)
	{
		super.setAlpha(alpha);
		mBackground.setAlpha(alpha);
		mText.setAlpha(alpha);
	}

	@Override
	public int getWidth()
	{
		return mBackground.getWidth();
	}

	@Override
	public int getHeight()
	{
		return mBackground.getHeight();
	}

	@Override
	public int onRender()
	{
		mBackground.render();
		mText.render();
		return 0;
	}
}
