/*
 * Runs a tile-clearing board: a grid of FieldSprite cells whose integer type is 0 for empty and
 * 1..mNumOfTypes otherwise. A touch flood-fills the orthogonally connected group of the touched
 * type, and groups of two or more are removed either at once or, with double tap enabled, on a
 * second tap inside the selection. Removal snapshots types for undo, spawns particles, clears the
 * cells and slides tiles down; update() then waits for particles and fields, shifts empty columns
 * left and, outside the one-time mode, refills empty cells. While the TransitionManager is active,
 * touches are ignored.
 */
package com.norletra.jewelsmaster.board;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.Renderer;
import com.norletra.jewelsmaster.game.GameConfig;
import com.norletra.jewelsmaster.misc.MiddlePoint;
import com.norletra.jewelsmaster.particles.Particles;
import com.norletra.jewelsmaster.transitions.TransitionManager;

public class BoardSprite
{
	private final static String TAG = "BoardSprite";
	
	/**
	 * Number of shuffle passes randomizeFields makes; each pass swaps every cell with a randomly
	 * chosen cell.
	 */
	private final static int DEF_RANDOMIZE_DEPTH = 5;

	private int mRows;
	private int mCols;
	private int mWidth;
	private int mHeight;
	
	private int mGameMode;

	/**
	 * Cell sprites indexed [row][col]. The same array object is given to the TransitionManager,
	 * and cells are only created in the constructor, so later changes happen in place.
	 */
	private FieldSprite mFields[][];
	/**
	 * Type snapshot taken at construction and by generateNew(); reset() copies it back.
	 */
	private int[][] mFieldsOld;
	/**
	 * Fixed cell rectangles for the checkered background, computed once from the layout and not
	 * moved by tile animations.
	 */
	private Rect mRectsBkg[][];

	private int mOffsetX;
	private int mOffsetY;
	private int mFieldWidth;
	private int mFieldHeight;
	private int mFieldSpace;
	private int mNumOfTypes;

	/**
	 * Types captured just before a group is removed; mUndoAvailable tells whether this snapshot
	 * may still be restored.
	 */
	private int[][] mFieldsUndo;

	private java.util.Random mRandom;
	/**
	 * Set by moveFieldsDown when at least one tile slides; updateFields clears it once every field
	 * reports done.
	 */
	private boolean mIsMovingDown;
	/**
	 * True from the moment a group is removed until the side shift and refill finish; touch() does
	 * nothing while it is set.
	 */
	private boolean mIsAnimating;
	private boolean mUndoAvailable;

	private Particles mParticles;
	private int mParticlesType;

	/**
	 * Size of the last removed group, written by proceedProcessingFields.
	 */
	private int mTouchedFieldsCounter;
	/**
	 * Size of the currently selected group, counted during the flood fill.
	 */
	private int mTouchedFieldsActiveCounter;
	/**
	 * True while a selected group waits for a confirming tap.
	 */
	private boolean mIsActivated;

	private MiddlePoint mMiddlePoint;

	private TransitionManager mTransitionManager;

