/*
 * Wraps the Adjust SDK for the app. It configures the SDK from the app context's production and
 * brand flags and builds events. Each event sent through trackEvent gets the advertising id and
 * the UPA tracker id. It also injects Criteo retargeting data. Callers create an event, add
 * parameters or Criteo data, then send it through trackEvent. onResume and onPause forward
 * activity lifecycle calls to the SDK.
 */
package com.ixnerex.analytics.adjust;

import android.content.Context;
import android.net.Uri;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.plugin.AdjustCriteo;
import com.adjust.sdk.plugin.CriteoProduct;
import com.ixnerex.AppLibApplication;
import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.adjust.AdjustHelper;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.date.DateUtils;
import com.jdroid.java.utils.LoggerUtils;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;

public class AppAdjustHelper implements AdjustHelper {

	private static final Logger LOGGER = LoggerUtils.getLogger(AppAdjustHelper.class);

	public void initialize(Context context) {

		String appToken = getAppToken();
		String environment = getEnvironment();

		AdjustConfig config = new AdjustConfig(context, appToken, environment);
		Adjust.onCreate(config);

	}

	public Boolean isEnabled() {
		return AppLibApplication.get().getAppContext().isAdjustEnabled();
	}

	public AdjustEvent createAdjustEvent(String eventToken) {
		return new AdjustEvent(eventToken);
	}
	
	/**
	 * Common parameters are added just before sending, so every event sent here carries them
	 * however it was built.
	 */
	public void trackEvent(AdjustEvent adjustEvent){
		addCommonsParameters(adjustEvent);
		Adjust.trackEvent(adjustEvent);
	}
	
	private void addCommonsParameters(AdjustEvent adjustEvent){
		// IDFA carries the Google Play advertising id for the application context, and UPA_ID
		// carries the current UPA tracker id.
		addParameter(adjustEvent, "IDFA", GooglePlayUtils.getAdvertisingId(CoreAndroidApplication.get()));
		addParameter(adjustEvent, "UPA_ID", UpaContext.get().getUpaTrackerId());
	}

	public void addParameter(AdjustEvent adjustEvent, String key, String value) {
		// Each key goes into both the callback and the partner parameters, so one call fills both
		// sets.
		adjustEvent.addCallbackParameter(key, value);
		adjustEvent.addPartnerParameter(key, value);
		LOGGER.debug("Adding Adjust parameter " + key + ": " + value);
	}
	
	/**
	 * Produces a four-digit year with a two-digit month and day.
	 */
	public String formatAdJustRetargetingDate(Date date){
		return DateUtils.format(date, "yyyy-MM-dd");
	}

	/**
	 * Returns the current user's id only when the user manager reports that user as logged in,
	 * else an empty string, which the Criteo methods pass as the customer id.
	 */
	public String getSocialId(){
		IUser currentUser = AccountApi.get().getDespegarUserManager().getCurrentUser();
		return AccountApi.get().getDespegarUserManager().isUserLogged(currentUser) ? currentUser.getId() : "";
	}
	
	private void addCriteoViewSearchDates(String checkInDate, String checkOutDate){
		//we need to assign the same checkInDate to the CheckOutDate for those events that
		//do not have the CheckOut Date because the CheckInDate is optional.
		if(StringUtils.isNotBlank(checkInDate) && StringUtils.isBlank(checkOutDate)){
			// For example, check-in "A" with a blank check-out sends "A" for both; a blank
			// check-in leaves both values as given.
			checkOutDate = checkInDate;
		}
		AdjustCriteo.injectViewSearchDatesIntoCriteoEvents(checkInDate, checkOutDate);
		LOGGER.debug("Adding Adjust parameter din: " + checkInDate);
		LOGGER.debug("Adding Adjust parameter dout: " + checkOutDate);
	}
	
