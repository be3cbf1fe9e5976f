/*
 * Builds the main-screen title from a title sprite and five jewel sprites that share its
 * coordinates, and animates them in and out with staggered position and alpha modifiers.
 * recalculate copies the title's coordinates onto each jewel. initAnimationIn reads each sprite's
 * current coordinates as its resting point, so positions must be set before it runs. update
 * advances each sprite and its modifiers. render draws the jewels first and the title last, so the
 * title sits on top.
 */
package com.norletra.jewelsmaster.misc;

import com.norletra.core.Renderer;
import com.norletra.core.scene.ModifierAlpha;
import com.norletra.core.scene.ModifierInterpolator;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Vector3d;
import com.norletra.jewelsmaster.R;
import com.norletra.jewelsmaster.game.GameConfig;

/**
 * Main screen title animation.
 * 
 */
public class AnimatedTitle {

	/**
	 * Every sprite starts at 0,0. The jewels are moved only by recalculate and by the modifiers
	 * added below.
	 */
	private Sprite mTitle				= new Sprite( R.drawable.title_jewels_master, 0, 0 );
	private Sprite mTitleJewelBlue		= new Sprite( R.drawable.title_jewel_blue, 0, 0 );
	private Sprite mTitleJewelPink		= new Sprite( R.drawable.title_jewel_pink, 0, 0 );
	private Sprite mTitleJewelRed		= new Sprite( R.drawable.title_jewel_red, 0, 0 );
	private Sprite mTitleJewelViolet	= new Sprite( R.drawable.title_jewel_violet, 0, 0 );
	private Sprite mTitleJewelYellow	= new Sprite( R.drawable.title_jewel_yellow, 0, 0 );

	public void update() {
		mTitle.update();
		mTitleJewelBlue.update();
		mTitleJewelPink.update();
		mTitleJewelRed.update();
		mTitleJewelViolet.update();
		mTitleJewelYellow.update();
	}

	public void render() {
		// The call order sets the layering: red is at the back, then pink, violet, yellow and
		// blue, with the title in front.
		mTitleJewelRed.render();
		mTitleJewelPink.render();
		mTitleJewelViolet.render();
		mTitleJewelYellow.render();
		mTitleJewelBlue.render();
		mTitle.render();
	}

	public Sprite getTitle() {
		return mTitle;
	}

	/**
	 * Puts every jewel at exactly the title's coordinates, so their images are drawn from the same
	 * origin as the title.
	 */
	public void recalculate() {
		float x = mTitle.getCoordsX();
		float y = mTitle.getCoordsY();

		mTitleJewelPink.setCoordsXY( x, y );
		mTitleJewelRed.setCoordsXY( x, y );
		mTitleJewelYellow.setCoordsXY( x, y );
		mTitleJewelViolet.setCoordsXY( x, y );
		mTitleJewelBlue.setCoordsXY( x, y );
	}

