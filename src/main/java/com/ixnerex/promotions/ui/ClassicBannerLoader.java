/*
 * Shows the promotion banner in a fragment's banner container. It looks up the promotion for the
 * container's product type and location in the PromotionsContainer. The container is emptied and
 * hidden, and it becomes visible again only when a banner view is built. currentPromotion keeps
 * the last promotion handled, so shouldRelaodPromotion can skip rebuilding when nothing changed.
 */
package com.ixnerex.promotions.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.domain.Banner;
import com.ixnerex.promotions.domain.BannerContainer;
import com.ixnerex.promotions.domain.Promotion;
import com.ixnerex.promotions.domain.PromotionsContainer;

public class ClassicBannerLoader extends BannerLoader {

    private Promotion currentPromotion;
	
	@Override
	public void addBannerToFragment(Fragment fragment, PromotionsContainer promotionsContainer, BannerContainer bannerContainer, Bundle bundle) {
		ProductType productType = bannerContainer.getProductType();
		Promotion promotion = promotionsContainer.getPromotion(productType, bannerContainer.getBannerLocation());
		addBannerToFragment(fragment, productType, bannerContainer, promotion);
	}

	protected void addBannerToFragment(Fragment fragment, ProductType productType, BannerContainer bannerContainer, Promotion promotion) {
		if (shouldRelaodPromotion(currentPromotion, promotion, bannerContainer)) {
			// currentPromotion is updated before the container view is looked up. A promotion
			// counts as handled even when the view is missing or builds no banner.
			currentPromotion = promotion;
			// fragment.getView() must already exist, so this may only run after the fragment's
			// view is created.
			ViewGroup bannerContainerView = (ViewGroup) fragment.getView().findViewById(bannerContainer.getBannerContainerResourceId());
			if (bannerContainerView != null) {
				bannerContainerView.removeAllViews();
				bannerContainerView.setVisibility(View.GONE);
				if (promotion != null) {
					Banner banner = promotion.getBanner(productType, bannerContainer.getBannerLocation());
					if (banner != null) {
						View bannerView = BannerViewFactory.buildBannerView(fragment.getActivity(), banner, bannerContainerView);
						if (bannerView != null) {
							bannerContainerView.addView(bannerView);
							bannerContainerView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}
}
