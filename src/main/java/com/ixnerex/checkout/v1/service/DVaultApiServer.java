/*
 * Enumerates the three DVault vault hosts as Server values, each fixing a base URL, whether SSL is
 * supported and whether it is production. Every constant shares one processor chain, in which
 * headers are appended first and responses validated second.
 */
package com.ixnerex.checkout.v1.service;

import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.http.Server;

import java.util.List;

public enum DVaultApiServer implements Server {
	
	PROD("secure.travelapp.example/vault", true, true),
	BETA("backoffice.travelapp.example/sandbox/vault", true, false),
	RC("backoffice-rc.travelapp.example/vault",false, false);
	
	private String baseUrl;
	private Boolean supportsSsl;
	private Boolean isProductionUrl;
	
	private DVaultApiServer(String baseUrl, Boolean supportsSsl, Boolean isProduction) {
		this.baseUrl = baseUrl;
		this.supportsSsl = supportsSsl;
		this.isProductionUrl = isProduction;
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
		return Lists.newArrayList((HttpServiceProcessor)DVaultHeadersAppender.get(), DVaultResponseValidator.get());
	}
	
	@Override
	public Server instance(String name) {
		// Lookup is by exact constant name, so the name must be PROD, BETA or RC; any other name
		// makes valueOf throw IllegalArgumentException.
		return DVaultApiServer.valueOf(name);
	}
	
}
