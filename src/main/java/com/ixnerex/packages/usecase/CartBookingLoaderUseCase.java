/*
 * Cart variant of the package booking loader. The product id it receives is sent to the packages
 * API as a cart id, and the cart-specific response is kept so the cart detail can be read after
 * execution.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.booking.CartCheckoutDetail;
import com.ixnerex.packages.domain.booking.CartStartCheckoutResponse;
import com.ixnerex.packages.domain.booking.PackagesStartCheckoutResponse;

public class CartBookingLoaderUseCase extends BasePackagesBookingLoaderUseCase {
	
	private CartStartCheckoutResponse response;
	protected PackagesStartCheckoutResponse startCheckout(String cartId, String threatMetrixSessionId) {
		response = PackagesAppModule.getPackagesApiService().startCheckout(cartId, threatMetrixSessionId);
		return response;
	}
	
	public CartCheckoutDetail getCartDetail() {
		// Null until startCheckout has run.
		return response != null ? response.getCartCheckoutDetail() : null;
	}
}
