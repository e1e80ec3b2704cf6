/*
 * Supplies a wheel with one icon per size category, in the order of the list passed in. It uses
 * the same single-image layout as the country wheel, with the image taken from the category's icon
 * resource.
 */
package com.ixnerex.travelkit.ui.sizeconverter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.domain.sizeconverter.SizeCategory;
import com.ixnerex.travelkit.ui.wheel.adapters.AbstractListWheelAdapter;

import java.util.List;

public class SizeCategoryAdapter extends AbstractListWheelAdapter<SizeCategory>{

	public SizeCategoryAdapter(Context context, List<SizeCategory> sizeCategories) {	
		super(context, sizeCategories);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Each call inflates a new ImageView and ignores convertView.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
		        Context.LAYOUT_INFLATER_SERVICE);
		ImageView img = (ImageView) inflater.inflate(R.layout.kit_size_country_wheel_icon, parent,false);
		// The index must be within the list given to the constructor.
		img.setImageResource(getItems().get(index).getResIconId());
		return img;
	}
}
