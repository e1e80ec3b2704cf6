/*
 * Supplies a wheel with one flag image per size country, in list order. The list comes from the
 * constructor, and each flag is looked up from the country's id through a resource locator that
 * the application creates.
 */
package com.ixnerex.travelkit.ui.sizeconverter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.util.CoreResourcesLocator;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.domain.sizeconverter.SizeCountry;
import com.ixnerex.travelkit.ui.wheel.adapters.AbstractListWheelAdapter;

import java.util.List;

public class CountryAdapter extends AbstractListWheelAdapter<SizeCountry>{

	/**
	 * Created once per adapter from the application singleton and reused for every item the wheel
	 * asks for.
	 */
	private CoreResourcesLocator coreResourcesLocator = CoreAndroidApplication.get().createResourceLocator();
	
	public CountryAdapter(Context context, List<SizeCountry> countries) {	
		super(context, countries);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// A fresh ImageView is inflated on each call and convertView is ignored, so the wheel
		// never gets a recycled view back.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
		        Context.LAYOUT_INFLATER_SERVICE);
		ImageView img = (ImageView) inflater.inflate(R.layout.kit_size_country_wheel_icon, parent,false);
		// The index must be within the list given to the constructor.
		img.setImageResource(coreResourcesLocator.getFlagResourceIdOrDefault(getItems().get(index).getId()));
		return img;
	}

}
