/*
 * Turns each checkout event into a Google Analytics event through AppModuleAnalyticsHelper. The
 * module name is the category, each event has a fixed action, and the label is either the caller's
 * value or a constant. The three passenger events share the selectPassenger action and differ only
 * by the label ok, forceEdit or edit.
 */
package com.ixnerex.checkout.analytics;

import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.jdroid.android.application.AppModule;

public class CheckoutGoogleAnalyticsTracker extends CheckoutDefaultAnalyticsTracker {
    
    private static final String SELECT_PASSENGER = "selectPassenger";

	private AppModuleAnalyticsHelper helper;

    public CheckoutGoogleAnalyticsTracker(AppModuleAnalyticsHelper helper) {
        this.helper = helper;
    }

    /**
     * Returns false when the tracker was built with a null helper, because every track method
     * below dereferences helper directly.
     */
    @Override
    public Boolean isEnabled() {
        return helper != null && helper.isEnabled();
    }

    @Override
	public void trackCheckoutError(AppModule appModule, String errorCode) {
		// A null appModule throws NullPointerException here, and the same holds in every method
		// below.
		helper.sendEvent(appModule.getName(), "checkoutError", errorCode);
	}

	@Override
	public void trackSelectCreditCard(AppModule appModule, String cardCodeDescription) {
		helper.sendEvent(appModule.getName(), "selectCreditCard", cardCodeDescription);
	}

	@Override
	public void trackOpenedPurchaseDetail(AppModule appModule) {
		helper.sendEvent(appModule.getName(), "slide", "purchaseDetail");
	}

	@Override
	public void trackExperienceSurvey(AppModule appModule, Integer score) {
		// A score of 8 is sent with the label "8"; a null score throws NullPointerException.
		helper.sendEvent(appModule.getName(), "sendExperienceSurvey", score.toString());
	}

	@Override
	public void trackShowExperienceSurvey(AppModule appModule) {
		// The label repeats the action name, because this event has no value of its own to report.
		helper.sendEvent(appModule.getName(), "showExperienceSurvey", "showExperienceSurvey");
	}

	@Override
	public void trackSelectPassenger(AppModule appModule) {
		helper.sendEvent(appModule.getName(), SELECT_PASSENGER, "ok");
	}

	@Override
	public void trackForceEditPassenger(AppModule appModule) {
		helper.sendEvent(appModule.getName(), SELECT_PASSENGER, "forceEdit");
	}

	@Override
	public void trackEditPassengerOnSelection(AppModule appModule) {
		helper.sendEvent(appModule.getName(), SELECT_PASSENGER, "edit");
	}

}