	public BoardSprite(int rows, int cols, int width, int height, int numOfTypes, int startX, int startY, int gameMode)
	{
		super();

		mRows = rows;
		mCols = cols;
		mWidth = width;
		mHeight = height;
		mGameMode = gameMode;

		// ~ create fields
		mFields = new FieldSprite[mRows][mCols];

		// ~ create rectangles (backgrounds)
		mRectsBkg = new Rect[mRows][mCols];
		
		// ~ create undo fields
		mFieldsUndo = new int[mRows][mCols];
		
		// ~ create old fields (to restore on reset)
		mFieldsOld = new int[mRows][mCols];

		// ~ disable undo!
		disableUndo();

		// ~ set params
		mOffsetX = startX;
		mOffsetY = startY;

		mFieldWidth = 0;
		mFieldHeight = 0;
		// The gap is zero times the scale, so cells sit edge to edge and the spacing terms in
		// calculateFieldSize and calculateFields add nothing.
		mFieldSpace = (int) (0 * Core.getScale());
		mNumOfTypes = numOfTypes;

		// ~ initialize pseudorandom engine
		mRandom = new java.util.Random();
		mIsMovingDown = false;
		mIsAnimating = false;

		// ~ required objects
		BoardSkin.getInstance();

		// Field size must be known before centering, scaling the skin and placing cells. Example:
		// width 480, height 720, 8 columns and 10 rows give 60 by 72, squared to 60, so mOffsetY
		// grows by (720 - 600) / 2 = 60 and mOffsetX by 0.
		calculateFieldSize();
		// ~ move fields to middle
		mOffsetX += (width - mCols * mFieldWidth) / 2;
		mOffsetY += (height - mRows * mFieldHeight) / 2;

		generateSkin();
		// Sprites and rects are created from the final centred offsets; randomizeFields needs them
		// to exist.
		calculateFields();
		randomizeFields(DEF_RANDOMIZE_DEPTH);

		// ~ Particles
		mParticles = new Particles();
		mParticlesType = 0;
		
		mTouchedFieldsCounter = 0;
		mTouchedFieldsActiveCounter = 0;
		mIsActivated = false;

		// ~ middle point
		mMiddlePoint = new MiddlePoint();

		// ~ create transition manager
		mTransitionManager = new TransitionManager(mFields, mRows, mCols, GameConfig.DEF_FIELDS_DELAY);

		// ~ save fields
		saveFields();
	}

	/**
	 * Overwrites num randomly picked cells with types from type to type + typesCount - 1. The same
	 * cell can be picked twice, so fewer than num cells may change; typesCount must be positive
	 * for nextInt.
	 */
	public void randomize(int num, int type, int typesCount)
	{
		for (int i = 0; i < num; i++)
		{
			mFields[mRandom.nextInt(mRows)][mRandom.nextInt(mCols)].setFieldType((mRandom.nextInt(typesCount)) + type);
		}
	}

	public void setFieldsVisible(boolean visible)
	{
		for (int r = 0; r < mRows; r++)
		{
			for (int c = 0; c < mCols; c++)
			{
				mFields[r][c].setVisible(visible);
			}
		}
	}

	public void startFieldsTransition()
	{
		// While the manager is active, update() and touch() skip the normal game flow.
		mTransitionManager.next();
		mTransitionManager.restart();
	}

	public void reset()
	{
		Debug.inf(TAG, "Board reset");

		// ~ deactivate fields
		deactivateFields();

		// ~ disable undo
		disableUndo();

		// Returns to the layout saved by the last saveFields call, not to a new random one.
		restoreFields();
	}

	public void generateNew()
	{
		Debug.inf(TAG, "New board");

		// ~ deactivate fields
		deactivateFields();

		disableUndo();
		// The fresh shuffle is saved so that a later reset() returns to this board.
		randomizeFields(DEF_RANDOMIZE_DEPTH);
		saveFields();
	}

	public void update()
	{
		// During a transition only transitions and per-field animation advance; particles and the
		// removal sequence in updateFields are held.
		if (mTransitionManager.isActive())
		{
			mTransitionManager.update();

			callUpdateFields();
		}
		else
		{
			updateFields();

			mParticles.update();
		}
	}

	public void render()
	{
		renderFields();
		mParticles.render();
	}

	public void renderBkgOnly()
	{
		renderBkg();
	}

	// ~ return true if moved
	public boolean touch(float x, float y)
	{
		// Returns true only when a group removal starts; touches during a transition or a running
		// removal are dropped.
		if (mTransitionManager.isActive())
			return false;
		if (!isAnimating())
		{
			if (GameConfig.getInstance().isDoubleTapEnabled())
			{
				// The selection count is zeroed first and refilled by proceedFields, so after a
				// confirming second tap it stays zero.
				mTouchedFieldsActiveCounter = 0;

				// A first tap selects a group; a second tap on any cell of it removes the group,
				// while a tap elsewhere clears the selection and tries to select the group under
				// the new point.
				if (mIsActivated)
				{
					Debug.inf(TAG, "Fields activated, x: " + x + ", y: " + y);

					// ~ check if field touched is active
					if (isTouchedFieldActive(x, y))
					{
						Debug.inf(TAG, "Activate field touched, x: " + x + ", y: " + y);

						animateFields();
						mIsActivated = false;
						mIsAnimating = true;
						return true;
					}
					else
					{
						// ~ deactivate fields
						deactivateFields();

						proceedFields(x, y);
					}
				}
				else
				{
					Debug.inf(TAG, "Fields not activated, x: " + x + ", y: " + y);

					// ~ proceed fields
					proceedFields(x, y);
				}
			}
			else
			{
				// no double tap...

				// ~ proceed
				mTouchedFieldsActiveCounter = 0;
				// Without double tap a successful selection is removed at once; proceedFields also
				// sets mIsActivated, which is cleared again below.
				mIsAnimating = proceedFields(x, y);
				// ~ animate!

				if (isAnimating())
				{
					animateFields();

					mIsActivated = false;

					return true;
				}
			}
		}

		return false;
	}

