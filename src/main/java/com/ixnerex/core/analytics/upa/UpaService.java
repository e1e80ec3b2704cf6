/*
 * Sends UPA tracking requests as GET calls to a fixed server, carrying the data as query
 * parameters built by UpaUtils. getUpaTrackerId parses the response body into UpaResponse and
 * returns its id. trackAppOpen sends the open-app parameter set, and trackFlowEvent sends the
 * common parameters plus optional extras. Every call blocks on the network, and building the
 * parameters can itself fetch the tracker id through UpaContext, so these methods must run on a
 * worker thread. HTTP mocking is switched off.
 */
package com.ixnerex.core.analytics.upa;

import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.DefaultServer;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.mock.AbstractMockHttpService;

import java.util.List;
import java.util.Map;

public class UpaService extends DespegarAndroidApiService {
	
	private static final Server SERVER_URL = new DefaultServer("upa.travel-tracking.example/t");
	

	public String getUpaTrackerId() {
		HttpService httpService = newGetService();
		JsonObjectMapperParser parser = new JsonObjectMapperParser(UpaResponse.class);
		UpaResponse upaResponse = (UpaResponse)httpService.execute(parser);
		return upaResponse.getId();
	}

	public void trackAppOpen(String countryId, String openAppurl) {
		HttpService httpService = newGetService();
		// false puts the filter value under the event key rather than upa_event.
		Map<String, String> queryParameters = UpaUtils.buildOpenAppParameters(countryId, openAppurl, false);
		addQueryParameters(httpService, queryParameters);
		httpService.execute();
	}

	public void trackFlowEvent(String countryId, String flowType, String flowId, Map<String, String> queryParameters) {
		HttpService httpService = newGetService();
		setCommonParameters(httpService, countryId, flowType, flowId);
		// Extras are added after the common parameters; null means no extras.
		if (queryParameters != null) {
			addQueryParameters(httpService, queryParameters);
		}
		httpService.execute();
	}

	public void trackFlowEvent(String countryId, String flowType, String flowId) {
		trackFlowEvent(countryId, flowType, flowId, null);
	}

	private void setCommonParameters(HttpService httpService, String countryId, String flowType, String flowId) {
		Map<String, String> queryParameters = UpaUtils.buildCommonsParameters(countryId, flowType, flowId);
		addQueryParameters(httpService, queryParameters);
	}
	
	private void addQueryParameters(HttpService httpService, Map<String, String> queryParameters) {
		for (Map.Entry<String, String> entry : queryParameters.entrySet()) {
			httpService.addQueryParameter(entry.getKey(), entry.getValue());
		}
	}

	@Override
	protected List<HttpServiceProcessor> getHttpServiceProcessors() {
		return Lists.newArrayList((HttpServiceProcessor)UpaResponseProcessor.get());
	}

	@Override
	protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... urlSegments) {
		return null;
	}

	@Override
	protected Boolean isHttpMockEnabled() {
		return false;
	}

	@Override
	protected Server getServer() {
		return SERVER_URL;
	}

}
