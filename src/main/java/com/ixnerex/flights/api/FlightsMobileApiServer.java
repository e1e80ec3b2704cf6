/*
 * Lists the hosts the flights mobile API client can target. Each constant holds a base URL, an SSL
 * flag and a production flag, and supplies its ordered request processors. Constants that don't
 * override getHttpServiceProcessors use the default chain: production headers, then response
 * validation, then the UPA header. BETA and RC swap only the first header appender, and instance
 * turns a stored name back into a constant.
 */
package com.ixnerex.flights.api;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.http.Server;

import java.util.List;

public enum FlightsMobileApiServer implements Server {

	PROD("mobile.travel-api.example/v3", true, true),
	/**
	 * Only the first processor differs, so BETA requests get the beta header appender but keep the
	 * same validator and UPA header as the default chain.
	 */
	BETA("mobile.travel-api.example/v3", true, false) {

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(MobileFlightsBetaApiHeadersAppender.get(), FlightsMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
        }
	},
	/**
	 * Like BETA, RC replaces only the header appender and keeps the validator and UPA header in
	 * the same positions.
	 */
	RC("mobile-rc.travel-api.example/v3", false, false) {
		
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.newArrayList(MobileFlightsRCApiHeadersAppender.get(), FlightsMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
        }
	},
	MOCKEY("ci-server-00.build.example:8080/mockey/service", false, false),
	MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {
		
		@Override
		public String getBaseUrl() {
			String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
			// A blank IP from the app context falls back to the loopback base URL given in the
			// constructor; otherwise that IP replaces the host, and the port 8080 and service path
			// stay fixed.
			return StringUtils.isNotBlank(localIp) ? localIp + ":8080/service" : super.getBaseUrl();
		}
		
     };
	
	private String baseUrl;
	private Boolean supportsSsl;
	private Boolean isProductionUrl;

	private FlightsMobileApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
		this.baseUrl = baseUrl;
		this.supportsSsl = supportsSsl;
		this.isProductionUrl = isProductionUrl;
	}

	@Override
	public String getName() {
		return name();
	}

	@Override
	public String getBaseUrl() {
		return baseUrl;
	}

	@Override
	public Boolean supportsSsl() {
		return supportsSsl;
	}
	
	@Override
	public Boolean isProduction() {
		return isProductionUrl;
	}
	
	@Override
	public List<HttpServiceProcessor> getHttpServiceProcessors() {
		return Lists.newArrayList(MobileFlightsProdApiHeadersAppender.get(), FlightsMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
	}
	
	@Override
	public Server instance(String serverName) {
		// valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
		// null, rather than returning null.
		return FlightsMobileApiServer.valueOf(serverName);
	}
}
