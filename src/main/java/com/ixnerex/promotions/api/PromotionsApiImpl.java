/*
 * Exposes the promotions module through PromotionsApi by returning the PromotionsManager singleton
 * and by building a new LandingSalesCampaignGridFragment for a configuration and product type on
 * each call.
 */
package com.ixnerex.promotions.api;

import android.os.Bundle;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.promotions.IPromotionsManager;
import com.ixnerex.promotions.PromotionsApi;
import com.ixnerex.promotions.ui.LandingSalesCampaignGridFragment;
import com.jdroid.android.recycler.AbstractRecyclerFragment;

public class PromotionsApiImpl extends PromotionsApi {

    @Override
    public IPromotionsManager getPromotionsManager() {
        return PromotionsManager.get();
    }

    @Override
    public AbstractRecyclerFragment getLandingSalesCampaignProductFragment(CurrentConfiguration currentConfiguration, ProductType productType) {
        LandingSalesCampaignGridFragment landingSalesCampaignGridFragment = new LandingSalesCampaignGridFragment();
        Bundle arguments = new Bundle();
        // Both values travel in the arguments Bundle under the keys currentConfiguration and
        // productType, so any reader must use these exact keys.
        arguments.putSerializable("currentConfiguration", currentConfiguration);
        arguments.putSerializable("productType", productType);
        landingSalesCampaignGridFragment.setArguments(arguments);
        return landingSalesCampaignGridFragment;
    }
}
