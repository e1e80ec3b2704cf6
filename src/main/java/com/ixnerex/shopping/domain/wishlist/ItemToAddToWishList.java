/*
 * Jackson writes the id under its own key and the product type under product_type; unlike the
 * other wishlist classes here this one is not Serializable.
 */
package com.ixnerex.shopping.domain.wishlist;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request body for adding a product to the wishlist: the product id and its wishlist product type
 * alias (see WishlistProductTypeMapper).
 */
public class ItemToAddToWishList {

	private String id;

	@JsonProperty("product_type")
	private String productType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

}
