/*
 * Lists the backend environments the packages API client can target, each with a base URL, an SSL
 * flag and a production flag. Callers get the request processors for an environment from
 * getHttpServiceProcessors. Every list ends with the packages response validator and then the UPA
 * header appender. The first entries are mobile header appenders that differ by environment, and
 * instance(name) resolves a stored environment name back to its constant.
 */
package com.ixnerex.packages.api;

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

public enum PackagesApiServer implements Server {

	/**
	 * PROD, BETA and HOTFIX share one host, and only PROD reports isProduction true. BETA and
	 * HOTFIX tell themselves apart only through their processor lists.
	 */
	PROD("mobile.travel.example/v3", true, true),
	BETA("mobile.travel.example/v3", true, false) {
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.<HttpServiceProcessor>newArrayList(MobileBetaApiHeadersAppender.get(), PackagesMapiHttpResponseValidator.get(),
			UPAHeaderAppender.get());
		}
	},
	HOTFIX("mobile.travel.example/v3", true, false) {
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			// HOTFIX stacks the core RC appender and then the packages hotfix appender before the
			// shared validator and UPA appender.
			return Lists.<HttpServiceProcessor>newArrayList(MobileRCApiHeadersAppender.get(), MobilePackagesHotfixApiHeadersAppender.get(),
					PackagesMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
		}
	},
	RC("mobile.travel-rc.example/v3", false, false) {
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.<HttpServiceProcessor>newArrayList(MobileRCApiHeadersAppender.get(), PackagesMapiHttpResponseValidator.get(),
			UPAHeaderAppender.get());
		}
	    // RC is the only constant that replaces the default project id returned by
	    // getGoogleProjectId.
	    @Override
	    public String getGoogleProjectId() {
	        return "RC_GOOGLE_PROJECT_ID";
	    }
	},
	MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {
		@Override
		public String getBaseUrl() {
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

	PackagesApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
	 * PROD and MOCKEY_LOCAL use this default chain: the plain mobile header appender, the packages
	 * validator, then the UPA header appender.
	 */
	@Override
	public List<HttpServiceProcessor> getHttpServiceProcessors() {
		return Lists.<HttpServiceProcessor> newArrayList(MobileApiHeadersAppender.get(), PackagesMapiHttpResponseValidator.get(),
		UPAHeaderAppender.get());
	}

	@Override
	public Server instance(String name) {
		return valueOf(name);
	}

	public String getGoogleProjectId() {
	    return "GOOGLE_PROJECT_ID";
	}
}
