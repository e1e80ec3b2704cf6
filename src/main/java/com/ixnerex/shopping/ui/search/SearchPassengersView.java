/*
 * Lays out the adult and minors spinners, with a container for per-minor age rows, and leaves
 * their content to a subclass. The constructor only inflates and looks up the views; init must
 * follow to set the spinner minimums and the adult listener. Each adult change is stored in
 * tempAdultCount and then redrawn through updateView, so the subclass draws from its working
 * values rather than from the spinner.
 */
package com.ixnerex.shopping.ui.search;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.core.ui.DualNumberSpinnerValidator;
import com.ixnerex.core.ui.NumberSpinnerView;
import com.ixnerex.shopping.R;

/**
 * Passenger picker: an adult count and a minors count, with a row per minor for its age. The
 * subclass keeps the working values, draws them in updateView and writes them to its search model.
 */
public abstract class SearchPassengersView extends LinearLayout {

	/**
	 * Kept for subclasses, together with parentFragment, which init sets.
	 */
	protected Context context;
	protected Fragment parentFragment;

	protected TextView adultCaption;
	protected NumberSpinnerView adultsView;
	protected View childView;
	protected TextView minorsCaption;
	protected TextView freeMinorsCaption;
	protected NumberSpinnerView minorsView;
	protected ViewGroup minorsAgesPlaceholder;
	protected DualNumberSpinnerValidator numberSpinnerValidator;

	/**
	 * Working adult count written by the adult listener; it stays 0 until that listener fires or a
	 * subclass sets it.
	 */
	protected int tempAdultCount;

	public SearchPassengersView(Context context) {
		this(context, null);
	}

	public SearchPassengersView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.shp_search_passengers_view, this, true);

		adultCaption = (TextView)findViewById(R.id.adultCaption);
		adultsView = (NumberSpinnerView)findViewById(R.id.adults);
		childView = findViewById(R.id.childContainer);
		minorsCaption = (TextView)findViewById(R.id.minorsCaption);
		freeMinorsCaption = (TextView)findViewById(R.id.freeMinorsCaption);
		minorsView = (NumberSpinnerView)findViewById(R.id.minors);
		minorsAgesPlaceholder = (ViewGroup)findViewById(R.id.minorsAgesPlaceholder);
	}

	/**
	 * There is always at least one adult; a change of the adult count is kept and drawn at once.
	 */
	public void init(Fragment parentFragment) {
		this.parentFragment = parentFragment;
		adultsView.setMinValue(1);
		// No maximum is set here for either spinner.
		minorsView.setMinValue(0);
		adultsView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {

			@Override
			public void onValueChange(int newValue, int oldValue) {
				// Stored before updateView so the redraw sees the new count.
				tempAdultCount = newValue;
				updateView();
			}
		});
	}

	/**
	 * Draws the working values into the spinners and the minors' age rows.
	 */
	protected abstract void updateView();


}
