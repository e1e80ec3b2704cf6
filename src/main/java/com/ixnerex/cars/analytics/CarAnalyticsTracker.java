/*
 * Contract for the car flow's analytics events: home, results, pressing buy, details, checkout and
 * thanks. The sender implements it by forwarding each call to its trackers, and the default
 * tracker implements it with empty bodies. Both implementations pass the arguments positionally,
 * so a changed signature needs matching edits in each.
 */
package com.ixnerex.cars.analytics;

import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarProvider;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.CarRentalTime;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.jdroid.java.analytics.BaseAnalyticsTracker;

public interface CarAnalyticsTracker extends BaseAnalyticsTracker {

	public void trackCarHome(CurrentConfiguration currentConfiguration);

	public void trackCarResults(CurrentConfiguration currentConfiguration, CarSearch carSearch, SearchType searchType);

	/**
	 * Takes only the search, unlike the other events, which also receive the current
	 * configuration.
	 */
	public void trackPressBuy(CarSearch carSearch);

	public void trackCarDetails(CurrentConfiguration currentConfiguration, CarSearch carSearch);

	/**
	 * Prepayment and at-destination prices are separate CarPriceInfo arguments, so a tracker
	 * receives the two price parts individually.
	 */
	public void trackCarCheckout(CurrentConfiguration currentConfiguration, CarSearch carSearch, CarCategorySubItem subItem, String categoryCode, NormalizedPayment selectedPayment, CarPriceInfo prepaymentPrice,
			CarPriceInfo atDestinationPrice, CarRentalTime carRentalTime);

	/**
	 * The widest event, carrying the idCro string together with the chosen group, provider,
	 * office, rentable car, payment and both price parts.
	 */
	public void trackCarThanks(CurrentConfiguration currentConfiguration, String idCro, CarSearch carSearch, CarCategoryGroup carCategoryGroup, CarProvider carProvider, CarOffice carOffice, CarRentable rentableCar,
			NormalizedPayment selectedPayment, CarPriceInfo prepaymentPriceInfo, CarPriceInfo atDestinationPriceInfo);

}
