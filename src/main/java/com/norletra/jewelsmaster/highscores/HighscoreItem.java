/*
 * Holds one score-table entry: nickname, float score, date, level, rank and a current-user flag.
 * The full constructor also keeps the part of the date before its first space, which getDateYear
 * returns.
 */
package com.norletra.jewelsmaster.highscores;

public class HighscoreItem {
	
	protected String mNickName;
	protected float mScores;
	protected String mDate;
	protected String mDateYear;
	protected boolean mCurrentUser;
	protected int mRank;
	protected int mLevel;
	
	/**
	 * Placeholder entry. mLevel keeps Java's default of 0.
	 */
	public HighscoreItem() {
		mNickName = "empty";
		mScores = 0;
		mDate = "xxx";
		mDateYear = "xxx";
		mCurrentUser = false;
		mRank = 0;
	}
	
	public HighscoreItem(String nickname, float scores, int level, String date) {
		mNickName = nickname;
		mScores = scores;
		mDate = date;
		// date must not be null. For example, "x y" gives "x", and a date with no space is kept
		// whole.
		String[] split = date.split(" ");
		mDateYear = split[0];
		mLevel = level;
		mCurrentUser = false;
		mRank = 0;
	}
	
	public void setCurrentUser(boolean val) {
		mCurrentUser = val;
	}
	
	public boolean isCurrentUser() {
		return mCurrentUser;
	}
	
	public void setNickname(String nickname) {
		mNickName = nickname;
	}
	
	public String getNickName() {
		return mNickName;
	}
	
	public void setScores(float scores) {
		mScores = scores;
	}
	
	public float getScores() {
		return mScores;
	}
	
	public void setDate(String date) {
		mDate = date;
	}
	
	public String getDate() {
		return mDate;
	}
	
	public String getDateYear() {
		return mDateYear;
	}
	
	public void setLevel(int level) {
		mLevel = level;
	}
	
	public int getLevel() {
		return mLevel;
	}
	
	public void setRank(int rank) {
		mRank = rank;
	}
	
	public int getRank() {
		return mRank;
	}
}
