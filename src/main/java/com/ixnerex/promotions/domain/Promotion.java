/*
 * Holds one promotion as read from JSON by Jackson. Each filter entry becomes a rule in a filter
 * container, product type aliases become ProductType values, and only valid banners are kept.
 * contextApplies asks that container whether the promotion matches a checkout context.
 * hasValidFields combines the unknown-filter flag with the coupon checks, so sanitizePromotions
 * can drop unusable promotions from a list in place. The discount object is built lazily from the
 * promotion itself and cached, and equality and hashing rest on the id alone.
 */
package com.ixnerex.promotions.domain;

import com.ixnerex.checkout.domain.filter.IFilterContainer;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.checkout.domain.filter.IFilterFactory;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.IPromotion;
import com.ixnerex.promotions.service.response.FilterResponse;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.exception.UnexpectedException;
import com.jdroid.java.utils.LoggerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;

public class Promotion extends Entity implements Cloneable, IPromotion {

	private static final long serialVersionUID = 2630544700290870674L;

	private static final Logger LOGGER = LoggerUtils.getLogger(Promotion.class);
	private static final boolean TRACE_ENABLED = LOGGER.isInfoEnabled();

	private Disclaimer disclaimer;
	/**
	 * Starts as an empty coupon so the coupon-id checks in hasDiscount and hasRequiredCouponFields
	 * work when the JSON carries no coupon.
	 */
	private PromotionCoupon coupon = new PromotionCoupon();
	private List<Banner> banners = new ArrayList<>();

	/**
	 * Excluded from JSON; getDiscount builds it on first use and caches it here.
	 */
	@JsonIgnore
	private ParameterizedDiscount discount;

	private String discountToken;

	@JsonIgnore
	private IFilterContainer filterContainer;

	@JsonIgnore
	private List<ProductType> productTypes;

	/**
	 * Set by setFilters when a filter name has no FilterField, and nothing here clears it, so
	 * hasValidFields stays false from then on.
	 */
	@JsonIgnore
	private boolean hasUnknownFilters;

	@JsonProperty("filters")
	public void setFilters(List<FilterResponse> filters) {
		// Jackson calls this for the filters key after the no-arg constructor, so filterContainer
		// already exists. Processing stops at the first unknown name: for filters [A, X, B] with X
		// unknown, A is added, the promotion is flagged, and B is never looked at.
		for (FilterResponse filterResponse : filters) {
			FilterField filterField = FilterField.findByName(filterResponse.getName());
			if (filterField == null) {
				hasUnknownFilters = true;
				CoreAndroidApplication.get().getExceptionHandler().logWarningException("Unknown filter with name=" + filterResponse.getName() + ", the promotion is considered invalid (promotionId=" + this.getId() + ")");
				break;
			}
			// The product type filter is also kept as a ProductType list so getProductTypes can
			// answer without the container; aliases with no match are dropped by findByAliases.
			if (FilterField.PRODUCT_TYPES.equals(filterField)) {
				productTypes = PromotionsProductTypeMapper.getInstance().findByAliases(filterResponse.getValues());
			}
			filterField.addFilter(filterContainer, filterResponse.getValues());
		}
	}

	public Promotion() {
		filterContainer = createFilterContainer();
		// Stays empty unless a product type filter arrives through setFilters.
		productTypes = Collections.emptyList();
	}

	public Disclaimer getDisclaimer() {
		return disclaimer;
	}

	public void setDisclaimer(Disclaimer disclaimer) {
		this.disclaimer = disclaimer;
	}

	public Boolean hasDisclaimer() {
		return disclaimer != null;
	}
	
