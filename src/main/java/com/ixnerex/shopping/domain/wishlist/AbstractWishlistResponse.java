/*
 * Base of a wishlist entry read from JSON, where Jackson chooses HotelWishlistItemResponse or
 * FlightWishlistItemResponse from the product_type property. Because the type id is visible, the
 * same value is also stored in productType. The subclasses reuse the id, creation date and product
 * type when they build their product models.
 */
package com.ixnerex.shopping.domain.wishlist;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.util.CoreDateUtils;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.Date;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, visible = true, include = JsonTypeInfo.As.PROPERTY, property = "product_type")
@JsonSubTypes({ @JsonSubTypes.Type(name = "HOTEL", value = HotelWishlistItemResponse.class), @JsonSubTypes.Type(name = "FLIGHT", value = FlightWishlistItemResponse.class) })
public class AbstractWishlistResponse implements Serializable {

	private static final long serialVersionUID = -4223177770886943656L;

	private String id;
	@JsonProperty("product_type")
	private String productType;
	@JsonProperty("creation_date")
	private Date creationDate;

	/**
	 * @param productType the productType to set
	 */
	public void setProductType(String productType) {
		this.productType = productType;
	}

	// The raw type string is kept as received and is converted through the
	// WishlistProductTypeMapper singleton on each call.
	public ProductType getProductType() {
		return WishlistProductTypeMapper.getInstance().getProductType(productType);
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	// Takes the date as text and stores the Date that CoreDateUtils.parseMapiCreationDate returns
	// for it.
	public void setCreationDate(String creationDate) {
		this.creationDate = CoreDateUtils.parseMapiCreationDate(creationDate);
	}

	public Date getCreationDate() {
		return creationDate;
	}
}
