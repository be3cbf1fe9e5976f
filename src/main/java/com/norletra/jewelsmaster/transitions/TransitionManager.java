package com.norletra.jewelsmaster.transitions;

import com.norletra.core.Core;
import com.norletra.jewelsmaster.board.FieldSprite;

/**
 * The board's entry transition: every field is hidden, then the fields are shown group by group,
 * one group every delay ms of Core's timer, in the current reveal order (rows from the top or
 * columns from the left). The fields keep still until all are shown.
 */
public class TransitionManager
{
	private static final int DEF_ORDERS = 2;

	private FieldSprite[][] mFields;
	private int mRows;
	private int mCols;
	private long mDelay;

	private int mOrder;
	private int mShownGroups;
	private long mStartTime;
	private boolean mActive;

	public TransitionManager(FieldSprite[][] fields, int rows, int cols, long delay)
	{
		mFields = fields;
		mRows = rows;
		mCols = cols;
		mDelay = delay;
		mOrder = -1;
		mActive = false;
	}

	/**
	 * Steps to the next reveal order.
	 */
	public void next()
	{
		mOrder = (mOrder + 1) % DEF_ORDERS;
	}

	public void restart()
	{
		for (int r = 0; r < mRows; r++)
		{
			for (int c = 0; c < mCols; c++)
			{
				mFields[r][c].setVisible(false);
				mFields[r][c].activateTransition();
			}
		}

		mShownGroups = 0;
		mStartTime = Core.getTimer().getTimeElapsedMillis();
		mActive = true;
	}

	public boolean isActive()
	{
		return mActive;
	}

	public void update()
	{
		if (!mActive)
		{
			return;
		}

		int groups = (mOrder == 0) ? mRows : mCols;
		long due = (Core.getTimer().getTimeElapsedMillis() - mStartTime) / mDelay + 1;

		while (mShownGroups < groups && mShownGroups < due)
		{
			for (int i = 0; i < ((mOrder == 0) ? mCols : mRows); i++)
			{
				FieldSprite field = (mOrder == 0) ? mFields[mShownGroups][i] : mFields[i][mShownGroups];
				field.setVisible(true);
			}
			mShownGroups++;
		}

		if (mShownGroups == groups)
		{
			for (int r = 0; r < mRows; r++)
			{
				for (int c = 0; c < mCols; c++)
				{
					mFields[r][c].disableTransition();
				}
			}
			mActive = false;
		}
	}
}
