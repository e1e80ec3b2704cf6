/*
 * Single checkout module instance, built eagerly, that holds a CheckoutAppContext created with it
 * and an analytics sender that exists only after initTrackerSender runs. The static service
 * getters build a new service object on every call instead of sharing one.
 * getCheckoutAnalyticsSender returns null until initTrackerSender has been called, so tracking
 * code depends on that order.
 */
package com.ixnerex.checkout.application;

import com.ixnerex.checkout.analytics.CheckoutAnalyticsSender;
import com.ixnerex.checkout.analytics.CheckoutGoogleAnalyticsTracker;
import com.ixnerex.checkout.service.CheckoutMobileCrossApiService;
import com.ixnerex.checkout.service.DiscountsMobileApiService;
import com.ixnerex.checkout.service.FulFillmentApiService;
import com.ixnerex.checkout.v1.service.DVaultApiService;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.jdroid.android.application.AbstractAppModule;

public class CheckoutAppModule extends AbstractAppModule {
	
	/**
	 * Built once at class load through the private constructor, so get always hands out this same
	 * object and its context.
	 */
	private static final CheckoutAppModule INSTANCE = new CheckoutAppModule();
	
	private CheckoutAnalyticsSender checkoutAnalyticsSender;
	private CheckoutAppContext checkoutAppContext = new CheckoutAppContext();

	private CheckoutAppModule() {
	}
	
	public static CheckoutAppModule get() {
		return INSTANCE;
	}
	
	@Override
	public String getName() {
		return "checkout";
	}
	
	public static CheckoutMobileCrossApiService getCheckoutCrosssApiService() {
		return new CheckoutMobileCrossApiService();
	}
	
	public static DVaultApiService getDVaultApiService() {
		return new DVaultApiService();
	}
	
	public static DiscountsMobileApiService getDiscountsMobileApiService() {
		return new DiscountsMobileApiService();
	}
	
	public static FulFillmentApiService getFullFilmentApiService() {
		return new FulFillmentApiService();
	}

	public CheckoutAppContext getCheckoutAppContext() {
		return checkoutAppContext;
	}
	
	@Override
	public void initTrackerSender() {
		// The module's Google Analytics helper is wrapped in a tracker, which the sender wraps in
		// turn. Calling this method again replaces the sender with a new chain.
		AppModuleAnalyticsHelper appModuleAnalyticsHelper = CoreAndroidApplication.get().createGoogleAnalyticsHelper(this);
		CheckoutGoogleAnalyticsTracker checkoutGoogleAnalyticsTracker = new CheckoutGoogleAnalyticsTracker(appModuleAnalyticsHelper);
		checkoutAnalyticsSender = new CheckoutAnalyticsSender(checkoutGoogleAnalyticsTracker);
	}

	public CheckoutAnalyticsSender getCheckoutAnalyticsSender() {
		return checkoutAnalyticsSender;
	}
}
