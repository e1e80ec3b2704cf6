/*
 * Reports car-flow steps to Google Analytics through an AppModuleAnalyticsHelper as events whose
 * action and label are both the step name. Each event carries the same three custom dimensions:
 * booking anticipation, pick-up IATA code and effective drop-off IATA code. Every tracking method
 * builds a fresh map with addDefaultCarParameters and passes it to sendEvent. The confirmation
 * step also computes a USD total and sends a transaction before its event.
 */
package com.ixnerex.cars.analytics.google;

import com.ixnerex.cars.analytics.CarDefaultAnalyticsTracker;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarProvider;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.CarRentalTime;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.booking.CarBookingPriceCalculator;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.core.analytics.google.CoreGoogleAnalyticsHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.collections.Maps;

import java.util.Date;
import java.util.Map;

public class CarGoogleAnalyticsTracker extends CarDefaultAnalyticsTracker {

	private AppModuleAnalyticsHelper helper;

	public CarGoogleAnalyticsTracker(AppModuleAnalyticsHelper helper) {
		this.helper = helper;
	}

    @Override
    public Boolean isEnabled() {
        // The enabled state comes straight from the helper; this tracker adds no condition of its
        // own.
        return helper.isEnabled();
    }

    @Override
    public void trackCarHome(CurrentConfiguration currentConfiguration) {
        // The home screen is not tracked
    }

    @Override
    public void trackCarResults(CurrentConfiguration currentConfiguration, CarSearch carSearch, SearchType searchType) {
		// A new map per call keeps the dimensions of one step from leaking into the next.
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultCarParameters(customDimensions, carSearch);
		sendEvent("search", "search", customDimensions);
	}

    @Override
    public void trackCarDetails(CurrentConfiguration currentConfiguration, CarSearch carSearch) {
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultCarParameters(customDimensions, carSearch);
		sendEvent("showDetail", "showDetail", customDimensions);
	}

    @Override
    public void trackCarCheckout(CurrentConfiguration currentConfiguration, CarSearch carSearch, CarCategorySubItem subItem, String categoryCode,
                                 NormalizedPayment selectedPayment, CarPriceInfo prepaymentPrice, CarPriceInfo atDestinationPrice, CarRentalTime carRentalTime) {
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultCarParameters(customDimensions, carSearch);
		sendEvent("showCheckout", "showCheckout", customDimensions);
	}

    @Override
    public void trackCarThanks(CurrentConfiguration currentConfiguration, String idCro, CarSearch carSearch, CarCategoryGroup carCategoryGroup, CarProvider carProvider,
                               CarOffice carOffice, CarRentable rentableCar, NormalizedPayment selectedPayment, CarPriceInfo prepaymentPriceInfo, CarPriceInfo atDestinationPriceInfo) {
        // The calculator is built from the configuration, the selected payment, both price infos
        // and the search; only getTotalPriceUSD() is read from it here.
        CarBookingPriceCalculator priceCalculator = new CarBookingPriceCalculator(currentConfiguration, selectedPayment, prepaymentPriceInfo, atDestinationPriceInfo, carSearch);
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultCarParameters(customDimensions, carSearch);
		// The transaction and the checkout event that follows share one dimensions map, so both
		// carry identical dimensions. The transaction goes first and is tagged with the module
		// returned by CarAppModule.get().
		sendTransaction(idCro, CarAppModule.get(), priceCalculator.getTotalPriceUSD(), customDimensions);
		sendEvent("checkout", "checkout", customDimensions);
    }

    @Override
    public void trackPressBuy(CarSearch carSearch) {
        Map<String, String> customDimensions = Maps.newHashMap();
        addDefaultCarParameters(customDimensions, carSearch);
		sendEvent("pressBuy", "pressBuy", customDimensions);
    }

	/**
	 * Keys are CoreCustomDimension constant names such as "ORIGIN_CITY". Destination uses
	 * getEffectiveDropOffIataCode, whereas the Adjust tracker reads getDropOffIataCode.
	 */
	private void addDefaultCarParameters(Map<String, String> customDimensions, CarSearch carSearch) {
		customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.ANTICIPATION.name(), getAnticipation(carSearch.getPickUpDate()));
		customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.ORIGIN_CITY.name(), carSearch.getPickUpIataCode());
		customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.DESTINATION_CITY.name(), carSearch.getEffectiveDropOffIataCode());
	}

	private void sendEvent(String action, String label, Map<String, String> customDimensions) {
		// The event value is always null; the helper adds the module name as the category.
		helper.sendEvent(action, label, null, customDimensions);
	}

	private void sendTransaction(String idCro, AppModule appModule, Double price, Map<String, String> customDimensions) {
		helper.sendTransaction(idCro, appModule, price, customDimensions);
	}

    /**
     * The helper derives the anticipation from the pick-up date alone and already returns it as
     * the string stored in the dimension.
     */
    private String getAnticipation(Date pickUpDate) {
        return helper.getAnticipation(pickUpDate);
    }
}
