package com.ixnerex.promotions;

import com.ixnerex.checkout.CheckoutModuleApi;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.jdroid.android.recycler.AbstractRecyclerFragment;

public abstract class PromotionsApi extends ModuleApi {

    private static PromotionsApi instance;

    /**
     * Resolved once and cached. The dummy is used when the module is missing or checkout is
     * unavailable, and that choice is never re-evaluated afterwards. This method is not
     * synchronized.
     */
    public static PromotionsApi get() {
        if (instance == null) {
            PromotionsApi promotionsApi = (PromotionsApi) get(BuildConfig.MODULE_NAME);
            if (promotionsApi == null || !CheckoutModuleApi.isAvailable()) {
                promotionsApi = DummyPromotionsApiImpl.get();
            }
            instance = promotionsApi;
        }
        return instance;
    }

    public static Boolean isAvailable() {
        return isAvailable(BuildConfig.MODULE_NAME);
    }

    /**
     * Allows to obtain the proper Fragment (AbstractRecyclerFragment) to display the list of marketing products
     * for a landing sales campaign
     * 
     * @param currentConfiguration instance of the current configuration
     * @param productType          Product type to display {@link ProductType}
     * @return instance of AbstractRecyclerFragment
     */
    public abstract AbstractRecyclerFragment getLandingSalesCampaignProductFragment(CurrentConfiguration currentConfiguration, ProductType productType);

    public abstract IPromotionsManager getPromotionsManager();
}
