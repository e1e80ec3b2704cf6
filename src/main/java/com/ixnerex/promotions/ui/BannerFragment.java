/*
 * Fragment that shows a promotion banner for a fixed set of product types at one banner location.
 * instance stores both values in the argument bundle. The fragment registers with
 * PromotionsLoaderFragment while resumed, to have a multi-product banner placed into its
 * bannerContainer view, and unregisters when paused, so banners are delivered only between
 * onResume and onPause.
 */
package com.ixnerex.promotions.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.R;
import com.ixnerex.promotions.domain.BannerLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BannerFragment extends AbstractFragment {

	private static final String PROMOTION_PRODUCT_TYPES_EXTRA = "promotionProductTypesExtra";
	private static final String PROMOTION_BANNER_LOCATION_EXTRA = "promotionBannerLocationExtra";

	public static BannerFragment instance(List<ProductType> promotionProductTypes, BannerLocation bannerLocation) {
		BannerFragment bannerFragment = new BannerFragment();

		final Bundle bundle = new Bundle();

		Serializable serializablePromotionProductTypes;
		// Bundle.putSerializable accepts only Serializable values, so a list type that is not
		// Serializable is copied into an ArrayList first; a Serializable list is stored as given.
		if (promotionProductTypes instanceof Serializable) {
			serializablePromotionProductTypes = (Serializable) promotionProductTypes;
		} else {
			serializablePromotionProductTypes = new ArrayList<ProductType>(promotionProductTypes);
		}
		bundle.putSerializable(PROMOTION_PRODUCT_TYPES_EXTRA, serializablePromotionProductTypes);
		bundle.putSerializable(PROMOTION_BANNER_LOCATION_EXTRA, bannerLocation);

		bannerFragment.setArguments(bundle);

		return bannerFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.prm_banner_fragment, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The types and location are read back from the arguments each time, so they survive the
		// fragment being recreated.
		PromotionsLoaderFragment.registerForMultiProductBanner(this, getPromotionProductTypes(), getBannerLocation(), R.id.bannerContainer);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Undoes the onResume registration; without it, a paused fragment could still receive
		// banner updates.
		PromotionsLoaderFragment.unregisterForBanners(this);
	}

	@SuppressWarnings("unchecked")
	public List<ProductType> getPromotionProductTypes() {
		// Unchecked cast: it relies on instance having stored a list of ProductType under this
		// key.
		return (List<ProductType>) getArgument(PROMOTION_PRODUCT_TYPES_EXTRA);
	}

	private BannerLocation getBannerLocation() {
		return (BannerLocation) getArgument(PROMOTION_BANNER_LOCATION_EXTRA);
	}
}
