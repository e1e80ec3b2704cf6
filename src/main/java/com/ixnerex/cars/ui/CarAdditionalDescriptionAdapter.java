/*
 * Shows car additionals as rows of title and description. createViewHolderFromConvertView caches a
 * row's two text views in a holder, and fillHolderFromItem copies an item's title and description
 * into them.
 */
package com.ixnerex.cars.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarAdditional;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;

import java.util.List;

public class CarAdditionalDescriptionAdapter extends BaseHolderArrayAdapter<CarAdditional, CarAdditionalDescriptionAdapter.AdditionalDescriptionHolder> {

	public CarAdditionalDescriptionAdapter(Context context, List<CarAdditional> objects) {
		super(context, R.layout.car_additional_description_row, objects);
	}

	@Override
	protected void fillHolderFromItem(CarAdditional item, AdditionalDescriptionHolder holder) {
		holder.title.setText(item.getTitle());
		holder.description.setText(item.getDescription());
	}

	@Override
	protected AdditionalDescriptionHolder createViewHolderFromConvertView(View convertView) {
		AdditionalDescriptionHolder holder = new AdditionalDescriptionHolder();
		holder.title = (TextView)convertView.findViewById(R.id.title);
		holder.description = (TextView)convertView.findViewById(R.id.description);
		return holder;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position makes all rows display-only, so none can be selected.
		return false;
	}
	
	/**
	 * The holder fields are private, yet the enclosing adapter can still set them because
	 * nested-class members are accessible within the outer class.
	 */
	public static class AdditionalDescriptionHolder {
		private TextView title;
		private TextView description;
	}

}
