/*
 * Stores the score table in one private app file whose name is given at construction, opened
 * through Core.getContext(). save writes each entry as nickname|scores|date| with no line breaks,
 * and parse reads that back in groups of three fields. load reads the whole file into memory, then
 * hands the text to parse, whose error count becomes the result. The no-argument load and save use
 * the stored name.
 */
package com.norletra.jewelsmaster.highscores;

import android.content.Context;

import com.norletra.core.Core;
import com.norletra.core.Debug;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

public class HighscoreJewels extends Highscore {

	private static final String TAG = HighscoreJewels.class.getSimpleName();
	
	private String mPath;
	
	public HighscoreJewels(String path) {
		super();
		mPath = path;
	}
	
	@Override
	public int parse(String data) {
		String[] split = data.split("\\|");
		// String.split drops the empty field after the final separator, so n saved entries give
		// exactly 3n fields.
		int items = split.length / 3;
		int e = 0; // error counter
		Debug.inf(TAG, "Number of items: " + items);
		for (int i = 0; i < items; i++) {
			int m = i*3;
			try {
				String nickname = split[m];
				String scores = split[m+1];
				String date = split[m+2];
				final HighscoreJewelsItem hi = new HighscoreJewelsItem(nickname, Float.parseFloat(scores), date);
				addItem(hi);				
				Debug.inf(TAG, "Item["+i+"]: nick="+nickname+", scores="+scores+", date="+date);				
			} catch (Exception ex) {
				Debug.err(TAG, "Problem with parsing data, " + ex.getMessage());
				e++;
				// The first bad group stops parsing and returns 1. Entries added before it stay in
				// the list.
				return e;
			}			
		}
		return e;
	}
	
	public int load() {
		return load(mPath);
	}
	
	// Returns 0 on success, 1 on error, 3 when the file does not exist.
	@Override
	public int load(String filename) {
		FileInputStream in = null;
		String contents = null;
		int res = 0;
		
		try {
			in = Core.getContext().openFileInput(filename);
			// The buffer size comes from available(). The loop keeps reading until the buffer is
			// full or the stream ends, because a single read may return fewer bytes.
			byte[] buffer = new byte[in.available()];
			int count = 0;
			while (count < buffer.length) {
				int n = in.read(buffer, count, buffer.length - count);
				if (n == -1) break;
				count += n;
			}
			// Uses the platform default charset, the same as getBytes() in save.
			contents = new String(buffer);
		} catch (FileNotFoundException ex) {
			Debug.warn(TAG, "filename: " + filename + ", NOT found: " + ex.getMessage());
			res = 3;
			return res;
		} catch (IOException ex) {
			Debug.err(TAG, ex.getMessage());
			res = 1;
			return res;
		} finally {
			if (in != null) {
				try {
					// A close failure returns 1 even when the read succeeded.
					in.close();
					Debug.inf(TAG, "File " + filename + " closed for reading");
				} catch (IOException ex) {
					Debug.err(TAG, ex.getMessage());
					res = 1;
					return res;
				}
			}
		}
		
		// Parsed entries are appended to whatever the list already holds. addItem refuses any
		// entry past mMaxItems.
		res = parse(contents);
		
		return res;
	}
	
	public int save() {
		return save(mPath);
	}
	
	@Override
	public int save(String filename) {
		FileOutputStream out = null;
		int res = 0;
		
		try {
			// MODE_PRIVATE replaces any existing file of that name, so the file holds only the
			// current list.
			out = Core.getContext().openFileOutput(filename, Context.MODE_PRIVATE);
			Enumeration<HighscoreItem> enu = mItems.elements();
			while (enu.hasMoreElements()) {
				HighscoreItem hi = enu.nextElement();
				// The separator after the date keeps each entry at exactly three fields for parse.
				String data = hi.getNickName() + "|" + hi.getScores() + "|" + hi.getDate() + "|";
				out.write(data.getBytes());
			}
		} catch (IOException ex) {
			Debug.err(TAG, ex.getMessage());
			res = 1;
			return res;
		} finally {
			if (out != null) {
				try {
					// Runs even after a write error. A failure here returns 1.
					out.flush();
					out.close();
					Debug.inf(TAG, "File " + filename + " closed for writing");
				} catch (IOException ex) {
					Debug.err(TAG, ex.getMessage());
					res = 1;
					return res;
				}
			}
		}
		
		return res;
	}
	
	/**
	 * Overloads insertItem rather than overriding it, so an argument typed as HighscoreItem uses
	 * the base version.
	 */
	public boolean insertItem(HighscoreJewelsItem item) {
		if (item == null) {
			Debug.inf(TAG, "Wrong parameter!");
			return false;
		}
		Debug.inf(TAG, "Inserting, item: " + item.getNickName() + "  " + item.getScores() + "  " + item.getDate());
		
		Enumeration<HighscoreItem> e = mItems.elements();

		HighscoreItem hsi;
		int i = 0;

		while (e.hasMoreElements()) {
			hsi = e.nextElement();
			// Ties go after existing equal scores, as in the base version.
			if (item.getScores() > hsi.getScores())
				break;  
			i++;
		}
		Debug.inf(TAG, "Inserting at " + i + " position");
		mItems.insertElementAt(item, i);
		if (mItems.size() > mMaxItems) {
			Debug.inf(TAG, "Too many items, removing last element");
			mItems.remove(mMaxItems);
		}
		
		// True only if the new item was not the entry trimmed off the end.
		if (i < mMaxItems) return true;
		else return false;
	}
}
