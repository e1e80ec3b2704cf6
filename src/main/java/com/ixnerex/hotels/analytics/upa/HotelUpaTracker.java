/*
 * Reports the hotels home screen as a UPA flow event through UpaHelper, tagged with the product
 * name "hotels". Only the enabled check and trackHotelHome are overridden here.
 */
package com.ixnerex.hotels.analytics.upa;

import com.ixnerex.core.analytics.upa.UpaHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.analytics.HotelDefaultAnalyticsTracker;

public class HotelUpaTracker extends HotelDefaultAnalyticsTracker {

	private static final String PRODUCT_HOTELS = "hotels";

	private UpaHelper helper;

	/**
	 * @param helper
	 *            {@link UpaHelper}
	 */
	public HotelUpaTracker(UpaHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}

	@Override
	public void trackHotelHome(CurrentConfiguration currentConfiguration) {
		// Flow step "home" for product "hotels"; the configuration is passed through unchanged.
		helper.trackFlowEvent(currentConfiguration, "home", PRODUCT_HOTELS);
	}
}
