package com.ixnerex.promotions.domain;

import com.ixnerex.checkout.domain.filter.IFilterContainer;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.checkout.domain.filter.IFilterFactory;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.jdroid.java.utils.LoggerUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;

/**
 * Holds the promotions for one country plus the used coupon ids, discount tokens and the
 * disclaimers already shown.
 */
public class PromotionsContainer extends Entity {

	private static final long serialVersionUID = 476668261615033337L;

	/**
	 * Bounds disclaimersShown; past this size the oldest id is dropped.
	 */
	private static final int DISCLAIMERS_SHOWN_SIZE_LIMIT = 10;
	
	private static final Logger LOGGER = LoggerUtils.getLogger(PromotionsContainer.class);
	private static final boolean TRACE_ENABLED = LOGGER.isInfoEnabled();

	private String promotionsUpdateTag;

	private Set<String> usedCoupons = new HashSet<String>();
	private List<Promotion> promotions = new ArrayList<Promotion>();
	private Set<String> discountsTokens = new HashSet<String>();
	private List<String> disclaimersShown = new ArrayList<String>();
	private String countryCode;

	public PromotionsContainer() {

	}
	
	/**
	 * Copies the collection contents but not the update tag; promotion objects are shared, not
	 * cloned.
	 */
	public PromotionsContainer(PromotionsContainer promotionsContainerCopy){
		this();
		this.usedCoupons.addAll(promotionsContainerCopy.getUsedCoupons());
		this.promotions.addAll(promotionsContainerCopy.getPromotions());
		this.discountsTokens.addAll(promotionsContainerCopy.getDiscountsTokens());
		this.disclaimersShown.addAll(promotionsContainerCopy.getDisclaimersShown());
		this.countryCode = promotionsContainerCopy.getCountryCode();
	}
	
	/**
	 * Works in place on the given list, so callers see it shrink.
	 */
	public List<Promotion> removeMarkedAsUsedPromotions(List<Promotion> promotions) {
		if (promotions != null && !promotions.isEmpty()) {
			Iterator<Promotion> iterator = promotions.iterator();
			while (iterator.hasNext()) {
				Promotion promotion = iterator.next();
				if (isDiscountMarkedAsUsed(promotion)) {
					iterator.remove();
					if (TRACE_ENABLED) {
						LOGGER.trace("Promotion: " + promotion.getId() + " removed because discountMarkedAsUsed=true");
					}
				}
			}
		}
		return promotions;
	}

	/**
	 * Set the list of promotions processed before filter them by {@link #filterPromotions(IFilterContext)}. Coupon
	 * discounts marked as used
	 * by {@link #markDiscountAsUsed(Promotion)} are removed.
	 * @param promotions
	 *        the list set
	 */
	public void setPromotions(String countryCode, List<Promotion> promotions) {
		// The given list itself is kept and trimmed of promotions whose coupon is already used.
		this.promotions = promotions != null ? removeMarkedAsUsedPromotions(promotions) : new ArrayList<Promotion>();
		this.countryCode = countryCode;
	}

	/**
	 * Remove from internal {@link #promotions} list all promotions that
	 * {@link Promotion#contextApplies(IFilterContext)} returns false.
	 * If all promotions apply the list remains the same
	 * @param filterContext context to filter with
	 * @return false if the list had at least one promotion removed
	 */
	public Boolean filterPromotions(IFilterContext filterContext) {
		List<Promotion> validPromotions = new ArrayList<Promotion>();
		boolean allValid = true;
		for (Promotion promotion : promotions) {
			if (promotion.contextApplies(filterContext)) {
				validPromotions.add(promotion);
			} else {
				allValid = false;
			}
		}

		// The list is replaced only when something was removed, so a fully valid list keeps its
		// identity.
		if (!allValid) {
			promotions = validPromotions;
		}
		return allValid;
	}

	public Promotion getPromotion(ProductType productType, BannerLocation bannerLocation) {
		// Special-flow locations also require a banner for that product type and location; other
		// locations take the first promotion whose filters apply.
		if (bannerLocation.isSpecialFlow()) {
			return getSpecialPromotion(productType, bannerLocation);
		} else {
			return getPromotion(productType);
		}
	}

	Promotion getSpecialPromotion(ProductType productType, BannerLocation bannerLocation) {
		// The context is null when no filter factory exists.
		IFilterContext filterContext = createFilterContext(productType);

		for (Promotion promotion : promotions) {
			if (promotion.contextApplies(filterContext) && promotion.getBanner(productType, bannerLocation) != null) {
				return promotion;
			}
		}
		return null;
	}

	public Promotion getPromotion(ProductType productType) {
		if (productType != null) {
			IFilterContext filterContext = createFilterContext(productType);
			for (Promotion promotion : promotions) {
				if (promotion.contextApplies(filterContext)) {
					return promotion;
				}
			}
		}
		return null;
	}

