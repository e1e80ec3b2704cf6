/*
 * Hides the drawer at construction and moves it only through its view property animator. Opening
 * shifts the content one full height below its resting spot, makes it visible and animates it back
 * to zero; closing animates it down one height and then hides it. The opened and moving flags
 * change around each animation. Listeners hear scroll started when a slide begins, then scroll
 * ended and, for an opening, drawer opened when it finishes.
 */
package com.ixnerex.ticketstours.ui.widgets.slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Drawer that slides its content up from its bottom edge into view, and back down out of view. It
 * starts closed (hidden); listeners hear when a slide starts and ends and when the drawer is open.
 */
public class SlidingDrawer extends FrameLayout {

	public interface OnDrawerOpenListener {

		public void onDrawerOpened();
	}

	public interface OnDrawerScrollListener {

		public void onScrollStarted();

		public void onScrollEnded();
	}

	private boolean opened = false;
	private boolean moving = false;
	private OnDrawerOpenListener onDrawerOpenListener;
	private OnDrawerScrollListener onDrawerScrollListener;

	public SlidingDrawer(Context context) {
		super(context);
		init();
	}

	public SlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// INVISIBLE rather than GONE keeps the drawer measured and laid out, so getHeight already
		// has its size the first time it opens.
		setVisibility(INVISIBLE);
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener onDrawerOpenListener) {
		this.onDrawerOpenListener = onDrawerOpenListener;
	}

	public void setOnDrawerScrollListener(OnDrawerScrollListener onDrawerScrollListener) {
		this.onDrawerScrollListener = onDrawerScrollListener;
	}

	public boolean isOpened() {
		return opened;
	}

	public boolean isMoving() {
		return moving;
	}

	/**
	 * Slides the content up into view; the open listener hears it once the slide ends.
	 */
	public void animateOpen() {
		setTranslationY(getHeight());
		setVisibility(VISIBLE);
		slide(0, true);
	}

	/**
	 * Slides the content down out of view and hides it.
	 */
	public void animateClose() {
		slide(getHeight(), false);
	}

	private void slide(float translationY, final boolean open) {
		moving = true;
		if (onDrawerScrollListener != null) {
			onDrawerScrollListener.onScrollStarted();
		}
		animate().translationY(translationY).setListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				// The view's animator keeps its listener for later animations, so it is cleared
				// here before another animate() call could fire this one again.
				animate().setListener(null);
				moving = false;
				// opened changes only when a slide finishes, so during an animation it still holds
				// the previous state.
				opened = open;
				if (!open) {
					setVisibility(INVISIBLE);
				}
				if (onDrawerScrollListener != null) {
					onDrawerScrollListener.onScrollEnded();
				}
				if (open && onDrawerOpenListener != null) {
					onDrawerOpenListener.onDrawerOpened();
				}
			}
		});
	}
}
