/*
 * Reports the cars home screen to UPA analytics through the UpaHelper given at construction; that
 * same helper decides whether tracking is enabled, and each tracking call passes the fixed "cars"
 * product type along with the current configuration.
 */
package com.ixnerex.cars.analytics.upa;

import com.ixnerex.cars.analytics.CarDefaultAnalyticsTracker;
import com.ixnerex.core.analytics.upa.UpaHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class CarUpaTracker extends CarDefaultAnalyticsTracker {

	private static final String PRODUCT_CARS = "cars";
	
	private UpaHelper helper;

	public CarUpaTracker(UpaHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}
	
	@Override
	public void trackCarHome(CurrentConfiguration currentConfiguration) {
		trackHome(currentConfiguration, PRODUCT_CARS);
	}

	private void trackHome(CurrentConfiguration currentConfiguration, String productType) {
		helper.trackFlowEvent(currentConfiguration, "home", productType);
	}
}