	public void initAnimationIn() {
		// delay is the start offset passed to the jewel modifiers and grows in steps of a third of
		// DEF_ANIM_DURATION. With offset O and duration D, blue, pink and yellow start at O+D/3,
		// red at O+2D/3 and violet at O+D.
		int delay = GameConfig.DEF_ANIM_START_OFFSET;

		SceneNode node = mTitle;
		if ( node != null ) {
			// The end point is taken from the current position before setCoordsY moves the node.
			// Reversing these steps would make the title animate to its off-screen start.
			Vector3d start = new Vector3d( node.getCoordsX(), -node.getHeight(), 0 );
			Vector3d end = new Vector3d( node.getCoordsX(), node.getCoordsY(), 0 );

			// Puts the title one height above the top, matching the modifier's start point.
			node.setCoordsY( -node.getHeight() );
			// The title uses a fixed start of 825 rather than delay, so its timing does not follow
			// DEF_ANIM_START_OFFSET.
			node.addModifier(
					new ModifierPosition( ModifierInterpolator.AnimationType.QUADRATICOUT, start, end, 825, GameConfig.DEF_ANIM_DURATION ) );

			node.setAlpha( 0 );
			node.addModifier( new ModifierAlpha( ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, 825, GameConfig.DEF_ANIM_DURATION ) );
		}

		// ========================================================================================

		node = mTitleJewelBlue;
		if ( node != null ) {
			// Blue has no position modifier; it only fades in where it already sits.
			delay += GameConfig.DEF_ANIM_DURATION / 3;

			node.setAlpha( 0 );
			node.addModifier( new ModifierAlpha( ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, delay, GameConfig.DEF_ANIM_DURATION ) );
		}

		// ========================================================================================

		node = mTitleJewelPink;
		if ( node != null ) {
			// Pink slides in from just past the left edge, one icon width left of zero, to its
			// current x.
			Vector3d start = new Vector3d( -node.getWidth(), node.getCoordsY(), 0 );
			Vector3d end = new Vector3d( node.getCoordsX(), node.getCoordsY(), 0 );

			node.setCoordsX( -node.getWidth() );
			node.addModifier( new ModifierPosition( ModifierInterpolator.AnimationType.QUADRATICOUT, start, end, delay, GameConfig.DEF_ANIM_DURATION ) );

			node.setAlpha( 0 );
			node.addModifier( new ModifierAlpha( ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, delay, GameConfig.DEF_ANIM_DURATION ) );
		}

		// ========================================================================================

		node = mTitleJewelYellow;
		if ( node != null ) {
			// Yellow slides in from the right edge of the renderer to its current x, sharing
			// pink's start time.
			Vector3d start = new Vector3d( Renderer.getWidth(), node.getCoordsY(), 0 );
			Vector3d end = new Vector3d( node.getCoordsX(), node.getCoordsY(), 0 );

			node.setCoordsX( Renderer.getWidth() );
			node.addModifier( new ModifierPosition( ModifierInterpolator.AnimationType.QUADRATICOUT, start, end, delay, GameConfig.DEF_ANIM_DURATION ) );

			node.setAlpha( 0 );
			node.addModifier( new ModifierAlpha( ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, delay, GameConfig.DEF_ANIM_DURATION ) );
		}

		// ========================================================================================

		node = mTitleJewelRed;
		if ( node != null ) {
			delay += GameConfig.DEF_ANIM_DURATION / 3;
			// Red takes the next third-duration step and repeats pink's slide from the left.
			Vector3d start = new Vector3d( -node.getWidth(), node.getCoordsY(), 0 );
			Vector3d end = new Vector3d( node.getCoordsX(), node.getCoordsY(), 0 );

			node.setCoordsX( -node.getWidth() );
			node.addModifier( new ModifierPosition( ModifierInterpolator.AnimationType.QUADRATICOUT, start, end, delay, GameConfig.DEF_ANIM_DURATION ) );

			node.setAlpha( 0 );
			node.addModifier( new ModifierAlpha( ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, delay, GameConfig.DEF_ANIM_DURATION ) );
		}

		// ========================================================================================

		node = mTitleJewelViolet;
		if ( node != null ) {
			Vector3d start = new Vector3d( Renderer.getWidth(), node.getCoordsY(), 0 );
			Vector3d end = new Vector3d( node.getCoordsX(), node.getCoordsY(), 0 );

			node.setCoordsX( Renderer.getWidth() );
			// The compound assignment inside the argument raises delay before the alpha modifier
			// below reads it, so violet's slide and fade both start at O+D.
			node.addModifier( new ModifierPosition( ModifierInterpolator.AnimationType.QUADRATICOUT, start, end, delay += GameConfig.DEF_ANIM_DURATION / 3, GameConfig.DEF_ANIM_DURATION ) );

			node.setAlpha( 0 );
			node.addModifier( new ModifierAlpha( ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, delay, GameConfig.DEF_ANIM_DURATION ) );
		}
	}

