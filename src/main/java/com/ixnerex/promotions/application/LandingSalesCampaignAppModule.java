/*
 * Eager singleton module named "promotions" that owns a LandingSalesCampaignAppContext created in
 * its private constructor. It also exposes a factory for LandingSalesCampaignApiService instances,
 * and its analytics sender comes from the superclass.
 */
package com.ixnerex.promotions.application;

import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.ixnerex.promotions.analytics.LandingSalesCampaignAnalyticsSender;
import com.ixnerex.promotions.api.LandingSalesCampaignApiService;
import com.jdroid.android.application.AbstractAppModule;
import com.jdroid.java.analytics.BaseAnalyticsTracker;

public class LandingSalesCampaignAppModule extends AbstractAppModule {

	/**
	 * Built when the class loads, so get() always returns this one instance and its context.
	 */
	private static final LandingSalesCampaignAppModule INSTANCE = new LandingSalesCampaignAppModule();
	private LandingSalesCampaignAppContext landingSalesCampaignAppContext;
	private LandingSalesCampaignAnalyticsSender landingSalesCampaignAnalyticsSender;

	public static LandingSalesCampaignAppModule get(){
		return INSTANCE;
	}

	private LandingSalesCampaignAppModule() {
		this.landingSalesCampaignAppContext = new LandingSalesCampaignAppContext();
	}

	@Override
	public String getName() {
		return "promotions";
	}

	@Override
	public void initTrackerSender() {
		landingSalesCampaignAnalyticsSender = null;
	}

	public LandingSalesCampaignAppContext getLandingSalesCampaignAppContext() {
		return landingSalesCampaignAppContext;
	}
	
	/**
	 * Static, and builds a new service object on each call rather than caching one.
	 */
	public static LandingSalesCampaignApiService getMobileLandingSalesCampaignApiService() {
		return new LandingSalesCampaignApiService();
	}

	/**
	 * Passes the superclass sender through; the unchecked warning comes from binding that sender
	 * to the caller's type T.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T extends BaseAnalyticsTracker> BaseAnalyticsSender<T> getAnalyticsSender() {
		return super.getAnalyticsSender();
	}
}