	public int getRows()
	{
		return mRows;
	}

	public int getCols()
	{
		return mCols;
	}

	public int getWidth()
	{
		return mWidth;
	}

	public int getHeight()
	{
		return mHeight;
	}

	/**
	 * Counts non-empty cells, type 0 being empty.
	 */
	public int getRemainedBlocks()
	{
		int counter = 0;

		for (int r = 0; r < mRows; r++)
		{
			for (int c = 0; c < mCols; c++)
			{
				FieldSprite field = mFields[r][c];

				if (field.getFieldType() != 0)
					counter++;
			}
		}

		return counter;
	}

	public int getTouchedFieldsCounter()
	{
		return mTouchedFieldsCounter;
	}

	public int getTouchedFieldsActiveCounter()
	{
		return mTouchedFieldsActiveCounter;
	}

	public int getFieldsCount()
	{
		return (mRows * mCols);
	}
	
	/**
	 * While a removal is animating the board is still changing, so a move is reported as possible;
	 * otherwise the scan looks for any non-empty cell with a same-type orthogonal neighbour, the
	 * smallest removable group.
	 */
	public boolean isMovePossible()
	{
		if (mIsAnimating)
			return true;
		
		for (int r = 0; r < mRows; r++)
		{
			for (int c = 0; c < mCols; c++)
			{
				int type = 0;
				FieldSprite field = mFields[r][c];

				type = field.getFieldType();

				if(type == 0)
					continue;
				
				// ~check
				if(checkMove(r, c, type))
					return true;
			}
		}

		return false;
	}

	public int getParticlesType()
	{
		return mParticlesType;
	}

	public boolean isUndoAvailable()
	{
		return mUndoAvailable;
	}

	/**
	 * Copies the pre-removal snapshot back into the types only; particles and animation state are
	 * left as they are, and further undo is blocked until the next removal.
	 */
	public void undo()
	{
		// ~ restore fields to prev state
		for (int r = 0; r < mRows; r++)
		{
			for (int c = 0; c < mCols; c++)
			{
				mFields[r][c].setFieldType(mFieldsUndo[r][c]);
			}
		}

		// ~ disable undo
		mUndoAvailable = false;

		// ~ deactivate fields
		deactivateFields();

		// ~ reset counters
		mTouchedFieldsActiveCounter = 0;
		mTouchedFieldsCounter = 0;
	}

	private void saveFields()
	{
		for (int r = 0; r < mRows; r++)
		{
			for (int c = 0; c < mCols; c++)
			{
				mFieldsOld[r][c] = mFields[r][c].getFieldType();
			}
		}
	}

	/**
	 * Restores types from mFieldsOld without touching the selection or the undo flag.
	 */
	public void restoreFields()
	{
		for (int r = 0; r < mRows; r++)
		{
			for (int c = 0; c < mCols; c++)
			{
				mFields[r][c].setFieldType(mFieldsOld[r][c]);
			}
		}
	}

	public MiddlePoint getMiddlePoint()
	{
		return mMiddlePoint;
	}
	
	// //////////////////////////////////////////////////
	// //////////////////////////////////////////////////

	private boolean isAnimating()
	{
		return mIsAnimating;
	}

