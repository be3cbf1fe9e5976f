/*
 * Menu handler that ignores down and move events and plays a sound on release.
 */
package com.norletra.jewelsmaster.misc;

import com.norletra.core.MenuHandler;

public class MenuHandlerFx implements MenuHandler {

	@Override
	public void onDown() {
	}

	@Override
	public void onMove() {
	}

	@Override
	public void onUp() {
		Resources.playSound(3, 0);		
	}

}
