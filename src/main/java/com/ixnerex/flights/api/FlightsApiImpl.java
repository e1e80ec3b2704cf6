/*
 * Implements the flights module API that other modules call. It hands out route-option views, each
 * either selectable or with its radio button hidden and selection off, plus a details title with a
 * close button, a details container and a cross-services object. It also starts or builds intents
 * for the flight list. The two start methods create a LANDING_SALES search, fill route, dates and
 * trip type through setBaseFlightSearch, add passengers when given, then launch
 * FlightListActivity. The price-alert intent instead fills a plain FlightSearch from string
 * parameters.
 */
package com.ixnerex.flights.api;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.core.domain.places.City;
import com.ixnerex.flights.FlightsMobileCrossApiService;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.ui.AbstractFlightDetailsContainerView;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchType;
import com.ixnerex.flights.domain.Minor;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.flights.ui.FlightDetailsContainerView;
import com.ixnerex.flights.ui.FlightListActivity;
import com.ixnerex.flights.ui.FlightRouteOptionsBodySmallView;
import com.ixnerex.flights.ui.FlightRouteOptionsBodyView;
import com.ixnerex.flights.ui.FlightSearchActivity;
import com.ixnerex.flights.ui.pricealerts.FlightPriceAlertsGridFragment;
import com.ixnerex.flights.ui.wishlist.FlightWishListRecyclerViewType;
import com.jdroid.android.recycler.AbstractRecyclerFragment;
import com.jdroid.android.recycler.RecyclerViewType;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.date.DateUtils;

import java.util.Date;
import java.util.List;

public class FlightsApiImpl extends FlightsApi {
	
	@Override
	public View getFlightClusterView(Context context) {
		return new FlightRouteOptionsBodyView(context);
	}
	
	@Override
	public View getFlightClusterSmallView(Context context) {
		return new FlightRouteOptionsBodySmallView(context);
	}
	
	/**
	 * Same view type as getFlightClusterView, but with the radio button hidden and selection
	 * turned off.
	 */
	@Override
	public View getFlightClusterNoSelectableView(Context context) {
		FlightRouteOptionsBodyView flightRouteOptionsBodyView = new FlightRouteOptionsBodyView(context);
		flightRouteOptionsBodyView.setRadioButtonIsVisible(false);
		flightRouteOptionsBodyView.setIsSelectable(false);
		return flightRouteOptionsBodyView;
	}
	
	@Override
	public View getFlightClusterSmallNoSelectableView(Context context) {
		FlightRouteOptionsBodySmallView flightRouteOptionsSmallView = new FlightRouteOptionsBodySmallView(context);
		flightRouteOptionsSmallView.setRadioButtonIsVisible(false);
		flightRouteOptionsSmallView.setIsSelectable(false);
		return flightRouteOptionsSmallView;
	}
	
