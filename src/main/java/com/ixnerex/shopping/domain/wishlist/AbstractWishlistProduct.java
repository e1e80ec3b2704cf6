/*
 * Base for wishlist entries, holding the entry id, the ProductType and the creation date; being
 * abstract it is only instantiated through subclasses, and the public no-argument constructor
 * leaves every field null.
 */
package com.ixnerex.shopping.domain.wishlist;

import com.ixnerex.core.domain.ProductType;

import java.io.Serializable;
import java.util.Date;

/**
 * A product in the user's wishlist: the wishlist entry id, the product type and when it was added.
 */
public abstract class AbstractWishlistProduct implements Serializable {

	private static final long serialVersionUID = -2952278937632155046L;

	private String id;
	private ProductType productType;
	private Date creationDate;

	public AbstractWishlistProduct() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ProductType getProductType() {
		return productType;
	}

	public void setProductType(ProductType productType) {
		this.productType = productType;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	/**
	 * The Date is stored as given, so later changes to the caller's instance show here too.
	 */
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

}
