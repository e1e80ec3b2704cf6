/*
 * Turns app events into Google Analytics hits and adds app-wide context to screen views. On each
 * activity start it sets the login source, social id and country as common dimensions when they
 * are still missing. The first-load month, installation month and tracker id are added only to
 * screen-view hits, until one of them is found. Event methods map app actions to fixed category,
 * action and label strings. Transaction and anticipation calls are passed to the helper, which
 * must implement CoreGoogleAnalyticsHelper for those casts to work.
 */
package com.ixnerex.analytics.google;

import android.content.Context;
import android.net.Uri;

import com.ixnerex.AppLibApplication;
import com.ixnerex.account.api.AccountApi;
import com.ixnerex.analytics.AppAnalyticsTracker;
import com.ixnerex.analytics.RateMeAnswer;
import com.ixnerex.commons.analytics.AbstractGoogleAnalyticsHelper;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.analytics.GoogleAnalyticsTracker;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.google.CoreGoogleAnalyticsHelper;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.domain.configuration.AppStatus;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.google.android.gms.analytics.HitBuilders;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.date.DateUtils;

import java.util.Date;
import java.util.Map;

public class AppGoogleAnalyticsTracker extends GoogleAnalyticsTracker implements AppAnalyticsTracker {

	private static final String EXIT = "exit";
	private static final String DISPLAY = "display";
	private static final String LOGIN = "login";
	private static final String TUTORIAL = "tutorial";
	private static final String FORCED_UPDATE_CATEGORY = "forcedUpdate";
	private static final String CONFIGURATION_CATEGORY = "configuration";
	/**
	 * Set to true once any of the three load values is added to a screen view. Until then, every
	 * activity start looks for them again. It belongs to this instance and is not saved.
	 */
	private Boolean firstAppLodingTrackingSent = false;
	
	/**
	 * @param helper The helper
	 */
	public AppGoogleAnalyticsTracker(AbstractGoogleAnalyticsHelper helper) {
		super(helper);
	}

	@Override
	public Boolean isEnabled() {
		return getHelper().isEnabled();
	}
	
	@Override
	public void onApplicationCreate(Context context) {
		super.onApplicationCreate(context);
		// The current user's id is sent to the helper when the app starts. How an anonymous id is
		// handled depends on the helper's setUserId.
		String socialId = AccountApi.get().getDespegarUserManager().getCurrentUser().getId();
		getHelper().setUserId(socialId);
	}
	
	@Override
	protected void onActivityStartTrack(HitBuilders.AppViewBuilder appViewBuilder, Object data) {
		
		// The parent's setup runs first, and then the app-specific dimensions are added.
		super.onActivityStartTrack(appViewBuilder, data);
		
		// Set the login source as custom dimension if it's empty
		if (!hasCommonCustomDimension(CustomDimension.LOGIN_SOURCE.name())) {
			// Common dimensions stay in place for later hits. Each block below therefore looks up
			// its value only while the dimension is missing.
			AccountType loginSource = AccountApi.get().getDespegarUserManager().getSocialNetworkLoggedSource();
			addCommonCustomDimension(CustomDimension.LOGIN_SOURCE.name(), loginSource.getFriendlyName());
		}

		// Set the social id as custom dimension if it's empty
		if (!hasCommonCustomDimension(CoreGoogleAnalyticsHelper.CoreCustomDimension.SOCIAL_ID.name())) {
			String socialId = AccountApi.get().getDespegarUserManager().getCurrentUser().getId();
			addCommonCustomDimension(CoreGoogleAnalyticsHelper.CoreCustomDimension.SOCIAL_ID.name(), socialId);
		}
		
		// Set the country as custom dimension if it's empty
		if (!hasCommonCustomDimension(CoreGoogleAnalyticsHelper.CoreCustomDimension.COUNTRY.name())) {
			// The activity's data is cast to CurrentConfiguration. If it is null, the country
			// stays unset and is tried again on the next activity start.
			CurrentConfiguration currentConfiguration = (CurrentConfiguration) data;
			if (currentConfiguration != null) {
				if (currentConfiguration.getSiteConfiguration() != null) {
					String country = currentConfiguration.getCountryType().getTrackingName();
					addCommonCustomDimension(CoreGoogleAnalyticsHelper.CoreCustomDimension.COUNTRY.name(), country);
				} else {
					// Only a warning is logged, and the country stays missing so a later start can
					// fill it.
					CoreAndroidApplication.get().getExceptionHandler().logWarningException("The country configuration is null");
				}
			}
		}
		
		// Sending the app load tracking only once
		if(!firstAppLodingTrackingSent){

			// Set the app first load date as custom dimension
			String firstAppLoad = AppLibApplication.get().getFirstAppLoad();
			if(firstAppLoad != null){
				// addCustomDimension puts the value on this screen-view hit only, not on the
				// common set.
				addCustomDimension(appViewBuilder, CoreGoogleAnalyticsHelper.CoreCustomDimension.FIRST_APP_LOAD_MONTH.name(), firstAppLoad);
				// Any one value that is found marks the load as tracked. If only the installation
				// timestamp exists, for example, the first-load month is never sent, even if it
				// appears later.
				firstAppLodingTrackingSent = true;
			}

			Long installationTimestamp = SharedPreferencesUtils.loadPreferenceAsLong("installationTimestamp");
			if (installationTimestamp != null) {
				// The stored millisecond timestamp is shown as a four-digit year, a dash and a
				// two-digit month.
				String installationMonth = DateUtils.format(DateUtils.getDate(installationTimestamp), "yyyy-MM");
				addCustomDimension(appViewBuilder, CoreGoogleAnalyticsHelper.CoreCustomDimension.INSTALLATION_MONTH.name(), installationMonth);
				firstAppLodingTrackingSent = true;
			}
			
			String upaTrackerId = UpaContext.get().getUpaTrackerId();
			if (upaTrackerId != null) {
				addCustomDimension(appViewBuilder, CoreGoogleAnalyticsHelper.CoreCustomDimension.UPA_TRACKER_ID.name(), upaTrackerId);
				firstAppLodingTrackingSent = true;
			}
		}
		
	}

