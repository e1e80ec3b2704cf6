/*
 * Reports application and screen events to Google Analytics through an
 * AbstractGoogleAnalyticsHelper, which every method here delegates to. At application creation it
 * registers the device facts once with the helper as common custom dimensions. Each activity start
 * then sends a screen view carrying the loading source and whatever a subclass adds, fragments
 * send bare screen views, and notifications become events under one category. The helper passed to
 * the constructor is used as is by every method, so it must be non-null.
 */
package com.ixnerex.commons.analytics;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.EmulatorUtils;

/**
 * Tracks the app's lifecycle with Google Analytics: a screen view for each activity and fragment
 * start, and events for notifications. The device facts are sent as common custom dimensions.
 */
public abstract class GoogleAnalyticsTracker extends DefaultAnalyticsTracker {

	/**
	 * Category shared by the display and open events, so both are grouped together.
	 */
	private static final String NOTIFICATION_CATEGORY = "notification";

	/**
	 * Their name() strings, such as "DEVICE_TYPE", are the keys passed to the helper for each
	 * dimension.
	 */
	public static enum CustomDimension {
		LOGIN_SOURCE,
		INSTALLATION_SOURCE,
		APP_LOADING_SOURCE,
		DEVICE_TYPE,
		SMALLEST_WIDTH_DP,
		SCREEN_DENSITY,
		IS_EMULATOR
	}

	private AbstractGoogleAnalyticsHelper helper;

	public GoogleAnalyticsTracker(AbstractGoogleAnalyticsHelper helper) {
		this.helper = helper;
	}

	public AbstractGoogleAnalyticsHelper getHelper() {
		return helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}

	@Override
	public void onApplicationCreate(Context appContext) {
		// Reads AbstractApplication's context, so this must run after that context exists; the
		// Boolean and Integer facts below are sent as their toString text, so IS_EMULATOR becomes
		// "true" or "false".
		addCommonCustomDimension(CustomDimension.INSTALLATION_SOURCE.name(), AbstractApplication.get().getAppContext().getInstallationSource());
		// A device of 7 inches or larger is reported as "tablet", any other as "phone".
		addCommonCustomDimension(CustomDimension.DEVICE_TYPE.name(), ScreenUtils.is7InchesOrLarger() ? "tablet" : "phone");
		addCommonCustomDimension(CustomDimension.SMALLEST_WIDTH_DP.name(), ScreenUtils.getSmallestScreenWidthDp().toString());
		addCommonCustomDimension(CustomDimension.SCREEN_DENSITY.name(), ScreenUtils.getScreenDensity());
		addCommonCustomDimension(CustomDimension.IS_EMULATOR.name(), EmulatorUtils.isEmulator().toString());
	}

	/**
	 * Sends a screen view named after the activity, with the source the app was opened from.
	 */
	@Override
	public void onActivityStart(Activity activity, AppLoadingSource appLoadingSource, Object appLoadingSourceData) {
		HitBuilders.AppViewBuilder appViewBuilder = new HitBuilders.AppViewBuilder();
		// With no loading source the dimension is left out rather than sent empty.
		if (appLoadingSource != null) {
			addCustomDimension(appViewBuilder, CustomDimension.APP_LOADING_SOURCE.name(), appLoadingSource.getName());
		}
		// The hook runs after the loading source is set and before sending, so a subclass can
		// still add dimensions to the same hit.
		onActivityStartTrack(appViewBuilder, appLoadingSourceData);
		// The screen name is the activity's simple class name, so an activity class named
		// HomeActivity is reported as "HomeActivity".
		helper.sendScreenView(activity.getClass().getSimpleName(), appViewBuilder);
	}

	/**
	 * Lets subclasses add to the screen view of an activity start. The data is the one given with
	 * the start.
	 */
	protected void onActivityStartTrack(HitBuilders.AppViewBuilder appViewBuilder, Object data) {
		// Nothing by default
	}

	@Override
	public void onFragmentStart(String screenViewName) {
		// A fresh builder, so fragment views carry no loading source, only what the helper adds on
		// its own.
		helper.sendScreenView(screenViewName, new HitBuilders.AppViewBuilder());
	}

	@Override
	public void trackNotificationDisplayed(String notificationName) {
		sendEvent(NOTIFICATION_CATEGORY, "display", notificationName);
	}

	@Override
	public void trackNotificationOpened(String screenViewName, String notificationName) {
		sendEvent(NOTIFICATION_CATEGORY, "open", notificationName);
	}

	protected void sendEvent(String category, String action, String label) {
		helper.sendEvent(category, action, label);
	}

	protected Boolean hasCommonCustomDimension(String customDimensionName) {
		return helper.hasCommonCustomDimension(customDimensionName);
	}

	protected void addCommonCustomDimension(String customDimensionName, String value) {
		helper.addCommonCustomDimension(customDimensionName, value);
	}

	protected void addCustomDimension(HitBuilders.AppViewBuilder appViewBuilder, String customDimensionName, String value) {
		helper.addCustomDimension(appViewBuilder, customDimensionName, value);
	}
}
