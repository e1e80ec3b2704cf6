// Stand-in for adjust-android-criteo's CriteoProduct (analytics/ads, not served): one product of a Criteo cart or transaction event.
package com.adjust.sdk.plugin;

public class CriteoProduct {

	float price;
	int quantity;
	String productId;

	public CriteoProduct(float price, int quantity, String productId) {
		this.price = price;
		this.quantity = quantity;
		this.productId = productId;
	}
}
