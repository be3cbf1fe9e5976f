package com.norletra.jewelsmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ListAdapter;

import com.norletra.jewelsmaster.game.GameManager;
import com.norletra.jewelsmaster.game.Player;
import com.norletra.jewelsmaster.states.StateGameFinished;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * GameManager and Player rules: score per group and difficulty, extra time, one step of undo,
 * bonus, best score and moves record; the in-game menu's entries per mode.
 */
public class GameRulesTest extends GameTest
{
	@Test
	public void timedScoresExtraTimeAndOneStepUndo()
	{
		startToMainMenu();
		startGame(1, 0, 1);
		GameManager gm = GameManager.getInstance();
		Player p = gm.getPlayer();
		setBoard("1111100", "2323232");
		tapField(7, 0);
		idle(1000);
		// 5 jewels at Medium: 5*2*4/3 = 13 points, 3*250 ms more
		assertEquals(13, p.getScores());
		assertEquals(60750, p.getTime());
		setBoard("222222", "3434343");
		tapField(7, 0);
		idle(1000);
		assertEquals(33, p.getScores());
		assertEquals(61750, p.getTime());
		gm.undoMove();
		assertEquals(13, p.getScores());
		assertEquals(60750, p.getTime());
		gm.undoMove();
		assertEquals(13, p.getScores());
		assertEquals(60750, p.getTime());

		// Extreme divides by 1; a pair adds no time
		tap(452, 30);
		assertTrue(click("Main menu"));
		idle(2000);
		startGame(1, 0, 3);
		setBoard("1100000");
		tapField(8, 0);
		assertEquals(4, p.getScores());
		assertEquals(60000, p.getTime());
	}

	@Test
	public void clearedBoardGetsBonusBestScoreAndMovesRecord()
	{
		startToMainMenu();
		startGame(0, 0, 1);
		GameManager gm = GameManager.getInstance();
		String moves = "moves_" + gm.getPlayer().getLevel();
		// 3 jewels: 4 points, none left: 500 more; first best score and moves record
		setBoard("111");
		tapField(8, 0);
		idle(6000);
		assertEquals(StateGameFinished.class, topState().getClass());
		assertEquals(504, gm.getPlayer().getScores());
		assertTrue(gm.isBestScore());
		assertEquals(504, prefs().getInt("bestScore_1_0_0", 0));
		assertEquals(1, prefs().getInt(moves, 0));

		// BACK: a new board; 502 in two moves beats neither
		key(KeyEvent.KEYCODE_BACK);
		idle(600);
		setBoard("1122");
		tapField(8, 0);
		idle(1000);
		tapField(8, 0);
		idle(6000);
		assertEquals(StateGameFinished.class, topState().getClass());
		assertEquals(502, gm.getPlayer().getScores());
		assertFalse(gm.isBestScore());
		assertEquals(504, prefs().getInt("bestScore_1_0_0", 0));
		assertEquals(1, prefs().getInt(moves, 0));

		int[] bonus = {500, 350, 200, 50, 0, 0};
		for (int left = 0; left < bonus.length; left++)
		{
			assertEquals(bonus[left], (int) ReflectionHelpers.callInstanceMethod(gm, "calcBonus", ClassParameter.from(int.class, 1),
					ClassParameter.from(int.class, 0), ClassParameter.from(int.class, left)));
		}
	}

	@Test
	public void gameMenuEntriesFollowModeAndUndo()
	{
		startToMainMenu();
		startGame(0, 0, 1);
		setBoard("11", "22");
		tapField(7, 0);
		idle(1000);
		assertEquals("Repeat game,New game,Undo move,Main menu|0 1 2 -1 3", menu());
		assertTrue(click("Main menu"));
		idle(2000);
		startGame(2, 0, 1);
		assertEquals("Repeat game,Finish,Main menu|0 -1 -1 1 2", menu());
		assertTrue(click("Main menu"));
		idle(2000);
		startGame(1, 0, 1);
		assertEquals("Repeat game,Main menu|0 -1 -1 -1 1", menu());
	}

	/**
	 * Opens the game menu with the top bar's button: its entries, then the ids of Repeat, New,
	 * Undo, Finish and Main menu.
	 */
	private String menu()
	{
		tap(452, 30);
		ListAdapter items = ((AlertDialog) topDialog()).getListView().getAdapter();
		String s = "";
		for (int i = 0; i < items.getCount(); i++)
		{
			s += (i > 0 ? "," : "") + items.getItem(i);
		}
		for (String id : new String[] {"idRestartBoard", "idNewBoard", "idUndo", "idFinish", "idMainMenu"})
		{
			s += (id.equals("idRestartBoard") ? "|" : " ") + ReflectionHelpers.getField(mActivity, id);
		}
		return s;
	}
}