	/**
	 * True when a neighbour shares the type. The upward case also asks checkMove2 about the upper
	 * cell, whose downward check lands back on (r, c) and so matches.
	 */
	private boolean checkMove(int r, int c, int type)
	{
		if(r > 0 && mFields[r - 1][c].getFieldType() == type && checkMove2(r - 1, c, type))
			return true;

		if(c + 1 < mCols && mFields[r][c + 1].getFieldType() == type)
			return true;

		if(r + 1 < mRows && mFields[r + 1][c].getFieldType() == type)
			return true;
		
		if(c > 0 && mFields[r][c - 1].getFieldType() == type)
			return true;
		
		return false;
	}

	private boolean checkMove2(int r, int c, int type)
	{
		if(r > 0 && mFields[r - 1][c].getFieldType() == type)
			return true;

		if(c + 1 < mCols && mFields[r][c + 1].getFieldType() == type)
			return true;

		if(r + 1 < mRows && mFields[r + 1][c].getFieldType() == type)
			return true;
		
		if(c > 0 && mFields[r][c - 1].getFieldType() == type)
			return true;
		
		return false;
	}

	/**
	 * True while any particle remains.
	 */
	public boolean areParticlesActive()
	{
		return mParticles.getSize() != 0;
	}
	
	/**
	 * Works only during a removal: it waits until the particle nodes are done, then advances every
	 * field, and once no tile is sliding it compacts columns and ends the animation.
	 */
	private void updateFields()
	{
		if (mIsAnimating)
		{
			if (mParticles.areNodesDone())
			{
				boolean allDone = true;

				for (int r = 0; r < mRows; r++)
				{
					for (int c = 0; c < mCols; c++)
					{
						FieldSprite field = mFields[r][c];

						field.update();

						if (!field.isDone())
						{
							allDone = false;
						}
					}
				}

				// If moveFieldsDown moved nothing, mIsMovingDown is already false and the side
				// shift runs on the first update after particles finish.
				if (allDone == true)
				{
					mIsMovingDown = false;
				}

				if (!mIsMovingDown)
				{
					Debug.inf(TAG, "Moving to side!");

					// ~ moving to left
					moveFieldsToSide();

					// Clearing mIsAnimating re-enables touches. In every mode except the one-time
					// mode, the cleared cells are then refilled.
					mIsAnimating = false;
					
					// ~ if classic game mode
					if(mGameMode != GameConfig.DEF_GAME_MODE_ONE_TIME)
						initEmptyFields();
				}
			}
		}
	}

	/**
	 * Runs before cells are cleared, so undo() can bring the removed group back.
	 */
	private void saveFieldsToUndo()
	{
		for (int r = 0; r < mRows; r++)
		{
			for (int c = 0; c < mCols; c++)
			{
				mFieldsUndo[r][c] = mFields[r][c].getFieldType();
			}
		}

		// ~ enable undo
		enableUndo();
	}

	private void enableUndo()
	{
		mUndoAvailable = true;
	}

	private void disableUndo()
	{
		mUndoAvailable = false;
	}
	
	/**
	 * Draws a checkerboard by flipping a flag per cell. With an even column count the flag is also
	 * flipped at each row start so rows alternate: for 2 columns, row 0 gets false, true and row 1
	 * gets true, false.
	 */
	private void renderFields()
	{
		boolean checkBkg = false;

		for (int r = 0; r < mRows; r++)
		{
			if (mCols % 2 == 0)
				checkBkg = !checkBkg;

			for (int c = 0; c < mCols; c++)
			{
				if (checkBkg == false)
					checkBkg = true;
				else
					checkBkg = false;

				// ~ render
				renderField(r, c, checkBkg);
			}
		}
	}

	private void callUpdateFields()
	{
		for (int r = 0; r < mRows; r++)
		{
			for (int c = 0; c < mCols; c++)
			{
				mFields[r][c].update();
			}
		}
	}

	/**
	 * Arguments are (row, col). The background is drawn at alpha 60 or 30 before the tile; empty
	 * or hidden tiles show only the background.
	 */
	private void renderField(int y, int x, boolean bkg)
	{
		FieldSprite field = mFields[y][x];

		int fieldType = field.getFieldType();

		// ~ draw background
		if (bkg == true)
		{
			Renderer.setStyle(Paint.Style.FILL);
			Renderer.setColor(Color.WHITE);
			Renderer.setAlpha(60);
			Renderer.drawRect(mRectsBkg[y][x]);
		}
		else
		{
			Renderer.setStyle(Paint.Style.FILL);
			Renderer.setColor(Color.WHITE);
			Renderer.setAlpha(30);
			Renderer.drawRect(mRectsBkg[y][x]);
		}

		// ~ draw field
		if (fieldType != 0 && field.isVisible())
			field.render();
	}

