/*
 * Shows a spinner of minor ages for a destination service, with one option for each whole age in
 * an AgeRange, both ends included. buildAdapter returns null until setMinorAgeRange stores a
 * range. That setter calls the inherited updateAdapter and then applies selectedPosition, which
 * buildAgeOptions sets when it reaches the preselected age.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.view.View;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.shopping.ui.search.MinorAgeView;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.AgeRange;

import java.util.ArrayList;
import java.util.List;

public class DestinationServiceMinorAgeView extends MinorAgeView {

	private AgeRange minorsAgeRange;
	/**
	 * Stays 0 when the preselected age is outside the range, so the first age is shown.
	 */
	private int selectedPosition = 0; // The selection when the view is instantiated.
	private int selectedAge;


	public DestinationServiceMinorAgeView(Context context) {
		super(context);
	}

	public DestinationServiceMinorAgeView(Context context, int selectedAge, int number) {
		// The superclass gets Integer.MIN_VALUE as its age, and the real preselected age is kept
		// here for buildAgeOptions.
		super(context, Integer.MIN_VALUE, number);
		this.selectedAge = selectedAge;
	}
	
	@Override
	protected SpinnerAdapter buildAdapter() {
		DestinationServiceMinorSpinnerAdapter ret = null;
		if (minorsAgeRange != null) {
			ret = new DestinationServiceMinorSpinnerAdapter(getContext(), this.buildAgeOptions());
			ret.setDropDownViewResource(R.layout.multiline_spinner_item);
		}
		return ret;
	}

	private ArrayList<String> buildAgeOptions() {
		ArrayList<String> ages = new ArrayList<String>();
		String age;
		int i = 0;

		// Example: range 2 to 5 with selectedAge 4 gives options "2", "3", "4", "5" and sets
		// selectedPosition to 2.
		for (int currentAge = minorsAgeRange.getMinAge(); currentAge <= minorsAgeRange.getMaxAge(); currentAge++) {
			age = Integer.toString(currentAge);
			ages.add(age);

			if (currentAge == selectedAge) {
				selectedPosition = i;
			}
			i++;
		}
		return ages;  
	}
	
	public void setMinorAgeRange(AgeRange minorsAgeRange) {
		this.minorsAgeRange = minorsAgeRange;
		updateAdapter();
		setSelectedPosition(selectedPosition);
	}
	
	/**
	 * Shows each age string in the text1 view of the platform simple spinner item; dropdown rows
	 * use the multiline layout set in buildAdapter.
	 */
	protected static class DestinationServiceMinorSpinnerAdapter extends BaseHolderArrayAdapter<String, DestinationSpinnnerViewHolder> {
		
		public DestinationServiceMinorSpinnerAdapter(Context context, List<String> objects) {
			super(context, android.R.layout.simple_spinner_item, objects);
		}
		
		@Override
		protected void fillHolderFromItem(String item, DestinationSpinnnerViewHolder holder) {
			holder.age.setText(item);
		}
		
		@Override
		protected DestinationSpinnnerViewHolder createViewHolderFromConvertView(View convertView) {
			DestinationSpinnnerViewHolder holder = new DestinationSpinnnerViewHolder();
			holder.age = (TextView) convertView.findViewById(android.R.id.text1);
			return holder;
		}
	}

	protected static class DestinationSpinnnerViewHolder {
		
		protected TextView age;
		
	}
}
