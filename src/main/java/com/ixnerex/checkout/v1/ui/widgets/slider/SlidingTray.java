/*
 * Vertical LinearLayout whose child 0 is a handle and whose other children are the content. open
 * and close switch content visibility at once and notify listeners immediately. The animated
 * versions fade the content and notify only after ANIMATION_DURATION, through a delayed post. The
 * opened flag changes only in onOpened and onClosed, so it reflects the last notification sent,
 * not an animation in progress.
 */
package com.ixnerex.checkout.v1.ui.widgets.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Tray that shows or hides its content below a handle. The first child is the handle and stays
 * visible; the other children are the content, shown only while the tray is open. A tap on the
 * tray toggles it. It starts closed; listeners hear when it has opened or closed.
 */
public class SlidingTray extends LinearLayout {

	private static final long ANIMATION_DURATION = 200;

	public interface OnDrawerOpenListener {

		public void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {

		public void onDrawerClosed();
	}

	private boolean opened = false;
	private OnDrawerOpenListener onDrawerOpenListener;
	private OnDrawerCloseListener onDrawerCloseListener;

	public SlidingTray(Context context) {
		super(context);
		init();
	}

	public SlidingTray(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlidingTray(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		// Makes the whole tray take taps, which reach the listener set below.
		setClickable(true);
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				animateToggle();
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children exist only after inflation, so the starting closed state is applied here;
		// content added later in code is not hidden by this.
		setContentVisibility(opened ? VISIBLE : GONE);
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener onDrawerOpenListener) {
		this.onDrawerOpenListener = onDrawerOpenListener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener onDrawerCloseListener) {
		this.onDrawerCloseListener = onDrawerCloseListener;
	}

	public boolean isOpened() {
		return opened;
	}

	public void open() {
		setContentVisibility(VISIBLE);
		onOpened();
	}

	public void close() {
		setContentVisibility(GONE);
		onClosed();
	}

	public void toggle() {
		if (opened) {
			close();
		} else {
			open();
		}
	}

	/**
	 * Fades the content in; the open listener hears it once the fade ends.
	 */
	public void animateOpen() {
		setContentVisibility(VISIBLE);
		for (View content : getContentViews()) {
			// Content starts transparent and fades to fully opaque.
			content.setAlpha(0);
			content.animate().alpha(1).setDuration(ANIMATION_DURATION);
		}
		postDelayed(new Runnable() {

			@Override
			public void run() {
				onOpened();
			}
		}, ANIMATION_DURATION);
	}

	/**
	 * Fades the content out and hides it; the close listener hears it once the fade ends.
	 */
	public void animateClose() {
		// Content stays VISIBLE while it fades; close() after the delay hides it and sets alpha
		// back to 1 for the next open.
		for (View content : getContentViews()) {
			content.animate().alpha(0).setDuration(ANIMATION_DURATION);
		}
		postDelayed(new Runnable() {

			@Override
			public void run() {
				close();
			}
		}, ANIMATION_DURATION);
	}

	public void animateToggle() {
		if (opened) {
			animateClose();
		} else {
			animateOpen();
		}
	}

	private void onOpened() {
		opened = true;
		if (onDrawerOpenListener != null) {
			onDrawerOpenListener.onDrawerOpened();
		}
	}

	private void onClosed() {
		opened = false;
		if (onDrawerCloseListener != null) {
			onDrawerCloseListener.onDrawerClosed();
		}
	}

	private View[] getContentViews() {
		// Child 0 is the handle; with no children, the max keeps the count at 0 instead of -1 and
		// gives an empty array.
		int count = Math.max(getChildCount() - 1, 0);
		View[] contentViews = new View[count];
		for (int i = 0; i < count; i++) {
			contentViews[i] = getChildAt(i + 1);
		}
		return contentViews;
	}

	private void setContentVisibility(int visibility) {
		for (View content : getContentViews()) {
			// Resets alpha, so content made visible is never left transparent by an earlier fade.
			content.setAlpha(1);
			content.setVisibility(visibility);
		}
	}

}
