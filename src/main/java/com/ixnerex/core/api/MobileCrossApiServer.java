/*
 * Lists the servers for the mobile v3 API, each with a base URL without a scheme, an SSL flag and
 * a production flag that the getters return. Each processor chain has three entries: a header
 * appender, then CoreMapiHttpResponseValidator, then UPAHeaderAppender. BETA and RC each put their
 * own header appender first, while the other constants use MobileApiHeadersAppender. MOCKEY_LOCAL
 * resolves its URL from the app context's local IP on each call. instance looks a constant up by
 * its exact name.
 */
package com.ixnerex.core.api;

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

public enum MobileCrossApiServer implements Server {

	PROD("mobile.travel-shop.example/v3", true, true),
	/**
	 * Uses the same base URL and SSL flag as PROD; only the production flag and the first header
	 * appender differ.
	 */
	BETA("mobile.travel-shop.example/v3", true, false) {
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileBetaApiHeadersAppender.get(), CoreMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},
	/**
	 * Uses the cross-specific RC appender, unlike MobileToolsApiServer's RC constant.
	 */
	RC("mobile.travel-shop-rc.example/v3", false, false) {
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileCrossRCApiHeaderAppender.get(), CoreMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},
	MOCKEY("mock-server.example:8080/mockey/service", false, false),
	MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {

		@Override
		public String getBaseUrl() {

			// Read on every call; a blank or null IP falls back to the constructor URL, otherwise
			// the fixed port and path are appended to the IP.
			String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();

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

	private MobileCrossApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
		// The default chain, used by PROD, MOCKEY and MOCKEY_LOCAL; a new list is built on every
		// call.
		return Lists.newArrayList(MobileApiHeadersAppender.get(), CoreMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
	}

	@Override
	public Server instance(String serverType) {
		return valueOf(serverType);
	}
}
