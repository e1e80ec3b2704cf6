/*
 * Attaches a JSON header with the device's network type and, when known, its last location to an
 * outgoing HTTP service. addCheckoutUserInfoHeader asks createUserInfo for a UpaUserInfo, marshals
 * it with JsonMarshaller and sets the result as the header value. The location fields are filled
 * only when LocalizationManager reports a location, and the NON_NULL inclusion leaves them out of
 * the JSON otherwise.
 */
package com.ixnerex.checkout.v1.analytics.upa;

import android.location.Location;

import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.http.HttpService;

public class UpaCheckoutHelper {
	
    private static final String UPA_CHECKOUT_USER_INFO_HEADER = "X-userInfo";

    public static void addCheckoutUserInfoHeader(HttpService httpService) {
		httpService.addHeader(UPA_CHECKOUT_USER_INFO_HEADER, JsonMarshaller.marshall(createUserInfo()));
	}

	private static UpaUserInfo createUserInfo() {
		LocalizationManager localizationManager = LocalizationManager.get();
		UpaUserInfo upaUserInfo;
		if (localizationManager.hasLocation()) {
			Location location = LocalizationManager.get().getLocation();
			// Coordinates and the fix time are sent as strings; the time is Location.getTime,
			// milliseconds since the epoch in UTC, written with Long.toString.
			upaUserInfo = new UpaUserInfo(AndroidUtils.getNetworkTypeName(), Double.toString(location.getLatitude()), Double.toString(location.getLongitude()), Long.toString(location.getTime()));
		} else {
			// With no location the three nulls are dropped during marshalling, so only conType
			// reaches the header.
			upaUserInfo = new UpaUserInfo(AndroidUtils.getNetworkTypeName(), null, null, null);
		}
		return upaUserInfo;
	}
	
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	private static class UpaUserInfo{
		
		/**
		 * JSON keys differ from the field names; "long" carries the longitude.
		 */
		@JsonProperty("conType")
		String connectionType;
		
		@JsonProperty(value = "lat")
		String latitude;
		
		@JsonProperty(value = "long")
		String longitude;
		
		@JsonProperty(value = "lastLocDate")
		String lastLocationDate;

		public UpaUserInfo(String connectionType, String latitude, String longitude, String lastLocationDate) {
			this.connectionType = connectionType;
			this.latitude = latitude;
			this.longitude = longitude;
			this.lastLocationDate = lastLocationDate;
		}
	}
}
