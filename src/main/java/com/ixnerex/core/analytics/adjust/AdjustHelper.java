/*
 * Contract for sending Adjust SDK events. An AdjustEvent is created from an event token, receives
 * key/value parameters through addParameter and is then passed to trackEvent; isEnabled reports
 * whether the integration is active. The constants are the parameter keys and values that
 * implementations share. The four parameter methods taking check-in and check-out dates attach
 * listing, single-product, cart and confirmed-transaction data for one or more product ids.
 * formatAdJustRetargetingDate turns a Date into a string.
 */
package com.ixnerex.core.analytics.adjust;

import com.adjust.sdk.AdjustEvent;

import java.util.Date;
import java.util.List;

public interface AdjustHelper {

	public static final String UPA_ID = "UPA_ID";

	public static final String IDFA = "IDFA";

	public static final String DESTINATION = "DESTINATION";

	public static final String CRO = "CRO";

	public static final String PRODUCT_VALUE = "product";
	
	public static final String PRODUCT = "PRODUCT";
	
	public static final String CONTENT_IDS = "content_id";
	
	public static final String CONTENT_TYPE = "content_type";
	
	public static final String FB_CONTENT_IDS = "fb_content_id";
	
	public static final String FB_CONTENT_TYPE = "fb_content_type";
	
	/**
	 * Year, month and day separated by hyphens, with month and day zero-padded to two digits.
	 */
	public static final String AJUST_RETARGETING_DATE_FORMAT = "yyyy-MM-dd";

	public static final String START_DATE = "START_DATE";
	
	public static final String END_DATE = "END_DATE";
	
	public Boolean isEnabled();

	public AdjustEvent createAdjustEvent(String eventToken);

	public void addParameter(AdjustEvent adjustEvent, String key, String value);

	public void trackEvent(AdjustEvent adjustEvent);
		
	public void addCriteoViewListingParameter(AdjustEvent adjustEvent, String checkInDate, String checkOutDate, List<String> productIds);

	public void addCriteoViewProductParameter(AdjustEvent adjustEvent, String checkInDate, String checkOutDate, String productId);

	public void addCriteoCartParameter(AdjustEvent adjustEvent, String checkInDate, String checkOutDate, List<String> productIds);

	public void addCriteoTransactionConfirmedParameters(AdjustEvent adjustEvent, String checkInDate, String checkOutDate, List<String> productIds, String transactionId);

	public String getSocialId();
	
	public String formatAdJustRetargetingDate(Date date);
	
}
