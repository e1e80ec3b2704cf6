/*
 * Acts as the single facade for the promotions module. Banner registration and daily offer
 * fragments are forwarded to static methods of PromotionsLoaderFragment, while checkout promotion
 * lookup, discount bookkeeping and deep-link handling go to the PromotionsContainerManager
 * singleton. The class keeps no state of its own beyond its one instance, so any required call
 * order comes from those two collaborators.
 */
package com.ixnerex.promotions.api;

import android.net.Uri;
import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.IBannerPlacer;
import com.ixnerex.promotions.IPromotion;
import com.ixnerex.promotions.IPromotionsManager;
import com.ixnerex.promotions.PromotionsContainerManager;
import com.ixnerex.promotions.domain.BannerLocation;
import com.ixnerex.promotions.domain.Promotion;
import com.ixnerex.promotions.ui.BannerPlacer;
import com.ixnerex.promotions.ui.PromotionsLoaderFragment;
import com.jdroid.java.collections.Lists;

import java.util.List;

/**
 * The main entry point for Promotions.
 */
public class PromotionsManager implements IPromotionsManager {

    /**
     * Created eagerly when the class loads, and the private constructor leaves get() as the only
     * way to reach it.
     */
    private static final PromotionsManager INSTANCE = new PromotionsManager();

    private PromotionsManager() {
    }

    public static PromotionsManager get() {
        return INSTANCE;
    }

    @Override
    public void enablePromotionsLoad(AbstractFragmentActivity fragmentActivity) {
        PromotionsLoaderFragment.enablePromotionsLoad(fragmentActivity);
    }

    @Override
    public void registerForGeneralHomeBanner(Fragment targetFragment, int bannerContainerResId) {
        PromotionsLoaderFragment.registerForGeneralHomeBanner(targetFragment, bannerContainerResId);
    }

    @Override
    public void registerForSearchResultsBanner(Fragment targetFragment, ProductType promotionProductType, int bannerContainerResId) {
        PromotionsLoaderFragment.registerForSearchResultsBanner(targetFragment, promotionProductType, bannerContainerResId);
    }

    @Override
    public void registerForDetailBanner(Fragment targetFragment, ProductType promotionProductType, int bannerContainerResId) {
        PromotionsLoaderFragment.registerForDetailBanner(targetFragment, promotionProductType, bannerContainerResId);
    }

    @Override
    public void registerForThanksBanner(Fragment targetFragment, ProductType promotionProductType, int bannerContainerResId) {
        PromotionsLoaderFragment.registerForThanksBanner(targetFragment, promotionProductType, bannerContainerResId);
    }

    @Override
    public void registerForProfileBanner(Fragment targetFragment, int bannerContainerResId) {
        PromotionsLoaderFragment.registerForProfileBanner(targetFragment, bannerContainerResId);
    }

    @Override
    public <T extends Fragment & PromotionsChangeListener> void registerForHomeBellowProductsBanners(T targetFragment) {
        PromotionsLoaderFragment.registerForHomeBellowBanners(targetFragment);
    }

    @Override
    public void unregisterForBanners(Fragment targetFragment) {
        // Counterpart to the register methods above, and it needs only the fragment that
        // registered.
        PromotionsLoaderFragment.unregisterForBanners(targetFragment);
    }

    @Override
    public void addFragmentForDailyOffersBanner(AbstractFragmentActivity activity, ProductType productType, int bannerFragmentContainerResId) {
        // The single product type is wrapped in a one-element list so both overloads share the
        // list-based loader call.
        PromotionsLoaderFragment.addFragmentForDailyOffersBanner(activity, Lists.newArrayList(productType), bannerFragmentContainerResId);
    }

    @Override
    public void addFragmentForDailyOffersBanner(AbstractFragmentActivity activity, List<ProductType> productTypes, int bannerFragmentContainerResId) {
        PromotionsLoaderFragment.addFragmentForDailyOffersBanner(activity, productTypes, bannerFragmentContainerResId);
    }

    @Override
    @WorkerThread
    public Promotion getPromotionForCheckout(ProductType productType) {
        return PromotionsContainerManager.get().getPromotion(productType, true);
    }

    @Override
    @WorkerThread
    public void markDiscountAsUsed(IDiscount discount) {
        PromotionsContainerManager.get().markDiscountAsUsedInRepository(discount);
    }

    @Override
    public void onStartAppFromUri(Uri uri) {
        PromotionsContainerManager.get().onStartAppFromUri(uri);
    }

    @Override
    public IBannerPlacer getBannerPlacerForCheckout(IPromotion promotion) {
        // instanceof is false for null and for any other IPromotion implementation, so both get
        // null back and callers must check for it. Only a Promotion gets a BannerPlacer fixed to
        // the CHECKOUT_DETAIL location.
        if (promotion instanceof Promotion) {
            return new BannerPlacer((Promotion) promotion, BannerLocation.CHECKOUT_DETAIL);
        } else {
            return null;
        }
    }
}
