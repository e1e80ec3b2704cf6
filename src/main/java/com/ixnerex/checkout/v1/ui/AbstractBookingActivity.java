/*
 * Shows or hides the booking fragment's header as the root view's height changes, and lets that
 * fragment handle back presses first. The hosted fragment must be an AbstractSlidingTrayFragment,
 * or the casts fail.
 */
package com.ixnerex.checkout.v1.ui;

import android.util.DisplayMetrics;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;

/**
 * Abstract activity to display booking steps.
 */
public abstract class AbstractBookingActivity extends DespegarFragmentContainerActivity {

	private static final int MINIMUM_HEIGHT_TO_SHOW_HEADER = 240;

	@Override
	protected boolean isNotifyRootViewHeightChanged() {
		// Height changes are always reported, except on 10-inch landscape screens, where the
		// parent's choice applies.
		return ScreenUtils.is10InchesLand() ? super.isNotifyRootViewHeightChanged() : true;
	}

	@Override
	protected void onRootViewHeightChanged(int height) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Pixels are converted to dp with the vertical dpi over the 160 baseline: 480 px at 320
		// ydpi gives 240 dp, which is not below 240, so the header shows.
		int pixelsToDp = Math.round(height / (displayMetrics.ydpi / DisplayMetrics.DENSITY_DEFAULT));
		boolean isHeaderVisible = (pixelsToDp < MINIMUM_HEIGHT_TO_SHOW_HEADER) ? false : true;

		AbstractSlidingTrayFragment slidingTrayFragment = (AbstractSlidingTrayFragment) getFragment();
		slidingTrayFragment.setHeaderContainerVisibility(isHeaderVisible);
	}

	@Override
	public void onBackPressed() {
		AbstractSlidingTrayFragment slidingTrayFragment = (AbstractSlidingTrayFragment) getFragment();
		if (!slidingTrayFragment.onBackPressed()) {
			super.onBackPressed();
		}
	}
}
