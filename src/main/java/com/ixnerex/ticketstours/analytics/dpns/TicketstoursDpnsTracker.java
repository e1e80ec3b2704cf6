/*
 * Tracker that only reports its enabled state from the DpnsHelper; all other tracking calls use
 * the inherited implementations.
 */
package com.ixnerex.ticketstours.analytics.dpns;

import com.ixnerex.core.analytics.dpns.DpnsHelper;
import com.ixnerex.ticketstours.analytics.TicketstoursDefaultAnalyticsTracker;

public class TicketstoursDpnsTracker extends TicketstoursDefaultAnalyticsTracker {

	private DpnsHelper helper;

	public TicketstoursDpnsTracker(DpnsHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}

}
