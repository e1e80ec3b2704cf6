/*
 * A HorizontalScrollView holding one horizontal LinearLayout, whose children populate rebuilds
 * from the adapter on setAdapter and on every data change, so a child's index always equals its
 * adapter position. A click goes first to the click listener; if it is not consumed and the mode
 * is Single, setSelectedPosition marks the child and tells the selection listener. The pager
 * methods scroll by the positions of the laid-out children.
 */
package com.ixnerex.commons.android.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontal scrolling strip of the views of an adapter, each as wide as it needs. Items can be
 * clicked and, in SelectionMode.Single, one of them is selected (shown with setSelected). The
 * listeners get null as the AdapterView, since the strip is not one.
 */
public class HorizontalVariableListView extends HorizontalScrollView {

	public enum SelectionMode {
		None,
		Single
	}

	public interface OnItemClickedListener {

		/**
		 * @return true when the click was consumed (the item is not selected).
		 */
		boolean onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	private LinearLayout container;
	private ListAdapter adapter;
	/**
	 * None by default: clicks never select anything until setSelectionMode(Single).
	 */
	private SelectionMode selectionMode = SelectionMode.None;
	/**
	 * -1 means nothing is selected; the value survives repopulating, so the item at that position
	 * is shown selected again.
	 */
	private int selectedPosition = -1;
	private OnItemClickedListener onItemClickedListener;
	private AdapterView.OnItemSelectedListener onItemSelectedListener;
	/**
	 * Registered only on the current adapter; any change or invalidation rebuilds all children.
	 */
	private DataSetObserver dataSetObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public HorizontalVariableListView(Context context) {
		this(context, null);
	}

	public HorizontalVariableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		// WRAP_CONTENT width lets the row grow wider than the strip, which is what makes it
		// scroll; the FrameLayout params are also what setGravity changes.
		addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering the old adapter keeps its changes from rebuilding this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		populate();
	}

	private void populate() {
		// Every child is rebuilt, and convertView is always null, so no view is reused.
		container.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View child = adapter.getView(i, null, container);
			// Puts the selection mark back on the rebuilt child.
			child.setSelected(i == selectedPosition);
			child.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean consumed = onItemClickedListener != null
							&& onItemClickedListener.onItemClick(null, child, position, adapter.getItemId(position));
					if (!consumed && SelectionMode.Single.equals(selectionMode)) {
						// notify is true, so a click tells the selection listener whenever the
						// selection moves.
						setSelectedPosition(position, true);
					}
				}
			});
			container.addView(child);
		}
	}

	public void setSelectionMode(SelectionMode selectionMode) {
		this.selectionMode = selectionMode;
	}

	/**
	 * Gravity of the items inside the strip when they are narrower than it.
	 */
	public void setGravity(int gravity) {
		// The cast holds because the constructor added the container with FrameLayout params.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)container.getLayoutParams();
		layoutParams.gravity = gravity;
		container.setLayoutParams(layoutParams);
	}

	/**
	 * Vertical gravity of each item inside the strip.
	 */
	public void setEdgeGravityY(int gravity) {
		container.setGravity(gravity);
	}

	public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
		this.onItemClickedListener = onItemClickedListener;
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	/**
	 * Selects the item at the position; with notify, the selection listener is told when it changes.
	 */
	public void setSelectedPosition(int position, boolean notify) {
		// Ignored outside Single mode, without an adapter or out of range, so a call before
		// setAdapter selects nothing.
		if (!SelectionMode.Single.equals(selectionMode) || adapter == null || position < 0 || position >= adapter.getCount()) {
			return;
		}
		// Selecting the same position again refreshes the marks but does not notify.
		boolean changed = position != selectedPosition;
		selectedPosition = position;
		for (int i = 0; i < container.getChildCount(); i++) {
			container.getChildAt(i).setSelected(i == position);
		}
		if (changed && notify && onItemSelectedListener != null) {
			// getChildAt(position) depends on children matching adapter positions, which populate
			// keeps.
			onItemSelectedListener.onItemSelected(null, container.getChildAt(position), position, adapter.getItemId(position));
		}
	}

	/**
	 * Scrolls so the item at the position is centered.
	 */
	public void smoothScrollToPosition(final int position) {
		// Posted so the children are laid out and their left edge and width are known.
		post(new Runnable() {

			@Override
			public void run() {
				if (position >= 0 && position < container.getChildCount()) {
					View child = container.getChildAt(position);
					// Example: a child with left 300 and width 100 in a strip 400 wide scrolls to
					// 300 + 50 - 200 = 150, which centers it.
					smoothScrollTo(child.getLeft() + child.getWidth() / 2 - getWidth() / 2, 0);
				}
			}
		});
	}

	/**
	 * Follows the drag of a pager: scrolls the strip by the distance between the items at the old and
	 * the new pager positions (each with its offset, a fraction of the item).
	 */
	public void smoothScrollOffset(int currentPosition, int position, float currentPositionOffset, float positionOffset) {
		// Example: moving from position 1 at offset 0 (left 100) to position 1 at offset 0.5 with
		// width 80 scrolls 140 - 100 = 40 px.
		float distance = getItemDistance(position, positionOffset) - getItemDistance(currentPosition, currentPositionOffset);
		// scrollBy moves at once, and rounding drops the fraction of each call.
		scrollBy(Math.round(distance), 0);
	}

	private float getItemDistance(int position, float offset) {
		if (position < 0 || position >= container.getChildCount()) {
			// An out-of-range item counts as 0, so a move from a missing item scrolls by the
			// target's whole distance.
			return 0;
		}
		View child = container.getChildAt(position);
		return child.getLeft() + child.getWidth() * offset;
	}
}
