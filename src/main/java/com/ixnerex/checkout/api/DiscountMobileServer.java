/*
 * Lists the discount API environments, each with a base URL, whether it supports SSL and whether
 * it counts as production. Every constant attaches the discount response validator and the UPA
 * header appender. BETA and RC override the processors to use their own mobile headers appender in
 * place of the default one. MOCKEY_LOCAL replaces its host with the device's local IP when one is
 * available. instance resolves a server back from its enum name.
 */
package com.ixnerex.checkout.api;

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

public enum DiscountMobileServer implements Server {

	/**
	 * Of all the constants, only PROD is flagged as production, and only PROD and BETA support
	 * SSL.
	 */
	PROD("api.travel.example/v3", true, true),
	BETA("api.travel.example/v3", true, false) {

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileBetaApiHeadersAppender.get(), DiscountMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},
	RC("api.travel-rc.example/v3", false, false) {

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileRCApiHeadersAppender.get(), DiscountMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},
	MOCKEY("ci.travel-internal.example:8080/mockey/service", false, false),
	MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {

		@Override
		public String getBaseUrl() {
			String ip = CoreAndroidApplication.get().getAppContext().getLocalIp();
			if (StringUtils.isNotBlank(ip)) {
				return ip + ":8080/service";
			} else {
				return super.getBaseUrl();
			}
		}
	};

	private String baseUrl;
	private Boolean supportsSsl;
	private Boolean isProductionUrl;

	DiscountMobileServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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

	/**
	 * A fresh list is built on each call, in the order headers appender, response validator, UPA
	 * appender.
	 */
	@Override
	public List<HttpServiceProcessor> getHttpServiceProcessors() {
		return Lists.newArrayList(MobileApiHeadersAppender.get(), DiscountMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
	}

	@Override
	public Server instance(String name) {
		return DiscountMobileServer.valueOf(name);
	}
}
