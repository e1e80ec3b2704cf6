/*
 * Shows a wishlist toggle as one of three ViewFlipper children: an unchecked button, a loading
 * indicator and a checked button. Tapping either button flips to loading and forwards the tap to
 * one external listener, with this view as the source. The owner then calls stopLoading with the
 * outcome to show the matching button. The starting child comes from the initialState attribute,
 * or is unchecked when the view is built from code.
 */
package com.ixnerex.shopping.ui.wishlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import com.ixnerex.shopping.R;

public class CheckedWishlistView extends FrameLayout {

	/**
	 * The three state constants are ViewFlipper child indexes, so the inflated layout must order
	 * its children unchecked, loading, checked.
	 */
	private static final int UNCHECKED_STATE = 0;
	private static final int LOADING_STATE = 1;
	private static final int CHECKED_STATE = 2;

	private ViewFlipper viewFlipper;
	private int initialState;
	private View.OnClickListener onItemClickListener;

	public CheckedWishlistView(Context context) {
		super(context);
		init(context);
	}

	public CheckedWishlistView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.CheckedWishlistView);
		// The attribute value is used directly as a child index, so it must be 0, 1 or 2.
		this.initialState = styledAttributes.getInt(R.styleable.CheckedWishlistView_initialState, UNCHECKED_STATE);
		styledAttributes.recycle();
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.shp_redesign_checked_wishlist_view, this, true);
		this.viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		((ImageButton) findViewById(R.id.uncheckedState)).setOnClickListener(new StateViewClickListener());
		((ImageButton) findViewById(R.id.checkedState)).setOnClickListener(new StateViewClickListener());
		this.viewFlipper.setDisplayedChild(this.initialState);
	}

	public void stopLoading(boolean checked) {
		this.viewFlipper.setDisplayedChild(checked ? CHECKED_STATE : UNCHECKED_STATE);
	}

	public void startLoading() {
		this.viewFlipper.setDisplayedChild(LOADING_STATE);
	}

	public void setOnItemClickListener(View.OnClickListener listener) {
		this.onItemClickListener = listener;
	}

	private final class StateViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			viewFlipper.setDisplayedChild(LOADING_STATE);
			if (onItemClickListener != null) {
				onItemClickListener.onClick(CheckedWishlistView.this);
			}
		}
	}

}