	// ~ render only checker background
	private void renderBkg()
	{
		// Same checker walk as renderFields, but only one half of the cells is drawn, at alpha 20,
		// using each field's current coordinates rather than mRectsBkg.
		boolean checkBkg = false;

		for (int r = 0; r < mRows; r++)
		{
			if (mCols % 2 == 0)
				checkBkg = !checkBkg;

			for (int c = 0; c < mCols; c++)
			{
				FieldSprite field = mFields[r][c];

				if (checkBkg == false)
					checkBkg = true;
				else
					checkBkg = false;

				if (checkBkg == false)
					continue;

				Renderer.setStyle(Paint.Style.FILL);
				Renderer.setColor(Color.WHITE);
				Renderer.setAlpha(20);
				Renderer.drawRect(field.getCoordsX(), field.getCoordsY(), field.getCoordsX() + mFieldWidth, field.getCoordsY() + mFieldHeight);
			}
		}
	}

	/**
	 * Splits the area into equal cells and uses the smaller side for both, so cells are square;
	 * integer division drops any remainder, which the constructor centres.
	 */
	private void calculateFieldSize()
	{
		mFieldWidth = (mWidth - (mCols - 1) * mFieldSpace) / mCols;
		mFieldHeight = (mHeight - (mRows - 1) * mFieldSpace) / mRows;

		// ~ make fields square (use the smaller dimension)
		if (mFieldWidth < mFieldHeight)
			mFieldHeight = mFieldWidth;
		else
			mFieldWidth = mFieldHeight;

	}

	private void generateSkin()
	{
		Debug.inf(TAG, "Generating skin");

		// ~ release old skin
		BoardSkin.getInstance().gc();

		// ~ create scaled skin
		BoardSkin.getInstance().scale(mFieldWidth, mFieldHeight);
	}

	/**
	 * Lays cells out row by row from the centred offsets, advancing x by one field plus spacing
	 * per column and resetting x for each row.
	 */
	private void calculateFields()
	{
		Debug.inf(TAG, "fieldWidth: " + mFieldWidth + ", fieldHeight: " + mFieldHeight);

		int coordsX = mOffsetX;
		int coordsY = mOffsetY;

		for (int r = 0; r < mRows; r++)
		{
			for (int c = 0; c < mCols; c++)
			{
				// ~ create field
				FieldSprite field = new FieldSprite(coordsX, coordsY);

				// ~ move field
				field.setCoordsXY(coordsX, coordsY);

				// ~ add field to list
				mFields[r][c] = field;

				// ~ create rect
				mRectsBkg[r][c] = new Rect(coordsX, coordsY, coordsX + mFieldWidth, coordsY + mFieldHeight);

				coordsX += mFieldWidth;
				coordsX += mFieldSpace;
			}

			coordsY += mFieldHeight;
			coordsY += mFieldSpace;
			coordsX = mOffsetX;
		}
	}

	// ~ randomize fields (swap)
	private void randomizeFields(int depth)
	{
		// The shuffle only swaps existing types, so the per-type counts set by initFieldsTypes are
		// kept exactly.
		initFieldsTypes();

		for (int i = 0; i < depth; i++)
		{
			for (int ty = 0; ty < mRows; ty++)
			{
				for (int tx = 0; tx < mCols; tx++)
				{
					int fieldType = mFields[ty][tx].getFieldType();

					// ~ random position in field
					int dy = mRandom.nextInt(mRows);
					int dx = mRandom.nextInt(mCols);

					// ~ swap fields
					mFields[ty][tx].setFieldType(mFields[dy][dx].getFieldType());
					mFields[dy][dx].setFieldType(fieldType);
				}
			}
		}
	}

	// ~ init empty fields (with random type)
	private void initEmptyFields()
	{
		// Gives every empty cell a random type in 1..mNumOfTypes, leaving no empty cell behind.
		for (int r = 0; r < mRows; r++)
		{
			for (int c = 0; c < mCols; c++)
			{
				FieldSprite field = mFields[r][c];

				if (field.getFieldType() == 0)
				{
					field.setFieldType(mRandom.nextInt(mNumOfTypes) + 1);
				}
			}
		}
	}

