/*
 * Lists the mobile API servers that can be selected. Each entry holds a base URL, an SSL flag and
 * a production flag, and supplies the HTTP processors added to its requests. By default these are
 * a header appender, the shared response validator and an extra header appender. The beta and RC
 * entries swap in their own header appender, and RC also has its own project id.
 */
package com.ixnerex;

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

public enum MobileApiServer implements Server {
	
	PROD("mobile.travelapi.example/v3", true, true),
	BETA("mobile.travelapi.example/v3", true, false) {
		
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileBetaApiHeadersAppender.get(), CoreMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
		
	},
	RC("mobile.travelapi-staging.example/v3", false, false) {
		
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileRCApiHeadersAppender.get(), CoreMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}

		@Override
		public String getGoogleProjectId() {
			return "RC_GOOGLE_PROJECT_ID";
		}
		
	},
	
	MOCKEY("ci-00.servers.travelapi-staging.example:8080/mockey/service", false, false),
	/**
	 * The base URL is the local IP from the app context plus port and path when that IP is set,
	 * otherwise the fixed loopback address.
	 */
	MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {
		
		@Override
		public String getBaseUrl() {
			String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
			return (StringUtils.isNotBlank(localIp)) ? localIp + ":8080/service" : super.getBaseUrl();
		}
		
	};

	private String baseUrl;
	private Boolean supportsSsl;
	private Boolean isProductionUrl;
	
	private MobileApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
		return Lists.newArrayList(MobileApiHeadersAppender.get(), CoreMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
	}

	@Override
	public Server instance(String name) {
		// Resolves by enum constant name. An unknown name throws IllegalArgumentException, and a
		// null name throws NullPointerException.
		return valueOf(name);
	}
	
	public String getGoogleProjectId() {
		return "GOOGLE_PROJECT_ID";
	}
}
