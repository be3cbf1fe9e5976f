package com.norletra.jewelsmaster.game;

import com.norletra.core.Debug;

public class LevelManager {

	private static final String TAG = LevelManager.class.getSimpleName();
	
	protected static final int DEF_MAX_LEVELS = 24;
	
	protected static final int DEF_MIN_COLORS = 3;
	protected static final int DEF_MAX_COLORS = 6;
	
	protected Level mCurrentLevel = new Level();
	
	public Level getCurrentLevel() {
		return mCurrentLevel;
	}

	public int getCurrentLevelId() {
		return mCurrentLevel.getNumber();
	}
	
	public int getMaxLevels() {
		return DEF_MAX_LEVELS;
	}
	
	public boolean isNextLevel() {		
		return (mCurrentLevel.getNumber() < DEF_MAX_LEVELS) ? true : false;
	}
	
	public boolean isPreviousLevel() {
		return (mCurrentLevel.getNumber() > 1) ? true : false;
	}
	
	public boolean isLastLevel() {
		return (mCurrentLevel.getNumber() >= DEF_MAX_LEVELS) ? true : false;
	}
		
	public void nextLevel() {
		
	}
	
	public void previousLevel() {
		
	}
	
	/**
	 * Reads w and h as the space to fill; typesCount is stored unchanged as the types count.
	 */
	public void generateLevel(int typesCount, int boardId, int w, int h) {
		// unknown board sizes fall back to 10 columns
		int cols = 10;
		
		switch (boardId) {
			case GameConfig.DEF_GAME_BOARD_1: cols = 7; break;
			case GameConfig.DEF_GAME_BOARD_2: cols = 8; break;
			case GameConfig.DEF_GAME_BOARD_3: cols = 10; break;
			case GameConfig.DEF_GAME_BOARD_4: cols = 12; break;
			case GameConfig.DEF_GAME_BOARD_5: cols = 14; break;
			default: Debug.err(TAG, "Wrong board size!"); break;
		}
		
		// Integer division drops the remainder. For example, w=480 with boardId 1 gives cellSize
		// 60. A w below cols gives 0, and the loop below then stops at once, leaving no rows.
		final int cellSize = w / cols;
		int rows = 0;
		
		// largest number of rows of square cells that fit into the height
		do {
			rows++;
		} while (cellSize > 0 && (rows*cellSize) <= h);
		// The loop exits one row too far. For example, h=800 stops at 14 (840 > 800), so this
		// leaves 13.
		rows--;
		
		mCurrentLevel.setRows(rows);
		mCurrentLevel.setCols(cols);
		mCurrentLevel.setTypesCount(typesCount);
		mCurrentLevel.setTimeLimit(1000 * 60);
	}
	
}
