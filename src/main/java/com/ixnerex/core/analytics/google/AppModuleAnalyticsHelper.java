package com.ixnerex.core.analytics.google;

import java.util.Map;

/**
 * Adds overloads without a category to the deprecated label-taking events, which are redeclared here.
 */
public interface AppModuleAnalyticsHelper extends CoreGoogleAnalyticsHelper {
	
	void sendEvent(String action, String label);
	
	@Override
	void sendEvent(String category, String action, String label);
	
	void sendEvent(String action, String label, Long value, Map<String, String> customDimensions);

	@Override
	void sendEvent(String category, String action, String label, Long value, Map<String, String> customDimensions);
	
}
