/*
 * Product reference identified by id and type, serialized as product_id and product_type. The type
 * is kept as raw text and turned into a ProductType on every read through
 * AccountProductTypeMapper.
 */
package com.ixnerex.account.domain.reservations.specialrequests.flights;

import com.ixnerex.account.domain.AccountProductTypeMapper;
import com.ixnerex.core.domain.ProductType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Product implements Serializable {

	private static final long	serialVersionUID	= -2630103917395093318L;
	@JsonProperty("product_id")
	private String				id;
	@JsonProperty("product_type")
	private String				productType;

	public Product() {
		super();
	}

	/**
	 * Stores the enum constant's name, so a null productType throws NullPointerException.
	 */
	public Product(String id, ProductType productType) {
		super();
		this.id = id;
		this.productType = productType.name();
	}

	/**
	 * True only for FLIGHT and HOTEL; a type the mapper resolves to null, or any other type, gives
	 * false.
	 */
	public Boolean supportMyDespegar() {
		ProductType productType = this.getProductType();
		if (productType != null) {
			switch (this.getProductType()) {
				case FLIGHT:
					return true;
				case HOTEL:
					return true;
				default:
					break;
			}
		}
		return false;
	}

	public ProductType getProductType() {
		return AccountProductTypeMapper.getInstance().getProductType(this.productType);
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}
}
