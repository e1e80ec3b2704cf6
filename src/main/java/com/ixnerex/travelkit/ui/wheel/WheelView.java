/*
 * Draws a vertical picker by building a small LinearLayout of adapter item views around
 * currentItem. The layout is laid out by hand and drawn shifted by scrollingOffset behind a
 * highlighted middle band. Touches go to a GestureDetector. Drags call doScroll directly, while
 * flings and the final snap run on a Scroller that the animationStep Runnable steps through. Every
 * step goes through doScroll, which turns each whole row of offset into a change of currentItem.
 * itemsDirty marks when the item views must be rebuilt, and onDraw does that only when needed.
 * Scrolling listeners hear when turning starts and ends, changing listeners hear each new current
 * item, and clicking listeners hear each tapped item.
 */
package com.ixnerex.travelkit.ui.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.ixnerex.travelkit.ui.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows a few items of its adapter with the current one in a highlighted
 * band in the middle. Dragging or flinging turns the wheel, it stops on the nearest item, and a tap
 * on an item turns the wheel to it. Every change of the current item is reported to the changing
 * listeners.
 * <p>
 * A position set while there is no adapter is kept and applied once an adapter is set (limited to
 * its size); with an adapter, positions outside it are ignored.
 */
public class WheelView extends View {

	/**
	 * Rows shown at once. buildItems adds one more view on each side, so 3 gives 5 item views
	 * (around = 3 / 2 + 1 = 2).
	 */
	private static final int VISIBLE_ITEMS = 3;
	/**
	 * Row height used until an item has been measured; it is converted to pixels by the screen
	 * density.
	 */
	private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
	/**
	 * Duration of the snap to the nearest row, in milliseconds, as Scroller.startScroll takes it.
	 */
	private static final int JUSTIFY_DURATION = 250;
	private static final int CENTER_BAND_COLOR = Color.argb(0x33, 0x21, 0x96, 0xF3);
	private static final int CENTER_LINE_COLOR = Color.argb(0xAA, 0x21, 0x96, 0xF3);
	private static final int EDGE_SHADE_COLOR = Color.argb(0x66, 0xFF, 0xFF, 0xFF);

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;

	/** Pixels the items are moved from the rest position while turning; positive shows earlier items. */
	private int scrollingOffset = 0;
	/**
	 * Tallest measured item view. It stays 0 until something has been measured, and until then
	 * getItemHeight falls back to the default.
	 */
	private int itemHeight = 0;

	private LinearLayout itemsLayout;
	/**
	 * Set when the current item, the adapter or the size changes; ensureItems rebuilds the views
	 * on the next draw and clears it.
	 */
	private boolean itemsDirty = true;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * Last Scroller position read by animationStep. Flings and snaps both start the Scroller at 0,
	 * so this is reset to 0 first and each step feeds doScroll only the change.
	 */
	private int lastScrollY;
	/**
	 * True from the first drag or fling until finishScrolling. While it is set, a tap is not
	 * handled as a click.
	 */
	private boolean scrollingPerformed;
	/**
	 * True while animationStep keeps posting itself; a touch down or a detach clears it.
	 */
	private boolean animating;
	/**
	 * Set only for a fling, so that animationStep can stop a fling that runs into the first or
	 * last item.
	 */
	private boolean flinging;

	private Paint bandPaint;
	private Paint linePaint;
	private Paint shadePaint;

