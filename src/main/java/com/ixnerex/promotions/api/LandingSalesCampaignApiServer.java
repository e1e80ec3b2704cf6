/*
 * Lists the servers the landing sales campaign service can target, each holding a base URL without
 * scheme, an SSL flag and a production flag. Only PROD sets both flags to true. Every constant
 * sends requests through MobileApiHeadersAppender except BETA and RC, which swap in their own
 * header appender, and MOCKEY_LOCAL can point its host at a local IP.
 */
package com.ixnerex.promotions.api;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileRCApiHeadersAppender;
import com.ixnerex.promotions.service.LandingSalesCampaignBetaHeaderAppender;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.http.Server;

import java.util.List;

public enum LandingSalesCampaignApiServer implements Server {

	PROD("mobile.travel-site.example/mklanding-service/v3", true, true), 
	BETA("backoffice.travel-site.example/mklanding-service/v3", false, false) {
		
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList((HttpServiceProcessor) LandingSalesCampaignBetaHeaderAppender.get());
		}
	},
	RC("mobile.travel-site-internal.example/v3", false, false) {
		
		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList((HttpServiceProcessor) MobileRCApiHeadersAppender.get());
		}
	},
	MOCKEY("android-jenkins-00.servers.travel-site-internal.example:8080/mockey/service", false, false),
	MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {
		
		@Override
		public String getBaseUrl() {
			String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
			// A non-blank local IP from the app context replaces the loopback host while keeping
			// port 8080 and the /service path. A blank or null IP falls back to the constructor
			// URL.
			return StringUtils.isNotBlank(localIp) ? localIp + ":8080/service" : super.getBaseUrl();
		}
	};
	
	private String baseUrl;
	private Boolean supportsSsl;
	private Boolean isProductionUrl;
	
	private LandingSalesCampaignApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
		return Lists.newArrayList((HttpServiceProcessor) MobileApiHeadersAppender.get());
	}
	
	@Override
	public Server instance(String name) {
		// Maps a stored name back to a constant, and valueOf throws IllegalArgumentException for
		// an unknown name and NullPointerException for null.
		return valueOf(name);
	}
}
