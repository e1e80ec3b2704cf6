/*
 * Sends the destination-service flow to Google Analytics through an AppModuleAnalyticsHelper. Step
 * events carry a map of custom dimensions, the anticipation for the selected date and the city
 * full name, built by one shared helper method. UI actions such as opening conditions send only an
 * action and a label. The thanks step also records a transaction and may add modality or
 * additional change events.
 */
package com.ixnerex.ticketstours.analytics.google;

import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.core.analytics.google.CoreGoogleAnalyticsHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.ticketstours.analytics.TicketstoursDefaultAnalyticsTracker;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.Additional;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.Modality;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingPriceCalculator;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.collections.Maps;

import java.util.Date;
import java.util.Map;

public class TicketstoursGoogleAnalyticsTracker extends TicketstoursDefaultAnalyticsTracker {

	private AppModuleAnalyticsHelper helper;

	public TicketstoursGoogleAnalyticsTracker(AppModuleAnalyticsHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}

	/**
	 * Deliberately empty, so the home screen sends nothing to Google Analytics from this tracker.
	 */
	@Override
	public void trackDestinationServicesHome(CurrentConfiguration currentConfiguration) {
	}

	@Override
	public void trackDestinationServicesResults(DestinationServiceSearch destinationServiceSearch) {

		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultDestinationServicesParameters(customDimensions, destinationServiceSearch);
		sendEvent("search", "search", customDimensions);
	}

	/**
	 * Keys are the names of the core custom dimension constants. ANTICIPATION is stored as null
	 * when the search has no selected date, so the key is always present.
	 */
	private void addDefaultDestinationServicesParameters(Map<String, String> customDimensions, DestinationServiceSearch destinationServiceSearch) {
		String anticipation = null;
		if (destinationServiceSearch.getSelectedDate() != null) {
			anticipation = getAnticipation(destinationServiceSearch.getSelectedDate());
		}
		customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.ANTICIPATION.name(), anticipation);
		customDimensions.put(CoreGoogleAnalyticsHelper.CoreCustomDimension.DESTINATION_CITY.name(), destinationServiceSearch.getCityFullName());
	}

	@Override
	public void trackDestinationServicesDetails(DestinationServiceSearch destinationServiceSearch) {
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultDestinationServicesParameters(customDimensions, destinationServiceSearch);
		sendEvent("showDetail", "showDetail", customDimensions);
	}

	@Override
	public void trackDestinationServicesCheckoutDetailsOpen() {
		// Action/label pairs with no custom dimensions, funnelled through the two-argument
		// sendEvent.
		sendEvent("open", "checkoutDetail");
	}

	@Override
	public void trackDestinationServicesTravelDateInfo() {
		sendEvent("open", "travelDateInfo");
	}

	@Override
	public void trackDestinationServicesDescriptionExpanded() {
		sendEvent("expand", "description");
	}

	@Override
	public void trackDestinationServicesModalityConditionsOpened() {
		sendEvent("open", "modalityConditions");
	}

	@Override
	public void trackDestinationServicesCancelationPoliciesOpen() {
		sendEvent("open", "cancelationPolicies");
	}

	@Override
	public void trackDestinationServicesBuyConditionsOpen() {
		sendEvent("open", "termsOfPurchase");
	}

	@Override
	public void trackDestinationServicesCheckout(DestinationServiceSearch destinationServiceSearch) {
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultDestinationServicesParameters(customDimensions, destinationServiceSearch);
		sendEvent("showCheckout", "showCheckout", customDimensions);
	}

	@Override
	public void trackPressBuy(DestinationServiceSearch destinationServiceSearch) {
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultDestinationServicesParameters(customDimensions, destinationServiceSearch);
		sendEvent("pressBuy", "pressBuy", customDimensions);
	}

	@Override
	public void trackDestinationServicesThanks(String idCro, DestinationServiceSearch destinationServiceSearch, DestinationService destinationService,
			DestinationServiceBookingPriceCalculator priceCalculator) {
		Map<String, String> customDimensions = Maps.newHashMap();
		addDefaultDestinationServicesParameters(customDimensions, destinationServiceSearch);
		
		// The transaction is sent first, with the calculator's total USD price as revenue, and
		// then the "checkout" event reuses the same dimensions map.
		sendTransaction(idCro, TicketsToursAppModule.get(), priceCalculator.getTotalPriceUSD(), customDimensions);
		sendEvent("checkout", "checkout", customDimensions);

		// The modality is looked up on the service by the id selected in the search and is
		// dereferenced straight away.
		Modality selectedModality = destinationService.getModality(destinationServiceSearch.getSelectedModalityId());
		if (!selectedModality.isHot()) {
			// The label is the modality id, sent only when the chosen modality is not flagged hot.
			sendEvent("changeModality", selectedModality.getId());
		}
		String selectedAdditionalId = destinationServiceSearch.getSelectedAdditionalId();
		Additional defaultAdditional = selectedModality.getDefaultAdditional();
		// Fires only when both ids exist and differ. With default "A" and selected "B" it is sent;
		// with a null selection or no default nothing is sent.
		if (selectedAdditionalId != null && defaultAdditional != null && !defaultAdditional.getId().equals(selectedAdditionalId)) {
			sendEvent("changeAdditionals", selectedModality.getId());
		}
	}

	public void sendTransaction(String checkoutId, AppModule appModule, Double revenue, Map<String, String> customDimensions) {
		helper.sendTransaction(checkoutId, appModule, revenue, customDimensions);
	}

	public String getAnticipation(Date date) {
		return helper.getAnticipation(date);
	}

	/**
	 * Overloads narrow down to the four-argument form, which passes a null value and, here, null
	 * dimensions to the helper.
	 */
	public void sendEvent(String action, String label) {
		sendEvent(action, label, null, (Map<String, String>) null);
	}

	public void sendEvent(String action, String label, Map<String, String> customDimensions) {
		sendEvent(action, label, null, customDimensions);
	}

	public void sendEvent(String action, String label, Long value, Map<String, String> customDimensions) {
		helper.sendEvent(action, label, value, customDimensions);
	}
	
}
