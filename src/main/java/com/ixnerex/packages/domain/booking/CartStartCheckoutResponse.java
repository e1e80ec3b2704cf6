/*
 * Extends the package start-checkout response with the cart's hotel and flight details, bound from
 * the JSON key cart into a CartCheckoutDetail; every other field comes from
 * PackagesStartCheckoutResponse.
 */
package com.ixnerex.packages.domain.booking;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CartStartCheckoutResponse extends PackagesStartCheckoutResponse {

	private static final long serialVersionUID = -6394021306988235535L;

	@JsonProperty("cart")
	private CartCheckoutDetail cartCheckoutDetail;

	public CartCheckoutDetail getCartCheckoutDetail() {
		return cartCheckoutDetail;
	}

	public void setCartCheckoutDetail(CartCheckoutDetail cartCheckoutDetail) {
		this.cartCheckoutDetail = cartCheckoutDetail;
	}
	
}
