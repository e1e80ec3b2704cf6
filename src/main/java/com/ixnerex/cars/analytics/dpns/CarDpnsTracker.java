/*
 * Reports only the booking confirmation to a DpnsHelper, registering the CRO id as a car booking;
 * every other tracking callback is inherited from CarDefaultAnalyticsTracker.
 */
package com.ixnerex.cars.analytics.dpns;

import com.ixnerex.cars.analytics.CarDefaultAnalyticsTracker;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarProvider;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.analytics.dpns.DpnsHelper;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class CarDpnsTracker extends CarDefaultAnalyticsTracker {

	private DpnsHelper helper;

	public CarDpnsTracker(DpnsHelper helper) {
		this.helper = helper;
	}

    @Override
    public Boolean isEnabled() {
        // The enabled state is taken from the helper with no extra condition.
        return helper.isEnabled();
    }

    @Override
    public void trackCarThanks(CurrentConfiguration currentConfiguration, String idCro, CarSearch carSearch, CarCategoryGroup carCategoryGroup, CarProvider carProvider,
                               CarOffice carOffice, CarRentable rentableCar, NormalizedPayment selectedPayment, CarPriceInfo prepaymentPriceInfo, CarPriceInfo atDestinationPriceInfo) {
        // Of all the confirmation arguments, only idCro is passed on, tagged with the fixed
        // ProductType.CAR.
        helper.registerBooking(idCro, ProductType.CAR);
	}
}
