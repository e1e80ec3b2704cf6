/*
 * Fills a list of rows, each showing a country flag and that country's converted size text. The
 * base adapter is given one row layout and calls two hooks: one finds the flag and text views in a
 * row, the other writes an item into them. Rows report themselves as disabled, so the list shows
 * values without acting on taps.
 */
package com.ixnerex.travelkit.ui.sizeconverter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.util.CoreResourcesLocator;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.domain.sizeconverter.CountryIdWithValue;

import java.util.List;

public class OtherCountriesValuesAdapter extends BaseHolderArrayAdapter<CountryIdWithValue, OtherCountriesValuesAdapter.CountryIdWithValueHolder> {
	
	private CoreResourcesLocator coreResourcesLocator = CoreAndroidApplication.get().createResourceLocator();

	/**
	 * Holds the two views found in one row so that filling a row needs no further lookups.
	 */
	public static class CountryIdWithValueHolder {
		protected TextView value;

        protected ImageView countryIcon;
    }

	/**
	 * All rows use the other-countries row layout; the list of country and value pairs is handed
	 * to the base adapter.
	 */
	public OtherCountriesValuesAdapter(Activity context, List<CountryIdWithValue> countryIdAndValues) {
        super(context, R.layout.kit_size_other_countries_row, countryIdAndValues);
    }

	@Override
	protected CountryIdWithValueHolder createViewHolderFromConvertView(View convertView) {
	    CountryIdWithValueHolder holder = new CountryIdWithValueHolder();
	    holder.countryIcon = (ImageView) convertView.findViewById(R.id.imageViewCountry);
	    holder.value = (TextView) convertView.findViewById(R.id.textViewValue);
        return holder;
    }

	@Override
	protected void fillHolderFromItem(CountryIdWithValue item, CountryIdWithValueHolder holder) {
	    // The flag is chosen from the id of the item's country, the same lookup that
	    // CountryAdapter uses.
	    holder.countryIcon.setImageResource(coreResourcesLocator.getFlagResourceIdOrDefault(item.getCountry().getId()));
		holder.value.setText(item.getValue());
    }

	@Override
    public boolean isEnabled(int position) {

	    return false;
	}
}
