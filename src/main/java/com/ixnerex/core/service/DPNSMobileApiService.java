/*
 * Client for the push-notification endpoints on the mobile API server: enableDevice sends a PUT to
 * push-notifications/users and registerBooking sends a POST to push-notifications/bookings, each
 * with a JSON body, and neither parses a response.
 */
package com.ixnerex.core.service;

import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.ixnerex.core.domain.dpns.Device;
import com.ixnerex.core.domain.dpns.DpnsBooking;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.post.BodyEnclosingHttpService;

public class DPNSMobileApiService extends DespegarAndroidApiService {

	private static final String MAPI_DPNS = "push-notifications";

	@Override
	protected Server getServer() {
		return CoreAndroidApplication.get().getAppContext().getMobileApiServer();
	}

	@Override
	protected Boolean isHttpMockEnabled() {
		return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
	}

	public void enableDevice(Device device) {
		BodyEnclosingHttpService putService = newPutService(MAPI_DPNS, "users");
		// The device is marshalled to JSON and set as the body before execute sends the request.
		putService.setBody(JsonMarshaller.marshall(device));
		putService.execute();
	}

	public void registerBooking(DpnsBooking dpnsBooking) {
		BodyEnclosingHttpService postService = newPostService(MAPI_DPNS, "bookings");
		// The booking is marshalled to JSON the same way before execute sends the POST.
		postService.setBody(JsonMarshaller.marshall(dpnsBooking));
		postService.execute();
	}
}
