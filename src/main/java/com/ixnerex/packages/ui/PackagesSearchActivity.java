/*
 * Entry screen for package search. The static helpers build an intent that carries the current
 * configuration and an optional prefilled search, optionally with launch flags. onCreate picks a
 * two-pane layout on 10-inch landscape screens, with search on the left and daily deals on the
 * right, and a single container everywhere else. Both fragments receive the intent extras as their
 * arguments.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageSearch2;

import java.util.List;

public class PackagesSearchActivity extends DespegarAbstractFragmentActivity {
    
    public static void startWithClearTop(FragmentActivity fragmentActivity, PackageSearch2 packageSearch, CurrentConfiguration currentConfiguration) {
        // Clear-top brings an existing instance of this activity forward instead of stacking a new
        // one.
        start(fragmentActivity, packageSearch, currentConfiguration, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    public static void start(Context context, CurrentConfiguration currentConfiguration) {
        // Passes a null search and no flags, so the search screen opens without prefilled data.
        start(context, null, currentConfiguration, 0);
    }

    public static void start(Context context, PackageSearch2 packageSearch, CurrentConfiguration currentConfiguration, int intenFlags) {
        Intent intent = getStartIntent(context, packageSearch, currentConfiguration);
        // A value of 0 means no flags. Any other value replaces the intent's flags.
        if (intenFlags != 0) {
            intent.setFlags(intenFlags);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout chosen here must provide the container ids used below, leftContainer and
        // rightContainer on tablets and fragmentContainer elsewhere.
        this.setContentView(ScreenUtils.is10InchesLand() ? R.layout.pkg_search_activity : R.layout.fragment_container_activity);
        // Fragments are added only on first creation. After recreation the restored fragments are
        // reused instead of being added twice.
        if (savedInstanceState == null) {
            PackagesSearchFragment packagesSearchFragment = new PackagesSearchFragment();
            // The search fragment receives the configuration and the possibly null search through
            // these extras.
            packagesSearchFragment.setArguments(this.getIntent().getExtras());

            if (ScreenUtils.is10InchesLand()) {
                this.addFragment(packagesSearchFragment, R.id.leftContainer, false);

                DailyDealsPackageFragment dailyDealsPackageFragment = new DailyDealsPackageFragment();
                dailyDealsPackageFragment.setArguments(this.getIntent().getExtras());
                this.addFragment(dailyDealsPackageFragment, R.id.rightContainer, false);
            } else {
                this.addFragment(packagesSearchFragment, R.id.fragmentContainer, false);
            }
        }
        this.setTitle(this.getString(R.string.pkgPackages));
    }
    
    @Override
    public void onBackPressed() {
        this.getSupportFragmentManager().findFragmentByTag(PackagesSearchFragment.class.getSimpleName());

        super.onBackPressed();
    }
    
    public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration) {
        return getStartIntent(context, null, currentConfiguration);
    }
    
    public static Intent getStartIntent(Context context, PackageSearch2 packageSearch, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(context, PackagesSearchActivity.class);
        // These extra keys must match the ones the fragments read. The search is stored even when
        // it is null.
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("packageSearchExtra", packageSearch);
        return intent;
    }
    
    @Override
    public List<ProductType> getRelatedProductTypes() {
    	return ProductType.PRODUCTS_PACKAGE;
    }
    
}