	// ~ init fields with predefined types (1, 2, 3, ...)
	private void initFieldsTypes()
	{
		// Fills cells in row order with equal runs of each type and gives the remainder to the
		// last. Example: 80 cells and 3 types give 26 per type and remainder 2; types 1 and 2 get
		// 26 cells, and once type reaches 3 the threshold becomes 28.
		int type = 1;

		int numTotal = mRows * mCols;
		int numPerType = (mRows * mCols) / mNumOfTypes;
		int numTypePlus = numTotal - (numPerType * mNumOfTypes);
		int numTypePlusAdd = 0;

		if (numTypePlus != 0)
		{
			Debug.inf(TAG, "Not equal number of types: " + numTypePlus);
		}

		int counter = 0;

		for (int r = 0; r < mRows; r++)
		{
			for (int c = 0; c < mCols; c++)
			{
				FieldSprite field = mFields[r][c];

				field.setFieldType(type);
				counter++;

				if (counter >= numPerType + numTypePlusAdd)
				{
					counter = 0;
					type++;

					// ~ the last type takes the remainder
					if (type == mNumOfTypes)
					{
						numTypePlusAdd = numTypePlus;
					}
				}
			}
		}
	}

	// ~ return true if fields proceed OK
	private boolean proceedFields(float x, float y)
	{
		// A hit on a non-empty cell starts a flood fill of its type. Returns true and sets
		// mIsActivated only when at least two cells end up selected; a lone cell is deselected and
		// the count reset to 0.
		mMiddlePoint.reset();
		
		boolean result = false;
		boolean found = false;
		FieldSprite field = null;

		int i, j = 0;
		int type;

		setTouchedFieldsActiveCounter(0);

		// ~ find first collision
		for (i = 0; i < mRows; i++)
		{
			found = false;

			for (j = 0; j < mCols; j++)
			{
				field = mFields[i][j];

				if (field.isCollisionPoint(x, y))
				{
					found = true;
					break;
				}
			}
			
			// If nothing is hit, field still holds the last cell examined, so found must be
			// checked before field is used.
			if(found)
				break;
		}

		// ~ if collision found!
		if (found && field.getFieldType() != 0)
		{
			// ~ select first field
			field.setStatus(1);

			// ~ activate field
			field.activate();

			// middle point
			mMiddlePoint.init(field.getCoordsX(), field.getCoordsY(), mFieldWidth, mFieldHeight);

			// The touched cell counts as the first selected; the flood fill adds one per further
			// cell.
			mTouchedFieldsActiveCounter = 1;

			// ~ proceed all fields with type
			type = field.getFieldType();
			proceedFoundField(i, j, type);

			// ~ are there any fields active?
			if (areActiveFields() == true)
			{
				// yes, so activate!
				mIsActivated = true;
				result = true;
			}
			else
			{
				// no, so deactivate!
				deactivateFields();

				mTouchedFieldsActiveCounter = 0;
			}
		}

		return result;
	}

	// ~ animate fields
	private void animateFields()
	{
		// ~ proceed processing fields
		proceedProcessingFields();

		// ~ move fields down
		moveFieldsDown();
	}

	// ~ are there any fields active?
	private boolean areActiveFields()
	{
		// Stops at two, since a single selected cell is not a removable group.
		int counter = 0;

		for (int r = 0; r < mRows; r++)
		{
			for (int c = 0; c < mCols; c++)
			{
				FieldSprite field = mFields[r][c];

				if (field.getStatus() == 1)
				{
					counter++;

					if (counter > 1)
						return true;
				}
			}
		}

		return false;
	}

	// ~ deactivate active fields
	private void deactivateFields()
	{
		// Clears selection flags and activation visuals on each selected cell; mIsActivated is
		// left unchanged.
		for (int r = 0; r < mRows; r++)
		{
			for (int c = 0; c < mCols; c++)
			{
				FieldSprite field = mFields[r][c];

				if (field.getStatus() == 1)
				{
					field.deactivate();
					field.setStatus(0);
				}
			}
		}
	}

