/*
 * Hosts the thank-you fragment shown after a package booking. start packs the configuration,
 * search, summary, price calculator, night group and booking id into intent extras. The activity
 * reads back only the configuration and the search, so that Back opens the search screen with
 * clear-top instead of returning to the booking screens.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PackageSummary;
import com.ixnerex.packages.domain.PackagesByNightGroup;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;

import java.util.List;

public class PackagesMetanoBookingThanksActivity extends DespegarFragmentContainerActivity {

    private CurrentConfiguration currentConfiguration;
    private PackageSearch2 packageSearch;

    /**
     * The extra keys here must match the keys read in onCreate and by the hosted fragment.
     */
    public static void start(Context context, CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch,
                             PackageSummary packagesDetail, PackagesBookingPriceCalculator priceCalculator, PackagesByNightGroup groupByNight,
                             String idCro) {
        Intent intent = new Intent(context, PackagesMetanoBookingThanksActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("packageSearchExtra", packageSearch);
        intent.putExtra("packagesDetailExtra", packagesDetail);
        intent.putExtra("packgesPriceCalculatorExtra", priceCalculator);
        intent.putExtra("groupedByNightExtra", groupByNight);
        intent.putExtra("idCroExtra", idCro);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.currentConfiguration = getExtra("currentConfiguration");
        this.packageSearch = getExtra("packageSearchExtra");
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return PackagesMetanoBookingThanksFragment.class;
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so Back never simply returns to the booking screen; the search
        // screen is brought to the top with the same search instead.
        PackagesSearchActivity.startWithClearTop(this, this.packageSearch, this.currentConfiguration);
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // Returns null rather than an empty list.
        return null;
    }

    @Override
    public boolean isInterruptibleForMaintenance() {
        // Both overrides return false, so this screen is not interrupted for maintenance or for a
        // forced update.
        return false;
    }

    @Override
    public boolean isInterruptibleForForceUpdate() {
        return false;
    }
}
