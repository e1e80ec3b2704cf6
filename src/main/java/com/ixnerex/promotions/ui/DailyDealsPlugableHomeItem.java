/*
 * Adds a home-screen entry for the daily-deals landing, which opens
 * LandingSalesCampaignListActivity when selected. It lists hotels and flights as its related
 * product types and reports that not all of them are required. The item is disabled on 10-inch
 * landscape screens.
 */
package com.ixnerex.promotions.ui;

import android.content.Context;
import android.os.Bundle;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.AbstractPlugableHomeItem;
import com.ixnerex.promotions.R;
import com.jdroid.java.date.DateUtils;

import java.util.List;

public class DailyDealsPlugableHomeItem extends AbstractPlugableHomeItem {

    private static final String LANDING_SALES_CAMPAIGN = "daily_deals";

    public DailyDealsPlugableHomeItem() {
        super(null, LANDING_SALES_CAMPAIGN, R.string.prmLandingSalesCampaign, R.string.prmLandingSalesCampaignLabel,
                R.drawable.prm_selector_landing_sales_campaign, R.drawable.prm_home_item_bck_green_selector);
    }

    @Override
    public boolean onItemSelected(Context context, CurrentConfiguration currentConfiguration, Bundle extras) {
        LandingSalesCampaignListActivity.start(context, currentConfiguration);
        return true;
    }

    @Override
    public boolean isEnabled(CurrentConfiguration currentConfiguration) {
        return !ScreenUtils.is10InchesLand();
    }

    @Override
    public String getCaptionString(Context context) {
        // The caption resource is formatted with the current date as abbreviated weekday, day of
        // month, full month name and four-digit year.
        return context.getString(getCaptionResId(), DateUtils.format(DateUtils.now(), "EE d MMMM yyyy"));
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_HOTEL_AND_FLIGHT;
    }

    @Override
    public boolean areAllRelatedProductTypesRequired() {
        return false;
    }
}
