/*
 * Forwards analytics events and screen views to the AnalyticsTracker held in the AuthApi app
 * config, logging each one first. The tracker is looked up again on every call, so a tracker set
 * or cleared later takes effect at once. When none is configured, both methods do nothing.
 */
package com.ixnerex.auth.tracking;

import com.ixnerex.auth.api.AuthApi;
import com.ixnerex.auth.api.config.AnalyticsTracker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoogleTracker {

    private final static Logger LOGGER = LoggerFactory.getLogger(GoogleTracker.class.getSimpleName());

    /**
     * Created when the class loads, so get never returns null.
     */
    private static GoogleTracker INSTANCE = new GoogleTracker();

    public static GoogleTracker get(){ return INSTANCE; }

    private GoogleTracker(){}

    public void sendEvent(String category, String action, String label){
        AnalyticsTracker analyticsTracker = AuthApi.get().getAppConfig().getAnalyticsTracker();
        if(analyticsTracker != null) {
            // %1s is a plain string conversion with a minimum width of 1, so each argument prints
            // as is, null included.
            LOGGER.info(String.format("Sending event to GA. {category: %1s, action: %2s, label: %3s}", category, action, label));
            analyticsTracker.sendEvent(category, action, label);
        }
    }

    public void sendScreen(String screenName){
        AnalyticsTracker analyticsTracker = AuthApi.get().getAppConfig().getAnalyticsTracker();
        if(analyticsTracker != null) {
            LOGGER.info(String.format("Sending screen name to GA. Screen name is: %1s",screenName));
            analyticsTracker.sendScreenView(screenName);
        }
    }

}
