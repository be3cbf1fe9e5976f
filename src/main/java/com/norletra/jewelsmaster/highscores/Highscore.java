/*
 * Keeps a capped in-memory list of score entries and stores it as a file in a highscore folder on
 * external storage. insertItem keeps the list ordered by score, highest first, while addItem,
 * parse and load append entries in the order given until the cap is reached. save writes one line
 * per entry as nickname|scores|date and passes it through Core.encode. load passes each line
 * through Core.encode before splitting it, so the two methods must keep the same field order.
 */
package com.norletra.jewelsmaster.highscores;

import android.os.Environment;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.jewelsmaster.game.GameConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class Highscore {
	
	private static final String TAG = Highscore.class.getSimpleName();
	
	/**
	 * Entries in display order. Its size is capped by mMaxItems, which defaults to
	 * GameConfig.DEF_HIGHSCORE_MAX_ITEMS.
	 */
	protected Vector<HighscoreItem> mItems;
	protected int mMaxItems;
	
	private static final String DEF_SDCARD_DIR = "highscore"; 
	
	public Highscore(int items) {
		mItems = new Vector<HighscoreItem>();
		mMaxItems = items;
	}

	public Highscore() {
		mItems = new Vector<HighscoreItem>();
		mMaxItems = GameConfig.DEF_HIGHSCORE_MAX_ITEMS;
	}
	
	public Vector<HighscoreItem> getItems() {
		return mItems;
	}
	
	/**
	 * Appends without sorting. Returns false for a null item, and for any item once the list
	 * already holds mMaxItems entries.
	 */
	public boolean addItem(HighscoreItem item) {
		if (item == null) {
			Debug.inf(TAG, "Wrong parameter!");
			return false;
		}
		if (mItems.size() >= mMaxItems) {
			Debug.inf(TAG, "Highscore is full!");
			return false;
		} 
		
		mItems.add(item);
		
		return true;
	}
	
	public int findItem(HighscoreItem item) {
		return 0;
	}
	
	public boolean insertItem(HighscoreItem item) {
		if (item == null) {
			Debug.inf(TAG, "Wrong parameter!");
			return false;
		}
		Debug.inf(TAG, "Inserting, item: " + item.getNickName() + "  " + item.getScores() + "  " + item.getDate());
		
		Enumeration<HighscoreItem> e = mItems.elements();

		HighscoreItem hsi;
		int i = 0;

		// items are kept sorted by scores, highest first
		while (e.hasMoreElements()) {
			// Stops at the first entry with a strictly lower score, so ties go after equal scores.
			// For example, with scores 500, 300, 100, a new 300 gives i=2.
			hsi = e.nextElement();
			if (item.getScores() > hsi.getScores())
				break;  
			i++;
		}
		Debug.inf(TAG, "Inserting at " + i + " position");
		mItems.insertElementAt(item, i);
		// Inserting into a full list makes it one entry too long. Removing index mMaxItems drops
		// the lowest entry, which may be the new item itself.
		if (mItems.size() > mMaxItems) {
			Debug.inf(TAG, "Too many items, removing last element");
			mItems.remove(mMaxItems);
		}
		
		// True only if the new item survived the trim. With a cap of 3 and scores 500, 300, 100, a
		// new 50 lands at index 3, is removed, and false is returned.
		return i < mMaxItems;
	}
	
	public int getSize() {
		return mItems.size();
	}
	
	public int getMaxSize() {
		return mMaxItems;
	}
	
	public int parse(String data) {
		String[] split = data.split("\\|");
		// Fields come in groups of four: nickname, scores, level, date. Leftover fields short of a
		// full group are ignored; for example, 9 fields give 2 items.
		int items = split.length / 4;
		int e = 0; // error counter
		Debug.inf(TAG, "Number of items: " + items);
		for (int i = 0; i < items; i++) {
			int m = i*4;
			try {
				String nickname = split[m];
				String scores = split[m+1];
				String level = split[m+2];
				String date = split[m+3];
				Debug.inf(TAG, "Item["+i+"]: nick="+nickname+", scores="+scores+", level="+level+", date="+date);
				
				float points = Float.parseFloat(scores);
				int lev = Integer.parseInt(level);
				final HighscoreItem hi = new HighscoreItem(nickname, points, lev, date);
				addItem(hi);				
			} catch (Exception ex) {
				Debug.err(TAG, "Exception: " + ex.getMessage());
				e++;
				// The first bad group stops parsing, so the result is 0 or 1. Items parsed before
				// it stay in the list.
				return e;
			}			
		}
		return e;
	}
	
	public int load(String filename) {
		int e = 0;
		try {
			File root = new File(Environment.getExternalStorageDirectory()+"/"+DEF_SDCARD_DIR);
			File hsName = new File(root, filename);
			BufferedReader reader = new BufferedReader(new FileReader(hsName));
			String line;
			// The list is cleared only after the file opens, so a missing file leaves the current
			// entries untouched and returns 0.
			mItems.removeAllElements();
			try {
				while ((line = reader.readLine()) != null) {
				   Debug.inf(TAG, "line: "+line);
				   line = Core.encode(line);
				   String[] split = line.split("\\|");
				   String nickname = split[0];
				   String scores = split[1];				   
				   String date = split[2];
				   float points = Float.parseFloat(scores);
				   // This line format holds no level, so every loaded entry gets level 0.
				   final HighscoreItem hi = new HighscoreItem(nickname, points, 0, date);
				   addItem(hi);				   
				}				
			} catch (IOException ex) {
				e++;
				Debug.inf(TAG, "Exception while reading file: " + ex.getMessage());
				ex.printStackTrace();
			} finally {
				try {
					reader.close();
				} catch (IOException ex) {
					Debug.inf(TAG, "Exception while closing file: " + ex.getMessage());
				}
			}

		} catch (FileNotFoundException ex) {
			Debug.inf(TAG, "File: " + filename + " was not found!");
		} 
		return e;
	}
	
	public int save(String filename) {
		int e = 0;
		try {
			File dir = new File(Environment.getExternalStorageDirectory()+"/"+DEF_SDCARD_DIR);
			// Creates the highscore folder if needed. An existing file is deleted first so the new
			// file starts empty.
			dir.mkdirs();
			File hsName = new File(dir, filename);
			if(hsName.exists()) {
				if (hsName.delete()) {
					Debug.inf(TAG, "Old file removed!");
				} else {
					Debug.inf(TAG, "Old file NOT removed!");
				}
			} 
			
			BufferedWriter writer = new BufferedWriter(new FileWriter(hsName));
		    HighscoreItem hs;
			Enumeration<HighscoreItem> enu = mItems.elements();
	
			try {
				while (enu.hasMoreElements()) {
					hs = enu.nextElement();
					// Scores are written as float text, such as 500.0, which load reads back with
					// Float.parseFloat.
					String data = hs.getNickName() + "|" + hs.getScores() + "|" + hs.getDate() + "\n";
					data = Core.encode(data);
					writer.write(data);
				}
				
				writer.close();
			
			} catch (IOException ex) {
				e++;
				Debug.inf(TAG, "Exception while reading file: " + ex.getMessage());
				ex.printStackTrace();
			}			

		} catch (FileNotFoundException ex) {
			Debug.inf(TAG, "File: " + filename + " was not found!");
			e++;
		} catch (IOException ex) {
			Debug.inf(TAG, "IOException: " + ex.getMessage());
			e++;
		}
		return e;

	}
	
	public void debug() {
		Enumeration<HighscoreItem> e = mItems.elements();
		int i = 0;

		while (e.hasMoreElements()) {
			HighscoreItem hs = e.nextElement();
			Debug.inf(TAG, ""+i+". "+hs.getNickName()+"  "+hs.getScores()+"  "+hs.getLevel()+"  "+hs.getDate());
			i++;
		}
		
	}
	
	/**
	 * Adds mMaxItems placeholder entries scored 100, 200 and so on through insertItem. Each new
	 * entry lands first, so the list ends up highest first. Existing entries are not cleared, so
	 * on a non-empty list the lowest entries are pushed out.
	 */
	public void loadDefaults() {
		int i = 0;
		while (i < mMaxItems) {
			int n = i+1;
			final HighscoreItem item = new HighscoreItem("AAA", 100*n, 1, "none");
			insertItem(item);
			i++;
		}
	}
}
