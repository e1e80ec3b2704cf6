/*
 * Extends the shared Google Analytics helper with action names, custom-dimension keys and
 * transaction reporting for core app modules. sendTransaction reports a checkout's revenue for an
 * AppModule together with custom dimensions. getAnticipation turns a date into a string value, and
 * setUserId sets the user id.
 */
package com.ixnerex.core.analytics.google;

import com.ixnerex.commons.analytics.GoogleAnalyticsHelper;
import com.jdroid.android.application.AppModule;

import java.util.Date;
import java.util.Map;

public interface CoreGoogleAnalyticsHelper extends GoogleAnalyticsHelper {
		
	public static final String SHOW_DETAIL_ACTION = "showDetail";
	public static final String SHOW_CHECKOUT_ACTION = "showCheckout";
	public static final String CHECKOUT_ACTION = "checkout";
	public static final String OPEN = "open";
	public static final String THANKS_BANNER = "thanksBanner";
	public static final String EXPAND = "expand";
	public static final String SEARCH_ACTION = "search";
	public static final String PRESS_BUY = "pressBuy";
	
	public static enum CoreCustomDimension {
		
		COUNTRY,
		ORIGIN_CITY,
		DESTINATION_CITY,
		ANTICIPATION,
		INSTALLATION_MONTH,
		FIRST_APP_LOAD_MONTH,
		HOTEL_SEARCH_TYPE,
		UPA_TRACKER_ID,
		SOCIAL_ID,
		HOTEL_ID
		
	}
	
	/**
	 * Both category-taking overloads are redeclared only to mark them deprecated.
	 * AppModuleAnalyticsHelper adds overloads without a category.
	 */
	@Override
	@Deprecated
	void sendEvent(String category, String action, String label);
	
	@Override
	@Deprecated
	void sendEvent(String category, String action, String label, Long value, Map<String, String> customDimensions);
	
	void sendTransaction(String checkoutId, AppModule appModule, Double revenue, Map<String, String> customDimensions);
	
	String getAnticipation(Date date);
	
	void setUserId(String userId);
	
}
