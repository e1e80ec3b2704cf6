/*
 * Builds a horizontal row of a star rating view that takes the spare width and a check box at its
 * end, and reports its checked state and star count by forwarding to those two children. The box
 * alone holds the checked state; setChecked, isChecked and toggle all go to it.
 */
package com.ixnerex.shopping.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.ixnerex.shopping.ui.StarRatingView;

/**
 * A checkable list row that shows a star rating next to its check box. The row, not the box,
 * takes the clicks, so the list handles the selection.
 */
public class StarCheckView extends LinearLayout implements Checkable {

	private StarRatingView starRatingView;
	private CheckBox checkBox;

	public StarCheckView(Context context) {
		super(context);
		init();
	}

	public StarCheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		starRatingView = new StarRatingView(getContext());
		// Zero width with weight 1 lets the stars fill whatever the box does not use.
		addView(starRatingView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		checkBox = new CheckBox(getContext());
		checkBox.setClickable(false);
		checkBox.setFocusable(false);
		addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setStars(int stars) {
		starRatingView.setStars(stars);
	}

	/**
	 * Reads the count back from the rating view; no copy is kept here.
	 */
	public int getStars() {
		return starRatingView.getStars();
	}

	@Override
	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	@Override
	public boolean isChecked() {
		return checkBox.isChecked();
	}

	@Override
	public void toggle() {
		checkBox.toggle();
	}

}
