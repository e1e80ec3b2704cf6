/*
 * Turns car-flow milestones (search results, details, checkout and booking confirmation) into
 * Adjust events that go out through an injected AdjustHelper. Each tracking method formats the
 * pick-up and drop-off dates with the helper and creates an event from a CarAdjustEventName token.
 * It then attaches origin and destination IATA codes plus fixed content keys, adds step-specific
 * retargeting parameters through the helper, and hands the event back to the helper to send. The
 * nested enum picks one of two tokens per event from a flag on the application context. Callbacks
 * not overridden here are inherited from CarDefaultAnalyticsTracker.
 */
package com.ixnerex.cars.analytics.adjust;

import com.adjust.sdk.AdjustEvent;
import com.ixnerex.cars.analytics.CarDefaultAnalyticsTracker;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarProvider;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.CarRentalTime;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.analytics.adjust.AdjustHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.Collections;
import java.util.List;

/**
 * Keeps no per-event state: each tracking call builds its own AdjustEvent and sends it before
 * returning, and the helper is the only field.
 */
public class CarAdjustTracker extends CarDefaultAnalyticsTracker {
    /**
     * This key is used by all four tracking methods for the pick-up IATA code; every other
     * parameter key is written inline.
     */
    private static final String ORIGIN = "ORIGIN";

	private AdjustHelper helper;

	public CarAdjustTracker(AdjustHelper helper) {
		this.helper = helper;
	}

    @Override
    public Boolean isEnabled() {
        // The enabled state comes straight from the helper; this class adds no condition of its
        // own.
        return helper.isEnabled();
    }

    @Override
    public void trackCarThanks(CurrentConfiguration currentConfiguration, String idCro, CarSearch carSearch, CarCategoryGroup carCategoryGroup, CarProvider carProvider,
                               CarOffice carOffice, CarRentable rentableCar, NormalizedPayment selectedPayment, CarPriceInfo prepaymentPriceInfo, CarPriceInfo atDestinationPriceInfo) {
        // Here the formatted dates only feed the confirmation retargeting parameters; unlike the
        // search event in trackCarResults, this event gets no START_DATE or END_DATE keys.
        String pickUpDate = helper.formatAdJustRetargetingDate(carSearch.getPickUpDate());
        String dropOffDate = helper.formatAdJustRetargetingDate(carSearch.getDropOffDate());
        List<String> contentIds = Collections.singletonList("product");
        AdjustEvent searchEvent = helper.createAdjustEvent(CarAdjustEventName.EVENT_CONFIRMATION_CARS.getToken());
        addParameter(searchEvent, ORIGIN, carSearch.getPickUpIataCode());
        addParameter(searchEvent, "DESTINATION", carSearch.getDropOffIataCode());
        addParameter(searchEvent, "CRO", idCro);
	    addParameter(searchEvent, "fb_content_type", "product");
	    addParameter(searchEvent, "fb_content_id", "product");
        // The CRO id reaches the event twice: once as the CRO parameter and again through the
        // helper's transaction-confirmed parameters, together with the dates and the single
        // "product" content id.
        helper.addCriteoTransactionConfirmedParameters(searchEvent, pickUpDate, dropOffDate, contentIds, idCro);
        trackEvent(searchEvent);
    }

    @Override
    public void trackCarResults(CurrentConfiguration currentConfiguration, CarSearch carSearch, SearchType searchType) {
        String pickUpDate = helper.formatAdJustRetargetingDate(carSearch.getPickUpDate());
        String dropOffDate = helper.formatAdJustRetargetingDate(carSearch.getDropOffDate());
        List<String> contentIds = Collections.singletonList("product");
        // Results produce two events in order: first a search event carrying START_DATE and
        // END_DATE, then a listing-view event with the listing retargeting parameters. Only the
        // second event uses the precomputed dates and contentIds.
        AdjustEvent searchEvent = helper.createAdjustEvent(CarAdjustEventName.EVENT_SEARCH_CARS.getToken());
	    addParameter(searchEvent, "START_DATE", helper.formatAdJustRetargetingDate(carSearch.getPickUpDate()));
	    addParameter(searchEvent, "END_DATE", helper.formatAdJustRetargetingDate(carSearch.getDropOffDate()));
	    addParameter(searchEvent, ORIGIN, carSearch.getPickUpIataCode());
	    addParameter(searchEvent, "DESTINATION", carSearch.getDropOffIataCode());
	    addParameter(searchEvent, "fb_content_type", "product");
	    addParameter(searchEvent, "fb_content_id", "product");
        trackEvent(searchEvent);
        // Origin, destination and the content keys are added again because each AdjustEvent holds
        // its own parameters; nothing carries over from the search event sent just before.
        AdjustEvent resultEvent = helper.createAdjustEvent(CarAdjustEventName.EVENT_LISTING_VIEW_CARS.getToken());
        addParameter(resultEvent, ORIGIN, carSearch.getPickUpIataCode());
        addParameter(resultEvent, "DESTINATION", carSearch.getDropOffIataCode());
	    addParameter(resultEvent, "fb_content_type", "product");
	    addParameter(resultEvent, "fb_content_id", "product");
        helper.addCriteoViewListingParameter(resultEvent, pickUpDate, dropOffDate, contentIds);
        trackEvent(resultEvent);
    }

