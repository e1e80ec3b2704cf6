/*
 * Provides empty handlers for all three animation events, so a subclass overrides only the one it
 * needs.
 */
package com.ixnerex.commons.android.animation;

import android.view.animation.Animation;

/**
 * Animation listener that does nothing on each event; subclasses override the events they need.
 */
public class DefaultAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
		// Nothing by default
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Nothing by default
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Nothing by default
	}
}
