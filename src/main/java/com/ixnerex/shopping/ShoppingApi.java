/*
 * Declares the abstract public entry point to the "shopping" module, fetched by that name from the
 * ModuleApi registry. Other modules attach their ShoppingApiModuleFacade through
 * registerApiModuleFacade. When the module is not registered, that call does nothing. Subclasses
 * supply the cross-selling component for a source product type and a star-rating view.
 */
package com.ixnerex.shopping;

import android.content.Context;
import android.view.View;

import com.ixnerex.core.ExtendedAppModule;
import com.ixnerex.core.ExtendedModuleApi;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.shopping.api.plugable.AbstractCrossSellingPlugableComponent;
import com.jdroid.android.application.AppModule;

/**
 * Public api to be able to access to module features.
 */
public abstract class ShoppingApi extends ExtendedModuleApi<ShoppingApiModuleFacade> {

	public static ShoppingApi get() {
		// The cast throws ClassCastException if something other than a ShoppingApi is registered
		// under "shopping".
		return (ShoppingApi)ModuleApi.get("shopping");
	}

	public static Boolean isAvailable() {
		return ModuleApi.isAvailable("shopping");
	}

	public static void registerApiModuleFacade(AppModule registrantAppModule, ShoppingApiModuleFacade apiModuleFacade) {
		// This guard lets callers register unconditionally: when shopping is unavailable, the
		// facade is silently dropped rather than calling get().
		if (ShoppingApi.isAvailable()) {
			ShoppingApi.get().addApiModuleFacade(registrantAppModule, apiModuleFacade);
		}
	}

	public ShoppingApi(ExtendedAppModule<ShoppingApiModuleFacade> appModule) {
		super(appModule);
	}

	public abstract AbstractCrossSellingPlugableComponent getCrossSellingPlugableComponent(ProductType sourceProductType);
	
	public abstract View getStarRatingView(Context context, int starRating);
}
