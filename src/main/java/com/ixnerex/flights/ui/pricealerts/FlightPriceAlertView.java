/*
 * Builds the flight price-alert form by inflating a layout into this LinearLayout and wiring three
 * child views: one for the cities, one for the dates and one for the adult maximum price. All
 * three children read from and write to one shared FlightSearch. When an existing alert is passed,
 * init copies its route and stay into that FlightSearch before the children are initialized, so
 * they start from the alert's values. init must run before any other method, because the child
 * fields stay null until then.
 */
package com.ixnerex.flights.ui.pricealerts;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.domain.pricealerts.Price;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertNights;
import com.ixnerex.shopping.domain.pricealerts.Stay;
import com.ixnerex.shopping.ui.OnAutoCompleteListener;
import com.ixnerex.shopping.ui.pricealerts.AdultMaxPriceView;
import com.ixnerex.shopping.ui.pricealerts.OnSelectDateListener;
import com.ixnerex.shopping.ui.search.FromAndDestinationSearchView;
import com.ixnerex.shopping.usecase.pricealerts.PriceAlertsAutocompleteUseCase;
import com.jdroid.java.date.DateUtils;

import java.util.Date;
import java.util.List;

public class FlightPriceAlertView extends LinearLayout {

	private Fragment parentFragment;
	private FromAndDestinationSearchView searchCitiesFlightView;
	private SearchDatesByDaysAndMonthsFlightView searchDatesFlightView;
	private AdultMaxPriceView flightAdultMaxPriceView;
	private LayoutInflater inflater;

	public FlightPriceAlertView(Context context) {
		super(context);
	}

	public FlightPriceAlertView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FlightPriceAlertView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * flightSearch must be non-null because it is written to directly. A null priceAlert means a
	 * new alert: the search is left as given and the price view gets no starting amount.
	 */
	public void init(Fragment parentFragment, CurrentConfiguration currentConfiguration, final FlightSearch flightSearch, PriceAlert priceAlert, List<Currency> currencies, OnSelectDateListener onSelectDateListener) {
		this.parentFragment = parentFragment;
		inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is attached to this view, so the findViewById lookups below can only find the
		// children after this inflation.
		inflater.inflate(R.layout.flg_create_flight_alert, this, true);
		
		Price price = null;
		// Editing an existing alert: its route replaces both endpoints of the search. The route,
		// its origin and destination cities, and the first option must all be non-null here.
		if(priceAlert != null){
			flightSearch.setDestinationId(priceAlert.getRoute().getDestination());
			flightSearch.setDestinationName(priceAlert.getRoute().getDestinationCityDescription());
			flightSearch.setDestinationCountryId(priceAlert.getRoute().getDestinationCity().getCountryCode());
			
			flightSearch.setFromId(priceAlert.getRoute().getOrigin());
			flightSearch.setFromName(priceAlert.getRoute().getOriginCityDescription());
			flightSearch.setFromCountryId(priceAlert.getRoute().getOriginCity().getCountryCode());
			
			Stay priceAlertStay  = priceAlert.getStay();
			if(priceAlertStay != null){
				flightSearch.setDepartureDate(priceAlertStay.getFromDate());
				// A one-way alert has no return date, so the back date becomes departure plus one
				// day (departure on the 10th gives back on the 11th). If the stay has no from
				// date, the back date is left unchanged.
				if(priceAlert.isOneWay()){
					if(flightSearch.getDepartureDate() != null){
						flightSearch.setBackDate(DateUtils.addDays(flightSearch.getDepartureDate(), 1));
					}
				} else {
					flightSearch.setBackDate(priceAlertStay.getToDate());
				}
				// The minimum departure date is set to the alert's departure date, which can be
				// null when the stay had no from date.
				flightSearch.setMinDepartureDate(flightSearch.getDepartureDate());
			}
			
			// Kept so that the price view below starts with the alert's currency and amount.
			price = priceAlert.getFirstOption().getPrice();
		}
		
		searchCitiesFlightView = (FromAndDestinationSearchView)findViewById(R.id.fromAndDestinationCitiesContainer);
		// The same FlightSearch is passed as both the origin model and the destination model.
		searchCitiesFlightView.initOnlyCitiesInAutoComplete(parentFragment, currentConfiguration, flightSearch, flightSearch, ProductType.FLIGHT, new PriceAlertsAutocompleteUseCase());
		searchCitiesFlightView.setOnFromAutocompleteListener(new OnAutoCompleteListener() {
			
			@Override
			public void onAutoComplete(AutocompleteItem item) {
				flightSearch.setFromName(item.getName());
				flightSearch.setFromId(item.getCode());
			}
		});
		searchCitiesFlightView.setOnDestinationAutocompleteListener(new OnAutoCompleteListener() {
			
			@Override
			public void onAutoComplete(AutocompleteItem item) {
				flightSearch.setDestinationName(item.getName());
				flightSearch.setDestinationId(item.getCode());
			}
		});
		
		searchDatesFlightView = (SearchDatesByDaysAndMonthsFlightView)findViewById(R.id.datesContainer);
		// The date view uses the stay, or null for a new alert, to choose between exact-date mode
		// and flexible mode.
		searchDatesFlightView.init(parentFragment, flightSearch, priceAlert != null ? priceAlert.getStay() : null, onSelectDateListener);
		
		flightAdultMaxPriceView = (AdultMaxPriceView)findViewById(R.id.adultMaxPriceContainer);
		if (price != null) {
			flightAdultMaxPriceView.init(parentFragment, ProductType.FLIGHT, price.getCurrency(), price.getAmount(), currencies);
		} else {
			flightAdultMaxPriceView.init(parentFragment, ProductType.FLIGHT, currencies);
		}
		flightAdultMaxPriceView.setVisibility(View.VISIBLE);
	}
	
	public void setLatestSearchedCities(List<AutocompleteItem> latestSearchedCities){
		searchCitiesFlightView.setLatestSearchedCities(latestSearchedCities);
	}

	public FromAndDestinationSearchView getSearchCitiesFlightView() {
		return searchCitiesFlightView;
	}

	public SearchDatesByDaysAndMonthsFlightView getSearchDatesFlightView() {
		return searchDatesFlightView;
	}
	
	public AdultMaxPriceView getFlightAdultMaxPriceView() {
		return flightAdultMaxPriceView;
	}

	/**
	 * Each child writes into the model only if its own validation passes, so a failing child
	 * leaves its part of the search as it was. The max-price view is not written here.
	 */
	public void updateModelFromView() {
		if(searchCitiesFlightView.validate()){
			searchCitiesFlightView.updateModelFromView();
		}
		if(searchDatesFlightView.validate()){
			searchDatesFlightView.updateModelFromView();
		}
	}
	
	public boolean isValid(){
		// Validation short-circuits: once one child fails, the later validators do not run.
		return searchCitiesFlightView.validate() && searchDatesFlightView.validate() && flightAdultMaxPriceView.validate();
	}
	
	public void updateDatesFromCalendarPicker(Date departureDate, Date returnDate){
		searchDatesFlightView.updateDatesView(departureDate, returnDate);
	}
	
	public void updateNightsAndMonths(PriceAlertNights nightsSelected,
									  List<String> datesSelected ){
		searchDatesFlightView.updateNightsAndMonths(nightsSelected, datesSelected);
	}
}
