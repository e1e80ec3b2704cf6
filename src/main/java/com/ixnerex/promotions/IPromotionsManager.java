/*
 * Contract through which screens register fragments for promotion banners by placement and product
 * type, unregister them, get and consume checkout discounts, and react to the app being started
 * from a URI.
 */
package com.ixnerex.promotions;

import android.net.Uri;
import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;

import java.util.List;

public interface IPromotionsManager {

    public void enablePromotionsLoad(AbstractFragmentActivity activity);

    public void registerForGeneralHomeBanner(Fragment targetFragment, int bannerViewId);

    public void registerForSearchResultsBanner(Fragment targetFragment, ProductType productType, int bannerViewId);

    public void unregisterForBanners(Fragment targetFragment);

    public void registerForDetailBanner(Fragment targetFragment, ProductType productType, int bannerViewId);

    public void registerForThanksBanner(Fragment targetFragment, ProductType productType, int bannerPlaceHolderId);

    public void registerForProfileBanner(Fragment targetFragment, int bannerViewId);

    public void addFragmentForDailyOffersBanner(AbstractFragmentActivity fragmentActivity, ProductType productType, int bannerViewId);

    public void addFragmentForDailyOffersBanner(AbstractFragmentActivity fragmentActivity, List<ProductType> types, int bannerViewId);

    /**
     * The bound requires a Fragment that also implements PromotionsChangeListener, whose
     * onPromotionsChanged receives a banner placer.
     */
    public <T extends Fragment & IPromotionsManager.PromotionsChangeListener> void registerForHomeBellowProductsBanners(T targetFragment);

    /**
     * This method and markDiscountAsUsed are annotated WorkerThread, so Android lint flags calls
     * made from the UI thread; call them from a background thread.
     */
    @WorkerThread
    public IPromotion getPromotionForCheckout(ProductType productType);

    @WorkerThread
    public void markDiscountAsUsed(IDiscount discount);

    public void onStartAppFromUri(Uri uri);

    public IBannerPlacer getBannerPlacerForCheckout(IPromotion iPromotion);

    public interface PromotionsChangeListener {
        public void onPromotionsChanged(IBannerPlacer iBannerPlacer);
    }
}