	/**
	 * @param filterContext context to evaluate the promotion filters against
	 * @return true if the promotion filters apply to the context
	 */
	@Override
	public boolean contextApplies(IFilterContext filterContext) {
		boolean contextApplies = filterContainer.contextApplies(filterContext);
		if (TRACE_ENABLED) {
			LOGGER.trace("Promotion " + this.getId() + " context applies: " + contextApplies);
		}
		return contextApplies;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		// Only the id counts, matching equals: a null id hashes to 31, so promotions without ids
		// share a hash and also compare equal.
		int result = prime + ((this.id == null) ? 0 : this.id.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality needs the exact same runtime class and equal ids, with two null ids counting as
		// equal.
		boolean result = true;
		if (this == obj) {
			result = true;
		} else if (obj == null) {
			result = false;
		} else if (getClass() != obj.getClass()) {
			result = false;
		} else {
			Promotion other = (Promotion) obj;
			if (this.id == null) {
				if (other.id != null) {
					result = false;
				}
			} else if (!this.id.equals(other.id)) {
				result = false;
			}
		}
		return result;
	}

	protected boolean hasRequiredCouponFields() {
		boolean hasRequiredFields = true;
		// Coupon fields are checked only when a coupon id is present, so a promotion without a
		// coupon passes. Values are checked before currency, so a coupon failing both logs only
		// the value warning.
		if (!StringUtils.isBlank(coupon.getId())) {
			if (!coupon.hasValidValues()) {
				hasRequiredFields = false;
				CoreAndroidApplication.get().getExceptionHandler().logWarningException("Missing or invalid Coupon amount or percentage, couponId: " + coupon.getId());
			} else if (!coupon.hasCurrency()) {
				hasRequiredFields = false;
				CoreAndroidApplication.get().getExceptionHandler().logWarningException("Missing Coupon currencyCode, couponId: " + coupon.getId());
			}
		}

		return hasRequiredFields;
	}

	public boolean hasValidFields() {
		// sanitizePromotions removes any promotion for which this is false.
		return !hasUnknownFilters && hasRequiredCouponFields();
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Promotion clone() {
		try {
			Promotion promotion = (Promotion) super.clone();
			// The cached discount wraps this instance, so the clone builds its own on demand.
			promotion.discount = null;
			return promotion;
		} catch (CloneNotSupportedException e) {
			throw new UnexpectedException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "Promotion [promotionId=" + getId() + ", disclaimer=" + this.disclaimer + ", productTypes=" + productTypes + ", discountToken=" + discountToken + ", coupon=" + coupon + ", filterContainer=" + filterContainer + "]";
	}

	public boolean hasCardNumberFilters() {
		return filterContainer.hasCardNumberFilters();
	}

	public List<ProductType> getProductTypes() {
		return productTypes;
	}

	public List<Banner> getBanners() {
		return banners;
	}

	public void setBanners(List<Banner> banners) {
		// Banners failing isValid are discarded on set, so getBanner and getBannerByLocation scan
		// only banners that passed it.
		this.banners = getValidBanners(banners);
	}

	private List<Banner> getValidBanners(List<Banner> banners) {
		List<Banner> validBanners = new ArrayList<>();
		for (Banner banner : banners) {
			if (banner.isValid()) {
				validBanners.add(banner);
			}
		}
		return validBanners;
	}

	public Banner getBanner(ProductType productType, BannerLocation bannerLocation) {
		// List order decides: the first banner whose applies matches is returned, or null when
		// none does.
		for (Banner banner : banners) {
			if (banner.applies(productType, bannerLocation)) {
				return banner;
			}
		}
		return null;
	}

	public Banner getBannerByLocation(BannerLocation bannerLocation) {
		for (Banner banner : banners) {
			if (banner.getBannerLocation().equals(bannerLocation)) {
				return banner;
			}
		}
		return null;
	}

	public PromotionCoupon getCoupon() {
		return coupon;
	}

	public void setCoupon(PromotionCoupon coupon) {
		this.coupon = coupon;
	}

	@Override
	public boolean hasDiscount() {
		// Either a cached discount or a non-blank coupon id counts; getDiscount relies on this to
		// decide whether to build one.
		return discount != null || !StringUtils.isBlank(coupon.getId());
	}

	@Override
	public ParameterizedDiscount getDiscount() {
		// Built once from this promotion and cached; clone clears the copy's field so it builds
		// its own. Returns null when hasDiscount is false.
		if (discount == null && hasDiscount()) {
			discount = new ParameterizedDiscount(this);
		}
		return discount;
	}

	public String getDiscountToken() {
		return discountToken;
	}

	public void setDiscountToken(String discountToken) {
		this.discountToken = discountToken;
	}

	public static List<Promotion> sanitizePromotions(List<Promotion> promotions) {
		// Removes invalid promotions from the given list in place through its iterator and returns
		// that same list, so the list must support removal. Null or empty input is returned
		// unchanged.
		if (promotions != null && !promotions.isEmpty()) {
			Iterator<Promotion> iterator = promotions.iterator();
			while (iterator.hasNext()) {
				Promotion promotion = iterator.next();
				if (!promotion.hasValidFields()) {
					iterator.remove();
					if (TRACE_ENABLED) {
						LOGGER.trace("Promotion: " + promotion.getId() + " removed because has not valid fields");
					}
				}
			}
		}
		return promotions;
	}

	protected static IFilterContainer createFilterContainer() {
		IFilterFactory filterFactory = FilterFactoryProvider.get().getFilterFactory();
		// Null when FilterFactoryProvider has no filter factory.
		return filterFactory != null ? filterFactory.createFilterContainer() : null;
	}
}
