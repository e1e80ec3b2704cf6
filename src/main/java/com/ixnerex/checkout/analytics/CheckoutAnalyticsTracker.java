/*
 * Declares the checkout events that an analytics backend records. Every method takes the AppModule
 * the event came from, and both the fan-out sender and the Google tracker implement it.
 */
package com.ixnerex.checkout.analytics;

import com.jdroid.android.application.AppModule;
import com.jdroid.java.analytics.BaseAnalyticsTracker;

public interface CheckoutAnalyticsTracker extends BaseAnalyticsTracker {

	public void trackCheckoutError(AppModule appModule, String errorCode);
	
	public void trackSelectCreditCard(AppModule appModule, String cardCodeDescription);
	
	public void trackOpenedPurchaseDetail(AppModule appModule);
	
	public void trackExperienceSurvey(AppModule appModule, Integer score);
	
	public void trackShowExperienceSurvey(AppModule appModule);
	
	public void trackSelectPassenger(AppModule appModule);
	
	public void trackForceEditPassenger(AppModule appModule);

	public void trackEditPassengerOnSelection(AppModule appModule);
}