	// ~ check if active field touched
	private boolean isTouchedFieldActive(float x, float y)
	{
		// True only when the point hits a cell that is currently selected.
		FieldSprite field = null;
		boolean active = false;

		for (int i = 0; i < mRows; i++)
		{
			for (int j = 0; j < mCols; j++)
			{
				field = mFields[i][j];

				if (field.isCollisionPoint(x, y) && field.getStatus() == 1)
				{
					active = true;
					break;
				}
			}

			if (active)
				break;
		}

		return active;
	}

	// ~ proceed all related fields
	private void proceedFoundField(int r, int c, int type)
	{
		// ~ up
		if (r > 0)
		{
			// Depth-first flood fill over up, right, down and left. Each cell is marked before
			// recursing, so it is visited once; recursion depth can reach the number of matching
			// cells.
			FieldSprite field = mFields[r - 1][c];

			// ~ if not selected
			if (field.getStatus() != 1 && field.getFieldType() == type)
			{
				// ~ select it
				field.setStatus(1);

				// ~ activate field
				field.activate();

				// middle point
				mMiddlePoint.check(field.getCoordsX(), field.getCoordsY(), mFieldWidth, mFieldHeight);

				// ~ increase counter
				mTouchedFieldsActiveCounter++;

				// ~ continue
				proceedFoundField(r - 1, c, type);
			}
		}

		// ~ right
		if (c + 1 < mCols)
		{
			FieldSprite field = mFields[r][c + 1];

			// ~ if not selected
			if (field.getStatus() != 1 && field.getFieldType() == type)
			{
				// ~ select it
				field.setStatus(1);

				// ~ activate field
				field.activate();

				// middle point
				mMiddlePoint.check(field.getCoordsX(), field.getCoordsY(), mFieldWidth, mFieldHeight);

				// ~ increase counter
				mTouchedFieldsActiveCounter++;

				// ~ continue
				proceedFoundField(r, c + 1, type);
			}
		}

		// ~ down
		if (r + 1 < mRows)
		{
			FieldSprite field = mFields[r + 1][c];

			// ~ if not selected
			if (field.getStatus() != 1 && field.getFieldType() == type)
			{
				// ~ select it
				field.setStatus(1);

				// ~ activate field
				field.activate();

				// middle point
				mMiddlePoint.check(field.getCoordsX(), field.getCoordsY(), mFieldWidth, mFieldHeight);

				// ~ increase counter
				mTouchedFieldsActiveCounter++;

				// ~ continue
				proceedFoundField(r + 1, c, type);
			}
		}

		// ~ left
		if (c > 0)
		{
			FieldSprite field = mFields[r][c - 1];

			// ~ if not selected
			if (field.getStatus() != 1 && field.getFieldType() == type)
			{
				// ~ select it
				field.setStatus(1);

				// ~ activate field
				field.activate();

				// middle point
				mMiddlePoint.check(field.getCoordsX(), field.getCoordsY(), mFieldWidth, mFieldHeight);

				// ~ increase counter
				mTouchedFieldsActiveCounter++;

				// ~ continue
				proceedFoundField(r, c - 1, type);
			}
		}
	}

	/**
	 * Snapshots for undo, then picks one particle style (0 to 2) and one direction flag for the
	 * whole group. Each selected cell emits particles, then is cleared to type 0, deselected and
	 * deactivated; the cleared count becomes mTouchedFieldsCounter.
	 */
	private void proceedProcessingFields()
	{
		int counter;
		FieldSprite field = null;
		boolean reverse;

		// ~ saves fields to undo
		saveFieldsToUndo();

		mParticlesType = Core.getRandom().nextInt(3);
		
		reverse = Core.getRandom().nextBoolean();

		counter = 0;

		for (int r = 0; r < mRows; r++)
		{
			for (int c = 0; c < mCols; c++)
			{
				field = mFields[r][c];

				if (field.getStatus() == 1)
				{
					switch(mParticlesType)
					{
					case Particles.TYPE_1:
						// This style centres the small icon in the field: a 60-wide field with a
						// 30-wide icon starts it 15 in from the left edge.
						mParticles.addParticles(field.getCoords().x + (field.getWidth() - BoardSkin.getInstance().getFieldIconSmallWidth()) / 2, field.getCoords().y + (field.getHeight() - BoardSkin.getInstance().getFieldIconSmallHeight()) / 2, field.getFieldType(), mParticlesType, reverse);
						break;
					case Particles.TYPE_2:
					case Particles.TYPE_3:
						mParticles.addParticles(field.getCoords().x, field.getCoords().y, field.getFieldType(), mParticlesType, reverse);
						break;	
					default:
						Debug.err(TAG, "Unsupported type!");
						break;
					}
					
					// The type was read for the particles above, so clearing must come after
					// emitting.
					field.setStatus(0);
					field.setFieldType(0);

					field.deactivate();

					counter++;
				}
			}
		}

		if (counter > 0)
		{
			Debug.inf(TAG, "Touched counter: " + counter);
			setTouchedFieldsCounter(counter);
		}
	}

