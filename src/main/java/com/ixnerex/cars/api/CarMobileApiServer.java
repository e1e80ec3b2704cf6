/*
 * Lists the cars mobile API environments, each with a base URL, an SSL flag and a production flag,
 * and supplies the chain of request processors the HTTP layer applies for that environment. PROD
 * and MOCKEY use the default chain, BETA and RC swap in their own header appenders, and
 * MOCKEY_LOCAL works out its URL at call time. instance turns a stored name back into a constant.
 */
package com.ixnerex.cars.api;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileRCApiHeadersAppender;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.http.Server;

import java.util.List;

public enum CarMobileApiServer implements Server {

	PROD("mobile.travel.example/v3", true, true),
	BETA("mobile.travel.example/v3", true, false) {

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			// Same chain as the default except that the beta X-Version appender replaces the cars
			// one.
			return Lists.newArrayList(CarMobileBetaApiHeadersAppender.get(), CarMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},
	RC("mobile.travel-rc.example/v3", false, false) {

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			// RC runs two header appenders, the cars RC X-Version one first, before the validator
			// and the UPA header.
			return Lists.newArrayList(CarMobileRCApiHeadersAppender.get(), MobileRCApiHeadersAppender.get(), CarMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},
	MOCKEY("ci-00.servers.travel-rc.example:8080/mockey/service", false, false),
	MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {

		@Override
		public String getBaseUrl() {
			// Prefers the device's local IP when it is set, giving localIp + ":8080/service"; a
			// blank or null IP falls back to the URL passed to the constructor.
			String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
			if (StringUtils.isNotBlank(localIp)) {
				return localIp + ":8080/service";
			}
			return super.getBaseUrl();
		}
	};

	private String baseUrl;
	private Boolean supportsSsl;
	private Boolean isProductionUrl;

	private CarMobileApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
		return Lists.newArrayList(CarMobileApiHeadersAppender.get(), CarMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
	}

	@Override
	public Server instance(String name) {
		// valueOf throws IllegalArgumentException for a name that matches no constant.
		return valueOf(name);
	}
}
