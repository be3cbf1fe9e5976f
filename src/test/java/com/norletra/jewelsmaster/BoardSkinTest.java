package com.norletra.jewelsmaster;

import static org.junit.Assert.assertEquals;

import com.norletra.core.Core;
import com.norletra.jewelsmaster.game.GameConfig;
import com.norletra.jewelsmaster.states.StatePlay;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Board skin: cells of the main menu's 120-pixel skin size (Tiny on an 840-pixel-wide screen)
 * still get their jewels.
 */
public class BoardSkinTest extends GameTest
{
	@Test
	@Config(qualifiers = "w840dp-h1000dp-mdpi")
	public void cellsOfMenuSkinSizeKeepTheirJewels()
	{
		startToMainMenu();
		GameConfig.getInstance().setBoardSize(0);
		Core.changeState(new StatePlay());
		idle(1500);
		assertEquals(120, fields()[0][0].getWidth());
		setBoard("11", "22");
		tapField(4, 0);
		idle(1000);
		assertEquals(2, board().getRemainedBlocks());
	}
}