	/**
	 * Reverses the entry by sliding the sprites from their current positions to where they started
	 * and fading them to 0. The stagger is shorter: the title and blue start at O, pink and yellow
	 * at O+D/3, and red and violet at O+2D/3. Coordinates are not reset, so a later
	 * initAnimationIn will read wherever these modifiers leave the sprites.
	 */
	public void initAnimationOut() {
		int delay = GameConfig.DEF_ANIM_START_OFFSET;

		SceneNode node = mTitle;
		if ( node != null ) {
			Vector3d start = new Vector3d( node.getCoordsX(), node.getCoordsY(), 0 );
			Vector3d end = new Vector3d( node.getCoordsX(), -node.getHeight(), 0 );

			node.addModifier(
					new ModifierPosition( ModifierInterpolator.AnimationType.QUADRATICOUT, start, end, delay, GameConfig.DEF_ANIM_DURATION ) );

			// Alpha is set to 255 so the node's current value matches the fade's starting value.
			node.setAlpha( 255 );
			node.addModifier( new ModifierAlpha( ModifierInterpolator.AnimationType.QUADRATICOUT, 255, 0, delay, GameConfig.DEF_ANIM_DURATION ) );
		}

		// ========================================================================================

		node = mTitleJewelBlue;
		if ( node != null ) {
			node.setAlpha( 255 );
			node.addModifier( new ModifierAlpha( ModifierInterpolator.AnimationType.QUADRATICOUT, 255, 0, delay, GameConfig.DEF_ANIM_DURATION ) );
		}

		// ========================================================================================

		node = mTitleJewelPink;
		if ( node != null ) {
			// Pink and yellow share this first step; red adds the second step, and violet reuses
			// red's delay.
			delay += GameConfig.DEF_ANIM_DURATION / 3;
			Vector3d start = new Vector3d( node.getCoordsX(), node.getCoordsY(), 0 );
			Vector3d end = new Vector3d( -node.getWidth(), node.getCoordsY(), 0 );

			node.addModifier( new ModifierPosition( ModifierInterpolator.AnimationType.QUADRATICOUT, start, end, delay, GameConfig.DEF_ANIM_DURATION ) );

			node.setAlpha( 255 );
			node.addModifier( new ModifierAlpha( ModifierInterpolator.AnimationType.QUADRATICOUT, 255, 0, delay, GameConfig.DEF_ANIM_DURATION ) );
		}

		// ========================================================================================

		node = mTitleJewelYellow;
		if ( node != null ) {
			Vector3d start = new Vector3d( node.getCoordsX(), node.getCoordsY(), 0 );
			Vector3d end = new Vector3d( Renderer.getWidth(), node.getCoordsY(), 0 );

			node.addModifier( new ModifierPosition( ModifierInterpolator.AnimationType.QUADRATICOUT, start, end, delay, GameConfig.DEF_ANIM_DURATION ) );

			node.setAlpha( 255 );
			node.addModifier( new ModifierAlpha( ModifierInterpolator.AnimationType.QUADRATICOUT, 255, 0, delay, GameConfig.DEF_ANIM_DURATION ) );
		}

		// ========================================================================================

		node = mTitleJewelRed;
		if ( node != null ) {
			delay += GameConfig.DEF_ANIM_DURATION / 3;
			Vector3d start = new Vector3d( node.getCoordsX(), node.getCoordsY(), 0 );
			Vector3d end = new Vector3d( -node.getWidth(), node.getCoordsY(), 0 );

			node.addModifier( new ModifierPosition( ModifierInterpolator.AnimationType.QUADRATICOUT, start, end, delay, GameConfig.DEF_ANIM_DURATION ) );

			node.setAlpha( 255 );
			node.addModifier( new ModifierAlpha( ModifierInterpolator.AnimationType.QUADRATICOUT, 255, 0, delay, GameConfig.DEF_ANIM_DURATION ) );
		}

		// ========================================================================================

		node = mTitleJewelViolet;
		if ( node != null ) {
			Vector3d start = new Vector3d( node.getCoordsX(), node.getCoordsY(), 0 );
			Vector3d end = new Vector3d( Renderer.getWidth(), node.getCoordsY(), 0 );

			node.addModifier( new ModifierPosition( ModifierInterpolator.AnimationType.QUADRATICOUT, start, end, delay, GameConfig.DEF_ANIM_DURATION ) );

			node.setAlpha( 255 );
			node.addModifier( new ModifierAlpha( ModifierInterpolator.AnimationType.QUADRATICOUT, 255, 0, delay, GameConfig.DEF_ANIM_DURATION ) );
		}
	}
}
