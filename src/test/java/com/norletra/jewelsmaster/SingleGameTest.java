package com.norletra.jewelsmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norletra.jewelsmaster.game.GameManager;
import com.norletra.jewelsmaster.states.StateGameFinished;
import com.norletra.jewelsmaster.states.StatePlay;

import org.junit.Test;

import java.io.FileInputStream;
import java.util.Arrays;

/**
 * Single game: groups removed and scored, columns close, no moves left ends after the bonus, scores kept.
 */
public class SingleGameTest extends GameTest
{
	@Test
	public void groupsScoreThenNoMovesEndsWithBonusAndScoresKept() throws Exception
	{
		startToMainMenu();
		startGame(0, 0, 1);
		setBoard("0040000", "2111300");
		tapField(8, 0);
		idle(1000);
		assertEquals("0040000", boardRows()[7]);
		assertEquals("2111300", boardRows()[8]);
		assertEquals(0, GameManager.getInstance().getPlayer().getScores());

		tapField(8, 2);
		// 3 jewels at Medium: 3*2*2/3 = 4
		assertEquals(4, GameManager.getInstance().getPlayer().getScores());
		idle(1000);
		// the 4 fell, the emptied columns closed to the left; no moves left with 3 jewels: bonus 50
		assertEquals("0000000", boardRows()[7]);
		assertEquals("2430000", boardRows()[8]);
		assertEquals(54, GameManager.getInstance().getPlayer().getScores());
		assertEquals(StatePlay.class, topState().getClass());

		// after the bonus animation: the finished screen over the board, scores kept
		idle(3000);
		assertEquals(StateGameFinished.class, topState().getClass());
		assertEquals(StatePlay.class, states().get(0).getClass());
		assertEquals(54, prefs().getInt("bestScore_1_0_0", -1));
		assertTrue(Arrays.asList(mActivity.fileList()).contains("scores_0_0_1"));
		FileInputStream in = mActivity.openFileInput("scores_0_0_1");
		String[] item = new String(in.readAllBytes()).split("\\|");
		in.close();
		assertEquals("player", item[0]);
		assertEquals(54f, Float.parseFloat(item[1]), 0f);
	}
}
