/*
 * Enumerates the fulfillment API hosts as Server values. PROD and BETA share one base URL and both
 * support SSL; they differ in the production flag and in their headers. BETA overrides the
 * processor list to use the beta headers appender, while PROD and RC use the standard mobile one.
 * RC points at a separate host without SSL.
 */
package com.ixnerex.checkout.v1.service;

import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileBetaApiHeadersAppender;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.http.Server;

import java.util.List;

public enum FulFillmentServer implements Server {

	PROD("mobile.travelapp.example/v3", true, true), BETA("mobile.travelapp.example/v3", true, false) {
		
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			List<HttpServiceProcessor> servicesProcessors = Lists.newArrayList();
			servicesProcessors.add(MobileBetaApiHeadersAppender.get());
			return servicesProcessors;
		}
	},
	RC("mobile-rc.travelapp.example/v3", false, false),
	;

	private String baseUrl;
	private Boolean supportsSsl;
	private Boolean isProductionUrl;

	private FulFillmentServer(String baseUrl, Boolean supportsSsl, Boolean isProduction) {
		this.baseUrl = baseUrl;
		this.supportsSsl = supportsSsl;
		this.isProductionUrl = isProduction;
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
		List<HttpServiceProcessor> servicesProcessors = Lists.newArrayList();
		servicesProcessors.add(MobileApiHeadersAppender.get());
		return servicesProcessors;
	}

	@Override
	public Server instance(String name) {
		// Lookup is by exact constant name; an unknown name makes valueOf throw
		// IllegalArgumentException.
		return FulFillmentServer.valueOf(name);
	}
}
