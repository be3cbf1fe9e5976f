/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.norletra.core.Renderer;

/**
 * A line of text measured with its own Paint; its y is the text's bottom edge (the baseline).
 */
public class Text extends SceneNode
{
	private String mText;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mColor = 0xffffffff;
	private int mStrokeColor = 0xff000000;
	private int mStrokeWidth = 1;
	private boolean mStrokeEnabled = false;

	public Text(String text)
	{
		this(text, 0, 0, 20, 0xffffffff);
	}

	public Text(String text, float x, float y, int size, int color)
	{
		super(new Vector3d(x, y, 0));
		mText = text;
		mPaint.setTextSize(size);
		mColor = color;
	}

	public void setText(String text)
	{
		mText = text;
	}

	public void setSize(int size)
	{
		mPaint.setTextSize(size);
	}

	public void setTypeface(Typeface typeface)
	{
		mPaint.setTypeface(typeface);
	}

	public void setColor(int color)
	{
		mColor = color;
	}

	public void setStrokeWidth(int width)
	{
		mStrokeWidth = width;
	}

	public void setStrokeColor(int color)
	{
		mStrokeColor = color;
	}

	public void setStrokeEnable(boolean enabled)
	{
		mStrokeEnabled = enabled;
	}

	@Override
	public int getWidth()
	{
		return (int) mPaint.measureText(mText);
	}

	@Override
	public int getHeight()
	{
		Rect bounds = new Rect();
		mPaint.getTextBounds(mText, 0, mText.length(), bounds);
		return bounds.height();
	}

	@Override
	public int onRender()
	{
		Canvas canvas = Renderer.getCanvas();
		if (canvas == null)
		{
			return 0;
		}
		if (mStrokeEnabled)
		{
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(mStrokeWidth * 2);
			mPaint.setColor(mStrokeColor);
			mPaint.setAlpha(mAlpha);
			canvas.drawText(mText, mCoords.x, mCoords.y, mPaint);
		}
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mColor);
		mPaint.setAlpha(mAlpha * Color.alpha(mColor) / 255);
		canvas.drawText(mText, mCoords.x, mCoords.y, mPaint);
		return 0;
	}
}
