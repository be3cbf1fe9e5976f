/*
 * Opens the in-game menu with the top bar's button or the MENU key, and checks that its entries
 * follow the game. Undo appears only after a move, and Infinite mode shows Finish instead of New
 * game. Each choice is then judged by board rows, score and the engine's state stack.
 */
package com.norletra.jewelsmaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ListAdapter;

import com.norletra.jewelsmaster.game.GameManager;
import com.norletra.jewelsmaster.states.StateGameFinished;
import com.norletra.jewelsmaster.states.StateMainMenu;
import com.norletra.jewelsmaster.states.StatePlay;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The in-game menu (Repeat, New, Undo, Main menu); Infinite game refill and Finish.
 */
public class GameMenuTest extends GameTest
{
	@Test
	public void menuNewUndoRepeatAndMainMenu()
	{
		startToMainMenu();
		startGame(0, 0, 1);
		String[] generated = boardRows();
		tap(452, 30);
		assertEquals(Arrays.asList("Repeat game", "New game", "Main menu"), items());
		click("New game");
		assertFalse(Arrays.equals(generated, boardRows()));
		generated = boardRows();
		idle(1000);

		// Row 8 holds 111 under 33. Removing the three lets the 3s fall into columns 0 and 1 and
		// the 2222 close up leftward, giving 3322220 and 4 points. The 2222 then scores 8 more,
		// for 12.
		setBoard("3300000", "1112222");
		tapField(8, 0);
		idle(1000);
		assertEquals("3322220", boardRows()[8]);
		tapField(8, 2);
		idle(1000);
		assertEquals("3300000", boardRows()[8]);
		assertEquals(12, GameManager.getInstance().getPlayer().getScores());

		key(KeyEvent.KEYCODE_MENU);
		assertEquals(Arrays.asList("Repeat game", "New game", "Undo move", "Main menu"), items());
		// Undo steps back one move, to the row and the score of 4 from before the second tap.
		click("Undo move");
		assertEquals("3322220", boardRows()[8]);
		assertEquals(4, GameManager.getInstance().getPlayer().getScores());

		tap(452, 30);
		// Repeat game restores the board New game generated, not the layout set by hand, and
		// clears the score.
		click("Repeat game");
		assertArrayEquals(generated, boardRows());
		assertEquals(0, GameManager.getInstance().getPlayer().getScores());

		key(KeyEvent.KEYCODE_MENU);
		click("Main menu");
		idle(100);
		assertEquals(StateMainMenu.class, topState().getClass());
		assertEquals(1, states().size());
	}

	@Test
	public void infiniteRefillsAndFinishEndsGame()
	{
		startToMainMenu();
		startGame(2, 0, 0);
		setBoard("1123000");
		tapField(8, 0);
		// The pair scores on the tap itself; the idle that follows lets the board refill until no
		// row has an empty cell.
		assertEquals(1, GameManager.getInstance().getPlayer().getScores());
		idle(1000);
		for (String row : boardRows())
		{
			assertFalse(row, row.contains("0"));
		}

		tap(452, 30);
		assertEquals(Arrays.asList("Repeat game", "Undo move", "Finish", "Main menu"), items());
		click("Finish");
		assertEquals(StateGameFinished.class, topState().getClass());
		assertEquals(StatePlay.class, states().get(0).getClass());
		assertTrue(Arrays.asList(mActivity.fileList()).contains("scores_2_0_0"));
	}

	private List<String> items()
	{
		// Assumes the dialog on top is an AlertDialog with a list; entries come back in list
		// order.
		ListAdapter adapter = ((AlertDialog) topDialog()).getListView().getAdapter();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			items.add(String.valueOf(adapter.getItem(i)));
		}
		return items;
	}
}
