/*
 * Holds the checkout server endpoints and exposes them to callers. Each endpoint is the constant
 * named "PROD" in its own server enum, and two of them are wrapped through the inherited
 * getServer.
 */
package com.ixnerex.checkout.application;

import com.ixnerex.checkout.api.DiscountMobileServer;
import com.ixnerex.checkout.v1.service.DVaultApiServer;
import com.ixnerex.checkout.v1.service.FulFillmentServer;
import com.ixnerex.commons.android.BaseContext;
import com.jdroid.java.http.Server;

public class CheckoutAppContext extends BaseContext {

	private DVaultApiServer dVaultApiServer;
	private DiscountMobileServer discountMobileServer;
	private FulFillmentServer fulFillmentServer;

	public CheckoutAppContext() {
		init();
	}

	protected void init() {
		// valueOf matches constant names exactly, so the name is upper-cased first. A name with no
		// matching constant throws IllegalArgumentException, which would escape the constructor.
		String serverEnvironmentName = "PROD".toUpperCase();

		this.dVaultApiServer = DVaultApiServer.valueOf(serverEnvironmentName);
		this.discountMobileServer = DiscountMobileServer.valueOf(serverEnvironmentName);
		this.fulFillmentServer = FulFillmentServer.valueOf(serverEnvironmentName);
	}

	public Server getDVaultApiServer() {
		return getServer(dVaultApiServer);
	}

	public DiscountMobileServer getDiscountMobileServer() {
		return discountMobileServer;
	}

	public Server getFulFillmentApiServer() {
		return getServer(fulFillmentServer);
	}

}
