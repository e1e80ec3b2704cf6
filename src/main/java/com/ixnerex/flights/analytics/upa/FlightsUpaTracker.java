/*
 * Sends only the flights home screen to the flow-event helper, as a "home" event under the
 * "flights" product. Enablement comes from the helper, and every other hook keeps its inherited
 * behavior.
 */
package com.ixnerex.flights.analytics.upa;

import com.ixnerex.core.analytics.upa.UpaHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.analytics.FlightsDefaultAnalyticsTracker;

public class FlightsUpaTracker extends FlightsDefaultAnalyticsTracker {
	
	private static final String PRODUCT_FLIGHTS = "flights";
	
	private UpaHelper helper;
	
	public FlightsUpaTracker(UpaHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public Boolean isEnabled() {
		return this.helper.isEnabled();
	}
	
	@Override
	public void trackFlightsHome(CurrentConfiguration currentConfiguration) {
		this.helper.trackFlowEvent(currentConfiguration, "home", PRODUCT_FLIGHTS);
	}
}
