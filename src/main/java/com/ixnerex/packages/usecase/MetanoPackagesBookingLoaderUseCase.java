/*
 * Loads packages bookings for metano flows by supplying the start-checkout step of the base
 * loader.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.booking.PackagesStartCheckoutResponse;

/**
 * Class used to load packages bookings in metano flows
 */
public class MetanoPackagesBookingLoaderUseCase extends BasePackagesBookingLoaderUseCase {

	/**
	 * Delegates to the packages API service, passing the product id and session id unchanged.
	 */
	@Override
	protected PackagesStartCheckoutResponse startCheckout(String productId, String tmxSessionId) {
		return PackagesAppModule.getPackagesApiService().startCheckout(productId, tmxSessionId);
	}
}
