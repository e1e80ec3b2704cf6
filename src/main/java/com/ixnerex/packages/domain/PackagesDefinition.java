/*
 * Pairs a product id and a checkout id with the checkout input definition for a package purchase.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.checkout.v1.domain.InputDefinition;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * NON_NULL makes Jackson leave out every null field when writing JSON, so an unset id or
 * definition is omitted rather than sent as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PackagesDefinition implements Serializable {

	private static final long serialVersionUID = -5038200871713046317L;

	private String productId;
	private String checkoutId;

	private InputDefinition inputDefinition;

	public void setInputDefinition(InputDefinition inputDefinition) {
		this.inputDefinition = inputDefinition;
	}

	public InputDefinition getInputDefinition() {
		return this.inputDefinition;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getCheckoutId() {
		return checkoutId;
	}

	public void setCheckoutId(String checkoutId) {
		this.checkoutId = checkoutId;
	}

}
