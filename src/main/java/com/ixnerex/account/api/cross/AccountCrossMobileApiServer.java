/*
 * Lists the backend endpoints the account cross API client can target. Each constant holds a base
 * URL without a scheme, plus flags for SSL support and production use, and answers the Server
 * contract so the HTTP layer can ask the chosen constant for its URL and its request processors.
 * PROD, MOCKEY and MOCKEY_LOCAL share the default processor chain: mobile headers, then the MAPI
 * response validator, then UPA headers. BETA and RC swap only the first header appender.
 * MOCKEY_LOCAL works out its base URL again on every call. instance turns a name back into a
 * constant, matching getName.
 */
package com.ixnerex.account.api.cross;

import com.ixnerex.account.api.AccountMapiHttpResponseValidator;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileBetaApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileCrossRCApiHeaderAppender;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.http.Server;

import java.util.List;

public enum AccountCrossMobileApiServer implements Server {

	/**
	 * PROD and BETA share the same base URL; they differ only in the production flag and in the
	 * first header appender of the chain.
	 */
	PROD("mobile.tripservice.example/v3", true, true),
	BETA("mobile.tripservice.example/v3", true, false) {

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileBetaApiHeadersAppender.get(), AccountMapiHttpResponseValidator.get(),
				UPAHeaderAppender.get());
		}
	},
	/**
	 * RC is the only non-mock constant whose SSL flag is false.
	 */
	RC("mobile.tripservice-rc.example/v3", false, false) {

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileCrossRCApiHeaderAppender.get(), AccountMapiHttpResponseValidator.get(),
				UPAHeaderAppender.get());
		}
	},
	MOCKEY("ci-host-00.tripservice.example:8080/mockey/service", false, false),
	/**
	 * The loopback URL passed here is used only as a fallback when no local IP is configured.
	 */
	MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {

		@Override
		public String getBaseUrl() {
			String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
			// A null or blank local IP falls back to the constructor URL; otherwise the configured
			// IP gets the same port and path as the fallback.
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

	private AccountCrossMobileApiServer(String baseUrl, Boolean supportsSsl, Boolean productionUrl) {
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

	/**
	 * Processor order is kept as listed, so headers are appended before the response validator and
	 * UPA appender run.
	 */
	@Override
	public List<HttpServiceProcessor> getHttpServiceProcessors() {
		return Lists.newArrayList(MobileApiHeadersAppender.get(), AccountMapiHttpResponseValidator.get(),
			UPAHeaderAppender.get());
	}

	@Override
	public Server instance(String name) {
		// valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
		// null, so callers must pass a value produced by getName.
		return valueOf(name);
	}
}
