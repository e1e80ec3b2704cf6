/*
 * Lists the hotel mobile API backends as jdroid Server values, each with a base URL, an SSL flag
 * and a production flag. Each value also supplies the chain of HTTP service processors applied to
 * its requests. PROD, MOCKEY and MOCKEY_LOCAL use the default chain. ALPHA and BETA replace both
 * header appenders with an environment-specific one, and RC replaces the generic mobile appender
 * with its RC variant. instance turns a stored name back into its constant.
 */
package com.ixnerex.hotels.api;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileRCApiHeadersAppender;
import com.ixnerex.hotels.service.HotelsMapiHttpResponseValidator;
import com.ixnerex.hotels.service.mobile.MobileHotelApiHeadersAppender;
import com.ixnerex.hotels.service.mobile.MobileHotelEnvApiHeadersAppender;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.http.Server;

import java.util.List;

public enum HotelsMobileApiServer implements Server {

	/**
	 * Only PROD is flagged as production. ALPHA and BETA share its URL but not that flag.
	 */
	PROD("mobile.hotels.example/v3", true, true),
	ALPHA("mobile.hotels.example/v3", true, false) {

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			// The environment appender takes the place of both the hotel and the generic mobile
			// header appenders. The response validator and the UPA header are kept.
			return Lists.newArrayList(MobileHotelEnvApiHeadersAppender.getAlpha(), HotelsMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},
	BETA("mobile.hotels.example/v3", true, false) {

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileHotelEnvApiHeadersAppender.getBeta(), HotelsMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},
	RC("mobile.hotels-rc.example/v3", false, false) {

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			// RC keeps the hotel header appender but uses the RC header appender where the default
			// chain uses the generic mobile one.
			return Lists.newArrayList(MobileHotelApiHeadersAppender.get(), MobileRCApiHeadersAppender.get(), HotelsMapiHttpResponseValidator.get(),
					UPAHeaderAppender.get());
		}
	},
	MOCKEY("ci-server.example:8080/mockey/service", false, false),
	MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {

		@Override
		public String getBaseUrl() {
			// A non-blank local IP from the app context replaces the host and keeps port 8080 and
			// the /service path. A blank or null IP falls back to the loopback URL given in the
			// constructor.
			String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
			if (StringUtils.isNotBlank(localIp)) {
				return localIp + ":8080/service";
			} else {
				return super.getBaseUrl();
			}
		}
	};

	/**
	 * Base URLs are stored without a scheme.
	 */
	private String baseUrl;
	private Boolean supportsSsl;
	private Boolean isProductionUrl;

	private HotelsMobileApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
		// Default order: hotel headers, generic mobile headers, the response validator, then the
		// UPA header.
		return Lists.newArrayList(MobileHotelApiHeadersAppender.get(), MobileApiHeadersAppender.get(), HotelsMapiHttpResponseValidator.get(),
				UPAHeaderAppender.get());
	}

	@Override
	public Server instance(String name) {
		// Enum.valueOf throws IllegalArgumentException for an unknown name and
		// NullPointerException for null.
		return HotelsMobileApiServer.valueOf(name);
	}
}
