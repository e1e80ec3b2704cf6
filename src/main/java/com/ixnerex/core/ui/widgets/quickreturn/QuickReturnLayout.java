/*
 * Moves a header over a list and keeps the list's top padding equal to the header height. It
 * discovers its children in onFinishInflate and takes over the list's scroll listener. Each scroll
 * event compares the row tops with those of the last event, and the difference slides the header
 * through translationY within the range from -headerHeight to 0. Height changes come from
 * onMeasure, and the listeners hear both the header's bottom edge and its height.
 */
package com.ixnerex.core.ui.widgets.quickreturn;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Holds a list (its AbsListView child) and a header drawn over the top of the list (its other
 * child, the last one). The list is padded by the header height, so its first rows start below the
 * header. With quick return enabled, scrolling the list down slides the header out of sight and
 * scrolling it up brings the header back; disabled, the header stays in place. The list scroll
 * events go to the listener given to setOnScrollListener.
 */
public class QuickReturnLayout extends FrameLayout {

	/**
	 * Told when the bottom of the header moves (in this layout's coordinates) and when the header
	 * height changes.
	 */
	public interface OnHeaderChangeListener {

		public void onHeaderPositionChange(QuickReturnLayout quickReturnLayout, int quickReturnHeaderBottom);

		public void onHeaderHeightChange(QuickReturnLayout quickReturnLayout, int headerHeight);
	}

	/**
	 * Only the first AbsListView child is used as the list.
	 */
	private AbsListView listView;
	private View headerView;
	private boolean quickReturnEnable = true;
	private AbsListView.OnScrollListener onScrollListener;
	private OnHeaderChangeListener onHeaderChangeListener;
	/**
	 * The measured header height, or 0 when the header is GONE; it is also the list's top padding.
	 */
	private int headerHeight = 0;
	/**
	 * A translation between -headerHeight (fully hidden) and 0 (fully shown).
	 */
	private int headerOffset = 0;
	/**
	 * The tops of the rows seen at the last scroll event, by position.
	 */
	private SparseIntArray rowTops = new SparseIntArray();

	public QuickReturnLayout(Context context) {
		super(context);
	}

	public QuickReturnLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickReturnLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AbsListView) {
				if (listView == null) {
					listView = (AbsListView)child;
				}
			} else {
				// Every child that is not a list overwrites this field, so the last such child
				// becomes the header.
				headerView = child;
			}
		}
		if (listView != null) {
			// Lets rows draw in the padding area, so they scroll up beneath the header instead of
			// being clipped below it.
			listView.setClipToPadding(false);
			// The list's only scroll listener is this one; outside listeners must register through
			// setOnScrollListener to be called.
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (onScrollListener != null) {
						onScrollListener.onScrollStateChanged(view, scrollState);
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					onListScroll(firstVisibleItem);
					if (onScrollListener != null) {
						onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
					}
				}
			});
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The header is measured first, so the list gets its padding before it is measured and laid out
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			// A GONE header takes no space, so the list gets no top padding for it.
			int height = headerView.getVisibility() != GONE ? headerView.getMeasuredHeight() : 0;
			if (height != headerHeight) {
				// Updating before super.onMeasure means the list is measured with its new padding
				// in this same pass.
				onHeaderHeightChanged(height);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A list hidden while it has no rows is measured all the same: it takes its padding then, so a selection
		// made as its first rows arrive already places them below the header
		if (listView != null && listView.getVisibility() == GONE) {
			measureChild(listView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setQuickReturnEnable(boolean quickReturnEnable) {
		this.quickReturnEnable = quickReturnEnable;
		if (!quickReturnEnable) {
			// Disabling quick return shows the whole header again at once.
			setHeaderOffset(0);
		}
	}

	public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public void setOnHeaderChangeListener(OnHeaderChangeListener onHeaderChangeListener) {
		this.onHeaderChangeListener = onHeaderChangeListener;
	}

	/**
	 * Scrolls the list back to its first row and shows the header again.
	 */
	public void setSelectionAfterHeaderView() {
		if (listView instanceof ListView) {
			((ListView)listView).setSelectionAfterHeaderView();
		} else if (listView != null) {
			listView.setSelection(0);
		}
		// Forgets the old row positions, so the next scroll event does not slide the header by the
		// jump just made.
		rowTops.clear();
		setHeaderOffset(0);
	}

	private void onHeaderHeightChanged(int height) {
		headerHeight = height;
		if (listView != null) {
			// Only the top padding changes; the other paddings are kept.
			listView.setPadding(listView.getPaddingLeft(), height, listView.getPaddingRight(), listView.getPaddingBottom());
		}
		if (onHeaderChangeListener != null) {
			onHeaderChangeListener.onHeaderHeightChange(this, height);
		}
		// Keeps the offset in range for the new height: an offset of -80 with a new height of 50
		// becomes -50.
		setHeaderOffset(Math.max(headerOffset, -height));
		notifyHeaderPosition();
	}

	/**
	 * Moves the header by the distance the list content moved since the last call: up when the
	 * content went up, down when it came back, never beyond fully hidden or fully shown.
	 */
	private void onListScroll(int firstVisibleItem) {
		// An empty list gives no positions, so the stored row tops are also left as they were.
		View firstChild = listView.getChildAt(0);
		if (firstChild == null) {
			return;
		}
		int childCount = listView.getChildCount();
		Integer delta = null;
		for (int i = 0; i < childCount && delta == null; i++) {
			// Integer.MIN_VALUE marks a row that was not seen last time.
			int previousTop = rowTops.get(firstVisibleItem + i, Integer.MIN_VALUE);
			if (previousTop != Integer.MIN_VALUE) {
				// Uses the first visible row that was also seen before. For example, row 5 had its
				// top at 100 and now has it at 70, so delta is -30 and the header moves up by 30.
				delta = listView.getChildAt(i).getTop() - previousTop;
			}
		}
		if (delta == null && rowTops.size() > 0) {
			// No row seen before is on screen: a jump of at least a header in its direction
			delta = rowTops.keyAt(0) < firstVisibleItem ? -headerHeight : headerHeight;
		}
		// Stores the current tops for the next call, keyed by adapter position.
		rowTops.clear();
		for (int i = 0; i < childCount; i++) {
			rowTops.put(firstVisibleItem + i, listView.getChildAt(i).getTop());
		}

		if (quickReturnEnable && delta != null && delta != 0) {
			// At the top of the list the header is always fully shown
			if (firstVisibleItem == 0 && firstChild.getTop() >= listView.getPaddingTop()) {
				setHeaderOffset(0);
			} else {
				// For example, with a height of 50, an offset of -10 and a delta of -30, the
				// offset becomes -40; a further -30 clamps it at -50.
				setHeaderOffset(Math.min(0, Math.max(-headerHeight, headerOffset + delta)));
			}
		}
	}

	private void setHeaderOffset(int offset) {
		if (offset != headerOffset) {
			headerOffset = offset;
			if (headerView != null) {
				// Translation moves the header without a new layout pass, so a scroll does not
				// trigger a remeasure.
				headerView.setTranslationY(offset);
			}
			notifyHeaderPosition();
		}
	}

	private void notifyHeaderPosition() {
		if (onHeaderChangeListener != null && headerView != null) {
			// The header's visible bottom: with a top of 0, a height of 50 and an offset of -20,
			// this reports 30.
			onHeaderChangeListener.onHeaderPositionChange(this, headerView.getTop() + headerHeight + headerOffset);
		}
	}
}
