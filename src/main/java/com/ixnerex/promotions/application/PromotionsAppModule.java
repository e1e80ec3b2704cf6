/*
 * Eager singleton module named "promotions" that owns the PromotionsAppContext. Once
 * initTrackerSender runs, it also holds a PromotionsAnalyticsSender backed by an Adjust tracker.
 */
package com.ixnerex.promotions.application;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.promotions.analytics.PromotionsAnalyticsSender;
import com.ixnerex.promotions.analytics.adjust.PromotionsAdjustTracker;
import com.jdroid.android.application.AbstractAppModule;

public class PromotionsAppModule extends AbstractAppModule {

	private static final PromotionsAppModule INSTANCE = new PromotionsAppModule();
	private PromotionsAppContext promotionsAppContext;
	private PromotionsAnalyticsSender promotionsAnalyticsSender;

	public static PromotionsAppModule get(){
		return INSTANCE;
	}

	private PromotionsAppModule() {
		this.promotionsAppContext = new PromotionsAppContext();
	}

	/**
	 * @return The PromotionAppContext for this module
	 */
	public PromotionsAppContext getPromotionsAppContext() {
		return promotionsAppContext;
	}

	@Override
	public String getName() {
		return "promotions";
	}

	@Override
	public void initTrackerSender() {
		// Must run before getAnalyticsSender returns a sender; it wraps the application's Adjust
		// helper, so CoreAndroidApplication must already be available.
		promotionsAnalyticsSender = new PromotionsAnalyticsSender(new PromotionsAdjustTracker(CoreAndroidApplication.get().getAdjustHelper()));
	}

	/**
	 * Returns null until initTrackerSender has assigned the sender.
	 */
	@Override
	public PromotionsAnalyticsSender getAnalyticsSender() {
		return promotionsAnalyticsSender;
	}
}
