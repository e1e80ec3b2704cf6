/*
 * Lists the backend endpoints the flights after-sale API client can target. Each constant holds a
 * base URL without a scheme and flags for SSL and production use. The Server contract lets the
 * HTTP layer ask the chosen constant for its URL and processor chain. The default chain, used by
 * PROD, MOCKEY and MOCKEY_LOCAL, starts with the flights prod header appender. BETA and RC replace
 * only that first appender with their flights beta and RC variants. MOCKEY_LOCAL works out its
 * base URL again on every call.
 */
package com.ixnerex.account.api.flights;

import com.ixnerex.account.api.AccountMapiHttpResponseValidator;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.http.Server;

import java.util.List;

public enum FlightsAftersaleMobileApiServer implements Server {

	PROD("mobile.tripservice.example/v3", true, true),
	/**
	 * BETA shares PROD's base URL but is not flagged as production.
	 */
	BETA("mobile.tripservice.example/v3", true, false) {

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(FlightsAftersaleMobileBetaApiHeadersAppender.get(),
				AccountMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},
	RC("mobile.tripservice-rc.example/v3", false, false) {

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(FlightsAftersaleMobileRCApiHeadersAppender.get(),
				AccountMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},
	MOCKEY("ci-host-00.tripservice.example:8080/mockey/service", false, false),
	/**
	 * The loopback URL passed here is used only when no local IP is configured.
	 */
	MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {

		@Override
		public String getBaseUrl() {
			String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
			// A null or blank local IP falls back to the constructor URL; otherwise the configured
			// IP gets the same port and path.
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

	private FlightsAftersaleMobileApiServer(String baseUrl, Boolean supportsSsl, Boolean productionUrl) {
		this.baseUrl = baseUrl;
		this.supportsSsl = supportsSsl;
		this.isProductionUrl = productionUrl;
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
		return Lists.newArrayList(FlightsAftersaleMobileProdApiHeadersAppender.get(),
			AccountMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
	}

	@Override
	public Server instance(String name) {
		// valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
		// null.
		return valueOf(name);
	}
}
