/*
 * Lists the servers for the mobile tools API; the base URLs have no scheme and no version path.
 * Each constant carries SSL and production flags that the getters return. Each processor chain is
 * a header appender, then CoreMapiHttpResponseValidator, then UPAHeaderAppender. BETA and RC
 * replace the default MobileApiHeadersAppender with their own appenders. MOCKEY_LOCAL works out
 * its URL from the app context's local IP on each call, and instance looks a constant up by its
 * exact name.
 */
package com.ixnerex.core.api;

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

public enum MobileToolsApiServer implements Server {

	PROD("mobile.travel-shop.example", true, true),
	/**
	 * Same base URL and SSL flag as PROD; only the production flag and the first header appender
	 * differ.
	 */
	BETA("mobile.travel-shop.example", true, false) {
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileBetaApiHeadersAppender.get(), CoreMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},
	/**
	 * Uses MobileRCApiHeadersAppender, not the cross RC appender used by MobileCrossApiServer.
	 */
	RC("mobile.travel-shop-rc.example", false, false) {
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileRCApiHeadersAppender.get(), CoreMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},
	MOCKEY("mock-server.example:8080/mockey/service", false, false),
	MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {

		@Override
		public String getBaseUrl() {

			// A blank or null IP falls back to the constructor URL; otherwise the fixed port and
			// path are appended to the IP.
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

	private MobileToolsApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
		// The default chain, shared by PROD, MOCKEY and MOCKEY_LOCAL; a new list is built on every
		// call.
		return Lists.newArrayList(MobileApiHeadersAppender.get(), CoreMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
	}

	@Override
	public Server instance(String serverType) {
		return valueOf(serverType);
	}
}
