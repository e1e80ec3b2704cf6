/*
 * Vertical LinearLayout that treats its first child as a header and slides it with 200 ms
 * translation animations. onSizeChanged and slideUpHeader record the header height.
 * slideDownHeader uses that saved height as its start offset, so it relies on a height having been
 * recorded first.
 */
package com.ixnerex.checkout.v1.ui.widgets.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header that can slide up out of view (for example while
 * the keyboard is up) and slide back down.
 */
public class HeaderSlidingTrayLayout extends LinearLayout {

	private static final long ANIMATION_DURATION = 200;

	private int headerHeight;

	public HeaderSlidingTrayLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public HeaderSlidingTrayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public HeaderSlidingTrayLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
	}

	/**
	 * Measures the header again, so the slide covers its current height.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		View header = getHeader();
		headerHeight = header != null ? header.getHeight() : 0;
	}

	public void slideUpHeader() {
		final View header = getHeader();
		// Only a visible header slides up, so a second call while it is already gone does nothing.
		if (header != null && header.getVisibility() == VISIBLE) {
			headerHeight = header.getHeight();
			// The header ends GONE, so the views below take its space only after the slide
			// finishes.
			header.animate().translationY(-headerHeight).setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {

				@Override
				public void run() {
					header.setVisibility(GONE);
				}
			});
		}
	}

	public void slideDownHeader() {
		View header = getHeader();
		if (header != null && header.getVisibility() != VISIBLE) {
			// The header starts one saved height above its slot: a 120 px header moves from -120
			// to 0.
			header.setTranslationY(-headerHeight);
			header.setVisibility(VISIBLE);
			header.animate().translationY(0).setDuration(ANIMATION_DURATION);
		}
	}

	private View getHeader() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

}
