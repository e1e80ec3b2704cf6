/*
 * Banner loader for the thanks screen. It looks up the promotion for the container's product at
 * THANKS_BANNER, clears the container view and inflates that promotion's banner into it. A display
 * event is tracked once per loader instance, and also not again after recreation when the shared
 * bundle records that tracking already happened.
 */
package com.ixnerex.promotions.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.promotions.domain.Banner;
import com.ixnerex.promotions.domain.BannerContainer;
import com.ixnerex.promotions.domain.BannerLocation;
import com.ixnerex.promotions.domain.Promotion;
import com.ixnerex.promotions.domain.PromotionsContainer;

public class ThanksBannerLoader extends BannerLoader {

	private static final String THANKS_BANNER_TRACKED = "thankBannerTracked";
	
	private boolean bannerTracked = false;
	
	@Override
	public void addBannerToFragment(Fragment fragment, PromotionsContainer promotionsContainer, BannerContainer bannerContainer, Bundle bundle) {
		Promotion promotion = promotionsContainer.getPromotion(bannerContainer.getProductType(), BannerLocation.THANKS_BANNER);
		// The target fragment's view must already exist when this is called, since findViewById is
		// invoked on it directly.
		ViewGroup bannerContainerView = (ViewGroup) fragment.getView().findViewById(bannerContainer.getBannerContainerResourceId());
		if (bannerContainerView != null) {
			// The container is cleared first, so repeated loads replace the banner instead of
			// stacking views, and it stays empty when there is no promotion.
			bannerContainerView.removeAllViews();
			if (promotion != null) {
				Banner banner = promotion.getBanner(bannerContainer.getProductType(), bannerContainer.getBannerLocation());
				if (banner != null) {
					View bannerView = BannerViewFactory.buildBannerView(fragment.getActivity(), banner, bannerContainerView, promotion.getId());
					if (bannerView != null) {
						bannerContainerView.addView(bannerView);
						// Tracking happens only when a banner view was actually added.
						trackBanner(bundle, promotion.getId());
					}
				}
			}
		}
	}

	private void trackBanner(Bundle bundle, String bannerId) {
		if (!this.bannerTracked) {
			// The bundle is read only while this instance has not tracked yet. Example: a new
			// loader after recreation finds true in the bundle, marks itself tracked and sends no
			// second event.
			if (bundle == null) {
				this.bannerTracked = false;
			} else {
				this.bannerTracked = bundle.getBoolean(THANKS_BANNER_TRACKED, false);
			}
			
			if (!bannerTracked) {
				CoreAndroidApplication.get().getCoreAnalyticsSender().trackThanksBannerDisplay(bannerId);
				this.bannerTracked = true;
			}
		}
	}

	@Override
	public void saveState(Bundle bundle) {
		super.saveState(bundle);
		// Saves the flag so the next loader using this shared bundle skips a duplicate display
		// event.
		bundle.putBoolean(THANKS_BANNER_TRACKED, bannerTracked);
	}
	
}