	/**
	 * Reads the customer id, injects the search dates through a static call, then fills the event.
	 * Like the other three Criteo methods it is synchronized on this helper, so one caller's date
	 * and event injection can't interleave with another's.
	 */
	public synchronized void addCriteoViewListingParameter(AdjustEvent adjustEvent, String checkInDate, String checkOutDate, List<String> productIds){
		String customerId = getSocialId();
		addCriteoViewSearchDates(checkInDate, checkOutDate);
		AdjustCriteo.injectViewListingIntoEvent(adjustEvent, productIds, customerId);
		LOGGER.debug("Adding Adjust parameter criteo_p: " + productIds);
		LOGGER.debug("Adding Adjust parameter customer_id: " + customerId);
	}
	
	public synchronized void addCriteoViewProductParameter(AdjustEvent adjustEvent, String checkInDate, String checkOutDate, String productId){
		String customerId = getSocialId();
		addCriteoViewSearchDates(checkInDate, checkOutDate);
		AdjustCriteo.injectViewProductIntoEvent(adjustEvent, productId, customerId);
		LOGGER.debug("Adding Adjust parameter criteo_p: " + productId);
		LOGGER.debug("Adding Adjust parameter customer_id: " + customerId);
	}
	
	public synchronized void addCriteoCartParameter(AdjustEvent adjustEvent, String checkInDate, String checkOutDate, List<String> productsIds){
		String customerId = getSocialId();
		addCriteoViewSearchDates(checkInDate, checkOutDate);
		AdjustCriteo.injectCartIntoEvent(adjustEvent, toCriteoProducts(productsIds), customerId);
		LOGGER.debug("Adding Adjust parameter criteo_p: " + productsIds);
		LOGGER.debug("Adding Adjust parameter customer_id: " + customerId);
	}
	
	public synchronized void addCriteoTransactionConfirmedParameters(AdjustEvent adjustEvent, String checkInDate, String checkOutDate, List<String> productsIds, String transactionId){
		String customerId = getSocialId();
		addCriteoViewSearchDates(checkInDate, checkOutDate);
		AdjustCriteo.injectTransactionConfirmedIntoEvent(adjustEvent, toCriteoProducts(productsIds), transactionId, customerId);
		LOGGER.debug("Adding Adjust parameter criteo_p: " + productsIds);
		LOGGER.debug("Adding Adjust parameter customer_id: " + customerId);
		LOGGER.debug("Adding Adjust parameter transaction_id: " + transactionId);
	}
	
	/**
	 * Turns each id into a CriteoProduct with price 1.0 and quantity 1; a null list yields an
	 * empty list.
	 */
	private List<CriteoProduct> toCriteoProducts(List<String> productsIds){
		List<CriteoProduct> result = Lists.newArrayList();
		if(productsIds != null){
			for(String id : productsIds){
				result.add(new CriteoProduct(1.0f, 1, id));
			}
		}
		return result;
	}
	
    public void appWillOpenUrl(Uri uri) {
		Adjust.appWillOpenUrl(uri);
		LOGGER.debug("tracking Adjust Uri open on Activity create  " + uri);
    }

	public void onResume(){
		Adjust.onResume();
		LOGGER.debug("tracking Adjust onResume() ");
	}

	public void onPause(){
		Adjust.onPause();
		LOGGER.debug("tracking Adjust onPause() ");
	}

	private String getEnvironment(){
		// The production flag selects Adjust's production environment; any other build reports to
		// the sandbox.
		return AppLibApplication.get().getAppContext().isProductionEnvironment() ? AdjustConfig.ENVIRONMENT_PRODUCTION : AdjustConfig.ENVIRONMENT_SANDBOX;
	}
	
	private String getAppToken(){
		// The app token is chosen by the same brand flag that AdjustEventName.getToken uses.
		return AppLibApplication.get().getAppContext().isDecolar()  ? "DECOLAR_ADJUST_APP_TOKEN" : "DESPEGAR_ADJUST_APP_TOKEN";
	}
	
}
