/*
 * Menu item made of a left and a right child item with a centred text label between them.
 * calcBounds grows the item's rectangle to fit both children, pins the left child to the left edge
 * and the right child to the right edge, and centres the label. isCollisionPoint records which
 * child was hit, and the later down, move and up calls go to that child until moveOff clears it.
 * Moving the item or changing the label runs the layout again.
 */
package com.norletra.jewelsmaster.misc;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.MenuItem;
import com.norletra.core.scene.Text;
import com.norletra.jewelsmaster.game.GameConfig;

public class OptionsMenuItem extends MenuItem {
	private static final String TAG = OptionsMenuItem.class.getName();
	private MenuItem mLeftItem;
	private MenuItem mRightItem;
	private MenuItem mCurrentItem;	
	private Text mDisplayText;
	private Rect mItemBounds;	
	
	public OptionsMenuItem(MenuItem left, MenuItem right, Rect bounds) {
		mLeftItem = left;
		mRightItem = right;
		mItemBounds = bounds;		
		mCurrentItem = null;
		setEnabled(true);
		
		// The label is styled before calcBounds runs because the layout uses the label's width and
		// height.
		mDisplayText = new Text("empty");		
		mDisplayText.setSize((int) (30 * Core.getBitmapScale()));
		mDisplayText.setTypeface(Typeface.SANS_SERIF);
		mDisplayText.setColor(Color.argb(255, 216, 234, 236));		
		mDisplayText.setStrokeWidth(GameConfig.getInstance().getStrokeWidth());
		mDisplayText.setStrokeColor(Color.argb(255, 135, 162, 165));
		mDisplayText.setStrokeEnable(true);
		
		calcBounds();
	}

	protected void calcBounds() {
		Rect b1 = mLeftItem.getBounds();
		Rect b2 = mRightItem.getBounds();
		
		// The item is widened to the sum of the children's widths, never narrowed. For example,
		// width 100 with children of 60 and 70 sets right to left + 130.
		if (mItemBounds.width() < (b1.width() + b2.width())) {
			int w = b1.width() + b2.width();
			mItemBounds.right = mItemBounds.left + w;
		}
		
		if (mItemBounds.height() < Math.max(b1.height(), b2.height())) {
			int h = 0;
			if (b1.height() > b2.height()) {
				h = b1.height();
			} else {
				h = b2.height();
			}			
			mItemBounds.bottom = mItemBounds.top + h;
		}
		
		b1.left = mItemBounds.left;
		b1.top = mItemBounds.top;
		
		b2.left = mItemBounds.right - b2.width();
		b2.top = mItemBounds.top;		

		mLeftItem.setCoordsXY(b1.left, b1.top);
		mRightItem.setCoordsXY(b2.left, b2.top);
		
		// With bounds left 0, width 200 and a label 80 wide, x = 60. With top 100, height 60 and a
		// label 30 high, y = 100 + 30 + 15 = 145.
		int x = mItemBounds.left + (mItemBounds.width() - mDisplayText.getWidth()) / 2;
		int y = mItemBounds.top + mDisplayText.getHeight() + (mItemBounds.height() - mDisplayText.getHeight()) / 2;
		mDisplayText.setCoordsXY(x, y);
		
		// mBounds refers to the same Rect as mItemBounds, so later offsets move both.
		mBounds = mItemBounds;
		Debug.inf(TAG, "left: " + mBounds.left + ", top: " + mBounds.top + ", right: " + mBounds.right + ", bottom: " + mBounds.bottom);		
	}

	@Override
	public int onRender() {
		if (isVisible()) {
			mDisplayText.render();
			mLeftItem.render();
			mRightItem.render();
		}	
		
		return 0;
	}

	@Override
	public void down() {
		// This works only after isCollisionPoint has picked a child. Otherwise the event is
		// dropped with a warning.
		if (mCurrentItem != null) {
			mCurrentItem.down();
		} else {
			Debug.warn(TAG, "Current item not initialized.");
		}

	}

	@Override
	public void move() {
		if (mCurrentItem != null) {
			mCurrentItem.move();
		} else {
			Debug.warn(TAG, "Current item not initialized.");
		}

	}

	@Override
	public void up() {
		if (mCurrentItem != null) {
			mCurrentItem.up();
		} else {
			Debug.warn(TAG, "Current item not initialized.");
		}

	}

	@Override
	public void moveOff() {
		// Clearing the current child makes down, move and up do nothing until the next hit test.
		mCurrentItem = null;
		mLeftItem.moveOff();
		mRightItem.moveOff();
	}

	public int getWidth() {
		return mItemBounds.width();
	}
	
	public int getHeight() {
		return mItemBounds.height();
	}	

	@Override
	public void setCoordsXY(float x, float y) {
		// Right and bottom shift with left and top, so the size is kept.
		mItemBounds.offsetTo((int) x, (int) y);
		
		calcBounds();
	}

	@Override
	public void setCoordsX(float x) {
		mItemBounds.offsetTo((int) x, mItemBounds.top);
		calcBounds();
	}

	@Override
	public void setCoordsY(float y) {
		mItemBounds.offsetTo(mItemBounds.left, (int) y);
		calcBounds();		
	}

	@Override
	public void setCoordsZ(float z) {	
		
	}
	
	public void setAlpha(int alpha) {
		mLeftItem.setAlpha(alpha);
		mRightItem.setAlpha(alpha);
	}

	@Override
	public boolean isCollisionPoint(float x, float y) {
		Debug.inf(TAG, "collision, x: " + x + ", y: " + y);
		// The left child is tested first, so a point inside both children selects the left one.
		if (mLeftItem.isCollisionPoint(x, y)) {
			Debug.inf(TAG, "left item");
			mCurrentItem = mLeftItem;
			return true;
		}

		if (mRightItem.isCollisionPoint(x, y)) {
			Debug.inf(TAG, "right item");
			mCurrentItem = mRightItem;
			return true;
		}

		return false;
	}
	
	public void setDisplayText(String text) {
		mDisplayText.setText(text);
		// The layout is run again because the new text can change the label width and so its
		// centred x.
		calcBounds();
	}
}
