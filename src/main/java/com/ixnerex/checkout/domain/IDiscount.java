/*
 * Contract for a serializable discount: coupon id, a fixed value or a percentage (either may be
 * null), currency, a check against a filter context, and optional thanks and checkout banners
 * chosen per product type.
 */
package com.ixnerex.checkout.domain;

import android.support.annotation.Nullable;

import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.core.domain.ProductType;

import java.io.Serializable;

public interface IDiscount extends Serializable {
	
	String getCouponId();
	
	@Nullable
	Integer getDiscountValue();
	
	@Nullable
	Integer getDiscountPercentage();
	
	String getCurrencyCode();
	
	boolean contextApplies(IFilterContext filterContext);
	
	Boolean isManualDiscount();
	
	boolean hasCardNumberFilters();
	
	@Nullable
	IDiscountBanner getDiscountAmountThanksBanner(ProductType productType);
	
	@Nullable
	IDiscountBanner getDiscountAmountCheckoutBanner(ProductType productType);
}
