/*
 * Base for objects that add a promotion banner to a fragment. The add and save-state hooks do
 * nothing here and are meant to be overridden. shouldRelaodPromotion decides whether a newly
 * loaded promotion needs its banner redrawn.
 */
package com.ixnerex.promotions.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.promotions.domain.Banner;
import com.ixnerex.promotions.domain.BannerContainer;
import com.ixnerex.promotions.domain.Promotion;
import com.ixnerex.promotions.domain.PromotionsContainer;
import com.jdroid.java.utils.ObjectUtils;

public abstract class BannerLoader {

	public void addBannerToFragment(Fragment fromFragment, PromotionsContainer promotionsContainer, BannerContainer bannerContainer, Bundle savedInstanceState) {
	}

	public void saveState(Bundle outState) {
	}

	/**
	 * Returns false only when both promotions exist, the id comparison below holds, and both give
	 * equal banners for the container's product type and location. No current promotion, no new
	 * one, or a different id all give true.
	 */
	protected boolean shouldRelaodPromotion(Promotion currentPromotion, Promotion newPromotion, BannerContainer bannerContainer) {

		boolean result = true;

		if (currentPromotion != null) {
			if (newPromotion != null && currentPromotion.getId() == newPromotion.getId()) {
				// Banners are compared only at this container's product type and location, so
				// changes elsewhere in the promotion do not force a reload.
				Banner currentPromotionBanner = currentPromotion.getBanner(bannerContainer.getProductType(), bannerContainer.getBannerLocation());
				Banner newPromotionBanner = newPromotion.getBanner(bannerContainer.getProductType(), bannerContainer.getBannerLocation());
				if (!ObjectUtils.equals(currentPromotionBanner, newPromotionBanner)) {
					result = true;
				} else {
					result = false;
				}
			} else {
				result = true;
			}
		}

		return result;

	}

}
