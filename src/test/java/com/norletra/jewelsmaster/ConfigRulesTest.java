/*
 * Checks GameConfig defaults and its pure lookups, the best-score rule with its stored preference
 * key, and the rows and columns LevelManager derives from board size and screen pixels.
 */
package com.norletra.jewelsmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norletra.jewelsmaster.game.GameConfig;
import com.norletra.jewelsmaster.game.Level;
import com.norletra.jewelsmaster.game.LevelManager;

import org.junit.Test;

/**
 * GameConfig and LevelManager rules: defaults, colours per difficulty, leaderboard indexes, best
 * score, board rows and columns.
 */
public class ConfigRulesTest extends GameTest
{
	@Test
	public void defaultsColoursAndLeaderboards()
	{
		start();
		GameConfig g = GameConfig.getInstance();
		assertEquals(GameConfig.DEF_GAME_DIFF_MEDIUM, g.getDifficulty());
		assertEquals(GameConfig.DEF_GAME_BOARD_2, g.getBoardSize());
		assertEquals(GameConfig.DEF_GAME_MODE_ONE_TIME, g.getMode());
		assertTrue(g.isSoundEnabled() && g.isMusicEnabled());
		assertFalse(g.isDoubleTapEnabled());
		for (int d = -1; d <= 4; d++)
		{
			// Difficulties 0 to 3 give 3 to 6 jewel types; out-of-range values fall back to 3.
			assertEquals(d < 0 || d > 3 ? 3 : d + 3, g.getTypesCount(d));
		}

		String[] modes = {"single", "timed", "infinite"};
		String[] boards = {"tiny", "small", "medium", "large", "xlarge"};
		String[] diffs = {"easy", "medium", "hard", "extreme"};
		for (int m = 0; m < 3; m++)
		{
			for (int b = 0; b < 5; b++)
			{
				for (int d = 0; d < 4; d++)
				{
					int index = g.getLeaderboardIndex(m, b, d);
					// For example mode 1, board 2, difficulty 3 gives 20 + 8 + 3 = 31; the 60
					// valid indexes map to leaderboard_<mode>_<board>_<difficulty> strings.
					assertEquals(m * 20 + b * 4 + d, index);
					String name = "leaderboard_" + modes[m] + "_" + boards[b] + "_" + diffs[d];
					assertEquals(mActivity.getString(mActivity.getResources().getIdentifier(name, "string", mActivity.getPackageName())),
							g.getLeadboardStringId(index));
				}
			}
		}
		// Any out-of-range part gives index 60, which has no string id.
		assertEquals(60, g.getLeaderboardIndex(3, 0, 0));
		assertEquals(60, g.getLeaderboardIndex(0, 5, 0));
		assertEquals(60, g.getLeaderboardIndex(0, 0, -1));
		assertNull(g.getLeadboardStringId(60));
		assertNull(g.getLeadboardStringId(-1));
	}

	@Test
	public void bestScoreOnlyWhenStrictlyHigher()
	{
		start();
		GameConfig g = GameConfig.getInstance();
		// -1 means no score stored, so a score of 0 still counts as higher.
		assertEquals(-1, g.getBestScore(1, 2, 0));
		assertTrue(g.setBestScore(1, 2, 0, 0));
		assertTrue(g.setBestScore(1, 2, 0, 100));
		// An equal score is not saved; only a strictly higher one is.
		assertFalse(g.setBestScore(1, 2, 0, 100));
		assertFalse(g.setBestScore(1, 2, 0, 99));
		// The key joins the three leading arguments in order.
		assertEquals(100, prefs().getInt("bestScore_1_2_0", 0));
		assertEquals(-1, g.getBestScore(0, 2, 1));
	}

	@Test
	public void boardSizeGivesColumnsAndFittingRows()
	{
		LevelManager lm = new LevelManager();
		int[] cols = {7, 8, 10, 12, 14, 10};
		int[] rows = {9, 11, 14, 16, 19, 14};
		for (int b = 0; b < cols.length; b++)
		{
			// Board 0 has 7 columns, so 480 / 7 gives 68-pixel cells and 678 / 68 = 9.97 gives 9
			// rows; board 1 gives 480 / 8 = 60 and 678 / 60 gives 11 rows.
			lm.generateLevel(4, b, 480, 678);
			Level level = lm.getCurrentLevel();
			assertEquals(cols[b] + "x" + rows[b], level.getCols() + "x" + level.getRows());
		}
		// 68-pixel cells fit 680 exactly ten times
		lm.generateLevel(5, 0, 476, 680);
		assertEquals(10, lm.getCurrentLevel().getRows());
		// Here the first argument shows up as the level's type count.
		assertEquals(5, lm.getCurrentLevel().getTypesCount());
		assertEquals(60000, lm.getCurrentLevel().getTimeLimit());
	}
}
