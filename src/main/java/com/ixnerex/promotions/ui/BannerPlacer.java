/*
 * Puts a single promotion banner into a view group, or hides the group if there is nothing to
 * show. A placer is built either from a promotions container, which chooses a promotion per
 * product type, or from one fixed promotion; the banner location is fixed at construction.
 * updateBanner resolves promotion, then banner, then view, and stops at the first null.
 */
package com.ixnerex.promotions.ui;

import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.IBannerPlacer;
import com.ixnerex.promotions.domain.Banner;
import com.ixnerex.promotions.domain.BannerLocation;
import com.ixnerex.promotions.domain.Promotion;
import com.ixnerex.promotions.domain.PromotionsContainer;

public class BannerPlacer implements IBannerPlacer {

	private PromotionsContainer promotionsContainer;
	private BannerLocation bannerLocation;
	private Promotion promotion;

	public BannerPlacer(PromotionsContainer promotionsContainer, BannerLocation bannerLocation) {
		this.promotionsContainer = promotionsContainer;
		this.bannerLocation = bannerLocation;
	}
	
	public BannerPlacer(Promotion promotion, BannerLocation bannerLocation) {
		this.promotion = promotion;
		this.bannerLocation = bannerLocation;
	}

	/**
	 * The container takes priority: when both constructors' fields could apply, only the container
	 * is used, and a null container falls back to the fixed promotion.
	 */
	private Promotion getPromotion(ProductType productType) {
		return promotionsContainer != null ? promotionsContainer.getPromotion(productType, bannerLocation) : promotion;
	}

	@Override
	public void updateBanner(ViewGroup bannerContainer, ProductType productType) {
		if (bannerContainer != null) {
			// Clears and hides the group first, so any null along the way leaves it empty and GONE
			// rather than showing an old banner.
			bannerContainer.removeAllViews();
			bannerContainer.setVisibility(View.GONE);

			if (bannerLocation != null && productType != null) {
				Promotion promotion = getPromotion(productType);
				if (promotion != null) {
					Banner banner = promotion.getBanner(productType, bannerLocation);
					if (banner != null) {
						// For example, with a FLIGHT type and a location whose promotion has a
						// flight banner, the built view is added and the group becomes VISIBLE; if
						// the factory returns null, the group stays hidden.
						View bannerView = BannerViewFactory.buildBannerView(bannerContainer.getContext(), banner, bannerContainer);
						if (bannerView != null) {
							bannerContainer.addView(bannerView);
							bannerContainer.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}

}
