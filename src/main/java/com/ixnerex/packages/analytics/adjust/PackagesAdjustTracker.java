/*
 * Turns packages lifecycle callbacks into Adjust events. Each override creates an event from the
 * token of one PackagesAdjustEventName, attaches string parameters through the shared
 * AdjustHelper, and hands the event back to that helper to send. Dates and route come from
 * PackageSearch2, and most events also carry fb_ content parameters built by PackagesAdjustUtils.
 * Each event is filled completely before trackEvent is called on it. Callbacks not overridden here
 * fall through to PackagesDefaultAnalyticsTracker.
 */
package com.ixnerex.packages.analytics.adjust;

import com.adjust.sdk.AdjustEvent;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.adjust.AdjustHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.analytics.PackagesDefaultAnalyticsTracker;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PaymentPrice;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;

public class PackagesAdjustTracker extends PackagesDefaultAnalyticsTracker {

	/**
	 * Key for the origin id, shared by every event below; the other keys are written inline as
	 * literals.
	 */
	private static final String ORIGIN = "ORIGIN";
	private static final String PRODUCT_VALUE = "Packages";

	/**
	 * Maps each tracked event to a pair of Adjust event tokens, so the token sent depends on the
	 * running app as well as on the constant.
	 */
	public enum PackagesAdjustEventName {

		EVENT_LISTING_VIEW_PACKAGES("6sop8o", "ncmp5j"),
		EVENT_CONFIRMATION_PACKAGES("t6vf0u", "ch3ve8"),
		EVENT_PRODUCT_VIEW_PACKAGES("c7io9y", "eu140x"),
		EVENT_VIEW_CART_PACKAGES("qtxno0", "xu83oq"),
		EVENT_SEARCH_PACKAGES("38jf33", "an4lic"),
		EVENT_PRODUCT_VIEW_PACKAGES_HOTEL("ch7068", "8bia15"),
		EVENT_PRODUCT_VIEW_PACKAGES_ROOM("5fv1ko", "kgoyya");

		private String despegarEventToken;
		private String decolarEventToken;

		private PackagesAdjustEventName(String despegarEventToken, String decolarEventToken) {
			this.despegarEventToken = despegarEventToken;
			this.decolarEventToken = decolarEventToken;
		}

		/**
		 * Looks up the application context on each call, so the choice follows isDecolar() at send
		 * time: the second constructor argument when it is true, otherwise the first.
		 */
		public String getToken() {
			return CoreAndroidApplication.get().getAppContext().isDecolar() ? decolarEventToken : despegarEventToken;
		}
	}

	/**
	 * Creates events, attaches parameters, formats dates and sends; every private wrapper below
	 * delegates to it.
	 */
	private AdjustHelper helper;

	public PackagesAdjustTracker(AdjustHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}

	/**
	 * Sends two events per call, search first and listing view second; the listing view carries
	 * only origin, destination and product, with no dates.
	 */
	@Override
	public void trackPackageResults(CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch) {
		AdjustEvent adjustEvent = helper.createAdjustEvent(PackagesAdjustEventName.EVENT_SEARCH_PACKAGES.getToken());
		addParameter(adjustEvent, "START_DATE", helper.formatAdJustRetargetingDate(packageSearch.getSelectedCheckin()));
		addParameter(adjustEvent, "END_DATE", helper.formatAdJustRetargetingDate(packageSearch.getExactCheckout()));
		addParameter(adjustEvent, ORIGIN, packageSearch.getFromId());
		addParameter(adjustEvent, "DESTINATION", packageSearch.getDestinationId());
		addParameter(adjustEvent, "PRODUCT", PRODUCT_VALUE);
		trackEvent(adjustEvent);

		AdjustEvent adjustEvent2 = helper.createAdjustEvent(PackagesAdjustEventName.EVENT_LISTING_VIEW_PACKAGES.getToken());
		addParameter(adjustEvent2, ORIGIN, packageSearch.getFromId());
		addParameter(adjustEvent2, "DESTINATION", packageSearch.getDestinationId());
		addParameter(adjustEvent2, "PRODUCT", PRODUCT_VALUE);
		trackEvent(adjustEvent2);
	}

	/**
	 * Sends the same two events as trackPackageResults, but both get dates through
	 * addPackageSearchParameters, and the listing view also gets the fb_ content parameters plus
	 * fb_origin and fb_destination, which repeat the ORIGIN and DESTINATION values.
	 */
	@Override
	public void trackCartListResultsSearchCart(PackageSearch2 packageSearch) {
		AdjustEvent adjustEvent = helper.createAdjustEvent(PackagesAdjustEventName.EVENT_SEARCH_PACKAGES.getToken());
		addPackageSearchParameters(adjustEvent, packageSearch);
		addParameter(adjustEvent, "PRODUCT", PRODUCT_VALUE);
		trackEvent(adjustEvent);

		AdjustEvent adjustEvent2 = helper.createAdjustEvent(PackagesAdjustEventName.EVENT_LISTING_VIEW_PACKAGES.getToken());
		addPackageSearchParameters(adjustEvent2, packageSearch);
		addPackageFbCommonParameters(adjustEvent2, packageSearch);
		addParameter(adjustEvent2, "fb_origin", packageSearch.getFromId());
		addParameter(adjustEvent2, "fb_destination", packageSearch.getDestinationId());
		addParameter(adjustEvent2, "PRODUCT", PRODUCT_VALUE);
		trackEvent(adjustEvent2);
	}

