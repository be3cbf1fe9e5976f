/*
 * Board cell sprite that holds a jewel type, a status value and a slide animation. The type
 * selects its texture from the shared BoardSkin, and activate and deactivate swap between the
 * highlighted and the normal image. A move is prepared with setDestCoords, then calcSteps, and
 * optionally setDelay. onUpdate then advances each unfinished axis frame by frame and sets the
 * inherited mDone flag once both axes arrive. While a transition is active, onUpdate does nothing.
 */
package com.norletra.jewelsmaster.board;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.scene.Sprite;

public class FieldSprite extends Sprite 
{
	private static final String TAG = FieldSprite.class.getSimpleName();

	private int mFieldType = 0;
	private int mStatus = 0;
	private boolean mDoneX = true;
	private boolean mDoneY = true;
	private float mStepX = 0;
	private float mStepY = 0;
	private float mDestX = 0;
	private float mDestY = 0;
	private long mDelay = 0;
	private long mStartTime = 0;
	private boolean mInitStartTime = false;
	private boolean mTransitionActive = false ;
	private float mStepYAcc = 0;
	
	/**
	 * Type 0 hits the default branch of getFieldIcon, so a new sprite shows field 1's texture, or
	 * null if the skin is not scaled yet. Vertical acceleration is half a unit per frame,
	 * multiplied by the core scale.
	 */
	public FieldSprite(float x, float y) 
	{
		super(x, y);
		
		setFieldType(0);
		mStatus = 0;
		
		mDone = true;
		mDoneX = true;
		mDoneY = true; 
		mStepX = 0; 
		mStepY = 0; 
		mDestX = 0; 
		mDestY = 0; 
		
		mDelay = 0;
		mStartTime = 0;
		mInitStartTime = false;
		mTransitionActive = false;
		mStepYAcc = 0.5f * Core.getScale();
	}
	
	public void activateTransition()
	{
		mTransitionActive = true;
	}
	
	public void disableTransition()
	{
		mTransitionActive = false;
	}
	
	public int getFieldType()
	{
		return mFieldType;
	}
	
	public void setFieldType(int type)
	{
		mFieldType = type;
		
		setTexture(BoardSkin.getInstance().getFieldIcon(mFieldType));
	}
	
	public void activate()
	{
		setTexture(BoardSkin.getInstance().getFieldIconActive(mFieldType));
	}
	
	public void deactivate()
	{
		setTexture(BoardSkin.getInstance().getFieldIcon(mFieldType));
	}
	
	public int getStatus()
	{
		return mStatus;
	}
	
	public void setStatus(int status)
	{
		mStatus = status;
	}
	
	
	public void setDestCoords(float x, float y)
	{
		mDestX = x;
		mDestY = y;
		Debug.inf(TAG, "mDestX: " + mDestX + ", mDestY: " + mDestY);
	}
	
	/**
	 * Must follow setDestCoords. Steps use integer division: a sprite 64 wide and 64 tall gets 21
	 * per frame in X and 12 in Y, and Y then grows each frame.
	 */
	public void calcSteps()
	{
		int steps = 0;
		
		// setup X
		if (mDestX != mCoords.x)
		{
			steps = getWidth() / 3;
			mStepX = steps;
			mDoneX = false;
		}
		else
		{
			mStepX = 0;
			mDoneX = true;
		}
		
		// setup Y
		if (mDestY != mCoords.y)
		{
			steps = getHeight() / 5;
			mStepY = steps;
			mDoneY = false;
		}
		else
		{
			mStepY = 0;
			mDoneY = true;
		}
		
		if (mDoneX && mDoneY)
		{
			Debug.inf(TAG, "Nothing to animate!");
			mDone = true;
		}
		else
		{
			Debug.inf(TAG, "Going to animate!");
			mDone = false;
		}
	}
	
	@Override
	public int onUpdate()
	{
		if (mTransitionActive)
		{
			return 0;
		}
		
		if (true == mDone)
		{
			return 0;
		}
		
		// The delay clock starts on the first update after setDelay, not at the moment setDelay is
		// called.
		if (mInitStartTime)
		{
			mStartTime = Core.getTimer().getTimeElapsedMillis();
			mInitStartTime = false;
		}
		
		long timerDelta = Core.getTimer().getTimeElapsedMillis() - mStartTime;
		
		if (timerDelta < mDelay)
		{
			return 0;
		}
		
		if (!mDone)
		{
			// vertical movement accelerates each frame; an axis that is done stays put
			mStepY += mStepYAcc;
			updateCoordsXY(mDoneX ? 0 : mStepX, mDoneY ? 0 : mStepY);
			
			// Arrival is tested with >= only, and on arrival the coordinate is snapped exactly to
			// the destination, which removes any overshoot.
			if (!mDoneX)
			{
				if (mCoords.x >= mDestX)
				{
					setCoordsX(mDestX);
					mDoneX = true;
				}
			}
			
			if (!mDoneY)
			{
				if (mCoords.y >= mDestY)
				{
					setCoordsY(mDestY);
					mDoneY = true;
				}
			}
			
			if (mDoneX && mDoneY)
			{
				Debug.inf(TAG, "Animation finished!");
				mDone = true;
			}
			else
			{
				mDone = false;
			}
		}
		
		return 0;
	}
	
	public boolean isDoneX()
	{
		return mDoneX;
	}
	
	public boolean isDoneY()
	{
		return mDoneY;
	}
	
	/**
	 * Sets the wait before movement begins, measured from the next update that gets past the
	 * transition and done checks.
	 */
	public void setDelay(long delay)
	{
		mDelay = delay;
		mInitStartTime = true;
	}

}