	@Override
	public void trackCountryChanged(CountryType countryType) {
		// Overwrites the common country dimension so that all later hits carry the new country,
		// then records the change as a configuration event.
		addCommonCustomDimension(CoreGoogleAnalyticsHelper.CoreCustomDimension.COUNTRY.name(), countryType.getTrackingName());
		sendEvent(CONFIGURATION_CATEGORY, "changeCountry", countryType.getTrackingName());
	}

	@Override
	public void trackRateMe(RateMeAnswer answer) {
		sendEvent("rateMe", "answer", answer.getName());
	}

	@Override
	public void trackUriOpen(Uri uri, String uriType, String screenName) {
		sendEvent(uriType, "open", screenName);
	}
	
	@Override
	public void trackCountryPicked(String countryName) {
		// Forcing the addition of the new country as custom dimension
		addCommonCustomDimension(CoreGoogleAnalyticsHelper.CoreCustomDimension.COUNTRY.name(), countryName);
		sendEvent(CONFIGURATION_CATEGORY,"countryPicked", countryName);
	}

	@Override
	public void trackHomeScreen(CurrentConfiguration currentConfiguration) {

	}

	@Override
	public void trackForcedUpdateShow(AppStatus.UpdateType updateType) {
		// Each forced-update method uses the same category and the update type's name as label.
		// Only the action differs: show, cancel, rememberLater or update.
		sendEvent(FORCED_UPDATE_CATEGORY, "show", updateType.name());
	}

	@Override
	public void trackForcedUpdateCancelAction(AppStatus.UpdateType updateType) {
		sendEvent(FORCED_UPDATE_CATEGORY, "cancel", updateType.name());
	}

	@Override
	public void trackForcedUpdateRememberLaterAction(AppStatus.UpdateType updateType) {
		sendEvent(FORCED_UPDATE_CATEGORY, "rememberLater", updateType.name());
	}

	@Override
	public void trackForcedUpdateDownloadAction(AppStatus.UpdateType updateType) {
		sendEvent(FORCED_UPDATE_CATEGORY, "update", updateType.name());
	}
	
	public String getAnticipation(Date date) {
		// Throws ClassCastException if the helper given to the constructor does not implement
		// CoreGoogleAnalyticsHelper.
		return ((CoreGoogleAnalyticsHelper) getHelper()).getAnticipation(date);
	}
	
	@Override
	public void trackTutorialDisplay(String screenId) {
		// The tutorial events share one category and use the screen id as label. They differ by
		// action: display, exit or login.
		sendEvent(TUTORIAL, DISPLAY, screenId);
	}

	@Override
	public void trackTutorialExit(String screenId) {
		sendEvent(TUTORIAL, EXIT, screenId);
	}

	@Override
	public void trackTutorialLogin(String screenId) {
		sendEvent(TUTORIAL, LOGIN, screenId);
	}
	
	/**
	 *  
	 * @param checkoutId the checkoutId.
	 * @param appModule the appModule.
	 * @param revenue the revenue.
	 * @param customDimensions the customDimensions map.
	 */
	public void sendTransaction(String checkoutId, AppModule appModule, Double revenue,
			Map<String, String> customDimensions) {
		((CoreGoogleAnalyticsHelper) getHelper()).sendTransaction(checkoutId, appModule, revenue, customDimensions);
	}
	
}
