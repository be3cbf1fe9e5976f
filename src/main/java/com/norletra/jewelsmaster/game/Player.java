/*
 * Keeps one player's progress: level, moves, remaining blocks, score, time, name and date. Score
 * and time each also keep one earlier value, so undoScores or undoTime can roll back only the
 * latest update; calling undo a second time changes nothing further.
 */
package com.norletra.jewelsmaster.game;

public class Player {
	
	private int mLevel = 1;
	private int mMoves = 0;
	private int mRemainedBlocks = 0;
	
	private int mScores = 0;
	/**
	 * Score before the last updateScores. setScores sets it to the new score, so undoScores right
	 * after a set leaves the score unchanged.
	 */
	private int mPreviousScores = 0;
	
	private long mTime = 0;
	private long mPreviousTime = 0;
	
	private String mName = "player";
	private String mDate = "";
	
	public void setCurrentLevel(int lvl) {
		mLevel = lvl;
	}
	
	public int getLevel() {
		return mLevel;
	}
	
	public void setMoves(int moves) {
		mMoves = moves;
	}
	
	public int getMoves() {
		return mMoves;
	}
	
	public void updateMoves(int add_me) {
		mMoves += add_me;
	}
	
	public void setRemainedBlocks(int fields) {
		mRemainedBlocks = fields;
	}
	
	public int getRemainedFields() {
		return mRemainedBlocks;
	}
	
	public void setScores(int scores) {
		mScores = scores;
		mPreviousScores = mScores;
	}
	
	public void updateScores(int add_me) {
		// Saved before adding, so undo returns the value from just before this call. For example,
		// a score of 40 plus 15 gives 55, and undoScores then gives 40.
		mPreviousScores = mScores;
		mScores += add_me;
	}
	
	public int getScores() {
		return mScores;
	}
	
	public void undoScores() {
		mScores = mPreviousScores;
	}
	
	public void setTime(long time) {
		mTime = time;
	}
	
	public long getTime() {
		return mTime;
	}
	
	public void updateTime(long add_me) {
		// setTime does not touch mPreviousTime, so undoTime after setTime goes back to the value
		// saved by the last updateTime.
		mPreviousTime = mTime;
		mTime += add_me;
	}
	
	public void undoTime() {
		mTime = mPreviousTime;
	}
	
	public void setName(String name) {
		mName = name;
	}
	
	public String getName() {
		return mName;
	}
	
	public void setDate(String date) {
		mDate = date;
	}
	
	public String getDate() {
		return mDate;
	}
	
}
