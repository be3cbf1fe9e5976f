/*
 * Holds the settings of one level: grid size, number of field types, a number and a time limit.
 * Each new Level takes the next id from a shared static counter, so ids start at 1 unless setId
 * changes them. Defaults are a 5 by 5 grid, 3 types, number -1 and a 60 000 ms limit, the time
 * budget that GameManager gives the player.
 */
package com.norletra.jewelsmaster.game;

public class Level {
    private static int mNextId = 0;
    private int mId;
    private int mRows;
    private int mCols;
    private int mTypesCount;
    private int mNumber;
    private long mTimeLimit;
    
    public Level()
    {
        mNextId++;
        mId = mNextId;
        mRows = 5;
        mCols = 5;
        mTypesCount = 3;
        mNumber = -1;
        mTimeLimit = 60 * 1000;
    }
    
    public void setId(int i)
    {
        mId = i;
    }
    
    public int getId()
    {
        return mId;
    }
    
    public void setRows(int r)
    {
        mRows = r;
    }
    
    public int getRows()
    {
        return mRows;
    }
    
    public void setCols(int c)
    {
        mCols = c;
    }
    
    public int getCols()
    {
        return mCols;
    }
    
    public void setTypesCount(int t)
    {
        mTypesCount = t;
    }
    
    public int getTypesCount()
    {
        return mTypesCount;
    }
    
    public void setNumber(int n)
    {
        mNumber = n;
    }
    
    public int getNumber()
    {
        return mNumber;
    }
    
    public void setTimeLimit(long t)
    {
        mTimeLimit = t;
    }
    
    public long getTimeLimit()
    {
        return mTimeLimit;
    }
}
