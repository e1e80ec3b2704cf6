/*
 * Binds a Country to a list row that holds a flag image and a name text; the list that uses it
 * supplies the rest of the row's behaviour. The holder's views are looked up once, when the row
 * view is created. After that, each bind only sets the flag drawable and the name, so a row that
 * the list reuses shows the new country.
 */
package com.ixnerex.ui.config;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.applib.R;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.util.CoreResourcesLocator;
import com.jdroid.android.recycler.RecyclerViewType;

/**
 * Row of a country list: the country's flag and name. What a tap on a country does and the fragment that shows the
 * list are given by each use.
 */
public abstract class CountryRecyclerViewType extends RecyclerViewType<Country, CountryRecyclerViewType.CountryHolder> {

	/**
	 * Made once for each instance of this view type and shared by every row it binds.
	 */
	private CoreResourcesLocator resourcesLocator = CoreAndroidApplication.get().createResourceLocator();

	@Override
	protected Class<Country> getItemClass() {
		return Country.class;
	}

	@Override
	protected Integer getLayoutResourceId() {
		return R.layout.country_item;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolderFromView(View view) {
		CountryHolder holder = new CountryHolder(view);
		// Looked up here, when the row view is created, so binding a reused row needs no further
		// view search.
		holder.countryFlag = findView(view, R.id.countryFlag);
		holder.countryName = findView(view, R.id.countryName);
		return holder;
	}

	@Override
	public void fillHolderFromItem(Country country, CountryHolder holder) {
		// The country id is its site code (for example AR), which names its flag drawable (flag_ar).
		holder.countryFlag.setImageResource(resourcesLocator.getFlagResourceIdOrDefault(country.getId()));
		holder.countryName.setText(country.getName());
	}

	public static class CountryHolder extends RecyclerView.ViewHolder {

		protected ImageView countryFlag;
		protected TextView countryName;

		public CountryHolder(View itemView) {
			super(itemView);
		}
	}
}
