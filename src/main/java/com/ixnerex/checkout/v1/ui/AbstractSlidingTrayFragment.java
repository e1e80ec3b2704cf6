/*
 * Drives a fragment whose layout may hold a sliding header tray above a booking scroll view. It
 * swaps the header's arrow icon as the tray opens and closes, and remembers across recreation
 * whether the tray was ever opened. Each piece is found by id and is optional: with no tray
 * container no listeners are attached, and with no scroll view the focus handling is skipped.
 * Subclasses call setHeaderContainerVisibility to slide the header in or out, and onBackPressed to
 * close an open tray before leaving.
 */
package com.ixnerex.checkout.v1.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.ui.widgets.slider.HeaderSlidingTrayLayout;
import com.ixnerex.checkout.v1.ui.widgets.slider.SlidingTray;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.utils.AndroidUtils;

public class AbstractSlidingTrayFragment extends AbstractFragment {
	
	private static final String DID_OPEN_DETAILS_TRAY_SAVED = "didOpenDetailsTraySaved";
	
	private HeaderSlidingTrayLayout sliderTrayLayout;
	private ImageView headerIndicator;
	private SlidingTray headerContainer;
	/**
	 * Set when the tray first opens and never cleared here; it survives recreation through the
	 * saved bundle.
	 */
	private boolean didOpenDetailsTray = false;
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		this.sliderTrayLayout = (HeaderSlidingTrayLayout) findView(R.id.slidingTrayLayout);
		this.headerContainer = (SlidingTray) findView(R.id.headerContainer);
		
		if(savedInstanceState != null){
			this.didOpenDetailsTray = savedInstanceState.getBoolean(DID_OPEN_DETAILS_TRAY_SAVED);
		}
		
		final ScrollView scrollView = (ScrollView) findView(R.id.bookingScroll);
		if (this.headerContainer != null) {
			this.headerIndicator = (ImageView) findView(R.id.headerExpandableIndicator);
			// Listeners are attached only when headerContainer exists, because both setter methods
			// call it directly.
			this.setOnDrawerOpenListener(new SlidingTray.OnDrawerOpenListener() {
				@Override
				public void onDrawerOpened() {
					onHeaderContainerOpened(scrollView);
				}
			});
			this.setOnDrawerCloseListener(new SlidingTray.OnDrawerCloseListener() {
				@Override
				public void onDrawerClosed() {
					headerIndicator.setImageResource(R.drawable.down_normal_arrow);
				}
			});
			// The indicator starts with the down arrow, the same icon the close listener sets.
			this.headerIndicator.setImageResource(R.drawable.down_normal_arrow);
		}

		if (scrollView != null) {
			// The scroll view may take focus before its children, and each touch requests focus on
			// it, so touching the scroll area moves focus onto it. Returning false leaves the
			// touch to normal scrolling.
			scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
			scrollView.setFocusable(true);
			scrollView.setFocusableInTouchMode(true);
			scrollView.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.requestFocusFromTouch();
					return false;
				}
			});
		}
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(DID_OPEN_DETAILS_TRAY_SAVED, this.didOpenDetailsTray);
	}

	protected void setHeaderContainerVisibility(boolean visibility) {
		if (this.sliderTrayLayout != null) {
			if (visibility) {
				this.sliderTrayLayout.slideDownHeader();
			} else {
				// Closes the tray at once, without animation, before the header slides up; this
				// branch needs headerContainer to be present whenever sliderTrayLayout is.
				this.headerContainer.close();
				this.sliderTrayLayout.slideUpHeader();
			}
		}
	}
	
	/**
	 * Returns true when it handled back by starting the close animation, and false when there is
	 * no open tray.
	 */
	protected boolean onBackPressed() {
		if (this.headerContainer != null && this.headerContainer.isOpened()) {
			this.headerContainer.animateClose();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Turns the arrow up, records that the tray was opened, and hides the soft keyboard for the
	 * given view.
	 */
	protected void onHeaderContainerOpened(View bookingView) {
		this.headerIndicator.setImageResource(R.drawable.up_normal_arrow);
		this.didOpenDetailsTray = true;
		AndroidUtils.hideSoftInput(bookingView);
	}

	protected void setOnDrawerOpenListener(SlidingTray.OnDrawerOpenListener onDrawerOpenListener) {
		this.headerContainer.setOnDrawerOpenListener(onDrawerOpenListener);
	}

	protected void setOnDrawerCloseListener(SlidingTray.OnDrawerCloseListener onDrawerCloseListener) {
		this.headerContainer.setOnDrawerCloseListener(onDrawerCloseListener);
	}

	protected HeaderSlidingTrayLayout getSliderTrayLayout() {
		return sliderTrayLayout;
	}

	protected boolean hasSliderTrayLayout() {
		return this.sliderTrayLayout != null;
	}

	protected boolean didOpenDetailsTray() {
		return didOpenDetailsTray;
	}
	
}
