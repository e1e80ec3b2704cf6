/*
 * Both public methods build a ScaleAnimation that keeps the width fixed and scales the height
 * between 0 and 1, pivoted at the view's top edge. It runs for the platform's short animation
 * duration.
 */
package com.ixnerex.packages.ui.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Vertical slide animations for sections that expand and collapse in place.
 */
public final class AnimationsUtils {

	private AnimationsUtils() {
		// Nothing to do
	}

	/**
	 * Collapses the view upwards, towards its top edge.
	 */
	public static void slide_up(Context context, View view) {
		slide(context, view, 1f, 0f);
	}

	/**
	 * Expands the view downwards, from its top edge.
	 */
	public static void slide_down(Context context, View view) {
		slide(context, view, 0f, 1f);
	}

	/**
	 * No fill-after is set, and only drawing is animated. Once the animation ends, the view's
	 * layout and visibility stay as the caller left them.
	 */
	private static void slide(Context context, View view, float fromY, float toY) {
		Animation animation = new ScaleAnimation(1f, 1f, fromY, toY, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
		view.startAnimation(animation);
	}
}
