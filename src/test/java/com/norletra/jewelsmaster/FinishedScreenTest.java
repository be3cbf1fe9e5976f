/*
 * Plays a board to its end four times and each time picks one exit from the finished screen. The
 * entries are read from the state's private mMenu and tapped at their centres, in the order
 * Restart, New game, Main menu. Each round must bring back a StatePlay before the next finish()
 * overwrites its board.
 */
package com.norletra.jewelsmaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;

import com.norletra.core.Menu;
import com.norletra.core.scene.SceneNode;
import com.norletra.jewelsmaster.game.GameManager;
import com.norletra.jewelsmaster.states.StateGameFinished;
import com.norletra.jewelsmaster.states.StateMainMenu;
import com.norletra.jewelsmaster.states.StatePlay;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The finished screen's Restart, New game, BACK (as New game) and Main menu.
 */
public class FinishedScreenTest extends GameTest
{
	@Test
	public void restartNewGameBackAndMainMenu()
	{
		startToMainMenu();
		startGame(0, 0, 1);
		String[] generated = boardRows();
		finish();
		assertEquals(3, menu().getNodes().size());
		// Restart keeps the generated board and a zero score, and leaves StatePlay alone on the
		// stack.
		tapItem(0);
		assertEquals(StatePlay.class, topState().getClass());
		assertEquals(1, states().size());
		assertArrayEquals(generated, boardRows());
		assertEquals(0, GameManager.getInstance().getPlayer().getScores());

		idle(1000);
		finish();
		tapItem(1);
		assertEquals(StatePlay.class, topState().getClass());
		assertFalse(Arrays.equals(generated, boardRows()));
		generated = boardRows();

		idle(1000);
		finish();
		// BACK on the finished screen acts like New game: play goes on with a different board.
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(StatePlay.class, topState().getClass());
		assertFalse(Arrays.equals(generated, boardRows()));

		idle(1000);
		finish();
		tapItem(2);
		assertEquals(StateMainMenu.class, topState().getClass());
		assertEquals(1, states().size());
	}

	/**
	 * Leaves 4 lone jewels (no moves, no bonus) and waits for the finished screen's in-animation.
	 */
	private void finish()
	{
		// A single string fills only the bottom row, and no two neighbours match, so no group is
		// left to remove.
		setBoard("1213");
		idle(1500);
		assertEquals(StateGameFinished.class, topState().getClass());
	}

	private Menu menu()
	{
		return ReflectionHelpers.getField(topState(), "mMenu");
	}

	private void tapItem(int i)
	{
		SceneNode item = menu().getNodes().get(i);
		// Taps the node's centre, so a node at x 100 that is 280 wide is hit at x 240.
		tap(item.getCoordsX() + item.getWidth() / 2, item.getCoordsY() + item.getHeight() / 2);
	}
}
