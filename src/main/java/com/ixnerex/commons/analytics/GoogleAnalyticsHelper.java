/*
 * Declares sending of Google Analytics events and social interactions, management of shared custom
 * dimensions, and an enabled check.
 */
package com.ixnerex.commons.analytics;

import com.ixnerex.commons.social.SocialAction;

import java.util.Map;

public interface GoogleAnalyticsHelper {

	void sendEvent(String category, String action, String label);

	/**
	 * Extends the three-argument form with an optional numeric value and per-event custom
	 * dimensions.
	 */
	void sendEvent(String category, String action, String label, Long value, Map<String, String> customDimension);

	void sendSocialInteraction(AccountType accountType, SocialAction socialInteractionAction, String socialTarget);

	void addCommonCustomDimension(String customDimensionName, String value);

	Boolean hasCommonCustomDimension(String customDimensionName);

	Boolean isEnabled();
}
