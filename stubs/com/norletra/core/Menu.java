/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core;

import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;

import java.util.Vector;

/**
 * A list of menu items. Position type 4 stacks them in a column centred on the screen, with the
 * title centred above; type 9 leaves each item where its own coordinates put it. The layout is
 * redone as soon as an item is added or a layout setting changes.
 */
public class Menu
{
	private Vector<SceneNode> mItems = new Vector<SceneNode>();
	private MenuItem mActiveItem = null;
	private int mPositionType = 9;
	private int mVerticalItemsOffset = 0;
	private float mOffsetX = 0;
	private float mOffsetY = 0;
	private Sprite mTitle = null;
	private float mTitleOffsetX = 0;
	private float mTitleOffsetY = 0;
	private boolean mRenderTitle = false;

	public void addItem(MenuItem item)
	{
		addItem(item, true);
	}

	public void addItem(MenuItem item, boolean visible)
	{
		item.setVisible(visible);
		mItems.add(item);
		recalc();
	}

	public void replaceItem(int index, MenuItem item)
	{
		mItems.set(index, item);
		recalc();
	}

	public void removeAll()
	{
		mItems.clear();
		mActiveItem = null;
	}

	public Vector<SceneNode> getNodes()
	{
		return mItems;
	}

	public void setPositionType(int type)
	{
		mPositionType = type;
		recalc();
	}

	public void setVerticalItemsOffset(int offset)
	{
		mVerticalItemsOffset = offset;
		recalc();
	}

	public void setOffset(float x, float y)
	{
		mOffsetX = x;
		mOffsetY = y;
		recalc();
	}

	public float getOffsetY()
	{
		return mOffsetY;
	}

	public void setTitle(Sprite title)
	{
		mTitle = title;
		recalc();
	}

	public void setTitleOffset(float x, float y)
	{
		mTitleOffsetX = x;
		mTitleOffsetY = y;
		recalc();
	}

	public void setRenderTitle(boolean render)
	{
		mRenderTitle = render;
	}

	/**
	 * The items' heights with the gaps between them.
	 */
	public int getMenuHeight()
	{
		int height = 0;
		for (SceneNode item : mItems)
		{
			height += item.getHeight();
		}
		return height + Math.max(0, mItems.size() - 1) * mVerticalItemsOffset;
	}

	public void recalc()
	{
		if (mPositionType != 4)
		{
			return;
		}
		float y = (Renderer.getHeight() - getMenuHeight()) / 2 + mOffsetY;
		if (mTitle != null)
		{
			mTitle.setCoordsXY((Renderer.getWidth() - mTitle.getWidth()) / 2 + mTitleOffsetX, y - mTitle.getHeight() - mTitleOffsetY);
		}
		for (SceneNode item : mItems)
		{
			item.setCoordsXY((Renderer.getWidth() - item.getWidth()) / 2 + mOffsetX, y);
			y += item.getHeight() + mVerticalItemsOffset;
		}
	}

	public boolean areModifiersActive()
	{
		for (SceneNode item : mItems)
		{
			if (item.hasModifiers())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Press on an item: down(); release on the same item: up(); leaving it: moveOff(). Returns
	 * whether an item took the event.
	 */
	public boolean onTouchEvent(InputEvent ev)
	{
		float x = ev.getX();
		float y = ev.getY();
		if (ev.getAction() == 1)
		{
			for (SceneNode node : mItems)
			{
				MenuItem item = (MenuItem) node;
				if (item.isVisible() && item.isEnabled() && item.isCollisionPoint(x, y))
				{
					mActiveItem = item;
					item.down();
					return true;
				}
			}
			return false;
		}
		MenuItem item = mActiveItem;
		if (item == null)
		{
			return false;
		}
		if (!item.isCollisionPoint(x, y))
		{
			mActiveItem = null;
			item.moveOff();
		}
		else if (ev.getAction() == 2)
		{
			item.move();
		}
		else if (ev.getAction() == 3)
		{
			mActiveItem = null;
			item.up();
		}
		return true;
	}

	public void update()
	{
		for (SceneNode item : new Vector<SceneNode>(mItems))
		{
			item.update();
		}
	}

	public void render()
	{
		if (mRenderTitle && mTitle != null)
		{
			mTitle.render();
		}
		for (SceneNode item : new Vector<SceneNode>(mItems))
		{
			item.render();
		}
	}

	/**
	 * Shows every item again in its normal look.
	 */
	public void show()
	{
		for (SceneNode item : mItems)
		{
			item.setVisible(true);
			((MenuItem) item).moveOff();
		}
	}
}
