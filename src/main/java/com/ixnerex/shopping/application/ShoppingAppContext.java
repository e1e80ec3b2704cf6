/*
 * Holds which shopping mobile API server to use, chosen from a build-time setting when the context
 * is created.
 */
package com.ixnerex.shopping.application;

import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.shopping.BuildConfig;
import com.ixnerex.shopping.api.ShoppingMobileApiServer;

public class ShoppingAppContext extends BaseContext {

	/**
	 * The build value is upper-cased to match an enum constant name; valueOf throws
	 * IllegalArgumentException for an unknown value, so a bad setting fails at construction.
	 */
	@SuppressWarnings("ConstantConditions")
	private ShoppingMobileApiServer shoppingMobileApiServer = ShoppingMobileApiServer.valueOf(BuildConfig.MOBILE_SERVER_SHOPPING.toUpperCase());

	public ShoppingMobileApiServer getShoppingMobileApiServer() {
		return shoppingMobileApiServer;
	}
}
