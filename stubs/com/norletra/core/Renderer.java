/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Draws on the Canvas that CoreView hands over for one frame, with one shared Paint.
 */
public class Renderer
{
	private static Canvas mCanvas = null;
	private static Paint mPaint = new Paint();
	private static int mWidth = 0;
	private static int mHeight = 0;

	static void setSize(int width, int height)
	{
		mWidth = width;
		mHeight = height;
	}

	static void setCanvas(Canvas canvas)
	{
		mCanvas = canvas;
	}

	/**
	 * The frame's Canvas while CoreView draws, else null.
	 */
	public static Canvas getCanvas()
	{
		return mCanvas;
	}

	public static int getWidth()
	{
		return mWidth;
	}

	public static int getHeight()
	{
		return mHeight;
	}

	public static float getBitmapScaleFactor()
	{
		return Core.getBitmapScale();
	}

	public static void setAntiAlias(boolean enabled)
	{
		mPaint.setAntiAlias(enabled);
	}

	public static void setAlpha(int alpha)
	{
		mPaint.setAlpha(alpha);
	}

	public static void setColor(int color)
	{
		mPaint.setColor(color);
	}

	public static void setStyle(Paint.Style style)
	{
		mPaint.setStyle(style);
	}

	public static void setStrokeWidth(int width)
	{
		mPaint.setStrokeWidth(width);
	}

	public static void setTextSize(int size)
	{
		mPaint.setTextSize(size);
	}

	public static void setTypeface(Typeface typeface)
	{
		mPaint.setTypeface(typeface);
	}

	public static Typeface loadTtfFont(String name)
	{
		return Typeface.createFromAsset(Core.getContext().getAssets(), name);
	}

	public static Rect getTextBounds(String text)
	{
		Rect bounds = new Rect();
		mPaint.getTextBounds(text, 0, text.length(), bounds);
		return bounds;
	}

	public static void drawText(String text, float x, float y)
	{
		if (mCanvas != null)
		{
			mCanvas.drawText(text, x, y, mPaint);
		}
	}

	public static void drawRect(Rect rect)
	{
		if (mCanvas != null)
		{
			mCanvas.drawRect(rect, mPaint);
		}
	}

	public static void drawRect(float left, float top, float right, float bottom)
	{
		if (mCanvas != null)
		{
			mCanvas.drawRect(left, top, right, bottom, mPaint);
		}
	}

	public static void drawTexture(Texture texture, int x, int y)
	{
		if (mCanvas != null && texture != null)
		{
			mCanvas.drawBitmap(texture.getBitmap(), x, y, mPaint);
		}
	}

	public static void drawTextureMtx(Texture texture, Matrix matrix)
	{
		if (mCanvas != null && texture != null)
		{
			mCanvas.drawBitmap(texture.getBitmap(), matrix, mPaint);
		}
	}

	public static void clearScreen(int color)
	{
		if (mCanvas != null)
		{
			mCanvas.drawColor(color);
		}
	}
}
