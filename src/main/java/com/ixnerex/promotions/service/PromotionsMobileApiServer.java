/*
 * Lists each server environment the promotions API can target, each with a base URL, an SSL flag,
 * a production flag and an ordered list of request processors. The constructor fixes the first
 * three per constant. BETA and RC override the processor list to swap the first header appender,
 * RC also overrides the project id, and MOCKEY_LOCAL computes its URL at call time. instance turns
 * a stored name back into a constant.
 */
package com.ixnerex.promotions.service;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileBetaApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileRCApiHeadersAppender;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.http.Server;

import java.util.List;

public enum PromotionsMobileApiServer implements Server {

	/**
	 * Only PROD passes true for the production flag; RC and both MOCKEY constants also pass false
	 * for SSL.
	 */
	PROD("mobile.api.example/v3", true, true),
	BETA("mobile.api.example/v3", true, false) {

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			// Same order as the default list (headers, response validator, UPA headers), with the
			// beta header appender in first place.
			return Lists.newArrayList(MobileBetaApiHeadersAppender.get(), PromotionsMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},
	RC("mobile-rc.api.example/v3", false, false) {

		@Override
		public String getGoogleProjectId() {
			// RC is the only constant with its own project id; all others inherit the default
			// below.
			return "<GOOGLE_PROJECT_ID_RC>";
		}

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileRCApiHeadersAppender.get(), PromotionsMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},
	MOCKEY("ci-00.servers.example:8080/mockey/service", false, false),
	MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {

		@Override
		public String getBaseUrl() {
			// Reads the device's configured local IP on each call, so a changed IP takes effect
			// without restarting.
			String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
			// When an IP is set, it becomes the host and the constructor's loopback URL is
			// ignored; a blank or null IP falls back to that URL.
			return StringUtils.isNotBlank(localIp) ? localIp + ":8080/service" : super.getBaseUrl();
		}
	};

	private String baseUrl;
	private Boolean supportsSsl;
	private Boolean isProductionUrl;

	private PromotionsMobileApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
		this.baseUrl = baseUrl;
		this.supportsSsl = supportsSsl;
		this.isProductionUrl = isProductionUrl;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return this.name();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Boolean supportsSsl() {
		return supportsSsl;
	}

	public String getGoogleProjectId() {
		return "<GOOGLE_PROJECT_ID>";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Boolean isProduction() {
		return isProductionUrl;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<HttpServiceProcessor> getHttpServiceProcessors() {
		// Builds a new list on each call; processors run in list order, so headers are added
		// before the response validator sees the reply.
		return Lists.newArrayList(MobileApiHeadersAppender.get(), PromotionsMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Server instance(String name) {
		// Uses Enum.valueOf, so a name that matches no constant throws IllegalArgumentException
		// and a null name throws NullPointerException.
		return valueOf(name);
	}
}
