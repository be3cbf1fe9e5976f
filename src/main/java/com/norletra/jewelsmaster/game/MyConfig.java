/*
 * Holds a single compile-time DEBUG flag, which is set to false.
 */
package com.norletra.jewelsmaster.game;

public final class MyConfig {

	public static final boolean DEBUG = false;
	
}
