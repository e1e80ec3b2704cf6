/*
 * Tracker that sends a single "home" flow event to UPA for destination services, tagged with the
 * product type "activities".
 */
package com.ixnerex.ticketstours.analytics.upa;

import com.ixnerex.core.analytics.upa.UpaHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.ticketstours.analytics.TicketstoursDefaultAnalyticsTracker;

public class TicketstoursUpaTracker extends TicketstoursDefaultAnalyticsTracker {

	/**
	 * Product type passed to every home flow event from this tracker.
	 */
	private static final String PRODUCT_DESTINATION_SERVICES = "activities";

	private UpaHelper helper;

	public TicketstoursUpaTracker(UpaHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}

	@Override
	public void trackDestinationServicesHome(CurrentConfiguration currentConfiguration) {
		trackHome(currentConfiguration, PRODUCT_DESTINATION_SERVICES);

	}
	/**
	 * Sends a flow event named "home" for the given configuration and product type through the
	 * helper.
	 */
	private void trackHome(CurrentConfiguration currentConfiguration, String productType) {
		helper.trackFlowEvent(currentConfiguration, "home", productType);
	}

}
