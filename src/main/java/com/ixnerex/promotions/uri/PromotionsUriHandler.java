/*
 * Handles promotion links whose path starts with one of the known prefixes and turns them into a
 * start intent. verifyProductType rejects a link whose pt or PT value names a product that is
 * disabled in the current configuration. parseParameters upper-cases the pt value into
 * PromotionsParameters. createStartIntent sends 10-inch landscape screens to a hotel or flight
 * search and every other screen to the sales campaign list.
 */
package com.ixnerex.promotions.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.uri.PathPrefixUriHandler;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.promotions.ui.LandingSalesCampaignListActivity;

public class PromotionsUriHandler extends PathPrefixUriHandler<PromotionsParameters> {

    private static final String QUERY_KEY = "pt";
    private static final String QUERY_VALUE_HOTELS = "HOTELS";
    private static final String QUERY_VALUE_FLIGHTS = "FLIGHTS";

    /**
     * Path prefixes returned to PathPrefixUriHandler through getPathPrefixes.
     */
    private static final String[] PATHS_DEFAULT_PROMOTIONS = new String[] { "promociones", "promocoesdeviagens" };

    @Override
    public String[] getPathPrefixes() {
        return PATHS_DEFAULT_PROMOTIONS;
    }

    @Override
    protected boolean verifyProductType(CurrentConfiguration currentConfiguration, Uri uri) {
        // Both spellings of the key are checked and both must pass; for example,
        // ?pt=hotels&PT=flights needs hotels and flights both enabled.
        return verifyProductTypeParameter(currentConfiguration, uri, QUERY_KEY)
                && verifyProductTypeParameter(currentConfiguration, uri, QUERY_KEY.toUpperCase());
    }

    private boolean verifyProductTypeParameter(CurrentConfiguration currentConfiguration, Uri uri, String fieldName) {
        // A missing key passes. The value is upper-cased before comparing, so "Hotels" counts as
        // HOTELS, and any other value, such as "CARS", also returns true.
        if (uri.getQueryParameter(fieldName) != null) {
            if (uri.getQueryParameter(fieldName).toUpperCase().equals(QUERY_VALUE_HOTELS)) {
                return currentConfiguration.isProductEnabled(ProductType.HOTEL);
            } else if (uri.getQueryParameter(fieldName).toUpperCase().equals(QUERY_VALUE_FLIGHTS)) {
                return currentConfiguration.isProductEnabled(ProductType.FLIGHT);
            }
        }
        return true;
    }

    @Override
    protected PromotionsParameters parseParameters(CurrentConfiguration currentConfiguration, Uri uri) {
        PromotionsParameters parameters = null;
        // Lowercase pt wins when both spellings are present. The value is upper-cased so that
        // createStartIntent can compare it with equals; with neither key present, the result is
        // null.
        if (uri.getQueryParameter(QUERY_KEY) != null) {
            parameters = new PromotionsParameters(uri.getQueryParameter(QUERY_KEY).toUpperCase());
        } else if (uri.getQueryParameter(QUERY_KEY.toUpperCase()) != null) {
            parameters = new PromotionsParameters(uri.getQueryParameter(QUERY_KEY.toUpperCase()).toUpperCase());
        }
        return parameters;
    }

    @Override
    protected Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, PromotionsParameters parameters) {
        Intent intent = null;
        // On a 10-inch landscape screen the intent stays null when parameters is null or the alias
        // is neither HOTELS nor FLIGHTS. Other screens always get the campaign list intent, even
        // when parameters is null.
        if (ScreenUtils.is10InchesLand()) {
            if (parameters != null) {
                if (QUERY_VALUE_HOTELS.equals(parameters.getProductAlias())) {
                    intent = HotelsApi.get().createHotelSearchIntent(context, currentConfiguration);
                } else if (QUERY_VALUE_FLIGHTS.equals(parameters.getProductAlias())) {
                    intent = FlightsApi.get().createFlightSearchIntent(context, currentConfiguration);
                }

            }
        } else {
            intent = LandingSalesCampaignListActivity.getStartIntent(context, currentConfiguration, null, parameters);
        }
        return intent;
    }

}
