/*
 * Kinds of push notification, each pairing a configuration-style name with a color resource for
 * its icon; findByName maps a name back to its constant.
 */
package com.ixnerex.core.notification;

import com.ixnerex.android.core.R;

public enum NotificationType {

	BOOKING_NOTIFICATIONS("notification.booking.enabled", R.color.blueNotificationIcon),

	REVIEW_NOTIFICATIONS("notification.hotelReview.enabled", R.color.blueNotificationIcon),
	
	PROMOTION_NOTIFICATIONS("notification.promotion.enabled", R.color.red),

	PRICE_ALERT_NOTIFICATIONS("notification.priceAlert.enabled", R.color.blueNotificationIcon);

	public final static String URL_EXTRA_KEY = "url";
	public final static String ID_CRO_EXTRA_KEY = "idCro";

	/**
	 * Distinct from Enum.name(): getName returns this key, e.g. "notification.booking.enabled",
	 * not "BOOKING_NOTIFICATIONS".
	 */
	private String name;
	private int colorResId;

	/**
	 * Constructor
	 * 
	 * @param name
	 */
	private NotificationType(String name, int colorResId) {
		this.name = name;
		this.colorResId = colorResId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	public int getColorResId() {
		return colorResId;
	}
	
	public static NotificationType findByName(String name) {
		NotificationType result = null;
		// Linear scan in declaration order, ignoring case, so "NOTIFICATION.PROMOTION.ENABLED"
		// finds PROMOTION_NOTIFICATIONS; an unknown or null name matches nothing and null is
		// returned.
		for (NotificationType each : values()) {
			if (each.name.equalsIgnoreCase(name)) {
				result = each;
				break;
			}
		}
		return result;
	}
}
