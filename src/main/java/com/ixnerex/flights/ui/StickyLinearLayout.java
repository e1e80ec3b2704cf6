/*
 * Pins one child of a LinearLayout to a top line that a scrolling container sets through
 * setStickyViewTopLine. It does this by translating the child down once its layout top has passed
 * that line. The child comes from the stickyChild attribute or from setChildAsStickyView. Each
 * layout pass and each change to the top line recomputes the translation. Changes between sticking
 * and not sticking are posted to OnStickyChangeListener, and any notice still pending is dropped
 * first. A custom drawing order draws the sticky child last so it covers its siblings. A wrapped
 * hierarchy listener keeps the child's index current. Below API 17, touches are routed by hand to
 * where the child is drawn after translation.
 */
package com.ixnerex.flights.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.flights.R;

public class StickyLinearLayout extends LinearLayout implements StickyContainer {

	/**
	 * All bits are set, so ANDing it with the event's pointer id bits keeps every pointer.
	 */
	private final int ALL_POINTER_IDS = -1; // all ones
	private OnStickyChangeListener onStickyChangeListener;
	private InnerOnHierarchyChangeListener innerOnHierarchyChangeListener;
	/**
	 * A value of 0 or less turns sticking off and resets the child's translation to 0.
	 */
	private int stickyViewTopLine = 0;
	/**
	 * This is -1 while there is no sticky child; the hierarchy listener updates it as children are
	 * added or removed.
	 */
	private int stickyViewIndex = -1;
	private View stickyView;
	/**
	 * This is the last sticking state that was reported. Comparing against it means the listener
	 * only hears about changes.
	 */
	private boolean sticking;
	
	private StickingStartRunnable stickingStartRunnable;
	/**
	 * The pending fields hold whichever cached runnable is posted right now, so it can be removed.
	 * They are cleared when it runs or is removed.
	 */
	private StickingStartRunnable pendingStickingStartCallback;

	private StickingEndRunnable stickingEndRunnable;
	private StickingEndRunnable pendingStickingEndCallback;
	
	/**
	 * An id of 0 means no sticky child was set in XML. The id is resolved in onFinishInflate, once
	 * the children exist.
	 */
	private int stickyChildId;
		
	public StickyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public OnStickyChangeListener getOnStickyChangeListener() {
		return onStickyChangeListener;
	}

	public void setOnStickyChangeListener(OnStickyChangeListener onStickyChangeListener) {
		this.onStickyChangeListener = onStickyChangeListener;
	}

	public StickyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public StickyLinearLayout(Context context) {
		super(context);
		init(null);
	}

