/*
 * Gives each visible row the sticky line in that row's own coordinates, by subtracting the row's
 * top from the line. This happens when the line is set, after each layout pass, and on every
 * scroll event. Scroll events come through a listener that the list installs on itself at
 * construction. setOnScrollListener is overridden to store the caller's listener, so the internal
 * listener is never replaced and calls the stored one after updating the rows.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * List whose rows can keep a child below a line of the list (for example under a header that
 * covers the top of the list): each visible row that is a {@link StickyContainer} gets the line in
 * its own coordinates whenever the line moves, the list scrolls or lays out its rows.
 */
public class StickyListView extends ListView implements StickyContainer {

	/**
	 * Given in the list's own coordinates: 0 is the list's top edge.
	 */
	private int stickyViewTopLine = 0;

	private OnScrollListener onScrollListener;

	public StickyListView(Context context) {
		super(context);
		init();
	}

	public StickyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StickyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// super is called here because this class's setOnScrollListener only stores the outer
		// listener.
		super.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (onScrollListener != null) {
					onScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				updateStickyRows();
				if (onScrollListener != null) {
					onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	/**
	 * The listener given here is called after the rows were updated.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	public void setStickyViewTopLine(int top) {
		this.stickyViewTopLine = top;
		// Rows are updated at once, so they follow a moving line without waiting for a scroll.
		updateStickyRows();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// New or recycled rows get the line once they have taken their positions.
		updateStickyRows();
	}

	private void updateStickyRows() {
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			// Example: a line at 120 and a row whose top is 80 give 40, the line's offset inside
			// that row. A row whose top is 200 gives -80, because the line lies above it.
			if (row instanceof StickyContainer) {
				((StickyContainer)row).setStickyViewTopLine(stickyViewTopLine - row.getTop());
			}
		}
	}
}
