/*
 * Lists the V1 account API hosts as a Server enum, each with its base URL, SSL flag and production
 * flag. Only PROD reports production. MOCKEY_LOCAL alone can take its host from the app context at
 * run time. Every constant attaches the same V1 header appender and response validator.
 */
package com.ixnerex.account.api.account;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.ApiV1HeadersAppender;
import com.ixnerex.core.service.ApiV1HttpResponseValidator;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.http.Server;

import java.util.List;

public enum AccountApiV1Server implements Server {

	PROD("api.travel.example/v1", true, true),
	BETA("api.travel.example/beta", true, false),
	RC("api-rc.travel.example", false, false),
	MOCKEY("ci-server.travel.example:8080/mockey/service", false, false),
	MOCKEY_LOCAL("10.0.2.2:8080/service", false, false) {
		@Override
		public String getBaseUrl() {
			String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
			// A blank or null local IP falls back to the constructor URL, so a real device without
			// a configured IP still gets a value.
			if (StringUtils.isNotBlank(localIp)) {
				return localIp + ":8080/service";
			} else {
				return super.getBaseUrl();
			}
		}
	};

	private String baseUrl;

	private Boolean supportsSsl;
	private Boolean isProductionUrl;

	AccountApiV1Server(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
		// Builds a new list on each call: the headers appender comes first, then the response
		// validator.
		return Lists.newArrayList(ApiV1HeadersAppender.get(), ApiV1HttpResponseValidator.get());
	}

	@Override
	public Server instance(String name) {
		// valueOf throws IllegalArgumentException for a name that matches no constant.
		return valueOf(name);
	}
}
