package com.ixnerex.core.ui.widgets.quickreturn;

import android.content.Context;
import android.util.AttributeSet;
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

	private AbsListView listView;
	private View headerView;
	private boolean quickReturnEnable = true;
	private AbsListView.OnScrollListener onScrollListener;
	private OnHeaderChangeListener onHeaderChangeListener;
	private int headerHeight = 0;
	private int headerOffset = 0;
	private int trackedPosition = AbsListView.INVALID_POSITION;
	private int trackedTop = 0;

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
				headerView = child;
			}
		}
		if (listView != null) {
			listView.setClipToPadding(false);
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
		if (headerView != null) {
			headerView.addOnLayoutChangeListener(new OnLayoutChangeListener() {

				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
						int oldBottom) {
					int height = bottom - top;
					if (height != headerHeight) {
						onHeaderHeightChanged(height);
					}
				}
			});
		}
	}

	public void setQuickReturnEnable(boolean quickReturnEnable) {
		this.quickReturnEnable = quickReturnEnable;
		if (!quickReturnEnable) {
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
		trackedPosition = AbsListView.INVALID_POSITION;
		setHeaderOffset(0);
	}

	private void onHeaderHeightChanged(int height) {
		headerHeight = height;
		if (listView != null) {
			listView.setPadding(listView.getPaddingLeft(), height, listView.getPaddingRight(), listView.getPaddingBottom());
		}
		if (onHeaderChangeListener != null) {
			onHeaderChangeListener.onHeaderHeightChange(this, height);
		}
		setHeaderOffset(Math.max(headerOffset, -height));
		notifyHeaderPosition();
	}

	/**
	 * Moves the header by the distance the list content moved since the last call: up when the
	 * content went up, down when it came back, never beyond fully hidden or fully shown.
	 */
	private void onListScroll(int firstVisibleItem) {
		View firstChild = listView.getChildAt(0);
		if (firstChild == null) {
			return;
		}
		int delta = 0;
		if (trackedPosition != AbsListView.INVALID_POSITION) {
			int trackedIndex = trackedPosition - firstVisibleItem;
			if (trackedIndex >= 0 && trackedIndex < listView.getChildCount()) {
				delta = listView.getChildAt(trackedIndex).getTop() - trackedTop;
			} else {
				// The tracked row left the screen: a jump of at least a header in its direction
				delta = trackedPosition < firstVisibleItem ? -headerHeight : headerHeight;
			}
		}
		trackedPosition = firstVisibleItem;
		trackedTop = firstChild.getTop();

		if (quickReturnEnable && delta != 0) {
			// At the top of the list the header is always fully shown
			if (firstVisibleItem == 0 && firstChild.getTop() >= listView.getPaddingTop()) {
				setHeaderOffset(0);
			} else {
				setHeaderOffset(Math.min(0, Math.max(-headerHeight, headerOffset + delta)));
			}
		}
	}

	private void setHeaderOffset(int offset) {
		if (offset != headerOffset) {
			headerOffset = offset;
			if (headerView != null) {
				headerView.setTranslationY(offset);
			}
			notifyHeaderPosition();
		}
	}

	private void notifyHeaderPosition() {
		if (onHeaderChangeListener != null && headerView != null) {
			onHeaderChangeListener.onHeaderPositionChange(this, headerView.getTop() + headerHeight + headerOffset);
		}
	}
}
