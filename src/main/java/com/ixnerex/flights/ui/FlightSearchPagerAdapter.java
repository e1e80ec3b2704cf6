/*
 * Supplies a ViewPager with one flight search fragment per trip type, each created through
 * FlightsTripTypeFactory with the shared configuration and airport suggestion. instantiateItem and
 * destroyItem keep an array, indexed by page position, of the fragments currently attached.
 * getFragment reads that array, so it returns the live fragment for a page or null when that page
 * is not instantiated.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.domain.FlightsTripTypeFactory;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;

public class FlightSearchPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    private TripType[] tripTypes;

    private CurrentConfiguration currentConfiguration;

    private AutocompleteItem airportAutocomplete;

    private AbstractFlightSearchFragment[] fragments;

    public FlightSearchPagerAdapter(Context context, FragmentManager fm, TripType[] tripTypes,
                    CurrentConfiguration currentConfiguration, AutocompleteItem airportAutocomplete) {
        super(fm);
        // The application context is kept instead of the caller's; it is used only for page
        // titles.
        this.context = context.getApplicationContext();
        this.currentConfiguration = currentConfiguration;
        this.airportAutocomplete = airportAutocomplete;
        this.tripTypes = tripTypes;
        fragments = new AbstractFlightSearchFragment[tripTypes.length];
    }

    @Override
    public AbstractFlightSearchFragment getItem(int position) {
        return FlightsTripTypeFactory.newFlightSearchFragmentInstance(
                        tripTypes[position], currentConfiguration, airportAutocomplete);
    }

    @Override
    public int getCount() {
        return tripTypes.length;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(tripTypes[position].getLabelResId());
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Clearing the slot makes getFragment return null for a page that is no longer attached.
        fragments[position] = null;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AbstractFlightSearchFragment fragment = (AbstractFlightSearchFragment) super.instantiateItem(container,
                        position);
        // Records whatever the superclass returns, whether newly created by getItem or restored by
        // the fragment manager.
        fragments[position] = fragment;
        return fragment;
    }

    public AbstractFlightSearchFragment getFragment(int position) {
        return fragments[position];
    }

}
