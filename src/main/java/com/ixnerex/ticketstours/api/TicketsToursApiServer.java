/*
 * Describes the two API environments this module can call, as Server constants. PROD and BETA
 * share a base URL and SSL support but differ in the production flag. Each constant also supplies
 * the processors applied to its HTTP services. instance() turns a stored server name back into a
 * constant.
 */
package com.ixnerex.ticketstours.api;

import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileRCApiHeadersAppender;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.http.Server;

import java.util.List;

//@formatter:off
public enum TicketsToursApiServer implements Server { 
	
	PROD("api.travelsite.example/v3", true, true),
	/**
	 * BETA overrides the processor list to add the beta version appender between the RC appender
	 * and the response validator.
	 */
	BETA("api.travelsite.example/v3", true, false) {

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(new HttpServiceProcessor[] { MobileRCApiHeadersAppender.get(),
					MobileTktBetaApiHeadersAppender.get(), TicketToursMapiHttpResponseValidator.get(),
					UPAHeaderAppender.get() });
		}
	} ;
//@formatter:on	
	
	private String baseUrl;
	private Boolean supportsSsl;
	private Boolean isProductionUrl;
	
	private TicketsToursApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
		// This default list is used by PROD: RC headers, the module's error validator and the
		// tracking header appender.
		return Lists.newArrayList(new HttpServiceProcessor[] { MobileRCApiHeadersAppender.get(),
				TicketToursMapiHttpResponseValidator.get(), UPAHeaderAppender.get() });
	}
	
	@Override
	public Server instance(String serverName) {
		// Uses the enum's valueOf, so a name matching neither PROD nor BETA throws
		// IllegalArgumentException.
		return TicketsToursApiServer.valueOf(serverName);
	}

}
