/*
 * Shows four fixed car-rental destinations as a daily-deals panel and, when one is tapped, opens a
 * car list search for it. onCreate reads the configuration from the fragment arguments.
 * onCreateView builds the adapter from getDeals, inflates the header layout and appends a
 * non-scrolling list. onViewCreated then tells the hosting CarSearchActivity that the deals are
 * ready. onItemSelected turns the chosen City into a DAILY_DEAL CarSearch that picks up two weeks
 * from now and drops off a week later.
 */
package com.ixnerex.cars.ui.deals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarIataCodeType;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.CarSearchType;
import com.ixnerex.cars.ui.CarListActivity;
import com.ixnerex.cars.ui.CarSearchActivity;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.places.City;
import com.ixnerex.core.util.CoreDateUtils;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.date.DateUtils;

import java.util.Date;
import java.util.List;

public class CarDailyDealsFragment extends AbstractFragment implements NoScrollableListView.OnItemSelectedListener<City> {
    
    private CarDailyDealsListAdapter adapter;
    private CurrentConfiguration currentConfiguration;
    private NoScrollableListView<City> noScrollableListView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes; the adapter is built with each new view, so its
        // rows take the current activity, not the one rotation destroyed.
        setRetainInstance(true);
        
        // The configuration must be supplied under the "currentConfiguration" argument; both the
        // adapter and every search built in onItemSelected depend on it.
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDeals calls getString, so the list can only be built once the fragment is attached,
        // as it is here.
        adapter = new CarDailyDealsListAdapter(getActivity(), currentConfiguration, this.getDeals());
        // The list view is created in code rather than inflated, and is appended after the
        // layout's existing children, so it sits below the header.
        noScrollableListView = new NoScrollableListView<City>(getActivity());
        noScrollableListView.setOnItemSelectedListener(this);
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.daily_deals_fragment, null);
        linearLayout.addView(noScrollableListView);
        
        linearLayout.findViewById(R.id.headerContainer).setVisibility(View.VISIBLE);
        ((TextView) linearLayout.findViewById(R.id.dealsForTodayText)).setText(R.string.carDailyDeals);
        
        ((TextView) linearLayout.findViewById(R.id.validForText)).setText(getResources().getString(R.string.dealsValidFor, DateUtils.format(DateUtils.now(),
            "EEEE d MMMM")));
        
        // Each row image is requested at half the window width, e.g. 540 px on a 1080 px window;
        // this must run before rows are bound or the adapter requests width 0.
        adapter.setWidth(ScreenUtils.getWindowWidth() / 2);
        noScrollableListView.setAdapter(adapter);
        
        return linearLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle saveInstanceState) {
    	// The host activity must be a CarSearchActivity; with any other host the cast throws.
    	super.onViewCreated(view, saveInstanceState);
    	((CarSearchActivity) getActivity()).onDailyDealsUseCaseFinish();
    }
    
    @Override
    public void onItemSelected(City item) {
        // The DAILY_DEAL search type separates these searches from searches built from a URL.
        CarSearch carSearch = new CarSearch(currentConfiguration, CarSearchType.DAILY_DEAL);
        
        carSearch.setPickUpCountryId(item.getCountryId());
        // The City id is used as the IATA code, and the airport flag picks the code type, so the
        // two Miami entries search the same code as CITY and as AIRPORT.
        carSearch.setPickUpIataCode(item.getId());
        carSearch.setPickUpIataType(item.isAirport() ? CarIataCodeType.AIRPORT : CarIataCodeType.CITY);
        carSearch.setPickUpName(item.getName());
        // Drop-off is the same place as pick-up, so no drop-off location is set.
        carSearch.setDifferentDropOffLocationEnabled(false);
        
        Date pickUpDate = getPickUpDate();
        carSearch.setPickUpDate(pickUpDate);
        // E.g. pick-up on the 24th at the default hour gives drop-off on the 31st at the same
        // hour.
        carSearch.setDropOffDate(DateUtils.addDays(pickUpDate, 7));
        
        CarListActivity.start(getActivity(), currentConfiguration, carSearch);
    }

	/**
	 * Returns now plus 14 days, with the hour set to CarSearch.DEFAULT_HOURS_FOR_PICK_DROP and the
	 * minutes and seconds reset, so the time does not depend on when the user taps.
	 */
	private Date getPickUpDate() {
		return CoreDateUtils.changeHourAndResetMinutesAndSeconds(DateUtils.addDays(DateUtils.now(), 14), CarSearch.DEFAULT_HOURS_FOR_PICK_DROP);
	}
    
    /**
     * The deals are hard-coded rather than fetched; the display names come from string resources,
     * and the ids and internal ids are fixed.
     */
    private List<City> getDeals() {
        City miamiCity = new City();
        miamiCity.setId("MIA");
        miamiCity.setName(getString(R.string.carMiami));
        miamiCity.setCountryId("US");
        miamiCity.setInternalId("4544");
        
        City miamiAirport = new City();
        miamiAirport.setId("MIA");
        miamiAirport.setName(getString(R.string.carMiamiAirport));
        miamiAirport.setCountryId("US");
        miamiAirport.setInternalId("195982");
        miamiAirport.setAirport(true);
        
        City orlando = new City();
        orlando.setId("MCO");
        orlando.setName(getString(R.string.carOrlandoAirport));
        orlando.setCountryId("US");
        orlando.setInternalId("196835");
        orlando.setAirport(true);
        
        City riodejaneiro = new City();
        riodejaneiro.setId("RIO");
        riodejaneiro.setName(getString(R.string.carRioDeJaneiro));
        riodejaneiro.setCountryId("BR");
        riodejaneiro.setInternalId("6381");
        
        return Lists.newArrayList(miamiCity, miamiAirport, orlando, riodejaneiro);
    }
}
