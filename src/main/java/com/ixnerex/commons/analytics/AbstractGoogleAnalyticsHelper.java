/*
 * Abstract Google Analytics helper that turns screen views, events, social interactions and
 * transactions into maps of Measurement Protocol parameters. Common custom dimensions are kept in
 * a thread-safe map and merged into each hit's own dimensions by getCustomDimensions. That method
 * turns names into slot indexes using the map that subclasses fill. Every hit ends in send, which
 * copies it and adds the user id. The slot maps must be filled before hits are built, or their
 * dimensions are only logged as unknown.
 */
package com.ixnerex.commons.analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.social.SocialAction;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds the Google Analytics hits of the app. Custom dimensions are named; subclasses map each
 * name to its slot index (getCustomDimensionsMap). Common custom dimensions go with every hit.
 * The Google Analytics SDK is not part of the app, so {@link #send(Map)} logs each hit. Enabled
 * when the build's GOOGLE_ANALYTICS_ENABLED is true.
 */
public abstract class AbstractGoogleAnalyticsHelper implements GoogleAnalyticsHelper {

	private static final Logger LOGGER = LoggerUtils.getLogger(AbstractGoogleAnalyticsHelper.class);

	/**
	 * Screen name and custom dimensions share the "&cd" key: the screen name uses it bare, while a
	 * dimension appends its slot, as in "&cd3".
	 */
	private static final String SCREEN_NAME_PARAMETER = "&cd";
	private static final String USER_ID_PARAMETER = "&uid";
	private static final String HIT_TYPE_PARAMETER = "&t";
	private static final String CUSTOM_DIMENSION_PARAMETER = "&cd";

	/**
	 * Name-to-slot maps that start empty and are filled by subclasses through their getters.
	 */
	private Map<String, Integer> customDimensionsMap = new HashMap<String, Integer>();
	private Map<String, Integer> customMetricsMap = new HashMap<String, Integer>();
	private Map<String, String> commonCustomDimensions = new ConcurrentHashMap<String, String>();
	private String userId;

	public AbstractGoogleAnalyticsHelper() {
	}

	/**
	 * Custom dimension name to slot index, filled by subclasses.
	 */
	protected Map<String, Integer> getCustomDimensionsMap() {
		return customDimensionsMap;
	}

	/**
	 * Custom metric name to slot index, filled by subclasses.
	 */
	protected Map<String, Integer> getCustomMetricsMap() {
		return customMetricsMap;
	}

	@Override
	public Boolean isEnabled() {
		// When the build config has no such value, the default false leaves analytics disabled.
		return AbstractApplication.get().getAppContext().getBuildConfigValue("GOOGLE_ANALYTICS_ENABLED", false);
	}

	/**
	 * The user the later hits are sent for; null for none.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	// ***************************************************************************************
	// Custom dimensions
	// ***************************************************************************************

	@Override
	public void addCommonCustomDimension(String customDimensionName, String value) {
		// A ConcurrentHashMap takes no null values, so a null value removes the dimension instead
		// of storing it.
		if (value != null) {
			commonCustomDimensions.put(customDimensionName, value);
		} else {
			commonCustomDimensions.remove(customDimensionName);
		}
	}

	@Override
	public Boolean hasCommonCustomDimension(String customDimensionName) {
		return commonCustomDimensions.containsKey(customDimensionName);
	}

	/**
	 * Sets the named custom dimension on the screen view; names without slot are ignored.
	 */
	public void addCustomDimension(HitBuilders.AppViewBuilder appViewBuilder, String customDimensionName, String value) {
		Integer index = customDimensionsMap.get(customDimensionName);
		// A known name with a null value is skipped without a warning; only unknown names are
		// logged.
		if (index != null && value != null) {
			appViewBuilder.setCustomDimension(index, value);
		} else if (index == null) {
			LOGGER.warn("Unknown custom dimension: " + customDimensionName);
		}
	}

	/**
	 * The common custom dimensions plus the given ones (which win), as slot index to value.
	 */
	protected Map<Integer, String> getCustomDimensions(Map<String, String> customDimensions) {
		// Example: common {brand: "x", user: "u"}, given {brand: "y", user: null}, slots brand 1
		// and user 2. The merge gives {brand: "y", user: null} and the result is {1: "y"}, so a
		// null given value drops the common one.
		Map<String, String> named = new HashMap<String, String>(commonCustomDimensions);
		if (customDimensions != null) {
			named.putAll(customDimensions);
		}
		Map<Integer, String> indexed = new HashMap<Integer, String>();
		for (Map.Entry<String, String> each : named.entrySet()) {
			Integer index = customDimensionsMap.get(each.getKey());
			if (index != null && each.getValue() != null) {
				indexed.put(index, each.getValue());
			} else if (index == null) {
				LOGGER.warn("Unknown custom dimension: " + each.getKey());
			}
		}
		return indexed;
	}

	// ***************************************************************************************
	// Hits
	// ***************************************************************************************

	public void sendScreenView(String screenName, HitBuilders.AppViewBuilder appViewBuilder) {
		// Screen views carry only the common dimensions.
		for (Map.Entry<Integer, String> each : getCustomDimensions(null).entrySet()) {
			appViewBuilder.setCustomDimension(each.getKey(), each.getValue());
		}
		Map<String, String> hit = new HashMap<String, String>(appViewBuilder.build());
		hit.put(SCREEN_NAME_PARAMETER, screenName);
		send(hit);
	}

	@Override
	public void sendEvent(String category, String action, String label) {
		sendEvent(category, action, label, null, null);
	}

	/**
	 * Sends an event hit ("&t" event) with the common and the given custom dimensions.
	 */
	@Override
	public void sendEvent(String category, String action, String label, Long value, Map<String, String> customDimensions) {
		// Measurement Protocol keys: &ec category, &ea action, &el label, &ev value; null ones are
		// not added.
		Map<String, String> hit = new HashMap<String, String>();
		hit.put(HIT_TYPE_PARAMETER, "event");
		putIfNotNull(hit, "&ec", category);
		putIfNotNull(hit, "&ea", action);
		putIfNotNull(hit, "&el", label);
		// The value goes out as its decimal string, so 42 becomes "42"; a null value leaves "&ev"
		// out.
		putIfNotNull(hit, "&ev", value != null ? value.toString() : null);
		for (Map.Entry<Integer, String> each : getCustomDimensions(customDimensions).entrySet()) {
			hit.put(CUSTOM_DIMENSION_PARAMETER + each.getKey(), each.getValue());
		}
		send(hit);
	}

	/**
	 * Sends a social interaction hit ("&t" social).
	 */
	@Override
	public void sendSocialInteraction(AccountType accountType, SocialAction socialAction, String socialTarget) {
		Map<String, String> hit = new HashMap<String, String>();
		hit.put(HIT_TYPE_PARAMETER, "social");
		// accountType and socialAction are dereferenced, so neither may be null; a null
		// socialTarget is left out.
		putIfNotNull(hit, "&sn", accountType.getFriendlyName());
		putIfNotNull(hit, "&sa", socialAction.getName());
		putIfNotNull(hit, "&st", socialTarget);
		send(hit);
	}

	private static void putIfNotNull(Map<String, String> hit, String parameter, String value) {
		if (value != null) {
			hit.put(parameter, value);
		}
	}

	protected void sendTransaction(HitBuilders.TransactionBuilder transactionBuilder, Map<String, String> customDimensions) {
		for (Map.Entry<Integer, String> each : getCustomDimensions(customDimensions).entrySet()) {
			transactionBuilder.setCustomDimension(each.getKey(), each.getValue());
		}
		// Transaction hits get the common and given dimensions on the builder, as screen views do.
		send(transactionBuilder.build());
	}

	/**
	 * Sends the hit for the current user.
	 */
	protected void send(Map<String, String> hit) {
		// Works on a copy, so the caller's map is not given the "&uid" key.
		Map<String, String> userHit = new HashMap<String, String>(hit);
		if (userId != null) {
			userHit.put(USER_ID_PARAMETER, userId);
		}
		LOGGER.debug("Google Analytics hit: " + userHit);
	}

	/**
	 * Sends the hits waiting to be sent. Hits are sent one by one as they are built, so none wait.
	 */
	protected void dispatchLocalHits() {
		LOGGER.debug("Google Analytics hits dispatched");
	}
}
