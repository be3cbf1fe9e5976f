package com.norletra.jewelsmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norletra.jewelsmaster.states.StateMainMenu;
import com.norletra.jewelsmaster.states.StateSplashLoading;

import org.junit.Test;

/**
 * Start, loading splash, main menu (a device outside the EU asks no cookie consent).
 */
public class StartTest extends GameTest
{
	@Test
	public void startGoesThroughLoadingToMainMenu()
	{
		start();
		assertEquals(StateSplashLoading.class, topState().getClass());

		idle(6000);
		assertEquals(StateMainMenu.class, topState().getClass());
		assertEquals(1, states().size());
		assertNull(topDialog());
	}
}
