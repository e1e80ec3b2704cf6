/*
 * Adapts a Promotion to the checkout IDiscount interface. Coupon id, currency, percentage and
 * amount are read from the promotion's coupon. Applicability and card-number checks are delegated
 * to the promotion. The two banners are fetched for the product type at the checkout and thank-you
 * discount locations.
 */
package com.ixnerex.promotions.domain;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.domain.IDiscountBanner;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.core.domain.ProductType;

public class ParameterizedDiscount implements IDiscount {
    
    private static final long serialVersionUID = 5096749957570608400L;
	private Promotion promotion;
	
	public ParameterizedDiscount(Promotion promotion) {
		this.promotion = promotion;
	}
	
	@Override
	public String getCouponId() {
		// Reads through getCoupon, so a promotion without a coupon fails in this and the other
		// coupon getters.
		return this.promotion.getCoupon().getId();
	}

	@Override
	public boolean contextApplies(IFilterContext filterContext) {
		return this.promotion.contextApplies(filterContext);
	}

	@Override
	public boolean hasCardNumberFilters() {
		return this.promotion.hasCardNumberFilters();
	}

	@Override
	public Boolean isManualDiscount() {
		// Every discount of this kind reports itself as not manual.
		return false;
	}

	@Override
	public String getCurrencyCode() {
		return this.promotion.getCoupon().getCurrency();
	}

	@Override
	public Integer getDiscountPercentage() {
		return this.promotion.getCoupon().getPercentage();
	}

	@Override
	public Integer getDiscountValue() {
		return this.promotion.getCoupon().getAmount();
	}

	@Override
	public IDiscountBanner getDiscountAmountCheckoutBanner(ProductType productType) {
		// The same promotion gives different banners per location: CHECKOUT_DISCOUNT_AMOUNT here,
		// and THANKS_DISCOUNT_AMOUNT below.
		return this.promotion.getBanner(productType, BannerLocation.CHECKOUT_DISCOUNT_AMOUNT);
	}

	@Override
	public IDiscountBanner getDiscountAmountThanksBanner(ProductType productType) {
		return this.promotion.getBanner(productType, BannerLocation.THANKS_DISCOUNT_AMOUNT);
	}

	public Promotion getPromotion() {
		return promotion;
	}
}
