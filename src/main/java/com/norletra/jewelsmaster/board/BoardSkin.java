/*
 * Holds one shared set of eighteen jewel textures: a normal, a highlighted and a half-size image
 * for each of six field types. scale() loads and resizes the whole set only when the requested
 * size differs from the last one, and calls gc() first to release the previous set. The getters
 * map a field number from 1 to 6 onto the matching texture and return null until scale() has run.
 * gc() frees the set when it is complete.
 */
package com.norletra.jewelsmaster.board;

import com.norletra.core.Texture;
import com.norletra.core.TextureManager;
import com.norletra.jewelsmaster.R;

public class BoardSkin 
{
	/**
	 * Normal images for field types 1 to 6, scaled to the full cell size.
	 */
	private Texture mTex1 = null;
	private Texture mTex2 = null;
	private Texture mTex3 = null;
	private Texture mTex4 = null;
	private Texture mTex5 = null;
	private Texture mTex6 = null;
	
	/**
	 * Highlighted images for field types 1 to 6, requested at the same size as the normal ones.
	 */
	private Texture mTex1a = null;
	private Texture mTex2a = null;
	private Texture mTex3a = null;
	private Texture mTex4a = null;
	private Texture mTex5a = null;
	private Texture mTex6a = null;
	
	/**
	 * Small images for field types 1 to 6, requested at half the cell size in each dimension.
	 */
	private Texture mTex11 = null;
	private Texture mTex22 = null;
	private Texture mTex33 = null;
	private Texture mTex44 = null;
	private Texture mTex55 = null;
	private Texture mTex66 = null;
	
	private static BoardSkin mInstance = null;
	
	/**
	 * Last size passed to scale(); -1 means no set is loaded, so any non-negative size triggers a
	 * load.
	 */
	private int mOldWidth = -1;
	private int mOldHeight = -1;
	
	/**
	 * Only creation of the instance is synchronized; it is built on the first call and then
	 * shared.
	 */
	public static synchronized BoardSkin getInstance()
	{
		if (null == mInstance)
		{
			mInstance = new BoardSkin();
		}
		
		return mInstance;
	}
	
	/**
	 * Forgets the cached size without releasing any texture, so the next scale() reloads even at
	 * the same size.
	 */
	public void restore()
	{
		mOldWidth = -1;
		mOldHeight = -1;
	}
	
	private BoardSkin()
	{
		restore();
	}
	
	/**
	 * Example: calling scale(75, 75) twice loads once, because the second call finds 75 equal to
	 * both cached values and skips the block. Small icons use integer halving, so 75 becomes 37.
	 */
	public void scale(int width, int height)
	{
		if ((width != mOldWidth) || (height != mOldHeight))
		{
			// On the first call every field is still null, so gc() returns early and nothing is
			// released.
			gc();
			mTex1 = TextureManager.load(R.drawable.skin_field_1).scaleToTexture(width, height);
			mTex2 = TextureManager.load(R.drawable.skin_field_2).scaleToTexture(width, height);
			mTex3 = TextureManager.load(R.drawable.skin_field_3).scaleToTexture(width, height);
			mTex4 = TextureManager.load(R.drawable.skin_field_4).scaleToTexture(width, height);
			mTex5 = TextureManager.load(R.drawable.skin_field_5).scaleToTexture(width, height);
			mTex6 = TextureManager.load(R.drawable.skin_field_6).scaleToTexture(width, height);
			
			mTex1a = TextureManager.load(R.drawable.skin_field_1_active).scaleToTexture(width, height);
			mTex2a = TextureManager.load(R.drawable.skin_field_2_active).scaleToTexture(width, height);
			mTex3a = TextureManager.load(R.drawable.skin_field_3_active).scaleToTexture(width, height);
			mTex4a = TextureManager.load(R.drawable.skin_field_4_active).scaleToTexture(width, height);
			mTex5a = TextureManager.load(R.drawable.skin_field_5_active).scaleToTexture(width, height);
			mTex6a = TextureManager.load(R.drawable.skin_field_6_active).scaleToTexture(width, height);
			
			mTex11 = TextureManager.load(R.drawable.skin_field_11).scaleToTexture(width / 2, height / 2);
			mTex22 = TextureManager.load(R.drawable.skin_field_22).scaleToTexture(width / 2, height / 2);
			mTex33 = TextureManager.load(R.drawable.skin_field_33).scaleToTexture(width / 2, height / 2);
			mTex44 = TextureManager.load(R.drawable.skin_field_44).scaleToTexture(width / 2, height / 2);
			mTex55 = TextureManager.load(R.drawable.skin_field_55).scaleToTexture(width / 2, height / 2);
			mTex66 = TextureManager.load(R.drawable.skin_field_66).scaleToTexture(width / 2, height / 2);
			
			// Stored last, so the cache records a size only after all eighteen loads have
			// completed.
			mOldWidth = width;
			mOldHeight = height;
		}
	}
	