	/**
	 * The fragment parameter is final so the anonymous click listener can capture it; clicking the
	 * close icon dismisses that fragment's dialog.
	 */
	@Override
	public View getFlightDetailsTitle(final AbstractDialogFragment context, String routeDescription) {
		
		LayoutInflater inflater = (LayoutInflater)context.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// No parent is given, so the view comes back unattached for the caller to place.
		View customTitleView = inflater.inflate(R.layout.flg_flight_details_title, null);
		
		final TextView label = (TextView)customTitleView.findViewById(R.id.flightDetailsTitleLabel);
		final ImageView closeButton = (ImageView)customTitleView.findViewById(R.id.flightDetailsCloseButton);
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.getDialog().dismiss();
			}
		});
		
		label.setText(getFlightDetailTitle(context.getContext(), routeDescription));
		
		return customTitleView;
	}
	
	/**
	 * Joins the localized title text, " - " and the route in lower case, so a route "BUE - MIA"
	 * ends the title with "bue - mia"; a null route throws.
	 */
	private String getFlightDetailTitle(Context context, String routeDescription) {
		return context.getString(R.string.flgFlightDetail) + " - " + routeDescription.toLowerCase();
	}
	
	@Override
	public AbstractFlightDetailsContainerView getFlightDetailsContainerView(Context context) {
		return new FlightDetailsContainerView(context);
	}
	
	@Override
	public FlightsCrossServices getCrossServices() {
		// A new service object is created on each call.
		return new FlightsMobileCrossApiService();
	}
	
	@Override
	public void startFlightList(Context context, CurrentConfiguration currentConfiguration, ICity from, ICity to, Date departureDate, Date returnDate, String tripType) {
		
		// No passenger counts are set on this path, so FlightSearch keeps its own defaults.
		FlightSearch flightSearch = new FlightSearch(currentConfiguration, FlightSearchType.LANDING_SALES);
		setBaseFlightSearch(flightSearch, from, to, departureDate, returnDate, tripType);
		FlightListActivity.start(context, currentConfiguration, flightSearch);
	}
	
	/**
	 * Copies route, dates and trip type onto the search and returns that same object; from and to
	 * must not be null. The destination code is stored both as the destination id and as the first
	 * destination city id, and the trip type is looked up by name from the given string.
	 */
	private FlightSearch setBaseFlightSearch(FlightSearch flightSearch, ICity from, ICity to, Date departureDate, Date returnDate, String tripType) {
		flightSearch.setTripType(TripType.findByName(tripType));
		
		flightSearch.setDestinationId(to.getCode());
		flightSearch.setFirstDestinationCityId(to.getCode());
		flightSearch.setDestinationName(to.getName());
		flightSearch.setDestinationCountryId(to.getCountryId());
		
		flightSearch.setFromId(from.getCode());
		flightSearch.setFromName(from.getName());
		flightSearch.setFromCountryId(from.getCountryId());
		
		flightSearch.setDepartureDate(departureDate);
		flightSearch.setBackDate(returnDate);
		
		return flightSearch;
	}
	
	@Override
	public void startFlightListWithDistribution(Context context, CurrentConfiguration currentConfiguration, ICity from, ICity to, Date departureDate, Date returnDate, String tripType, int adultCount, int infantCount, int minorCount) {
		
		FlightSearch flightSearch = new FlightSearch(currentConfiguration, FlightSearchType.LANDING_SALES);
		setBaseFlightSearch(flightSearch, from, to, departureDate, returnDate, tripType);
		
		// Infants are added first, each as Minor(1), then minors, each as Minor(2); 1 infant and 2
		// minors give [Minor(1), Minor(2), Minor(2)]. Zero or negative counts add nothing.
		List<Minor> minors = Lists.newArrayList();
		
		for (int i = 0; i < infantCount; i++) {
			minors.add(new Minor(1));
		}
		
		for (int i = 0; i < minorCount; i++) {
			minors.add(new Minor(2));
		}
		
		flightSearch.setMinors(minors);
		flightSearch.setAdultCount(adultCount);
		
		FlightListActivity.start(context, currentConfiguration, flightSearch);
	}
	
	@Override
	public Intent createFlightSearchIntent(Context context, String adults, String infants, String minors, String returnDate, String departureDate, String fromCityIATA, String toCityIATA, String destinationCityOid, CurrentConfiguration currentConfiguration) {
		
		// Built without configuration or search type; the search type is set further down. Each
		// count string goes through Integer.parseInt, so a null or non-numeric value throws
		// NumberFormatException.
		FlightSearch flightSearch = new FlightSearch();
		List<Minor> minorsList = Lists.newArrayList();
		for (int i = 0; i < Integer.parseInt(infants); i++) {
			minorsList.add(new Minor(1));
		}
		for (int i = 0; i < Integer.parseInt(minors); i++) {
			minorsList.add(new Minor(2));
		}
		flightSearch.setMinors(minorsList);
		flightSearch.setAdultCount(Integer.parseInt(adults));
		
		// Both dates use the day-month-year pattern with dashes. A non-empty return date makes a
		// round trip; an empty one gives a one-way trip and leaves the back date unset.
		if (!StringUtils.isEmpty(returnDate)) {
			flightSearch.setBackDate(DateUtils.parse(returnDate, "dd-MM-yyyy"));
			flightSearch.setTripType(TripType.ROUND_TRIP);
		} else {
			flightSearch.setTripType(TripType.ONE_WAY);
		}
		
		flightSearch.setDepartureDate(DateUtils.parse(departureDate, "dd-MM-yyyy"));
		// Runs after the dates have been set on the search.
		flightSearch.updateRangeDates(currentConfiguration);
		
		flightSearch.setFromId(fromCityIATA);
		flightSearch.setDestinationId(toCityIATA);
		
		flightSearch.setSearchType(FlightSearchType.NORMAL_SEARCH_FROM_PRICE_ALERT_NOTIFICATION);
		flightSearch.setFirstDestinationCityId(toCityIATA);
		// The first destination city carries only the given internal id and is marked as not an
		// airport; its name and code stay unset.
		City city = new City();
		city.setAirport(false);
		city.setInternalId(destinationCityOid);
		flightSearch.setFirstDestinationCity(city);
		
		return FlightListActivity.getStartIntent(context, currentConfiguration, flightSearch, null);
	}
	
	@Override
	public Intent createFlightSearchIntent(Context context, CurrentConfiguration currentConfiguration) {
		return FlightSearchActivity.getStartIntent(context, currentConfiguration, null, false);
	}
	
	@Override
	public RecyclerViewType getFlightRecyclerViewType(AbstractRecyclerFragment abstractRecyclerFragment, CurrentConfiguration currentConfiguration, Context context) {
		return new FlightWishListRecyclerViewType(abstractRecyclerFragment, currentConfiguration, context);
	}
	
	@Override
	public Class getPriceAlertGridFragment() {
		// Returns the class itself rather than an instance.
		return FlightPriceAlertsGridFragment.class;
	}
	
}
