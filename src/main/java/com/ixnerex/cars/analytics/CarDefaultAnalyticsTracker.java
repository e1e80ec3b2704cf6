/*
 * No-op CarAnalyticsTracker: every tracking method has an empty body, so it can fill a tracker
 * slot where no car events should be recorded. Any event passed to it is dropped.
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

public class CarDefaultAnalyticsTracker implements CarAnalyticsTracker {

	/**
	 * Returns a null Boolean, neither true nor false, so a caller has to handle the missing value
	 * itself.
	 */
	@Override
	public Boolean isEnabled() {
		return null;
	}

	/**
	 * Empty, like every event method here, so the configuration argument is ignored.
	 */
	@Override
	public void trackCarHome(CurrentConfiguration currentConfiguration) {

	}

	@Override
	public void trackCarResults(CurrentConfiguration currentConfiguration, CarSearch carSearch, SearchType searchType) {

	}

	@Override
	public void trackCarDetails(CurrentConfiguration currentConfiguration, CarSearch carSearch) {

	}

	@Override
	public void trackCarCheckout(CurrentConfiguration currentConfiguration, CarSearch carSearch, CarCategorySubItem subItem, String categoryCode, NormalizedPayment selectedPayment,
			CarPriceInfo prepaymentPrice, CarPriceInfo atDestinationPrice, CarRentalTime carRentalTime) {

	}

	@Override
	public void trackCarThanks(CurrentConfiguration currentConfiguration, String idCro, CarSearch carSearch, CarCategoryGroup carCategoryGroup, CarProvider carProvider, CarOffice carOffice, CarRentable rentableCar,
			NormalizedPayment selectedPayment, CarPriceInfo prepaymentPriceInfo, CarPriceInfo atDestinationPriceInfo) {

	}

	/**
	 * Declared last here but third in the interface, which is harmless because overriding matches
	 * by signature, not by position.
	 */
	@Override
	public void trackPressBuy(CarSearch carSearch) {

	}
}
