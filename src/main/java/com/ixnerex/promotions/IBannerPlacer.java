/*
 * Contract for filling a promotion container view with a banner for a given product type.
 */
package com.ixnerex.promotions;

import android.view.ViewGroup;

import com.ixnerex.core.domain.ProductType;

public interface IBannerPlacer {

    public void updateBanner(ViewGroup promotionContainerView, ProductType productType);

}
