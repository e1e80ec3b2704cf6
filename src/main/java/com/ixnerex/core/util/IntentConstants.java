/*
 * String key constants read by other classes. Changing a value changes the key under which data is
 * stored and looked up.
 */
package com.ixnerex.core.util;

public class IntentConstants {
	
	public static final String USER_DATA = "userData";
	public static final String NOTIFICATION_ID = "notificationId";

    public static final String EXTRA_CREDIT_CARD = "extraCreditCard";
    public static final String SELECTED_PAYMENT_EXTRA = "selectedPayment";
    public static final String CURRENT_CONFIGURATION_EXTRA = "currentConfiguration";

}
