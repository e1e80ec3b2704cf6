/*
 * Wraps a shared analytics helper for one app module and puts that module's name into event
 * categories. Events without a category use the bare module name. Events with a category use the
 * module name, a dash and the suffix. Other calls go to the helper unchanged, except that setting
 * the user id is allowed only for the account module.
 */
package com.ixnerex.analytics.google;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.social.SocialAction;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.core.analytics.google.CoreGoogleAnalyticsHelper;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.exception.UnexpectedException;

import java.util.Date;
import java.util.Map;

public class GoogleAnalyticsHelperWapper implements AppModuleAnalyticsHelper {

	/**
	 * This helper may be shared by several wrappers. Common dimensions added through any wrapper
	 * therefore reach the same helper.
	 */
	private CoreGoogleAnalyticsHelper helper;
	/**
	 * The module name is used as the category, or as the category prefix, for every event sent
	 * through this wrapper.
	 */
	private String appModuleName;

	public GoogleAnalyticsHelperWapper(String appModuleName, CoreGoogleAnalyticsHelper googleAnalyticsHelper) {
		this.appModuleName = appModuleName;
		this.helper = googleAnalyticsHelper;
	}

	@Override
	public String getAnticipation(Date date) {
		return helper.getAnticipation(date);
	}
	
	@Override
	public void sendTransaction(String checkoutId, AppModule appModule, Double revenue,
			Map<String, String> customDimensions) {
		helper.sendTransaction(checkoutId, appModule, revenue, customDimensions);
	}

	@Override
	public void sendEvent(String action, String label) {
		// With no category given, the module name is the whole category.
		helper.sendEvent(appModuleName, action, label);
	}

	@Override
	public void sendEvent(String action, String label, Long value, Map<String, String> customDimensions) {
		helper.sendEvent(appModuleName, action, label, value, customDimensions);
	}

	@Override
	public void sendEvent(String categoryOrSufix, String action, String label) {
		helper.sendEvent(buildCategory(categoryOrSufix), action, label);
	}

	@Override
	public void sendEvent(String categoryOrSufix, String action, String label, Long value, Map<String, String> customDimensions) {
		helper.sendEvent(buildCategory(categoryOrSufix), action, label, value, customDimensions);
	}

	// Prefixes the category with the module name, or uses the module name alone if blank
	private String buildCategory(String categoryOrSufix) {
		// For example, module "hotels" with suffix "search" gives "hotels-search". A blank or null
		// suffix gives just "hotels".
		return StringUtils.isNotBlank(categoryOrSufix) ? appModuleName + "-" + categoryOrSufix : appModuleName;
	}
	
	@Override
	public void sendSocialInteraction(AccountType accountType, SocialAction socialAction, String socialTarget) {
		helper.sendSocialInteraction(accountType, socialAction, socialTarget);
	}

	@Override
	public Boolean hasCommonCustomDimension(String key) {
		return helper.hasCommonCustomDimension(key);
	}

	@Override
	public void addCommonCustomDimension(String key, String value) {
		helper.addCommonCustomDimension(key, value);
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}

	@Override
	public void setUserId(String socialId) {
		// If the account API is unavailable, the call does nothing. If it is available, only the
		// account module may set the user id, and any other module throws UnexpectedException.
		if (AccountApi.isAvailable()) {
			if (!AccountApi.get().isAccountModule(appModuleName)) {
				throw new UnexpectedException("Invalid appModule: " + appModuleName);
			}
			helper.setUserId(socialId);
		}
	}
	
}
