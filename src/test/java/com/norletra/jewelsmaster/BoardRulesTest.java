package com.norletra.jewelsmaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norletra.core.Core;
import com.norletra.jewelsmaster.board.FieldSprite;
import com.norletra.jewelsmaster.game.GameManager;
import com.norletra.jewelsmaster.transitions.TransitionManager;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * Board rules: group search, removal, falling, closing columns, moves left, undo, reset, new
 * board, and the board's entry transition.
 */
public class BoardRulesTest extends GameTest
{
	@Test
	public void groupFallsClosesColumnsAndUndoResetNew()
	{
		startToMainMenu();
		startGame(0, 0, 1);
		GameManager gm = GameManager.getInstance();
		String[] generated = boardRows();
		setBoard("0010000", "2130000", "1132000", "3123000");
		String[] laid = boardRows();

		// an empty cell and a lone jewel are no move
		tapField(0, 0);
		tapField(5, 2);
		idle(1000);
		assertArrayEquals(laid, boardRows());
		assertFalse(board().isUndoAvailable());

		// the 1s touching sideways and upright go (not the diagonal one), column 1 empties
		tapField(8, 1);
		idle(1000);
		assertEquals("0100000/0300000/2320000/3230000", bottom(4));
		assertEquals(8, board().getRemainedBlocks());
		assertTrue(board().isUndoAvailable());

		gm.undoMove();
		assertArrayEquals(laid, boardRows());
		assertFalse(board().isUndoAvailable());
		gm.resetBoard();
		assertArrayEquals(generated, boardRows());

		// a new board: Medium's 4 types share 63 cells, the last takes the rest; reset goes to it
		gm.newBoard();
		String[] fresh = boardRows();
		String all = String.join("", fresh);
		for (int t = 1; t <= 4; t++)
		{
			assertEquals(t == 4 ? 18 : 15, all.length() - all.replace("" + t, "").length());
		}
		setBoard("11");
		gm.resetBoard();
		assertArrayEquals(fresh, boardRows());

		setBoard("1212", "2121");
		assertFalse(board().isMovePossible());
		setBoard("1000000", "1000000");
		assertTrue(board().isMovePossible());
		setBoard("0000033");
		assertTrue(board().isMovePossible());
	}

	@Test
	public void transitionRevealsRowsThenColumnsAndHoldsTouches()
	{
		startToMainMenu();
		startGame(0, 0, 1);
		assertFalse(transition().isActive());
		assertAllShown(true);

		// second board: columns from the left; third: rows from the top
		GameManager.getInstance().newBoard();
		checkTransition(false);
		GameManager.getInstance().resetBoard();
		checkTransition(true);
	}

	private void checkTransition(boolean rows)
	{
		assertTrue(transition().isActive());
		assertAllShown(false);
		setBoard("11", "22");
		tapField(7, 0);
		assertEquals("1100000/2200000", bottom(2));
		long start = ReflectionHelpers.getField(transition(), "mStartTime");
		int frames = 0;
		for (idle(33); transition().isActive(); idle(33))
		{
			frames++;
			long due = (Core.getTimer().getTimeElapsedMillis() - start) / 50 + 1;
			FieldSprite[][] f = fields();
			for (int r = 0; r < 9; r++)
			{
				for (int c = 0; c < 7; c++)
				{
					assertEquals((rows ? r : c) < due, f[r][c].isVisible());
					assertTrue((Boolean) ReflectionHelpers.getField(f[r][c], "mTransitionActive"));
				}
			}
		}
		assertTrue(frames > 5);
		assertAllShown(true);
		tapField(7, 0);
		idle(1000);
		assertEquals("0000000/2200000", bottom(2));
	}

	private TransitionManager transition()
	{
		return ReflectionHelpers.getField(board(), "mTransitionManager");
	}

	/**
	 * Checks that every field is shown and free to move, or hidden and held.
	 */
	private void assertAllShown(boolean shown)
	{
		for (FieldSprite[] row : fields())
		{
			for (FieldSprite field : row)
			{
				assertEquals(shown, field.isVisible());
				assertEquals(!shown, ReflectionHelpers.getField(field, "mTransitionActive"));
			}
		}
	}

	private String bottom(int n)
	{
		String[] rows = boardRows();
		StringBuilder sb = new StringBuilder();
		for (int r = rows.length - n; r < rows.length; r++)
		{
			sb.append(r > rows.length - n ? "/" : "").append(rows[r]);
		}
		return sb.toString();
	}
}