	private final DataSetObserver dataObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			onItemsChanged();
		}

		@Override
		public void onInvalidated() {
			onItemsChanged();
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops a running fling or snap where it is, and the finger takes over
				// from that offset.
				if (animating) {
					scroller.forceFinished(true);
					animating = false;
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is the old position minus the new one, so it is negated: dragging down
				// gives a positive delta, which shows earlier items.
				doScroll((int)-distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollY = 0;
				// The Scroller starts at 0, so the fling is bounded to the height of all rows in
				// either direction.
				int maxY = getItemsCount() * getItemHeight();
				scroller.fling(0, 0, 0, (int)velocityY, 0, 0, -maxY, maxY);
				flinging = true;
				startAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (!scrollingPerformed) {
					// The half row added before dividing rounds to the nearest row instead of
					// toward zero. Example with rows of 40 in a 120 px view: a tap at y 105 gives
					// distance 45, and (45 + 20) / 40 = 1, the row below; at y 75, (15 + 20) / 40
					// = 0, the current row.
					int distance = (int)e.getY() - getHeight() / 2;
					int half = getItemHeight() / 2;
					int items = (distance + (distance > 0 ? half : -half)) / getItemHeight();
					int index = currentItem + items;
					// Taps on the blank slots past either end are ignored.
					if (isValidItemIndex(index)) {
						// The wheel jumps without animation, and the changing listeners hear of it
						// before the clicking listeners run.
						setCurrentItem(index);
						for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
							listener.onItemClicked(WheelView.this, index);
						}
					}
				}
				return true;
			}
		});
		// With long-press detection on, a finger held still before dragging would stop the scroll
		// events, so it is turned off.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);

		bandPaint = new Paint();
		bandPaint.setColor(CENTER_BAND_COLOR);
		linePaint = new Paint();
		linePaint.setColor(CENTER_LINE_COLOR);
		// Two density-independent pixels wide.
		linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		shadePaint = new Paint();
		shadePaint.setColor(EDGE_SHADE_COLOR);
	}

	// Adapter

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	/**
	 * Shows the given adapter. The current position is kept, limited to the last item of the new
	 * adapter; no change is reported for that.
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// The wheel unregisters from the old adapter so that adapter's later changes no longer
		// rebuild it.
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerDataSetObserver(dataObserver);
		}
		onItemsChanged();
	}

	private void onItemsChanged() {
		int count = getItemsCount();
		// Clamps only when there are items, so with no adapter or an empty one a kept position
		// stays until a later adapter limits it. Example: currentItem 7 and a new 5-item adapter
		// give 4.
		if (count > 0 && currentItem >= count) {
			currentItem = count - 1;
		}
		// Any partial turn belonged to the old items and is dropped.
		scrollingOffset = 0;
		itemsDirty = true;
		requestLayout();
		invalidate();
	}

	private int getItemsCount() {
		return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
	}

	private boolean isValidItemIndex(int index) {
		return index >= 0 && index < getItemsCount();
	}

	// Current item

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Turns the wheel to the given item and reports the change to the changing listeners. Negative
	 * positions, and positions outside the adapter when there is one, are ignored. Without an
	 * adapter the position is only kept.
	 */
	public void setCurrentItem(int index) {
		if (index < 0) {
			return;
		}
		if (viewAdapter == null) {
			// No listener is told here; the position is checked against the adapter's size once
			// one is set, in onItemsChanged.
			currentItem = index;
			itemsDirty = true;
			return;
		}
		if (!isValidItemIndex(index)) {
			return;
		}
		// Clearing the offset first puts the new item squarely in the band instead of leaving a
		// partial turn.
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	private void changeCurrentItem(int index) {
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			itemsDirty = true;
			// Listeners are called on a copy of the list, so a listener may add or remove
			// listeners from its callback without disturbing the loop.
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, index);
			}
		}
	}

	// Listeners

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public void removeClickingListener(OnWheelClickedListener listener) {
		clickingListeners.remove(listener);
	}

	// Items

	private int getItemHeight() {
		if (itemHeight > 0) {
			return itemHeight;
		}
		// Example: 40 dp at density 2.0 gives 80 px.
		return (int)(DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
	}

	/**
	 * Builds the views of the current item and of the items around it (one more than visible on
	 * each side, so they can be seen while turning). Slots outside the adapter get its empty item
	 * or a blank view.
	 */
	private void buildItems() {
		if (itemsLayout == null) {
			itemsLayout = new LinearLayout(getContext());
			itemsLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			itemsLayout.removeAllViews();
		}
		// With three visible rows around is 2, so the layout holds the indexes from currentItem -
		// 2 to currentItem + 2, and child 2 is always the current item.
		int around = VISIBLE_ITEMS / 2 + 1;
		for (int index = currentItem - around; index <= currentItem + around; index++) {
			View view = null;
			if (viewAdapter != null) {
				// cachedView is always passed as null, so every rebuild creates new views.
				view = isValidItemIndex(index) ? viewAdapter.getItem(index, null, itemsLayout) : viewAdapter.getEmptyItem(null, itemsLayout);
			}
			if (view == null) {
				view = new View(getContext());
				// A blank slot is one row tall so the rows next to it keep their spacing.
				view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight()));
			}
			itemsLayout.addView(view);
		}
	}

	private View getCurrentItemView() {
		// The same index as around in buildItems; it is only meaningful after buildItems has run.
		return itemsLayout.getChildAt(VISIBLE_ITEMS / 2 + 1);
	}

	private void measureItems(int widthSpec) {
		// The height is left unspecified so each item reports its natural height.
		itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = 0;
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			height = Math.max(height, itemsLayout.getChildAt(i).getMeasuredHeight());
		}
		// The tallest item sets the row height used for scrolling, snapping and the band, so items
		// of different heights still turn in equal steps.
		if (height > 0 && height != itemHeight) {
			itemHeight = height;
		}
	}

	private void ensureItems() {
		if (itemsDirty || itemsLayout == null) {
			buildItems();
			// Uses the width the view was actually given, so the rebuilt views get the exact inner
			// width rather than onMeasure's AT_MOST bound.
			int width = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
			measureItems(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
			// itemsLayout is never added as a child, so laying it out by hand here is what gives
			// its children the positions onDraw uses.
			itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
			itemsDirty = false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The items are built first so their size can decide the wheel's width and the row height.
		buildItems();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int horizontalPadding = getPaddingLeft() + getPaddingRight();
		int itemsWidthSpec = widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - horizontalPadding), MeasureSpec.AT_MOST);
		measureItems(itemsWidthSpec);

		// EXACTLY and AT_MOST both take the given size; only UNSPECIFIED wraps the widest item
		// plus the padding.
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize : itemsLayout.getMeasuredWidth() + horizontalPadding;
		if (widthMode == MeasureSpec.AT_MOST) {
			width = widthSize;
		}
		// Three rows plus the vertical padding, e.g. 3 * 80 = 240 px with no padding; resolveSize
		// then fits this to the parent's limit.
		int desiredHeight = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()), resolveSize(Math.max(desiredHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
		// Forces a rebuild at the final width on the next draw.
		itemsDirty = true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		itemsDirty = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		ensureItems();
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		int itemHeight = getItemHeight();
		// Top of the middle row, e.g. (240 - 80) / 2 = 80.
		int centerTop = (getHeight() - itemHeight) / 2;

		canvas.drawRect(left, centerTop, right, centerTop + itemHeight, bandPaint);

		if (getItemsCount() > 0) {
			View current = getCurrentItemView();
			// Shifts the layout so the current view's top sits at centerTop, centered within the
			// row if it is shorter, and then moves everything by scrollingOffset.
			int top = centerTop - current.getTop() + (itemHeight - current.getHeight()) / 2 + scrollingOffset;
			canvas.save();
			// Clipping to the padded area hides the extra views above and below until they are
			// turned in.
			canvas.clipRect(left, getPaddingTop(), right, getHeight() - getPaddingBottom());
			canvas.translate(left, top);
			itemsLayout.draw(canvas);
			canvas.restore();
		}

		// Items away from the band are shaded, and the band is framed by two lines.
		canvas.drawRect(left, 0, right, centerTop, shadePaint);
		canvas.drawRect(left, centerTop + itemHeight, right, getHeight(), shadePaint);
		canvas.drawLine(left, centerTop, right, centerTop, linePaint);
		canvas.drawLine(left, centerTop + itemHeight, right, centerTop + itemHeight, linePaint);
	}

	// Turning

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled or empty wheel returns false, so the touch goes on to other views.
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		ViewParent parent = getParent();
		if (event.getAction() == MotionEvent.ACTION_DOWN && parent != null) {
			// The wheel turns vertically, so a scrolling parent must not take the gesture.
			parent.requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// When a fling has started the animation, that animation ends with a snap of its own;
		// otherwise the release snaps now. Only in that case is the parent allowed to intercept
		// again.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !animating) {
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
			justify();
		}
		return true;
	}

	private void startScrolling() {
		if (!scrollingPerformed) {
			scrollingPerformed = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (scrollingPerformed) {
			scrollingPerformed = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	/**
	 * Moves the items by the given pixels; each whole item passed becomes the new current item. At
	 * the first and last item the wheel moves at most half an item further.
	 */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		int count = getItemsCount();
		scrollingOffset += delta;
		// Whole rows passed. Integer division truncates toward zero, so an offset of -50 with rows
		// of 40 is -1 row. Example: rows of 40, currentItem 3, offset 0 and delta 90 give passed
		// 2, position 1 and a remaining offset of 90 - 80 = 10.
		int passed = scrollingOffset / itemHeight;
		int position = currentItem - passed;
		if (position < 0) {
			passed = currentItem;
			position = 0;
		} else if (position >= count) {
			// passed becomes negative here: currentItem 3 of 5 items moved 3 rows up gives passed
			// 3 - 5 + 1 = -1 and position 4.
			passed = currentItem - count + 1;
			position = count - 1;
		}
		int offset = scrollingOffset;
		changeCurrentItem(position);
		scrollingOffset = offset - passed * itemHeight;
		int limit = itemHeight / 2;
		// Example at the start: currentItem 0, offset 70 and rows of 40 give passed 1 and position
		// -1. This is clamped to passed 0, so the offset stays 70 and is then limited to 20.
		if (position == 0 && scrollingOffset > limit) {
			scrollingOffset = limit;
		} else if (position == count - 1 && scrollingOffset < -limit) {
			scrollingOffset = -limit;
		}
		invalidate();
	}

	/**
	 * Turns the wheel the rest of the way to the nearest item.
	 */
	private void justify() {
		int itemHeight = getItemHeight();
		int target;
		// Past half a row, the wheel finishes turning to the next row unless that would go beyond
		// the first or last item; otherwise it turns back. With rows of 40, an offset of 25 gives
		// 40 - 25 = 15, which makes doScroll pass one whole row; an offset of 15 gives -15, back
		// to rest.
		if (Math.abs(scrollingOffset) > itemHeight / 2 && !isAtEnd(scrollingOffset)) {
			target = scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset;
		} else {
			target = -scrollingOffset;
		}
		if (target == 0) {
			finishScrolling();
			return;
		}
		// The snap also starts the Scroller at 0, so lastScrollY starts at 0 too.
		lastScrollY = 0;
		flinging = false;
		scroller.startScroll(0, 0, 0, target, JUSTIFY_DURATION);
		startAnimation();
	}

	private boolean isAtEnd(int offset) {
		// True when the offset points beyond the first or last item.
		return (offset > 0 && currentItem == 0) || (offset < 0 && currentItem == getItemsCount() - 1);
	}

	private void startAnimation() {
		animating = true;
		post(animationStep);
	}

	/**
	 * Runs from the UI message queue. Each step moves the wheel by the Scroller's change since the
	 * last step and posts the next step until the Scroller is done.
	 */
	private final Runnable animationStep = new Runnable() {

		@Override
		public void run() {
			if (!animating) {
				return;
			}
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// A fling that reached the first or last item stops there.
			boolean stuck = flinging && isAtEnd(scrollingOffset) && Math.abs(scrollingOffset) >= getItemHeight() / 2;
			// When the Scroller ends, or a fling is stopped at an end, any leftover offset is
			// snapped. Every animation therefore ends in justify or finishScrolling.
			if (more && !stuck) {
				post(this);
			} else {
				scroller.forceFinished(true);
				animating = false;
				flinging = false;
				if (scrollingOffset != 0) {
					justify();
				} else {
					finishScrolling();
				}
			}
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops a pending step so none runs after the view is detached.
		removeCallbacks(animationStep);
		animating = false;
	}
}
