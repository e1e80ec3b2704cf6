package com.ixnerex.core.analytics;

import com.jdroid.android.application.AppModule;
import com.jdroid.java.analytics.BaseAnalyticsTracker;

/**
 * Analytics events shared by all modules; each sender or tracker must implement every method
 * below.
 */
public interface CoreAnalyticsTracker extends BaseAnalyticsTracker {

	/**
	 * Tracks the opening of a Thanks Banner.
	 * 
	 * @param bannerId The identifier of the banner
	 */
	void trackThanksBannerOpen(String bannerId);

	/**
	 * Tracks the cross sold of another AppModule from an AppModule. Example Flights -> Search Hotel
	 * 
	 * @param boughtAppModule The current AppModule
	 * @param crossSoldProduct The AppModule that is being cross sold
	 */
	void trackCrossSelling(AppModule boughtAppModule, String crossSoldProduct);

	/**
	 * Tracks the Show/Hide password interaction.
	 * 
	 * @param showPassword True if the password is now shown, false if it is now hidden
	 */
	void trackShowHidePassword(Boolean showPassword);
	
	/**
	 * Tracks the Google +1 interaction
	 * 
	 * @param plusOne The actived plus one button
	 */
	public void trackGooglePlusOne(Boolean plusOne);

	/**
	 * Tracks the display of a Thanks Banner.
	 * 
	 * @param bannerId The identifier of the banner
	 */
	void trackThanksBannerDisplay(String bannerId);
	
	/**
	 * Tracks a Skype Call.
	 * 
	 * @param username The user which is being called
	 */
	void trackSkypeStart(String username);
}
