/*
 * Chooses a banner from several product types. The types are tried in list order, and the first
 * whose promotion at the container's banner location actually has a banner is taken. The result is
 * handed to the inherited four-argument addBannerToFragment.
 */
package com.ixnerex.promotions.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.domain.BannerContainer;
import com.ixnerex.promotions.domain.BannerLocation;
import com.ixnerex.promotions.domain.Promotion;
import com.ixnerex.promotions.domain.PromotionsContainer;

import java.util.List;

public class MultiProductClassicBannerLoader extends ClassicBannerLoader {

	private List<ProductType> promotionProductTypes;

	public MultiProductClassicBannerLoader(List<ProductType> promotionProductTypes) {
		this.promotionProductTypes = promotionProductTypes;
	}

	@Override
	public void addBannerToFragment(Fragment fragment, PromotionsContainer promotionsContainer, BannerContainer bannerContainer, Bundle savedInstanceState) {
		// A null or empty list adds no banner at all.
		if (promotionProductTypes == null || promotionProductTypes.isEmpty()) {
			return;
		}
		Promotion promotion = null;
		ProductType selectedProductType = null;
		BannerLocation bannerLocation = bannerContainer.getBannerLocation();
		for (ProductType promotionProductType : promotionProductTypes) {
			promotion = promotionsContainer.getPromotion(promotionProductType, bannerLocation);
			if (promotion != null) {
				if (promotion.getBanner(promotionProductType, bannerLocation) != null) {
					selectedProductType = promotionProductType;
					break;
				}
			}
		}
		// If no type matched, selectedProductType stays null, while promotion holds the lookup for
		// the last type tried, which may be null or a promotion without a banner. Both are still
		// passed on.
		addBannerToFragment(fragment, selectedProductType, bannerContainer, promotion);
	}
	
}
