/*
 * Supplies the app's Google Analytics helper: it numbers the custom dimensions, sends checkout
 * transactions and filters user ids. Construction fills the dimension-to-index maps held by the
 * parent helper, so later hits can refer to dimensions by name. A transaction goes out as two
 * hits, a transaction and one item, and is then dispatched at once. Anonymous users are reported
 * with no user id.
 */
package com.ixnerex.analytics.google;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.analytics.TrackingUtils;
import com.ixnerex.commons.analytics.AbstractGoogleAnalyticsHelper;
import com.ixnerex.commons.analytics.GoogleAnalyticsTracker;
import com.ixnerex.core.analytics.google.CoreGoogleAnalyticsHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.utils.LoggerUtils;

import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;

public class AppGoogleAnalyticsHelper extends AbstractGoogleAnalyticsHelper implements CoreGoogleAnalyticsHelper {
	
	private static final Logger LOGGER = LoggerUtils.getLogger(AppGoogleAnalyticsHelper.class);

	public AppGoogleAnalyticsHelper() {
		super();
		// The maps come from the parent's getters and are filled in place, so the parent holds the
		// numbering as soon as construction ends.
		initDimensionsAndMetrics(getCustomDimensionsMap(), getCustomMetricsMap());
	}

	/**
	 * Maps each dimension name to its Analytics index. Indices run from 1 to 18, with 6 not
	 * assigned. Changing a number moves that value to a different dimension slot in reports.
	 */
	protected void initDimensionsAndMetrics(Map<String, Integer> customDimensionsMap, Map<String, Integer> customMetricsMap) {
		customDimensionsMap.put(CoreCustomDimension.COUNTRY.name(), 1);
		customDimensionsMap.put(GoogleAnalyticsTracker.CustomDimension.LOGIN_SOURCE.name(), 2);
		customDimensionsMap.put(GoogleAnalyticsTracker.CustomDimension.INSTALLATION_SOURCE.name(), 3);
		customDimensionsMap.put(GoogleAnalyticsTracker.CustomDimension.APP_LOADING_SOURCE.name(), 4);
		customDimensionsMap.put(GoogleAnalyticsTracker.CustomDimension.DEVICE_TYPE.name(), 5);
		customDimensionsMap.put(CoreCustomDimension.ORIGIN_CITY.name(), 7);
		customDimensionsMap.put(CoreCustomDimension.DESTINATION_CITY.name(), 8);
		customDimensionsMap.put(CoreCustomDimension.ANTICIPATION.name(), 9);
		customDimensionsMap.put(CoreCustomDimension.INSTALLATION_MONTH.name(), 10);
		customDimensionsMap.put(CoreCustomDimension.FIRST_APP_LOAD_MONTH.name(), 11);
		customDimensionsMap.put(GoogleAnalyticsTracker.CustomDimension.SMALLEST_WIDTH_DP.name(), 12);
		customDimensionsMap.put(GoogleAnalyticsTracker.CustomDimension.SCREEN_DENSITY.name(), 13);
		customDimensionsMap.put(CoreCustomDimension.HOTEL_SEARCH_TYPE.name(), 14);
		customDimensionsMap.put(CoreCustomDimension.UPA_TRACKER_ID.name(), 15);
		customDimensionsMap.put(CoreCustomDimension.SOCIAL_ID.name(), 16);
		customDimensionsMap.put(GoogleAnalyticsTracker.CustomDimension.IS_EMULATOR.name(), 17);
		customDimensionsMap.put(CoreCustomDimension.HOTEL_ID.name(), 18);
	}

	@Override
	public String getAnticipation(Date date) {
		return TrackingUtils.getAnticipation(date);
	}

	/**
	 * The transaction and its item share checkoutId, which links them. The item is one unit named
	 * after the module, so its price equals the whole revenue. For example, revenue 250.0 yields
	 * an item with quantity 1 and price 250.0.
	 */
	@Override
	public void sendTransaction(String checkoutId, AppModule appModule, Double revenue, Map<String, String> customDimensions) {
		
		// Transaction
		HitBuilders.TransactionBuilder transactionBuilder = new HitBuilders.TransactionBuilder();
		transactionBuilder.setTransactionId(checkoutId);
		transactionBuilder.setRevenue(revenue);
		sendTransaction(transactionBuilder, customDimensions);
		
		// Transaction item
		HitBuilders.ItemBuilder itemBuilder = new HitBuilders.ItemBuilder();
		itemBuilder.setTransactionId(checkoutId);
		itemBuilder.setName(appModule.getName());
		itemBuilder.setQuantity(1L);
		itemBuilder.setPrice(revenue);
		sendTransactionItem(itemBuilder);
		
		// Dispatches the queued local hits right away.
		dispatchLocalHits();
	}

	private void sendTransactionItem(HitBuilders.ItemBuilder itemBuilder) {
		
		// Transaction item
		send(itemBuilder.build());
		LOGGER.debug("Transaction item sent. " + itemBuilder.build());
		
	}
	
	@Override
	public void setUserId(String userId) {
		DespegarUserManager userManager = AccountApi.get().getDespegarUserManager();
		// The account module's user manager decides whether the id is anonymous. If it is, null
		// goes to the parent so the hit carries no user id.
		super.setUserId(userManager.isAnonymousUser(userId) ? null: userId);
	}
	
}
