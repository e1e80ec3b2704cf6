/*
 * Names of extra request headers. toString returns the header name, which
 * UPACookieHelper.addHeaderValueTo uses as the header key.
 */
package com.ixnerex.core.analytics.upa;

public enum TrackingExtra {

	SELECTED_ITEM_INDEX("X-UPAEXTRA-SELECTED-ITEM-INDEX"),
	URL("X-UPAEXTRA-URL"),
	DAYS("X-UPAEXTRA-DAYS");

	private String fieldName;

	private TrackingExtra(String name) {
		this.fieldName = name;
	}

	@Override
	public String toString() {
		return this.fieldName;
	}

}
