/*
 * Shows two pages of the flight alert form: index 0 is a round trip and index 1 is one-way. Every
 * page gets the same configuration, alert and currencies. The fragments array holds the page
 * fragment that currently exists at each position, so getFragment can reach it. The entry is
 * filled in instantiateItem and set back to null in destroyItem.
 */
package com.ixnerex.flights.ui.pricealerts;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;

import java.util.List;

public class CreateFlightPriceAlertPagerAdapter extends FragmentPagerAdapter {

	private Context context;
	private CreateFlightPriceAlertFragment[] fragments;
	private CurrentConfiguration currentConfiguration;
	private PriceAlert priceAlert;
	private List<Currency> currencies;
	private TripType[] tripTypes;

	public CreateFlightPriceAlertPagerAdapter(Context context, FragmentManager fm, CurrentConfiguration currentConfiguration,
			PriceAlert priceAlert, List<Currency> currencies) {
		super(fm);
		this.context = context;
		this.currentConfiguration = currentConfiguration;
		this.priceAlert = priceAlert;
		this.currencies = currencies;
		// The array length is also the page count reported by getCount, so the size here has to
		// match tripTypes.
		this.fragments = new CreateFlightPriceAlertFragment[2];
		this.tripTypes = new TripType[2];
		this.tripTypes[0] = TripType.ROUND_TRIP;
		this.tripTypes[1] = TripType.ONE_WAY;
	}

	@Override
	public CreateFlightPriceAlertFragment getItem(int fragmentIndex) {
		return CreateFlightPriceAlertFragment.newInstance(currentConfiguration, tripTypes[fragmentIndex], priceAlert, currencies);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The title is the trip type's label resource, converted to upper case.
		return context.getResources().getString(tripTypes[position].getLabelResId()).toUpperCase();
	}

	@Override
	public int getCount() {
		return fragments.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The fragment can come from the FragmentManager instead of getItem, so it is recorded
		// here, where both cases pass through.
		CreateFlightPriceAlertFragment fragment = (CreateFlightPriceAlertFragment) super.instantiateItem(container, position);
		fragments[position] = fragment;
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		fragments[position] = null;
	}

	/**
	 * Returns null for a position whose fragment has not been created yet or has been destroyed.
	 */
	public CreateFlightPriceAlertFragment getFragment(int position) {
		return fragments[position];
	}
}
