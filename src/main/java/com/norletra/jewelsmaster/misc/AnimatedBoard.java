/*
 * Draws a translucent white checkerboard of mRows by mCols cells whose position drifts inside a
 * small box and bounces off its edges. update and render share mCoords: update moves the position
 * one speed step and reverses direction at the box edges, and render lays the grid out from that
 * position plus a fixed offset, filling alternate cells.
 */
package com.norletra.jewelsmaster.misc;

import android.graphics.Paint;
import android.graphics.Rect;

import com.norletra.core.Renderer;
import com.norletra.core.scene.Vector3d;

import java.util.Random;

/**
 * Animated checkerboard drawn over the background.
 * 
 */
public class AnimatedBoard {

	private Rect		mBounds;
	private Rect		mTmpRect;

	private float		mCurrHeight;
	private float		mCurrWidth;
	private float		mSpeedX;
	private float		mSpeedY;

	private int			mRows;
	private int			mCols;
	private int			mWidth;
	private int			mHeight;

	private Vector3d	mCoords;
	private Vector3d	mOffs;

	public AnimatedBoard( int rows, int cols, int width, int height ) {
		mRows = rows;
		mCols = cols;
		mWidth = width;
		mHeight = height;
		// The drift range is a quarter of the full board size; for example, 8 columns of 40 px
		// give a horizontal range of 0 to 80.
		mBounds = new Rect( 0, 0, ( mWidth * mCols ) / 4, ( mHeight * mRows ) / 4 );
		mSpeedX = 1;
		mSpeedY = 1;

		Random rnd = new Random();
		mCoords = new Vector3d( rnd.nextInt( mBounds.width() ), rnd.nextInt( mBounds .height() ), 0 );
		// Shifts the drawn grid up and left by half its full size, so the drift position moves a
		// board that starts well before the origin.
		mOffs = new Vector3d( -( mWidth * mCols ) / 2, -( mHeight * mRows ) / 2, 0 );

		mTmpRect = new Rect( 0, 0, 1, 1 );

		mCurrWidth = mWidth;
		mCurrHeight = mHeight;
	}

	public void update() {
		mCoords.x += mSpeedX;
		// An overshoot is clamped back to the edge and the speed is negated. Because left and top
		// use <=, reaching exactly 0 also flips the direction.
		if ( mCoords.x > mBounds.right ) {
			mCoords.x = mBounds.right;
			mSpeedX = -mSpeedX;
		} else if ( mCoords.x <= mBounds.left ) {
			mCoords.x = mBounds.left;
			mSpeedX = -mSpeedX;
		}

		mCoords.y += mSpeedY;
		if ( mCoords.y > mBounds.bottom ) {
			mCoords.y = mBounds.bottom;
			mSpeedY = -mSpeedY;
		} else if ( mCoords.y <= mBounds.top ) {
			mCoords.y = mBounds.top;
			mSpeedY = -mSpeedY;
		}
	}

	public void render() {
		Renderer.setStyle( Paint.Style.FILL );
		Renderer.setColor( 0xffffffff );
		Renderer.setAlpha( 50 );

		float x = mCoords.x + mOffs.x;
		float y = mCoords.y + mOffs.y;

		boolean fill;
		int parity = 0;
		int cellX = ( int ) x;
		int cellY = ( int ) y;

		for ( int r = 0; r < mRows; r++ ) {
			// keep the checker pattern alternating between rows
			if ( mCols % 2 == 0 ) {
				// With an even column count, each row ends with the same parity it started with,
				// so this toggle offsets the next row. For example, with 4 columns row 0 is empty,
				// filled, empty, filled and row 1 is filled, empty, filled, empty. An odd column
				// count alternates without help.
				parity ^= 1;
			}
			// Every row restarts at the left edge, while cellY keeps growing by one cell height
			// per row.
			cellX = ( int ) ( mCoords.x + mOffs.x );

			for ( int c = 0; c < mCols; c++ ) {
				mTmpRect.left = cellX;
				mTmpRect.top = cellY;
				mTmpRect.right = cellX + ( int ) mCurrWidth;
				mTmpRect.bottom = cellY + ( int ) mCurrHeight;

				// parity flips on every cell, so every other cell is filled.
				if ( parity == 0 ) {
					parity = 1;
					fill = true;
				} else {
					parity = 0;
					fill = false;
				}

				if ( fill ) {
					Renderer.drawRect( mTmpRect );
				}

				cellX += ( int ) mCurrWidth;
			}

			cellY += ( int ) mCurrHeight;
		}
	}
}
