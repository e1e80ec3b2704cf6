/*
 * Lists the backends that the travelkit cross mobile API can target. Each backend has a base URL,
 * an SSL flag, a production flag, and an ordered list of processors applied to its HTTP calls.
 * PROD, MOCKEY and MOCKEY_LOCAL use the default chain: mobile headers, travelkit response
 * validator, then UPA headers. BETA and RC replace only the first header appender. MOCKEY_LOCAL
 * swaps its loopback host for the device's local IP when one is known. instance turns a stored
 * constant name back into a server.
 */
package com.ixnerex.travelkit.api.cross;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileBetaApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileCrossRCApiHeaderAppender;
import com.ixnerex.travelkit.api.TravelKitMapiHttpResponseValidator;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.http.Server;

import java.util.List;

public enum TravelKitCrossMobileApiServer implements Server {
	
	/**
	 * PROD is the only constant with the production flag set. BETA uses the same host but is
	 * marked non-production.
	 */
	PROD("mobile.travelapi.example/v3", true, true),
	BETA("mobile.travelapi.example/v3", true, false) {
		
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.<HttpServiceProcessor> newArrayList(MobileBetaApiHeadersAppender.get(),
				TravelKitMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},
	/**
	 * RC is the only hosted backend with SSL turned off.
	 */
	RC("mobile.travelapi-rc.example/v3", false, false) {
		
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.<HttpServiceProcessor> newArrayList(MobileCrossRCApiHeaderAppender.get(),
				TravelKitMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},
	MOCKEY("ci-mock.example:8080/mockey/service", false, false),
	MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {
		
		@Override
		public String getBaseUrl() {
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
	
	private TravelKitCrossMobileApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
	 * The order is header appender, then response validator, then UPA header appender. BETA and RC
	 * keep this order in their overrides.
	 */
	@Override
	public List<HttpServiceProcessor> getHttpServiceProcessors() {
		return Lists.<HttpServiceProcessor>newArrayList(MobileApiHeadersAppender.get(), TravelKitMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
	}

	@Override
	public Server instance(String value) {
		// valueOf needs the exact constant name, such as "PROD". Any other name throws
		// IllegalArgumentException, and null throws NullPointerException.
		return valueOf(value);
	}

}
