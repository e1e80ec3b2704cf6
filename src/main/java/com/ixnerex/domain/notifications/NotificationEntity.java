/*
 * Holds one stored notification: its text fields, type, picture, received date, seen flag and a
 * string map of extras. The product type has no field of its own and is kept inside the extras, so
 * getProductType reads it back from the map and falls back to older extra keys when needed.
 * isDuplicated compares this notification against an earlier one, using the received dates and the
 * remaining fields.
 */
package com.ixnerex.domain.notifications;

import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.notifications.StorableNotification;
import com.ixnerex.core.notification.NotificationType;
import com.jdroid.java.date.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NotificationEntity extends Entity implements StorableNotification {

	private static final long serialVersionUID = -3032390678968044115L;

	/**
	 * Older keys that may carry a product name such as hotel or flights, read in this order only
	 * when the inner key gives no usable type.
	 */
	private static final String[] DEPRECATED_PRODUCT_TYPE_EXTRA_KEYS = { "productTypeExtraKey", "productType" };

	/**
	 * Key under which setProductType writes the enum name; getProductType checks it first.
	 */
	private static final String INNER_PRODUCT_TYPE_EXTRA_KEY = "innerProductTypeExtraKey";

	private String title;
	private String description;
	private NotificationType type;
	private String pictureUrl;
	/**
	 * Starts as an empty map so addExtra and getExtra work before any setExtras call.
	 */
	private Map<String, String> extras = new HashMap<String, String>();
	private Date receivedDate;
	private Boolean seen;

	public NotificationEntity() {
	}

	public NotificationEntity(String id) {
		this.id = id;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public Date getReceivedDate() {
		return receivedDate;
	}

	public void setReceivedDate(Date receivedDate) {
		this.receivedDate = receivedDate;
	}

	public Boolean getSeen() {
		return seen;
	}

	public void setSeen(Boolean seen) {
		this.seen = seen;
	}

	@Override
	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	@Override
	public NotificationType getType() {
		return type;
	}

	public void setType(NotificationType type) {
		this.type = type;
	}

	public void setProductType(ProductType productType) {
		// Stores the enum constant name, the form that ProductType.findByName is given when the
		// type is read back.
		this.addExtra(INNER_PRODUCT_TYPE_EXTRA_KEY, productType.name());
	}

	@Override
	public ProductType getProductType() {
		String productName = getExtra(INNER_PRODUCT_TYPE_EXTRA_KEY, null);
		ProductType productType = null;
		// A missing or blank value goes straight to the deprecated keys without logging; a
		// non-blank name that findByName cannot resolve is logged as a warning before the same
		// fallback.
		if (StringUtils.isNotBlank(productName)) {
			productType = ProductType.findByName(productName);
			if (productType != null) {
				return productType;
			} else {
				CoreAndroidApplication.get().getExceptionHandler().logWarningException("Unexpected product type name \"" + productName + "\"");
			}
		}

		return getDeprecatedProductType();
	}

	private ProductType getDeprecatedProductType() {
		// Keys are tried in array order and the first recognised value wins; an unrecognised value
		// is logged and the loop moves on to the next key.
		for (String productTypeExtraKey : DEPRECATED_PRODUCT_TYPE_EXTRA_KEYS) {
			String productName = getExtra(productTypeExtraKey, null);
			if (StringUtils.isNotBlank(productName)) {
				// Matching ignores case and accepts singular or plural, so "Hotels" gives HOTEL
				// and "FLIGHT" gives FLIGHT.
				if (productName.equalsIgnoreCase("hotel") || productName.equalsIgnoreCase("hotels")) {
					return ProductType.HOTEL;
				} else if (productName.equalsIgnoreCase("flight") || productName.equalsIgnoreCase("flights")) {
					return ProductType.FLIGHT;
				} else {
					CoreAndroidApplication.get().getExceptionHandler()
							.logWarningException("Unexpected product type name \"" + productName + "\" for key \"" + productTypeExtraKey + "\"");
				}
			}
		}
		// No key held a recognised name, so the product type is reported as unknown.
		return null;
	}

	public void addExtra(String key, String value) {
		extras.put(key, value);
	}

	@Override
	public String getExtra(String key, String defaultValue) {
		String value = extras.get(key);
		// A key mapped to null is treated the same as an absent key and yields the default.
		return value != null ? value : defaultValue;
	}

	public Map<String, String> getExtras() {
		return extras;
	}

	public void setExtras(Map<String, String> extras) {
		// Keeps the given map itself, so later addExtra calls write into the caller's map.
		this.extras = extras;
	}

	public void addExtras(Map<String, String> extras) {
		this.extras.putAll(extras);
	}

	public Boolean isDuplicated(NotificationEntity lastNotification) {
		Boolean isDuplicated = false;

		// The earlier notification's date is passed first and this one's second, and the result is
		// checked against a 24 hour window.
		Double hoursElapsed = DateUtils.differenceInHours(lastNotification.getReceivedDate(), this.getReceivedDate());

		// For example, 23.5 hours goes on to the field comparison, while 25 hours returns false
		// without comparing anything.
		if (hoursElapsed <= 24) {

			// Type, title, description and the whole extras map must all be equal; the picture URL
			// and the seen flag are not compared.
			if (lastNotification.getType().equals(this.getType()) && lastNotification.getTitle().equals(this.getTitle()) &&
					lastNotification.getDescription().equals(this.getDescription()) &&
					lastNotification.getExtras().equals(this.getExtras())) {
				isDuplicated = true;
			}
		}

		return isDuplicated;
	}
}
