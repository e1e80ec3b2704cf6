/*
 * Lists the servers the v1 API can target. Each constant carries a base URL without a scheme, an
 * SSL flag and a production flag, which the Server getters return unchanged. Every constant builds
 * a new processor list on each call, holding the v1 headers appender followed by the v1 response
 * validator. MOCKEY_LOCAL works out its URL at call time from the app context's local IP. instance
 * looks a constant up by its exact name.
 */
package com.ixnerex.core.api;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.ApiV1HeadersAppender;
import com.ixnerex.core.service.ApiV1HttpResponseValidator;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.http.Server;

import java.util.List;

public enum ApiServer implements Server {

	/**
	 * Only PROD is flagged as production, and only PROD and BETA support SSL.
	 */
	PROD("api.travel-shop.example/v1", true, true), BETA("api.travel-shop.example/beta", true, false), RC("api.travel-shop-rc.example", false, false),
	MOCKEY("mock-server.example:8080/mockey/service", false, false),
	MOCKEY_LOCAL("10.0.2.2:8080/service", false, false) {
		
		@Override
		public String getBaseUrl() {

			// Read on every call, so the URL follows whatever IP the app context currently
			// reports.
			String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();

			if (StringUtils.isNotBlank(localIp)) {
				// The fixed port and path are appended to the IP string; a blank or null IP falls
				// back to the constructor URL.
				return localIp + ":8080/service";
			} else {
				return super.getBaseUrl();
			}

		}
		
	};

	private String baseUrl;
	private Boolean supportsSsl;
	private Boolean isProductionUrl;

	private ApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
		return Lists.newArrayList(ApiV1HeadersAppender.get(), ApiV1HttpResponseValidator.get());
	}
	
	@Override
	public Server instance(String serverType) {
		// Uses Enum.valueOf, so an unknown name throws IllegalArgumentException and a null name
		// throws NullPointerException.
		return valueOf(serverType);
	}
}
