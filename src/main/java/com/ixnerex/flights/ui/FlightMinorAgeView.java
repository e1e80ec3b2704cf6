/*
 * Supplies the minor age spinner for flights. Each option pairs an age range with a fare type,
 * read from two parallel text arrays in resources. The options are shown through a holder adapter
 * that uses one layout for the closed spinner and another for its dropdown.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.flights.R;
import com.ixnerex.shopping.ui.search.MinorAgeView;

import java.util.ArrayList;
import java.util.List;

public class FlightMinorAgeView extends MinorAgeView {

	/**
	 * toString keeps only the plain characters of the resource texts, so any styling in the arrays
	 * is dropped.
	 */
	protected static class MinorAgeOption {

		String ageRange;
		String fareType;

		public MinorAgeOption(CharSequence ageRange, CharSequence fareType) {
			this.ageRange = ageRange.toString();
			this.fareType = fareType.toString();
		}

	}
	
	protected static class SpinnnerViewHolder {
		protected TextView ageRange;
		protected TextView fareType;
	}
	
	protected static class SpinnerAdapter extends BaseHolderArrayAdapter<MinorAgeOption, SpinnnerViewHolder> {

		public SpinnerAdapter(Context context, List<MinorAgeOption> items, int textViewResourceId) {
			super(context, textViewResourceId, items);
			
		}

		@Override
		protected void fillHolderFromItem(MinorAgeOption item,
				SpinnnerViewHolder holder) {
			holder.ageRange.setText(item.ageRange);
			// The fare type view is looked up by id and may be absent from a layout; in that case
			// only the age range is shown.
			if (holder.fareType != null) {
				holder.fareType.setText(item.fareType);
			}
		}

		@Override
		protected SpinnnerViewHolder createViewHolderFromConvertView(
				View convertView) {
			SpinnnerViewHolder holder = new SpinnnerViewHolder();
			holder.ageRange = (TextView) convertView.findViewById(android.R.id.text1);
			holder.fareType = (TextView) convertView.findViewById(R.id.fareType);
			
			return holder;
		}
		
	}

	public FlightMinorAgeView(Context context) {
		super(context);
	}

	public FlightMinorAgeView(Context context, int selectedPosition, int number) {
		super(context, selectedPosition, number);
	}

	@Override
	protected android.widget.SpinnerAdapter buildAdapter() {
		ArrayAdapter<MinorAgeOption> adapter = new SpinnerAdapter(getContext(), buildMinorAgeList(getContext(), R.array.flgMinorOptions, R.array.flgMinorOptionsFareType), R.layout.shp_minor_age_spinner_item);
		adapter.setDropDownViewResource(R.layout.flg_flight_minor_age_spinner_dropdown_item);
		return adapter;
	}

	private List<MinorAgeOption> buildMinorAgeList(Context context, int minorAgeOptionsRes, int minorAgeOptionsFareTypeRes) {
		List<MinorAgeOption> list = new ArrayList<MinorAgeOption>();
		CharSequence[] minorAgeOptions =  context.getResources().getTextArray(minorAgeOptionsRes);
		CharSequence[] minorAgeOptionsFareType  =  context.getResources().getTextArray(minorAgeOptionsFareTypeRes);
		
		// The loop follows the age array's length, so the fare type array must have at least as
		// many entries or the lookup throws. Entry i of one array goes with entry i of the other.
		for (int i = 0, s = minorAgeOptions.length; i < s; i++) {
			list.add(new MinorAgeOption(minorAgeOptions[i], minorAgeOptionsFareType[i]));
		}
		return list;
	}

}
