/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which can't be had here: written
 * from this game's calls only. No network, no real ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A banner view: it measures to its ad size and, once an ad is loaded, draws a plain bar with the
 * word "Ad" in place of one.
 */
public class AdView extends View
{
	private final Paint mBarPaint = new Paint();
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private AdSize mAdSize = null;
	private String mAdUnitId = null;
	private boolean mLoaded = false;

	public AdView(Context context)
	{
		super(context);

		mBarPaint.setColor(Color.LTGRAY);
		mTextPaint.setColor(Color.DKGRAY);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdSize(AdSize adSize)
	{
		mAdSize = adSize;
		requestLayout();
	}

	public void setAdUnitId(String adUnitId)
	{
		mAdUnitId = adUnitId;
	}

	/**
	 * Without a unit id nothing is loaded.
	 */
	public void loadAd(AdRequest adRequest)
	{
		mLoaded = (mAdUnitId != null && mAdUnitId.isEmpty() == false);
		invalidate();
	}

	public void pause()
	{
		// no refresh to hold
	}

	public void resume()
	{
		// no refresh to restart
	}

	public void destroy()
	{
		mLoaded = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (mAdSize == null)
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		float density = getResources().getDisplayMetrics().density;
		int width = Math.round(mAdSize.getWidth() * density);
		int height = Math.round(mAdSize.getHeight() * density);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if (mLoaded == false)
		{
			return;
		}

		int width = getWidth();
		int height = getHeight();
		canvas.drawRect(0, 0, width, height, mBarPaint);

		mTextPaint.setTextSize(height / 2.0f);
		float y = (height - mTextPaint.ascent() - mTextPaint.descent()) / 2.0f;
		canvas.drawText("Ad", width / 2.0f, y, mTextPaint);
	}
}
