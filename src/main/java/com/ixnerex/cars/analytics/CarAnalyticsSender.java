/*
 * Fans car analytics events out to several trackers while being a CarAnalyticsTracker itself. The
 * constructor hands the trackers to BaseAnalyticsSender. Each event method wraps its call in a
 * BaseAnalyticsSender TrackerRunnable and passes it to ExecutorUtils.execute instead of calling a
 * tracker directly; the runnable's track method receives a CarAnalyticsTracker and forwards the
 * captured arguments unchanged.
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
import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.jdroid.java.concurrent.ExecutorUtils;

public class CarAnalyticsSender extends BaseAnalyticsSender<CarAnalyticsTracker> implements CarAnalyticsTracker {

	/**
	 * Varargs, so any number of trackers, including none, can be passed to the base class.
	 */
	public CarAnalyticsSender(CarAnalyticsTracker... trackers) {
		super(trackers);
	}

	@Override
	public void trackCarHome(final CurrentConfiguration currentConfiguration) {
		// The parameter is declared final because the anonymous runnable captures it.
		ExecutorUtils.execute(new BaseAnalyticsSender<CarAnalyticsTracker>.TrackerRunnable() {

			@Override
			protected void track(CarAnalyticsTracker tracker) {
				tracker.trackCarHome(currentConfiguration);
			}
		});

	}

	@Override
	public void trackPressBuy(final CarSearch carSearch) {
		// Unlike the other events, only the search is forwarded; there is no current
		// configuration.
		ExecutorUtils.execute(new BaseAnalyticsSender<CarAnalyticsTracker>.TrackerRunnable() {

			@Override
			protected void track(CarAnalyticsTracker tracker) {
				tracker.trackPressBuy(carSearch);
			}
		});
	}

	@Override
	public void trackCarResults(final CurrentConfiguration currentConfiguration, final CarSearch carSearch, final SearchType searchType) {
		// The search type travels with the search so trackers can tell different kinds of result
		// loads apart.
		ExecutorUtils.execute(new BaseAnalyticsSender<CarAnalyticsTracker>.TrackerRunnable() {

			@Override
			protected void track(CarAnalyticsTracker tracker) {
				tracker.trackCarResults(currentConfiguration, carSearch, searchType);
			}
		});
	}

	@Override
	public void trackCarDetails(final CurrentConfiguration currentConfiguration, final CarSearch carSearch) {
		ExecutorUtils.execute(new BaseAnalyticsSender<CarAnalyticsTracker>.TrackerRunnable() {

			@Override
			protected void track(CarAnalyticsTracker tracker) {
				tracker.trackCarDetails(currentConfiguration, carSearch);
			}
		});
	}

	@Override
	public void trackCarCheckout(final CurrentConfiguration currentConfiguration, final CarSearch carSearch, final CarCategorySubItem subItem, final String categoryCode, final NormalizedPayment selectedPayment,
			final CarPriceInfo prepaymentPrice, final CarPriceInfo atDestinationPrice, final CarRentalTime carRentalTime) {

		// Eight arguments are forwarded by position in the interface's order. A new parameter has
		// to be added to the interface, to the default tracker and here, keeping that order.
		ExecutorUtils.execute(new BaseAnalyticsSender<CarAnalyticsTracker>.TrackerRunnable() {

			@Override
			protected void track(CarAnalyticsTracker tracker) {
				tracker.trackCarCheckout(currentConfiguration, carSearch, subItem, categoryCode, selectedPayment, prepaymentPrice, atDestinationPrice, carRentalTime);
			}
		});

	}

	@Override
	public void trackCarThanks(final CurrentConfiguration currentConfiguration, final String idCro, final CarSearch carSearch, final CarCategoryGroup carCategoryGroup, final CarProvider carProvider,
			final CarOffice carOffice, final CarRentable rentableCar, final NormalizedPayment selectedPayment, final CarPriceInfo prepaymentPriceInfo, final CarPriceInfo atDestinationPriceInfo) {

		// Ten captured arguments are forwarded by position, so any reordering in the interface has
		// to be mirrored here and in every implementation.
		ExecutorUtils.execute(new BaseAnalyticsSender<CarAnalyticsTracker>.TrackerRunnable() {

			@Override
			protected void track(CarAnalyticsTracker tracker) {
				tracker.trackCarThanks(currentConfiguration, idCro, carSearch, carCategoryGroup, carProvider, carOffice, rentableCar, selectedPayment, prepaymentPriceInfo, atDestinationPriceInfo);
			}
		});
	}
}
