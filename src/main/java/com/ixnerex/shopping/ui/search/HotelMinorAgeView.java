/*
 * Row holding a label and a spinner for picking the age of one minor. The four-argument
 * constructor inflates the layout, numbers the label from the zero-based index, and picks the age
 * list: the hotel list when isHotelSearch is true, the general one otherwise. It then preselects
 * an entry. getAge reads the chosen entry back as an integer.
 */
package com.ixnerex.shopping.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.shopping.R;

public class HotelMinorAgeView extends FrameLayout {

	private Context mContext;
	private LayoutInflater mInflater;
	private int mIndex;

	private Spinner mSpinner;
	private TextView mLabel;

	/**
	 * Leaves the view empty: only the four-argument constructor inflates the layout and sets up
	 * the label and spinner.
	 */
	public HotelMinorAgeView(Context context) {
		super(context);
	}

	public HotelMinorAgeView(Context context, int index, int age, boolean isHotelSearch) {
		super(context);
		init(context, index, age, isHotelSearch);
	}

	private void init(Context context, int index, int age, boolean isHotelSearch) {
		mContext = context;
		mIndex = index;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.shp_search_room_minor_age, this, true);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(layoutParams);

		mLabel = (TextView) findViewById(R.id.label);
		// The label is one-based, so index 0 shows 1 in the shpMinorAgeIndicator text.
		mLabel.setText(mContext.getString(R.string.shpMinorAgeIndicator, mIndex + 1));

		mSpinner = (Spinner) this.findViewById(R.id.minor_age);
		ArrayAdapter<CharSequence> adapter;
		if (isHotelSearch) {
			adapter = ArrayAdapter.createFromResource(mContext, R.array.shpMinorAgesForHotel, R.layout.shp_minor_age_spinner_item);
		} else {
			adapter = ArrayAdapter.createFromResource(mContext, R.array.shpMinorAges, R.layout.shp_minor_age_spinner_item);
		}
		adapter.setDropDownViewResource(R.layout.shp_minor_age_spinner_dropdown_item);
		mSpinner.setAdapter(adapter);
		// The spinner neither saves nor restores its own state, so its selection always comes from
		// the age passed in.
		mSpinner.setSaveEnabled(false);
		// age is used as an item position in the array, not looked up by value.
		mSpinner.setSelection(age);
	}

	public int getAge() {
		// Parses the selected entry's text, so every entry in both arrays must be plain integer
		// text.
		return Integer.valueOf(mSpinner.getSelectedItem().toString());
	}
}
