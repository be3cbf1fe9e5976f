package com.norletra.jewelsmaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.norletra.jewelsmaster.game.GameManager;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * With double tap saved on, the first tap marks the group and previews its score, a second tap on it removes it.
 */
public class DoubleTapTest extends GameTest
{
	@Test
	public void firstTapMarksSecondTapRemoves()
	{
		prefs().edit().putBoolean("doubleTapEnabled", true).commit();
		startToMainMenu();
		startGame(0, 0, 0);
		setBoard("1122300");
		tapField(8, 0);
		idle(500);
		assertEquals("1122300", boardRows()[8]);
		assertEquals(1, fields()[8][1].getStatus());
		assertEquals(0, fields()[8][2].getStatus());
		assertEquals(2, board().getTouchedFieldsActiveCounter());
		assertNotNull(ReflectionHelpers.getField(GameManager.getInstance(), "mScoreInfo"));
		assertEquals(0, GameManager.getInstance().getPlayer().getScores());

		// a tap on another group moves the mark there
		tapField(8, 3);
		assertEquals(0, fields()[8][1].getStatus());
		assertEquals(1, fields()[8][2].getStatus());

		tapField(8, 2);
		idle(1000);
		assertEquals("1130000", boardRows()[8]);
		assertEquals(1, GameManager.getInstance().getPlayer().getScores());

		// a new board from the game menu drops the mark: the next tap marks again
		tapField(8, 0);
		tap(452, 30);
		click("New game");
		idle(1000);
		assertEquals(0, fields()[8][0].getStatus());
		String[] generated = boardRows();
		tapField(8, 0);
		idle(1000);
		assertArrayEquals(generated, boardRows());
		assertEquals(0, GameManager.getInstance().getPlayer().getScores());
	}
}
