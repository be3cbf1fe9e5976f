/*
 * Stand-in for the maker's engine library com.norletra.core, which can't be had: written from
 * this game's calls only.
 */
package com.norletra.core;

public interface MenuHandler
{
	public void onDown();

	public void onMove();

	public void onUp();
}
