/*
 * A fixed-amount discount filled through setters that applies when its optional filter container
 * accepts the context. It never reports a percentage or a checkout banner, and isManualDiscount is
 * always true. Its thanks banner is built from string resources on the first request and then
 * cached, whatever product type is passed.
 */
package com.ixnerex.checkout.domain.discount;

import android.content.Context;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.domain.IDiscountBanner;
import com.ixnerex.checkout.domain.filter.IFilterContainer;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;

public class ManualDiscount implements IDiscount {
	
	/**
	 * Pinned so that serialized discounts stay readable across compatible changes to the class.
	 */
	private static final long serialVersionUID = -5994925736044851498L;
	
	private Integer discountValue;
	private String couponId;
	private String currencyCode;
	private IFilterContainer filterContainer;
	/**
	 * Cache filled by getDiscountAmountThanksBanner. It is not transient, so a banner that has
	 * already been built is serialized with the discount.
	 */
	private IDiscountBanner thanksBanner;
	
	@Override
	public String getCouponId() {
		return couponId;
	}
	
	@Override
	public Integer getDiscountValue() {
		return discountValue;
	}
	
	@Override
	public Integer getDiscountPercentage() {
		return null;
	}
	
	@Override
	public Boolean isManualDiscount() {
		return true;
	}
	
	@Override
	public String getCurrencyCode() {
		return currencyCode;
	}
	
	@Override
	public boolean hasCardNumberFilters() {
		// With no filter container there are no card number filters, so the result is false.
		return filterContainer != null && filterContainer.hasCardNumberFilters();
	}
	
	@Override
	public IDiscountBanner getDiscountAmountCheckoutBanner(ProductType productType) {
		return null;
	}
	
	@Override
	public boolean contextApplies(IFilterContext filterContext) {
		// With no filter container the discount applies to every context; otherwise the container
		// decides.
		return filterContainer == null || filterContainer.contextApplies(filterContext);
	}
	
	@Override
	public IDiscountBanner getDiscountAmountThanksBanner(ProductType productType) {
		// The product type is ignored. The first call builds the banner from resources, and later
		// calls return that same object.
		if (thanksBanner == null) {
			thanksBanner = DiscountBanner.createManualDiscountAmountThanksBanner();
		}
		return thanksBanner;
	}
	
	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}
	
	public void setDiscountValue(Integer discountValue) {
		this.discountValue = discountValue;
	}
	
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	
	public void setFilterContainer(IFilterContainer filterContainer) {
		this.filterContainer = filterContainer;
	}
	
	/**
	 * The factory passes no colours, so for the manual thanks banner both colour getters return
	 * null.
	 */
	private static class DiscountBanner implements IDiscountBanner {
		
		private String leftText;
		private String secondLineText;
		private Integer backgroundColor;
		private Integer textColor;
		
		public static IDiscountBanner createManualDiscountAmountThanksBanner() {
			Context contex = CoreAndroidApplication.get();
			return new DiscountBanner(contex.getString(R.string.chkManualDiscountAmountThanksBannerLeftText), contex.getString(
					R.string.chkManualDiscountAmountThanksBannerSecondLineText));
		}
		
		public DiscountBanner(String leftText, String secondLineText) {
			this(leftText, secondLineText, null, null);
		}
		
		public DiscountBanner(String leftText, String secondLineText, Integer backgroundColor, Integer textColor) {
			this.leftText = leftText;
			this.secondLineText = secondLineText;
			this.backgroundColor = backgroundColor;
			this.textColor = textColor;
		}
		
		@Override
		public String getLeftText() {
			return leftText;
		}
		
		@Override
		public String getSecondLineText() {
			return secondLineText;
		}
		
		@Override
		public Integer getBackgroundColor() {
			return backgroundColor;
		}
		
		@Override
		public Integer getTextColor() {
			return textColor;
		}
	}
}