	/**
	 * Any value outside 1 to 6, including 0 and negatives, falls back to field 1's texture.
	 */
	public Texture getFieldIcon(int field)
	{
		Texture retval = null;
		
		switch (field)
		{
			case 1: 
				retval = mTex1;
				break;

			case 2: 
				retval = mTex2;
				break;
				
			case 3: 
				retval = mTex3;
				break;
				
			case 4: 
				retval = mTex4;
				break;
				
			case 5: 
				retval = mTex5;
				break;
				
			case 6: 
				retval = mTex6;
				break;

			default:
				retval = mTex1;
				break;
		}
		
		return retval;
	}
	
	/**
	 * Same mapping as getFieldIcon, returning the highlighted image.
	 */
	public Texture getFieldIconActive(int field)
	{
		Texture retval = null;
		
		switch (field)
		{
			case 1: 
				retval = mTex1a;
				break;

			case 2: 
				retval = mTex2a;
				break;
				
			case 3: 
				retval = mTex3a;
				break;
				
			case 4: 
				retval = mTex4a;
				break;
				
			case 5: 
				retval = mTex5a;
				break;
				
			case 6: 
				retval = mTex6a;
				break;

			default:
				retval = mTex1a;
				break;
		}
		
		return retval;
	}
	
	/**
	 * Same mapping as getFieldIcon, returning the half-size image.
	 */
	public Texture getFieldIconSmall(int field)
	{
		Texture retval = null;
		
		switch (field)
		{
			case 1: 
				retval = mTex11;
				break;

			case 2: 
				retval = mTex22;
				break;
				
			case 3: 
				retval = mTex33;
				break;
				
			case 4: 
				retval = mTex44;
				break;
				
			case 5: 
				retval = mTex55;
				break;
				
			case 6: 
				retval = mTex66;
				break;

			default:
				retval = mTex11;
				break;
		}
		
		return retval;
	}
	
	/**
	 * All six small textures are requested at the same size, so field 1's stands for all of them;
	 * scale() must have run, or mTex11 is null and this throws.
	 */
	public int getFieldIconSmallWidth()
	{
		return mTex11.getWidth();
	}
	
	public int getFieldIconSmallHeight()
	{
		return mTex11.getHeight();
	}
	
	/**
	 * Releases textures only when all eighteen are non-null. If any one is null, nothing is
	 * released and every reference is kept. After releasing, it forgets the cached size and asks
	 * the runtime to collect garbage.
	 */
	public void gc()
	{
		if (null == mTex1)
		{
			return;
		}
		if (null == mTex2)
		{
			return;
		}
		if (null == mTex3)
		{
			return;
		}
		if (null == mTex4)
		{
			return;
		}
		if (null == mTex5)
		{
			return;
		}
		if (null == mTex6)
		{
			return;
		}
		
		if (null == mTex1a)
		{
			return;
		}
		if (null == mTex2a)
		{
			return;
		}
		if (null == mTex3a)
		{
			return;
		}
		if (null == mTex4a)
		{
			return;
		}
		if (null == mTex5a)
		{
			return;
		}
		if (null == mTex6a)
		{
			return;
		}
		
		if (null == mTex11)
		{
			return;
		}
		if (null == mTex22)
		{
			return;
		}
		if (null == mTex33)
		{
			return;
		}
		if (null == mTex44)
		{
			return;
		}
		if (null == mTex55)
		{
			return;
		}
		if (null == mTex66)
		{
			return;
		}
		
		// Each group is released and then its references cleared, so the getters return null until
		// scale() loads again.
		mTex1.release();
		mTex2.release();
		mTex3.release();
		mTex4.release();
		mTex5.release();
		mTex6.release();
		
		mTex6 = null;
		mTex5 = null;
		mTex4 = null;
		mTex3 = null;
		mTex2 = null;
		mTex1 = null;
		
		mTex1a.release();
		mTex2a.release();
		mTex3a.release();
		mTex4a.release();
		mTex5a.release();
		mTex6a.release();
		
		mTex6a = null;
		mTex5a = null;
		mTex4a = null;
		mTex3a = null;
		mTex2a = null;
		mTex1a = null;
		
		mTex11.release();
		mTex22.release();
		mTex33.release();
		mTex44.release();
		mTex55.release();
		mTex66.release();
		
		mTex66 = null;
		mTex55 = null;
		mTex44 = null;
		mTex33 = null;
		mTex22 = null;
		mTex11 = null;
		
		// the next scale() must load the set again, even for the same size
		restore();
		
		Runtime.getRuntime().gc();
	}
	
}