	private void init(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.flgStickyLinearLayout);
			stickyChildId = a.getResourceId(R.styleable.flgStickyLinearLayout_stickyChild, 0);
			a.recycle();
		}
		innerOnHierarchyChangeListener = new InnerOnHierarchyChangeListener();
		// The inner listener is installed on super directly. The override below feeds outside
		// listeners into this wrapper, so index tracking is never replaced.
		super.setOnHierarchyChangeListener(innerOnHierarchyChangeListener);
		// Without this, getChildDrawingOrder is not consulted and the sticky child would be drawn
		// under the siblings that come after it.
		setChildrenDrawingOrderEnabled(true);
	}

	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
		innerOnHierarchyChangeListener.setOnHierarchyChangeListener(listener);
	}

	@Override
	public void setStickyViewTopLine(int top) {
		this.stickyViewTopLine = top;
		updateStickyViewTranslation();
	}

	public void setChildAsStickyView(View view) {
		// Any sticking end is reported for the old child before the switch. The new child then
		// starts as not sticking, and no notice is sent for it.
		updateStickingStateIfNeeded(false);
		stickyView = view;
		sticking = false;
		if (view != null) {
			stickyViewIndex = indexOfChild(view);
			// A view that is not a direct child is rejected, and the layout ends up with no sticky
			// child.
			if (stickyViewIndex == -1) {
				stickyView = null;
			}
		} else {
			stickyViewIndex = -1;
		}
		// Touches are forwarded by hand only below API 17 and only when there is a sticky child.
		interceptTouchEventsForStickyChildEnable = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && stickyView != null;
		resetTouchState();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (stickyChildId != 0) {
			// findViewById searches the whole subtree, but only a direct child passes the
			// indexOfChild check in setChildAsStickyView.
			setChildAsStickyView(findViewById(stickyChildId));
		}
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// This shifts every drawing slot from the sticky index onward up by one and puts the
		// sticky child in the last slot. With 4 children and sticky index 1, slots 0,1,2,3 draw
		// children 0,2,3,1.
		if (stickyViewIndex >= 0 && i >= stickyViewIndex) {
			if (i == childCount - 1) {
				i = stickyViewIndex;
			} else {
				i = i + 1;
			}
		}
		return i;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Layout can move the child's top, so the translation is worked out again after each pass.
		updateStickyViewTranslation();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Posted notices are dropped so the listener is not called for a detached layout.
		removeStickingCallbacks();
		resetTouchState();
	}
	
	@Override
	public void onStartTemporaryDetach() {
		super.onStartTemporaryDetach();
		resetTouchState();
	}
	
	public View getStickyChild() {
		return stickyView;
	}

	private void updateStickyViewTranslation() {
		final View stickyChild = getStickyChild();
		if (stickyChild != null) {
			float stickyChildTranslation = 0;
			boolean sticking = false;
			if (stickyViewTopLine > 0) {
				
				// A hidden or zero-height child, or one whose top is still below the line, keeps a
				// translation of 0.
				if (stickyChild.getVisibility() == VISIBLE && stickyChild.getHeight() > 0 && stickyChild.getTop() < stickyViewTopLine) {
					// get the distance between the stickyView's top and its position if sticking to the stickyViewTopLine
					stickyChildTranslation = stickyViewTopLine - stickyChild.getTop();
					// Upper bound on translation so the sticky view never leaves the padded area.
					// Height 500, padding 0, child height 100 at top 0 gives at most 400; beyond that the
					// view is pinned at the bottom and not counted as sticking.
					int scrollTranslation = getHeight() - getPaddingBottom() - stickyChild.getBottom();
					if (stickyChildTranslation <= scrollTranslation) {
						sticking = true;
					} else {
						stickyChildTranslation = scrollTranslation;
					}
				}
				
			}
			// The translation is set only when it changes, which avoids needless invalidation on
			// every layout.
			if (stickyChild.getTranslationY() != stickyChildTranslation) {
				stickyChild.setTranslationY(stickyChildTranslation);
			}
			// This local sticking value, not the field, is the newly computed state.
			updateStickingStateIfNeeded(sticking);
		}
	}

	private void updateStickingStateIfNeeded(boolean sticking) {
		if (this.sticking != sticking) {
			this.sticking = sticking;
			if (sticking) {
				notifyStickingStart(getStickyChild());
			} else {
				notifyStickingEnd(getStickyChild());
			}
		}
	}

	private void notifyStickingStart(View stickyView) {
		if (onStickyChangeListener != null && stickyView != null) {
			// Removing any pending start or end first means that, when two changes come close
			// together, the listener gets only the later one.
			removeStickingCallbacks();
			// A single cached runnable is reused, so posting again replaces the view it will
			// report.
			pendingStickingStartCallback = getStickingStartRunnable();
			pendingStickingStartCallback.setStickyView(stickyView);
			post(pendingStickingStartCallback);
		}
	}

	private void notifyStickingEnd(View stickyView) {
		if (onStickyChangeListener != null && stickyView != null) {
			removeStickingCallbacks();
			pendingStickingEndCallback = getStickingEndRunnable();
			pendingStickingEndCallback.setStickyView(stickyView);
			post(pendingStickingEndCallback);
		}
	}

	private void removeStickingCallbacks() {
		removeStickingStartCallback();
		removeStickingEndCallback();
	}

	private void removeStickingStartCallback() {
		if (pendingStickingStartCallback != null) {
			removeCallbacks(pendingStickingStartCallback);
			pendingStickingStartCallback = null;
		}
	}

	private void removeStickingEndCallback() {
		if (pendingStickingEndCallback != null) {
			removeCallbacks(pendingStickingEndCallback);
			pendingStickingEndCallback = null;
		}
	}

	private void updateStickyViewIndex() {
		if (stickyView != null) {
			stickyViewIndex = indexOfChild(stickyView);
		}
	}

	private StickingStartRunnable getStickingStartRunnable() {
		if (stickingStartRunnable == null) {
			stickingStartRunnable = new StickingStartRunnable();
		}
		return stickingStartRunnable;
	}

	private StickingEndRunnable getStickingEndRunnable() {
		if (stickingEndRunnable == null) {
			stickingEndRunnable = new StickingEndRunnable();
		}
		return stickingEndRunnable;
	}

	// TOUCH INTERCEPT LOGIC IN ORDER TO MIMIC SCROLLED TOUCH EVENTS THAT
	// ANDROID DOESN'T
	// This is only enabled on Android API < 17.

	private boolean alreadyHandledStickyChildTouchEvent;
	private boolean interceptTouchEventsForStickyChildEnable;
	private boolean interceptingTouchEventsForStickyChild;
	private final float[] tmpStickyChildLocation = new float[2];

	/**
	 * This clears any gesture that was being forwarded to the sticky child.
	 */
	private void resetTouchState() {
		alreadyHandledStickyChildTouchEvent = false;
		interceptingTouchEventsForStickyChild = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean handled = false;
		if (interceptTouchEventsForStickyChildEnable) {
			int action = event.getAction();
			int actionMasked = action & MotionEvent.ACTION_MASK;

			if (actionMasked == MotionEvent.ACTION_DOWN) {
				// Check if the down event could be dispatched to the stickyView
				int actionIndex = event.getActionIndex();
				final float xf = event.getX(actionIndex);
				final float yf = event.getY(actionIndex);
				// The child's matrix includes its translationY, so a touch where the child is
				// drawn counts as a hit even if it is outside the child's layout bounds.
				if (canViewReceivePointerEvents(stickyView) && isTransformedTouchPointInChild(xf, yf, stickyView, null)) {
					handled = dispatchTransformedTouchEvent(event, false, stickyView, ALL_POINTER_IDS);
				}
			}
		}

		// Returning true takes over the gesture, so the rest of its events come to onTouchEvent
		// here.
		if (handled) {
			interceptingTouchEventsForStickyChild = true;
			alreadyHandledStickyChildTouchEvent = true;
			return true;
		}
		// We delegate the decision to the super's implementation
		return super.onInterceptTouchEvent(event);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		if (interceptTouchEventsForStickyChildEnable && interceptingTouchEventsForStickyChild) {
			// After an intercept on ACTION_DOWN, the framework also sends that same down to
			// onTouchEvent. It was already delivered, so it is swallowed once.
			if (alreadyHandledStickyChildTouchEvent) {
				handled = true;
				alreadyHandledStickyChildTouchEvent = false;
			} else {
				int action = event.getAction();
				int actionMasked = action & MotionEvent.ACTION_MASK;

				boolean cancelled = actionMasked == MotionEvent.ACTION_CANCEL;
				handled = dispatchTransformedTouchEvent(event, cancelled, stickyView, ALL_POINTER_IDS);

				// The gesture ends on cancel, up or hover exit, and later events go back to normal
				// handling.
				if (cancelled || actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_HOVER_EXIT) {
					resetTouchState();
				}
			}
		}

		if (!handled) {
			return super.onTouchEvent(event);
		}
		return true;
	}

	private static boolean canViewReceivePointerEvents(View view) {
		// An animating child counts as able to receive touches even while it is not VISIBLE.
		return view.getVisibility() == VISIBLE || view.getAnimation() != null;
	}

	private boolean isTransformedTouchPointInChild(float x, float y, View child, PointF outLocalPoint) {
		float localX = getScrollX() + x - child.getLeft();
		float localY = getScrollY() + y - child.getTop();
		Matrix matrix = child.getMatrix();
		// Example: with child top 50, translationY 70, touch y 130 and no scroll, localY is 80.
		// The inverse matrix takes away 70, giving 10, which is inside the child if its height is
		// more than 10.
		if (!matrix.isIdentity()) {
			float[] localXY = tmpStickyChildLocation;
			localXY[0] = localX;
			localXY[1] = localY;
			Matrix inverse = new Matrix();
			child.getMatrix().invert(inverse);
			inverse.mapPoints(localXY);
			localX = localXY[0];
			localY = localXY[1];
		}
		final boolean isInView = pointInView(child, localX, localY);
		if (isInView && outLocalPoint != null) {
			outLocalPoint.set(localX, localY);
		}
		return isInView;
	}

	private boolean pointInView(View view, float localX, float localY) {
		return localX >= 0 && localX < view.getWidth() && localY >= 0 && localY < view.getHeight();
	}

	private boolean dispatchTransformedTouchEvent(MotionEvent event, boolean cancel, View child, int desiredPointerIdBits) {
		final boolean handled;

		final int oldAction = event.getAction();
		final int scrollX = getScrollX();
		final int scrollY = getScrollY();
		Matrix matrix = child.getMatrix();
		// On cancel, the event is forwarded with its action set to ACTION_CANCEL, and the original
		// action is restored at the end.
		if (cancel || oldAction == MotionEvent.ACTION_CANCEL) {
			event.setAction(MotionEvent.ACTION_CANCEL);
			handled = child.dispatchTouchEvent(event);
		} else {
			final int oldPointerIdBits = getPointerIdBits(event);
			final int newPointerIdBits = oldPointerIdBits & desiredPointerIdBits;
			// If none of the event's pointers are wanted, nothing is sent to the child.
			if (newPointerIdBits == 0) {
				handled = false;
			} else if (matrix.isIdentity()) {
				// No need to create a new MotionEvent, and compute
				// the modified points
				final float offsetX = scrollX - child.getLeft();
				final float offsetY = scrollY - child.getTop();
				// The event is shifted in place into the child's coordinates and then shifted
				// back, so the caller gets it unchanged.
				event.offsetLocation(offsetX, offsetY);
				handled = child.dispatchTouchEvent(event);
				event.offsetLocation(-offsetX, -offsetY); // restore
			} else {
				// A copy is used because applying the inverse matrix cannot be undone by a simple
				// offset. The copy is recycled after dispatch.
				MotionEvent transformedEvent = MotionEvent.obtain(event);

				final float offsetX = scrollX - child.getLeft();
				final float offsetY = scrollY - child.getTop();
				transformedEvent.offsetLocation(offsetX, offsetY);
				if (!matrix.isIdentity()) {
					Matrix inverse = new Matrix();
					matrix.invert(inverse);
					transformedEvent.transform(inverse);
				}
				handled = child.dispatchTouchEvent(transformedEvent);
				transformedEvent.recycle();
			}
		}
		event.setAction(oldAction);
		return handled;
	}

	private int getPointerIdBits(MotionEvent motionEvent) {
		int idBits = 0;
		int pointerCount = motionEvent.getPointerCount();
		for (int i = 0; i < pointerCount; i++) {
			// Each pointer id sets one bit; pointers with ids 0 and 2 give 0b101, which is 5.
			idBits |= 1 << motionEvent.getPointerId(i);
		}
		return idBits;
	}

	/**
	 * This listener keeps stickyViewIndex correct as children change and passes each callback on
	 * to the listener set from outside.
	 */
	private class InnerOnHierarchyChangeListener implements OnHierarchyChangeListener {

		private OnHierarchyChangeListener listener;

		private void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
			this.listener = listener;
		}

		@Override
		public void onChildViewAdded(View parent, View child) {
			updateStickyViewIndex();
			if (listener != null) {
				listener.onChildViewAdded(parent, child);
			}
		}

		@Override
		public void onChildViewRemoved(View parent, View child) {
			// Removing the sticky child clears it, which also reports a sticking end if it was
			// sticking.
			if (child == stickyView) {
				setChildAsStickyView(null);
			} else {
				updateStickyViewIndex();
			}
			if (listener != null) {
				listener.onChildViewRemoved(parent, child);
			}
		}
	}

	public interface OnStickyChangeListener {

		void onStickingStart(View stickyView);

		void onStickingEnd(View stickyView);
	}

	private class StickingStartRunnable implements Runnable {
		private View changedStickyView;

		public void setStickyView(View stickyView) {
			this.changedStickyView = stickyView;
		}

		/**
		 * The listener is checked when the runnable runs, not when it is posted, because it may
		 * have been cleared in between.
		 */
		public void run() {
			if (onStickyChangeListener != null) {
				onStickyChangeListener.onStickingStart(changedStickyView);
				pendingStickingStartCallback = null;
			}
		}
	}

	private class StickingEndRunnable implements Runnable {
		private View changedStickyView;

		public void setStickyView(View stickyView) {
			this.changedStickyView = stickyView;
		}

		public void run() {
			if (onStickyChangeListener != null) {
				onStickyChangeListener.onStickingEnd(changedStickyView);
				pendingStickingEndCallback = null;
			}
		}
	}

}
