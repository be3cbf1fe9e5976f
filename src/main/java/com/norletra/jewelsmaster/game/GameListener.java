/*
 * Declares the one callback through which a GameManager reports an event id.
 */
package com.norletra.jewelsmaster.game;

public interface GameListener
{
	public void notify(GameManager gameManager, int id);
}
