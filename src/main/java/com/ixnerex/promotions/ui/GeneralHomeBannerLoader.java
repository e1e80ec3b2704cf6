/*
 * Puts the general home banner from the PromotionsContainer into the fragment's banner container,
 * replacing any earlier content. Unlike ClassicBannerLoader, it rebuilds on every call and never
 * changes the container's visibility.
 */
package com.ixnerex.promotions.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.promotions.domain.Banner;
import com.ixnerex.promotions.domain.BannerContainer;
import com.ixnerex.promotions.domain.PromotionsContainer;

public class GeneralHomeBannerLoader extends BannerLoader {

	@Override
	public void addBannerToFragment(Fragment fragment, PromotionsContainer promotionsContainer, BannerContainer bannerContainer, Bundle bundle) {

		
		Banner banner = promotionsContainer.getGeneralHomeBanner();
		
		// fragment.getView() must be non-null, so this may only run after the fragment's view is
		// created.
		ViewGroup bannerContainerView = (ViewGroup) fragment.getView().findViewById(bannerContainer.getBannerContainerResourceId());
			
		if (bannerContainerView != null) {
			bannerContainerView.removeAllViews();
			if (banner != null) {
				View bannerView = BannerViewFactory.buildBannerView(fragment.getActivity(), banner, bannerContainerView);
				if (bannerView != null) {
					bannerContainerView.addView(bannerView);
				}
			}
		}
	}
}
