package com.ixnerex.promotions.analytics;

import com.ixnerex.commons.analytics.BaseAnalyticsSender;

/**
 * Provide the interface for the analytics sender classes.
 */
public class LandingSalesCampaignAnalyticsSender extends BaseAnalyticsSender<LandingSalesCampaignAnalyticsTracker> implements
		LandingSalesCampaignAnalyticsTracker {

	/**
	 * The no-argument super constructor is used, so this sender is built without any trackers of
	 * its own.
	 */
	public LandingSalesCampaignAnalyticsSender() {
		super();
	}

}