	public Promotion getPromotionById(String id) {
		for (Promotion promotion : promotions) {
			// Any promotion with a null id throws here.
			if (promotion.getId().equals(id)) {
				return promotion;
			}
		}
		return null;
	}

	public Banner getGeneralHomeBanner() {
		// Returns the first promotion's home banner in list order.
		for (Promotion promotion : promotions) {
			Banner banner = promotion.getBannerByLocation(BannerLocation.HOME);
			if (banner != null) {
				return banner;
			}
		}
		return null;
	}

	/**
	 * Once marked a promotion as used it permanently will be avoided from {@link #promotions} list when
	 * set via {@link #setPromotions(String, List)}
	 * @param promotion that uses a discount (coupon or token)
	 */
	public void markDiscountAsUsed(Promotion promotion) {
		if (promotion != null && promotion.hasDiscount()) {
			// The coupon id is recorded before removal so later setPromotions calls also drop this
			// promotion; a token-only discount records nothing if its coupon id is blank.
			markDiscountAsUsed(promotion.getDiscount().getCouponId());
			// Removal relies on equals, so any promotion with the same id is removed.
			promotions.remove(promotion);
		}
	}

	/**
	 * Once marked a promotion as used it permanently will be avoided from {@link #promotions} list when
	 * set via {@link #setPromotions(String, List)}
	 * @param couponId that has been used
	 */
	public void markDiscountAsUsed(String couponId) {
		if (!StringUtils.isBlank(couponId)) {
			usedCoupons.add(couponId);
		}
	}

	/**
	 * @param promotion to verify
	 * @return true if this promotion discount has been used before.
	 */
	private boolean isDiscountMarkedAsUsed(Promotion promotion) {
		return promotion.hasDiscount() ? isDiscountMarkedAsUsed(promotion.getDiscount().getCouponId()) : false;
	}

	/**
	 * @param couponId to verify
	 * @return true if this promotion discount has been used before.
	 */
	public boolean isDiscountMarkedAsUsed(String couponId) {
		// The null check avoids treating a missing coupon as used.
		return couponId != null && usedCoupons.contains(couponId);
	}

	/**
	 * Mark a promotion disclaimer as shown to user in order to hide it in the next gets.
	 * @param promotionId
	 *        of the promotion to hide
	 */
	public void markPromotionDisclaimerAsShown(String promotionId) {
		// Duplicates are ignored, so a repeat does not push out older entries. Example: with 10
		// ids stored, an 11th evicts the one at index 0.
		if (!disclaimersShown.contains(promotionId)) {
			if (disclaimersShown.size() >= DISCLAIMERS_SHOWN_SIZE_LIMIT) {
				disclaimersShown.remove(0);
			}
			disclaimersShown.add(promotionId);
		}
	}

	/**
	 * Return true when it was previously marked as shown
	 * @param promotion
	 * @return {@link #disclaimersShown} contains promotionId
	 */
	public boolean isDisclaimerShown(Promotion promotion) {
		return disclaimersShown.contains(promotion.getId());
	}

	@Override
	public String getId() {
		// The container has no identity of its own.
		return null;
	}

	public void removeToken(String discountToken) {
		if (discountToken != null) {
			discountsTokens.remove(discountToken);
		}
	}

	public void setUsedCoupons(Set<String> usedIds) {
		this.usedCoupons = usedIds;
	}

	public Set<String> getUsedCoupons() {
		return usedCoupons;
	}

	public List<Promotion> getPromotions() {
		return promotions;
	}

	public void setDiscountsTokens(Set<String> discountsTokens) {
		this.discountsTokens = discountsTokens;
	}

	public Set<String> getDiscountsTokens() {
		return discountsTokens;
	}

	public boolean addToken(String token) {
		// Returns false for null or an already stored token.
		return token != null ? discountsTokens.add(token) : false;
	}

	public boolean hasPromotions() {
		return promotions != null && !promotions.isEmpty();
	}

	public List<String> getDisclaimersShown() {
		return disclaimersShown;
	}

	public void setDisclaimersShown(List<String> disclaimersShown) {
		this.disclaimersShown = disclaimersShown;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getPromotionsUpdateTag() {
		return promotionsUpdateTag;
	}

	public void setPromotionsUpdateTag(String promotionsUpdateTag) {
		this.promotionsUpdateTag = promotionsUpdateTag;
	}

	/**
	 * @return a new filterContainer using the FilterFactoryProvider
	 */
	protected static IFilterContainer createFilterContainer() {
		IFilterFactory filterFactory = FilterFactoryProvider.get().getFilterFactory();
		return filterFactory != null ? filterFactory.createFilterContainer() : null;
	}

	/**
	 * @return a new filterContext with the given product type using the FilterFactoryProvider
	 */
	private IFilterContext createFilterContext(ProductType productType) {
		IFilterContext context = null;
		IFilterFactory filterFactory = FilterFactoryProvider.get().getFilterFactory();
		if (filterFactory != null) {
			context = filterFactory.createFilterContext();
			context.setProductType(productType);
		}
		return context;
	}

}
