/*
 * Holds one priced option of an alert: the product type, an optional minimum star rating, a hotel
 * id, a price cap and a one-way flag, with JSON names set by @JsonProperty. The product type goes
 * to JSON as a text alias through PriceAlertProductTypeMapper, while getProductType gives the enum
 * to code. Hotel display info travels with the object but stays out of JSON.
 */
package com.ixnerex.shopping.domain.pricealerts;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.hotels.domain.IHotelInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;

public class PriceAlertDetail implements Serializable {

	private static final long serialVersionUID = -2829472523056232427L;

	private ProductType type;

	@JsonProperty("min_stars")
	private Stars minStars;
	@JsonProperty("hotel_oid")
	private Long hotelOid;
	private Price price;

	@JsonProperty("one_way")
	private Boolean oneWay;

	@JsonIgnore
	private IHotelInfo hotelInfo;
	
	public PriceAlertDetail() { }
	
	/**
	 * Base priced constructor: wraps maxAmount and currency in a new Price; the other priced
	 * constructors call it with null stars.
	 */
	public PriceAlertDetail(ProductType productType, String currency,BigDecimal maxAmount, Stars minStars) {
		this.type = productType;
		this.minStars = minStars;
		this.price = new Price();
		this.price.setAmount(maxAmount);
		this.price.setCurrency(currency);
	}
	
	/**
	 * Takes a primitive long, so a null Long passed in from PriceAlert throws NullPointerException
	 * on unboxing.
	 */
	public PriceAlertDetail(ProductType productType, String currency,BigDecimal maxAmount, long hotelOid) {
		this(productType,currency,maxAmount,(Stars)null);
		this.hotelOid = hotelOid;
	}
	
	public PriceAlertDetail(ProductType productType, String currency,BigDecimal maxAmount, boolean oneWay) {
		this(productType,currency,maxAmount,(Stars)null);
		this.oneWay = oneWay;
	}
	
	public PriceAlertDetail(ProductType productType, boolean oneWay) {
		this.type = productType;
		this.oneWay = oneWay;
	}
	
	public PriceAlertDetail(ProductType productType) {
		this.type = productType;
	}
	
	public PriceAlertDetail(ProductType productType, long hotelOid) {
		this(productType);
		this.hotelOid = hotelOid;
	}

	public Long getHotelOid() {
		return hotelOid;
	}

	public void setHotelOid(Long hotelOid) {
		this.hotelOid = hotelOid;
	}

	@JsonIgnore
	public int getMinStarsAsInt(){
		// Maps stars to their enum position, for example THREE gives 3 and ZERO gives 0; minStars
		// must be set first.
		return this.minStars.ordinal();
	}
	
	public Stars getMinStars() {
		return minStars;
	}

	public void setMinStars(Stars minStars) {
		this.minStars = minStars;
	}

	public Boolean isOneWay() {
		return oneWay;
	}

	public void setOneWay(Boolean oneWay) {
		this.oneWay = oneWay;
	}

	@JsonIgnore
	public ProductType getProductType() {
		return type;
	}
	
	/**
	 * JSON holds the mapper's alias rather than the enum name, for example HOTEL is written as
	 * "hotel".
	 */
	public String getType() {
		return PriceAlertProductTypeMapper.getInstance().getProductAlias(type);
	}

	public void setType(String type) {
		// Looks the alias up in reverse through the same mapper singleton.
		this.type = PriceAlertProductTypeMapper.getInstance().getProductType(type);
	}

	public Price getPrice() {
		return price;
	}

	public void setPrice(Price price) {
		this.price = price;
	}
	
	@JsonIgnore
	public boolean isHotelRatingStarDefined() {
		// ZERO counts as no star filter, just like null.
		return this.minStars != null && !Stars.ZERO.equals(this.minStars);
	}
	
	public IHotelInfo getHotelInfo() {
		return hotelInfo;
	}
	
	public void setHotelInfo(IHotelInfo hotelInfo) {
		this.hotelInfo = hotelInfo;
	}
	
	/**
	 * Declared from ZERO to FIVE so that each ordinal equals its star count.
	 */
	public static enum Stars {
		ZERO,
		ONE,
		TWO, 
		THREE,
		FOUR,
		FIVE;
	}
}
