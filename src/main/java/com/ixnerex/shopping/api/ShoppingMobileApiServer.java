/*
 * Lists the mobile API endpoints the shopping module can target; each constant holds a base URL,
 * an SSL flag and a production flag, which it exposes through the Server interface. The default
 * processor chain appends the standard mobile headers, runs the shopping response validator and
 * appends the UPA header. BETA swaps in its own header appender, and RC swaps in its own appender
 * and leaves the validator out. MOCKEY_LOCAL builds its URL from the device's local IP when one is
 * known, and instance() turns a stored constant name back into a server.
 */
package com.ixnerex.shopping.api;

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

public enum ShoppingMobileApiServer implements Server {

	/**
	 * PROD is the only constant with the production flag set; BETA shares its base URL and SSL
	 * flag and differs in the production flag and header appender.
	 */
	PROD("mobile.shop.example/v3", true, true),
	BETA("mobile.shop.example/v3", true, false) {

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			// BETA uses its own headers appender alongside the shopping response validator.
			return Lists.newArrayList(MobileBetaApiHeadersAppender.get(), ShoppingMapiHttpResponseValidator.get(),
				UPAHeaderAppender.get());
		}
	},
	RC("mobile-rc.shop.example/v3", false, false) {

		@Override
		public List<HttpServiceProcessor> getHttpServiceProcessors() {
			return Lists.newArrayList(MobileRCApiHeadersAppender.get(), UPAHeaderAppender.get());
		}
	},
	MOCKEY("mocks.shop.example:8080/mockey/service", false, false),
	MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getBaseUrl() {
			String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
			// With a non-blank local IP the result is "<ip>:8080/service"; a null or blank IP
			// falls back to the loopback URL given to the constructor.
			return StringUtils.isNotBlank(localIp) ? localIp + ":8080/service" : super.getBaseUrl();
		}
	};

	private String baseUrl;
	private Boolean supportsSsl;
	private Boolean isProductionUrl;

	private ShoppingMobileApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
		this.baseUrl = baseUrl;
		this.supportsSsl = supportsSsl;
		this.isProductionUrl = isProductionUrl;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		// Returns the enum constant name, the same string that instance() accepts back.
		return this.name();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getBaseUrl() {
		return this.baseUrl;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Boolean supportsSsl() {
		return this.supportsSsl;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Boolean isProduction() {
		return this.isProductionUrl;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<HttpServiceProcessor> getHttpServiceProcessors() {
		return Lists.newArrayList(MobileApiHeadersAppender.get(), ShoppingMapiHttpResponseValidator.get(),
			UPAHeaderAppender.get());
	}

	@Override
	public Server instance(String serverName) {
		// Enum valueOf needs the exact constant name: an unknown name throws
		// IllegalArgumentException and null throws NullPointerException.
		return valueOf(serverName);
	}
}
