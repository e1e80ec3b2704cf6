/*
 * Holds one sale campaign entry as a price, a product item and promotion details, filled from
 * JSON. Its convenience getters read straight through to the price or to the detail info. Both
 * must be set before those getters are called, or they fail with a NullPointerException.
 */
package com.ixnerex.promotions.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * ITEM lets each product kind carry its own item type while the rows share the same price and
 * period accessors.
 */
public class LandingSalesCampaign<ITEM extends LandingSalesCampaignItem> implements Serializable {

	private static final long serialVersionUID = -7159734449533843465L;
	
	/**
	 * The JSON keys "price" and "promotion_detail_info" are mapped onto these fields. The product
	 * field uses its own name as the key.
	 */
	@JsonProperty("price")
	private SaleItemPrice price;
	
	private ITEM product;
	
	@JsonProperty("promotion_detail_info")
	private SalePromotionDetailInfo salePromotionDetailInfo;
	
	public String getBestPrice() {
		return price.getBest();
	}
	
	public String getBasePrice() {
		return price.getBase();
	}
	
	public String getPromoDiscountPercentage() {
		return price.getDiscountPercentage();
	}
	
	public String getPriceMask() {
		// Reads through price to its currency, so a price with no currency fails here.
		return price.getCurrency().getMask();
	}
	
	public String getDisplayedProductInfo() {
		return price.getDisplayedProductInfo();
	}

	public String getDisplayedPriceMessage() {
		return price.getDisplayedPriceMessage();
	}
	
	public void setPrice(SaleItemPrice price) {
		this.price = price;
	}

	public String getPaymentDescription() {
		return price.getPaymentDescription();
	}

	public ITEM getProduct() {
		return product;
	}

	public void setProduct(ITEM product) {
		this.product = product;
	}
	
	public String getPromotionEnd() {
		return salePromotionDetailInfo.getEnd();
	}

	public String getPromotionStart() {
		return salePromotionDetailInfo.getStart();
	}

	public String getPromotionPeriodInfo() {
		return salePromotionDetailInfo.getPeriodInfo();
	};
	
	public boolean isSoldOut() {
		return salePromotionDetailInfo.isSoldOut();
	}

	public SalePromotionDetailInfo getSalePromotionDetailInfo() {
		return salePromotionDetailInfo;
	}

	public void setSalePromotionDetailInfo(SalePromotionDetailInfo salePromotionDetailInfo) {
		this.salePromotionDetailInfo = salePromotionDetailInfo;
	}
}
