package com.ixnerex.analytics;

import android.net.Uri;

import com.ixnerex.commons.analytics.AnalyticsTracker;
import com.ixnerex.core.domain.configuration.AppStatus;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

/**
 * App-level tracking events on top of AnalyticsTracker; AppAnalyticsSender forwards each one to
 * every registered tracker.
 */
public interface AppAnalyticsTracker extends AnalyticsTracker {

	/**
	 * Method to track when the country changed
	 * 
	 * @param countryType
	 */
	public void trackCountryChanged(CountryType countryType);

	/**
	 * Method to track Rate me answers
	 * 
	 * @param rateMeAnswer
	 */
	public void trackRateMe(RateMeAnswer rateMeAnswer);

	/**
	 * Method to track a uri opening
	 * 
	 * @param uri
	 *            a uri
	 */
	public void trackUriOpen(Uri uri, String uriType, String screenName);

	/**
	 * Method too track country picked 
	 *
	 * @param countryName
	 */
	public void trackCountryPicked(String countryName);

	/**
	 * Method too track the home screen 
	 *
	 * @param currentConfiguration
	 */
	public void trackHomeScreen(CurrentConfiguration currentConfiguration);
	
    /**
     * Method too track the tutorial display
     *
     * @param screenId
     */
    void trackTutorialDisplay(String screenId);

    /**
     * Method too track the tutorial exit
     *
     * @param screenId
     */
    void trackTutorialExit(String screenId);

    /**
     * Method too track the tutorial login
     *
     * @param screenId
     */
    void trackTutorialLogin(String screenId);

	/**
	 * Method to Track forced update show 
	 */
	public void trackForcedUpdateShow(AppStatus.UpdateType updateType);

	/**
	 * Method to Track forced update cancel action
	 */
	public void trackForcedUpdateCancelAction(AppStatus.UpdateType updateType);

	/**
	 * Method to Track forced update download action 
	 */
	public void trackForcedUpdateDownloadAction(AppStatus.UpdateType updateType);

	/**
	 * Method to Track forced update remember later action
	 */
	public void trackForcedUpdateRememberLaterAction(AppStatus.UpdateType updateType);
}
