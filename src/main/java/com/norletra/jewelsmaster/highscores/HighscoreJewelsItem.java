/*
 * Score entry without a level. The three-field constructor sets the level to 0.
 */
package com.norletra.jewelsmaster.highscores;

public class HighscoreJewelsItem extends HighscoreItem {

	public HighscoreJewelsItem() {
		super();
	}
	
	public HighscoreJewelsItem(String nickname, float scores, String date) {
		super(nickname, scores, 0, date);
	}

}
