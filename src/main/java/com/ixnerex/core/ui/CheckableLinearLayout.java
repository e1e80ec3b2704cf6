/*
 * Adds a checked state to a LinearLayout. setChecked, toggle and setCheckableChild all end in
 * updateCheckableChild, which copies the state to the chosen child, and in onCreateDrawableState,
 * which adds state_checked for the layout's own drawables. The checkable child is looked up by id
 * on every update.
 */
package com.ixnerex.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * LinearLayout with a checked state: it shows the state through android:state_checked in its
 * drawables and, when one is set, through its checkable child.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {

	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	/**
	 * Starts unchecked, with no child chosen to follow the state.
	 */
	private boolean checked = false;
	private int checkableChildId = View.NO_ID;

	public CheckableLinearLayout(Context context) {
		super(context);
	}

	public CheckableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The child with this id (a Checkable, e.g. a CheckBox or RadioButton) follows the checked state.
	 */
	public void setCheckableChild(int id) {
		// Applies the current state to the new child at once, so it matches even if it was set up
		// differently.
		this.checkableChildId = id;
		updateCheckableChild();
	}

	@Override
	public void setChecked(boolean checked) {
		// Setting the same value again does nothing: the child is not touched and the drawables
		// are not refreshed.
		if (this.checked != checked) {
			this.checked = checked;
			updateCheckableChild();
			refreshDrawableState();
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Reserves one extra slot, because mergeDrawableStates needs room in the array for
		// state_checked.
		int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	private void updateCheckableChild() {
		if (checkableChildId != View.NO_ID) {
			// findViewById searches this layout and its descendants. A missing view, or one that
			// is not Checkable, is silently ignored.
			View child = findViewById(checkableChildId);
			if (child instanceof Checkable) {
				((Checkable)child).setChecked(checked);
			}
		}
	}
}
