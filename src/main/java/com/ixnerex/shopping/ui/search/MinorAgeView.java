/*
 * Builds one minor's age row, lets the subclass supply the spinner's choices through buildAdapter,
 * and applies a starting selection only once that adapter is set. Callers read the pick through
 * the exposed spinner and can move it later with setSelectedPosition, which drops positions the
 * adapter does not hold.
 */
package com.ixnerex.shopping.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.ixnerex.shopping.R;

/**
 * One minor's age row: a numbered label and a spinner whose choices the subclass supplies. A
 * selected position of Integer.MIN_VALUE leaves the selection to the subclass.
 */
public abstract class MinorAgeView extends FrameLayout {

	private Spinner spinner;
	private TextView label;

	/**
	 * Inflates nothing and leaves the spinner and label null; only the three-argument constructor
	 * builds the row.
	 */
	public MinorAgeView(Context context) {
		super(context);
	}

	public MinorAgeView(Context context, int selectedPosition, int number) {
		super(context);
		init(selectedPosition, number);
	}

	private void init(int selectedPosition, int number) {
		LayoutInflater.from(getContext()).inflate(R.layout.shp_search_room_minor_age, this, true);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		label = (TextView)findViewById(R.id.label);
		label.setText(getContext().getString(R.string.shpMinorAgeIndicator, number));

		spinner = (Spinner)findViewById(R.id.minor_age);
		// Several rows share the spinner id, so restoring saved state would mix their selections.
		spinner.setSaveEnabled(false);
		// The adapter must be in place first, because setSelectedPosition checks the position
		// against its count. buildAdapter runs inside this constructor, before a subclass's own
		// field initializers.
		updateAdapter();
		if (selectedPosition != Integer.MIN_VALUE) {
			setSelectedPosition(selectedPosition);
		}
	}

	/**
	 * The adapter with the age choices; null when they are not known yet.
	 */
	protected abstract SpinnerAdapter buildAdapter();

	protected void updateAdapter() {
		spinner.setAdapter(buildAdapter());
	}

	/**
	 * Positions outside the current choices are ignored.
	 */
	public void setSelectedPosition(int position) {
		SpinnerAdapter adapter = spinner.getAdapter();
		// Example: with 18 choices, 17 is selected while 18 or -1 is ignored.
		if (adapter != null && position >= 0 && position < adapter.getCount()) {
			spinner.setSelection(position);
		}
	}


	public Spinner getSpinner() {
		return spinner;
	}

}