	/**
	 * Confirmation event with search and fb_ parameters, plus the CRO id exactly as passed in.
	 */
	@Override
	public void trackPackageThanks(String sufix, CurrentConfiguration currentConfiguration, String idCro, PackageSearch2 packageSearch, PackagesBookingPriceCalculator priceCalculator, IDiscount selectedDiscount) {
		AdjustEvent adjustEvent = helper.createAdjustEvent(PackagesAdjustEventName.EVENT_CONFIRMATION_PACKAGES.getToken());
		addPackageSearchParameters(adjustEvent, packageSearch);
		addPackageFbCommonParameters(adjustEvent, packageSearch);
		addParameter(adjustEvent, "CRO", idCro);
		addParameter(adjustEvent, "PRODUCT", PRODUCT_VALUE);
		trackEvent(adjustEvent);
	}

	/**
	 * Adds the same four search parameters as addPackageSearchParameters, written out inline, but
	 * no fb_ parameters.
	 */
	@Override
	public void trackPackageDetails(CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch) {
		AdjustEvent adjustEvent = helper.createAdjustEvent(PackagesAdjustEventName.EVENT_PRODUCT_VIEW_PACKAGES.getToken());
		addParameter(adjustEvent, "START_DATE", helper.formatAdJustRetargetingDate(packageSearch.getSelectedCheckin()));
		addParameter(adjustEvent, "END_DATE", helper.formatAdJustRetargetingDate(packageSearch.getExactCheckout()));
		addParameter(adjustEvent, ORIGIN, packageSearch.getFromId());
		addParameter(adjustEvent, "DESTINATION", packageSearch.getDestinationId());
		addParameter(adjustEvent, "PRODUCT", PRODUCT_VALUE);
		trackEvent(adjustEvent);
	}

	/**
	 * View-cart event; all attached data comes from packageSearch.
	 */
	@Override
	public void trackPackageCheckout(String sufix, CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch, PaymentPrice paymentPrice, NormalizedPayment selectedPayment) {
		AdjustEvent adjustEvent = helper.createAdjustEvent(PackagesAdjustEventName.EVENT_VIEW_CART_PACKAGES.getToken());
		addPackageSearchParameters(adjustEvent, packageSearch);
		addPackageFbCommonParameters(adjustEvent, packageSearch);
		addParameter(adjustEvent, "PRODUCT", PRODUCT_VALUE);
		trackEvent(adjustEvent);
	}

	/**
	 * The hotel and room product views (this and trackCartRoom) differ only in the event token.
	 */
	@Override
	public void trackCartHotel(PackageSearch2 packageSearch) {
		AdjustEvent adjustEvent = helper.createAdjustEvent(PackagesAdjustEventName.EVENT_PRODUCT_VIEW_PACKAGES_HOTEL.getToken());
		addPackageSearchParameters(adjustEvent, packageSearch);
		addPackageFbCommonParameters(adjustEvent, packageSearch);
		addParameter(adjustEvent, "PRODUCT", PRODUCT_VALUE);
		trackEvent(adjustEvent);
	}

	@Override
	public void trackCartRoom(PackageSearch2 packageSearch) {
		AdjustEvent adjustEvent = helper.createAdjustEvent(PackagesAdjustEventName.EVENT_PRODUCT_VIEW_PACKAGES_ROOM.getToken());
		addPackageSearchParameters(adjustEvent, packageSearch);
		addPackageFbCommonParameters(adjustEvent, packageSearch);
		addParameter(adjustEvent, "PRODUCT", PRODUCT_VALUE);
		trackEvent(adjustEvent);
	}

	/**
	 * Dates are the selected check-in and the exact checkout, each passed through the helper's
	 * retargeting date formatter; the route values are the raw from and destination ids.
	 */
	private void addPackageSearchParameters(AdjustEvent adjustEvent, PackageSearch2 packageSearch) {
		addParameter(adjustEvent, "START_DATE", helper.formatAdJustRetargetingDate(packageSearch.getSelectedCheckin()));
		addParameter(adjustEvent, "END_DATE", helper.formatAdJustRetargetingDate(packageSearch.getExactCheckout()));
		addParameter(adjustEvent, ORIGIN, packageSearch.getFromId());
		addParameter(adjustEvent, "DESTINATION", packageSearch.getDestinationId());
	}

	/**
	 * fb_content_id includes the current site read from the application, so the same route gives a
	 * different id on each site.
	 */
	private void addPackageFbCommonParameters(AdjustEvent adjustEvent, PackageSearch2 packageSearch) {
		addParameter(adjustEvent, "fb_content_type", "product");
		addParameter(adjustEvent, "fb_content_id",
				PackagesAdjustUtils.getPackagesContentIds(CoreAndroidApplication.get().getSite(), packageSearch.getFromId(), packageSearch.getDestinationId()));
	}

	private void addParameter(AdjustEvent adjustEvent, String key, String value) {
		helper.addParameter(adjustEvent, key, value);
	}

	private void trackEvent(AdjustEvent adjustEvent) {
		helper.trackEvent(adjustEvent);
	}

}
