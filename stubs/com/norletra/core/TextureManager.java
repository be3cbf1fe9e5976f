/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashSet;

/**
 * Loads drawables into textures and keeps the handles of the loaded bitmaps.
 */
public class TextureManager
{
	private static final HashSet<BitmapHandler> mHandlers = new HashSet<BitmapHandler>();

	/**
	 * The drawable at its file size, scaled by the screen's bitmap scale.
	 */
	public static Texture load(int resId)
	{
		Texture raw = loadRaw(resId);
		float scale = Core.getBitmapScale();
		if (scale == 1.0f)
		{
			return raw;
		}
		Texture tex = raw.scaleToTexture((int) (raw.getWidth() * scale), (int) (raw.getHeight() * scale));
		removeHandler(raw.getHandler());
		raw.release();
		return tex;
	}

	/**
	 * The drawable at its file size.
	 */
	public static Texture loadRaw(int resId)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(Core.getContext().getResources(), resId, options);
		return new Texture(bitmap);
	}

	static BitmapHandler addHandler(Bitmap bitmap)
	{
		BitmapHandler handler = new BitmapHandler(bitmap);
		synchronized (mHandlers)
		{
			mHandlers.add(handler);
		}
		return handler;
	}

	public static void removeHandler(BitmapHandler handler)
	{
		synchronized (mHandlers)
		{
			mHandlers.remove(handler);
		}
	}
}