	// ~ move fields down
	private void moveFieldsDown()
	{
		// Applies gravity per column from the bottom up; row 0 is never a destination because
		// nothing lies above it.
		FieldSprite fieldDst = null;
		FieldSprite fieldSrc = null;

		// ~ anim helper
		long animDelay = 0;

		for (int c = 0; c < mCols; c++)
		{
			animDelay = 0;

			for (int r = mRows - 1; r > 0; r--)
			{
				fieldDst = mFields[r][c];

				// ~ if type is none
				if (fieldDst.getFieldType() == 0)
				{
					// ~ try to move from top
					for (int i = r - 1; i >= 0; i--)
					{
						// Takes the nearest non-empty cell above. The destination gets its type,
						// keeps its own position as target and starts drawn at the source
						// position, so it slides down.
						fieldSrc = mFields[i][c];

						// ~ if not none
						if (fieldSrc.getFieldType() != 0)
						{
							// ~ move!
							fieldDst.setFieldType(fieldSrc.getFieldType());

							// ~ set destination point
							fieldDst.setDestCoords(fieldDst.getCoordsX(), fieldDst.getCoordsY());

							// ~ set start point
							fieldDst.setCoordsXY(fieldSrc.getCoordsX(), fieldSrc.getCoordsY());

							fieldDst.calcSteps();

							// Delays stagger within a column: each empty destination met adds 20
							// to 70 to the delay, which is reset for each column, even when
							// nothing above could fill it.
							fieldDst.setDelay(animDelay);

							// ~ destroy source field
							fieldSrc.setFieldType(0);

							mIsMovingDown = true;
							break;
						}
					}

					// ~ generate delay
					animDelay += Core.getRandom().nextFloat() * 50 + 20;
				}
			}
		}
	}

	// ~ move fields to side
	private void moveFieldsToSide()
	{
		// Repeats passes until none moves anything; each pass pulls column x + 1 into every empty
		// column x. Example: A, empty, empty, B becomes A, B, empty, empty after two moving
		// passes.
		boolean found = true;

		while (found)
		{
			found = false;

			for (int x = 0; x < mCols - 1; x++)
			{
				boolean empty = true;

				for (int y = 0; y < mRows; y++)
				{
					FieldSprite fieldDst = mFields[y][x];

					if (fieldDst.getFieldType() != 0)
					{
						empty = false;
						break;
					}
				}

				if (empty)
				{
					if (moveFieldsToLeft(x))
						found = true;
				}
			}
		}
	}

	// ~ return true if moved
	private boolean moveFieldsToLeft(int x)
	{
		// Column x is empty when this runs, so copying only non-empty cells moves the column
		// intact and leaves x + 1 empty.
		boolean moved = false;

		for (int y = 0; y < mRows; y++)
		{
			FieldSprite fieldSrc = mFields[y][x + 1];

			if (fieldSrc.getFieldType() != 0)
			{
				mFields[y][x].setFieldType(fieldSrc.getFieldType());

				fieldSrc.setFieldType(0);

				moved = true;
			}
		}

		return moved;
	}

	private void setTouchedFieldsCounter(int counter)
	{
		mTouchedFieldsCounter = counter;
	}

	private void setTouchedFieldsActiveCounter(int counter)
	{
		mTouchedFieldsActiveCounter = counter;
	}
}
