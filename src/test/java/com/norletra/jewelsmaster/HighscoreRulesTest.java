/*
 * Exercises HighscoreJewels directly. The activity is started only so the app's private files are
 * at hand. Items are listed as nickname plus score for compact checks.
 */
package com.norletra.jewelsmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norletra.jewelsmaster.highscores.HighscoreItem;
import com.norletra.jewelsmaster.highscores.HighscoreJewels;
import com.norletra.jewelsmaster.highscores.HighscoreJewelsItem;

import org.junit.Test;

import java.io.File;

/**
 * The score file: ordered insert, the 50 cap, save and load through the app's private files.
 */
public class HighscoreRulesTest extends GameTest
{
	@Test
	public void insertKeepsOrderAndCap()
	{
		start();
		HighscoreJewels hs = new HighscoreJewels("scores_t");
		assertTrue(hs.insertItem(item("b", 20)));
		assertTrue(hs.insertItem(item("a", 30)));
		assertTrue(hs.insertItem(item("c", 20)));
		assertTrue(hs.insertItem(item("d", 10)));
		// Highest score comes first; b and c tie at 20 and keep the order they came in.
		assertEquals("a30 b20 c20 d10", list(hs));
		// The 4 entries plus 46 more fill the list to its cap of 50.
		for (int i = 0; i < 46; i++)
		{
			assertTrue(hs.insertItem(item("x", 15)));
		}
		// the 51st lowest (or tied with the last) falls off; a higher one pushes out the last
		assertFalse(hs.insertItem(item("e", 10)));
		assertFalse(hs.insertItem(item("f", 5)));
		assertEquals(50, hs.getSize());
		assertTrue(list(hs).endsWith("x15 d10"));
		// 25 lands between 30 and 20, and d10 is pushed out, so the list now ends on x15.
		assertTrue(hs.insertItem(item("g", 25)));
		assertEquals(50, hs.getSize());
		assertTrue(list(hs).startsWith("a30 g25 b20 c20 x15"));
		assertTrue(list(hs).endsWith("x15"));
	}

	@Test
	public void saveLoadRoundTripAndMissingFile()
	{
		start();
		HighscoreJewels hs = new HighscoreJewels("scores_0_1_2");
		hs.insertItem(item("ann", 1500));
		hs.insertItem(item("bob", 700));
		assertEquals(0, hs.save());
		// save() returns 0 and leaves a file under the list's name in the app's files directory.
		assertTrue(new File(mActivity.getFilesDir(), "scores_0_1_2").isFile());

		HighscoreJewels read = new HighscoreJewels("scores_0_1_2");
		assertEquals(0, read.load());
		assertEquals("ann1500 bob700", list(read));
		assertEquals("2024-01-02 03:04:05", read.getItems().get(1).getDate());
		// A missing file makes load() return 3 instead of 0.
		assertEquals(3, new HighscoreJewels("scores_none").load());
	}

	private HighscoreJewelsItem item(String name, int scores)
	{
		return new HighscoreJewelsItem(name, scores, "2024-01-02 03:04:05");
	}

	private String list(HighscoreJewels hs)
	{
		StringBuilder sb = new StringBuilder();
		for (HighscoreItem item : hs.getItems())
		{
			// Scores are cast to int, so a score of 30 prints as a30.
			sb.append(sb.length() > 0 ? " " : "").append(item.getNickName()).append((int) item.getScores());
		}
		return sb.toString();
	}
}