    @Override
    public void trackCarDetails(CurrentConfiguration currentConfiguration, CarSearch carSearch) {
        String pickUpDate = helper.formatAdJustRetargetingDate(carSearch.getPickUpDate());
        String dropOffDate = helper.formatAdJustRetargetingDate(carSearch.getDropOffDate());
        AdjustEvent searchEvent = helper.createAdjustEvent(CarAdjustEventName.EVENT_PRODUCT_VIEW_CARS.getToken());
        addParameter(searchEvent, ORIGIN, carSearch.getPickUpIataCode());
        addParameter(searchEvent, "DESTINATION", carSearch.getDropOffIataCode());
	    addParameter(searchEvent, "fb_content_type", "product");
	    addParameter(searchEvent, "fb_content_id", "product");
        // Product view passes "product" directly as a single content id string rather than as the
        // one-element list the other steps use.
        helper.addCriteoViewProductParameter(searchEvent, pickUpDate, dropOffDate, "product");
        trackEvent(searchEvent);
    }

    @Override
    public void trackCarCheckout(CurrentConfiguration currentConfiguration, CarSearch carSearch, CarCategorySubItem subItem, String categoryCode,
            NormalizedPayment selectedPayment, CarPriceInfo prepaymentPrice, CarPriceInfo atDestinationPrice, CarRentalTime carRentalTime) {
        String pickUpDate = helper.formatAdJustRetargetingDate(carSearch.getPickUpDate());
        String dropOffDate = helper.formatAdJustRetargetingDate(carSearch.getDropOffDate());
        List<String> contentIds = Collections.singletonList("product");
        // Checkout is reported as a view-cart event; its retargeting parameters use the same dates
        // and one-element content list as the listing view.
        AdjustEvent searchEvent = helper.createAdjustEvent(CarAdjustEventName.EVENT_VIEW_CART_CARS.getToken());
        addParameter(searchEvent, ORIGIN, carSearch.getPickUpIataCode());
        addParameter(searchEvent, "DESTINATION", carSearch.getDropOffIataCode());
	    addParameter(searchEvent, "fb_content_type", "product");
	    addParameter(searchEvent, "fb_content_id", "product");
        helper.addCriteoCartParameter(searchEvent, pickUpDate, dropOffDate, contentIds);
        trackEvent(searchEvent);
    }

    /**
     * This wrapper and trackEvent below do no filtering or null handling, so a missing IATA code
     * or CRO reaches the helper as-is.
     */
    private void addParameter(AdjustEvent adjustEvent, String key, String value) {
        helper.addParameter(adjustEvent, key, value);
    }

    private void trackEvent(AdjustEvent adjustEvent) {
        helper.trackEvent(adjustEvent);
    }

    /**
     * Pairs each tracked car milestone with two opaque Adjust event tokens; the first constructor
     * argument is the default and the second is used when the app context's flag is set.
     */
    public enum CarAdjustEventName {
        EVENT_CONFIRMATION_CARS("m2i61j", "dsyvlx"),
        EVENT_LISTING_VIEW_CARS("bwq4zh", "3kvask"),
        EVENT_PRODUCT_VIEW_CARS("8unpov", "cwueb4"),
        EVENT_SEARCH_CARS("gf75lp", "bjoqp9"),
        EVENT_VIEW_CART_CARS("3gsefe", "wzb8al");

        private String despegarEventToken;
        private String decolarEventToken;

        CarAdjustEventName(String despegarEventToken, String decolarEventToken){
            this.despegarEventToken = despegarEventToken;
            this.decolarEventToken = decolarEventToken;
        }

        public String getToken() {
            // The token is resolved on every call from the CoreAndroidApplication singleton rather
            // than cached, so that application must already be initialised. For example,
            // EVENT_SEARCH_CARS yields "bjoqp9" when the context flag is true and "gf75lp"
            // otherwise.
            return CoreAndroidApplication.get().getAppContext().isDecolar() ? decolarEventToken : despegarEventToken;
        }
    }
}
