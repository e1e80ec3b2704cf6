/*
 * Implements the promotions API with do-nothing behavior. Its manager ignores every registration
 * and event, and its banner placer leaves containers untouched. PromotionsApi.get falls back to
 * this singleton when no promotions module is found or the checkout module is unavailable, so code
 * that gets the API through it may receive these behaviors.
 */
package com.ixnerex.promotions;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.jdroid.android.recycler.AbstractRecyclerFragment;

import java.util.List;

public class DummyPromotionsApiImpl extends PromotionsApi {

    /**
     * An eagerly created singleton; the private constructor makes get the only way to obtain it.
     */
    private static final DummyPromotionsApiImpl INSTANCE = new DummyPromotionsApiImpl();

    private DummyPromotionsApiImpl() {
    }

    public static DummyPromotionsApiImpl get() {
        return INSTANCE;
    }

    @Override
    public IPromotionsManager getPromotionsManager() {
        return DummyPromotionsManager.get();
    }

    @Override
    public AbstractRecyclerFragment getLandingSalesCampaignProductFragment(CurrentConfiguration currentConfiguration, ProductType productType) {
        // Always returns null, so callers must handle a missing fragment.
        return null;
    }

    /**
     * A nested singleton manager whose registration, unregistration and event methods have empty
     * bodies, so the fragments and view ids passed to it are not kept.
     */
    private static class DummyPromotionsManager implements IPromotionsManager {

        private static final DummyPromotionsManager INSTANCE = new DummyPromotionsManager();

        public static DummyPromotionsManager get() {
            return INSTANCE;
        }

        @Override
        public void enablePromotionsLoad(AbstractFragmentActivity activity) {

        }

        @Override
        public void registerForGeneralHomeBanner(Fragment targetFragment, int bannerViewId) {

        }

        @Override
        public void registerForSearchResultsBanner(Fragment targetFragment, ProductType productType, int bannerViewId) {

        }

        @Override
        public void registerForDetailBanner(Fragment targetFragment, ProductType productType, int bannerViewId) {

        }

        @Override
        public void registerForThanksBanner(Fragment targetFragment, ProductType productType, int bannerViewId) {

        }

        @Override
        public void registerForProfileBanner(Fragment targetFragment, int bannerViewId) {

        }

        @Override
        public void addFragmentForDailyOffersBanner(AbstractFragmentActivity fragmentActivity, ProductType productType, int bannerViewId) {

        }

        @Override
        public void addFragmentForDailyOffersBanner(AbstractFragmentActivity fragmentActivity, List<ProductType> types, int bannerViewId) {

        }

        @Override
        public <T extends Fragment & PromotionsChangeListener> void registerForHomeBellowProductsBanners(T targetFragment){

        }

        @Override
        public void unregisterForBanners(Fragment targetFragment) {

        }

        /**
         * Always returns null, so checkout callers must null-check before reading a discount.
         */
        @Override
        public IPromotion getPromotionForCheckout(ProductType productType) {
            return null;
        }

        @Override
        public void markDiscountAsUsed(IDiscount discount) {

        }

        @Override
        public void onStartAppFromUri(Uri uri) {

        }

        /**
         * Returns a non-null placer even for a null promotion, so callers can call updateBanner
         * without a null check.
         */
        @Override
        public IBannerPlacer getBannerPlacerForCheckout(IPromotion iPromotion) {
            return new DummyBannerPlacer();
        }

    }

    /**
     * Its updateBanner leaves the given container unchanged.
     */
    private static class DummyBannerPlacer implements IBannerPlacer {

        @Override
        public void updateBanner(ViewGroup viewGroup, ProductType productType) {

        }

    }
}
