/*
 * Shows the screen where the user picks one package out of a night group. Callers open it with
 * start, which packs the search data into intent extras. onCreate passes those extras as arguments
 * to a PackagesChoiceFragment, and that fragment calls back into onPackageSelected when a package
 * row is tapped. On a screen where ScreenUtils.is10InchesLand is true, the chosen package's detail
 * is shown as a fragment inside this activity. Otherwise a separate PackagesDetailActivity is
 * started with the same values.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageItem;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PackagesByNightGroup;

import java.util.List;

public class PackagesChoiceActivity extends DespegarAbstractFragmentActivity {
    /**
     * The extra keys must match the ones PackagesChoiceFragment reads: "packageSearchExtra",
     * PACKAGE_GROUPED_BY_NIGHT_EXTRA, "currentConfiguration" and "packagePositionInResultsList"
     * through getArgument, and "searchHashExtra" through getExtra. If one side is renamed alone,
     * the fragment gets null for that value.
     */
    public static void start(Context context, CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch, PackagesByNightGroup packageByNightgroup,
            String searchHash, Integer packagePositionInResultsList) {
        Intent intent = new Intent(context, PackagesChoiceActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("packageSearchExtra", packageSearch);
        intent.putExtra(PackagesChoiceFragment.PACKAGE_GROUPED_BY_NIGHT_EXTRA, packageByNightgroup);
        intent.putExtra("searchHashExtra", searchHash);
        intent.putExtra("packagePositionInResultsList", packagePositionInResultsList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pkg_flight_activity);
        // The fragment is added only on first creation, because after a recreation the fragment
        // manager restores the existing one, and adding again would stack a second copy in the
        // container.
        if (savedInstanceState == null) {
            Fragment packagesChoiceFragment = instanceFragment(PackagesChoiceFragment.class, getIntent().getExtras());
            addFragment(packagesChoiceFragment, R.id.packageFlightContainer, false);
        }
        this.setTitle(getString(R.string.pkgSelectPackageTitle));
    }

    /**
     * Builds the arguments for PackagesDetailFragment from the values the choice fragment passed
     * up. The search is stored twice, under "packageSearchExtra" and "packagesSearchExtra", so it
     * can be found under either key. It is shown with replaceFragment in packagesDetailsContainer,
     * so each new selection swaps out the previous detail instead of adding another.
     */
    private void changePackageDetailFragment(CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch, String packageId, String clusterId, String searchHash,
            PackagesByNightGroup packagesByNightGroup, PackageItem packageItemSelected, Integer packagePositionInResultsList) {
        Bundle argument = new Bundle();
        argument.putSerializable("currentConfiguration", currentConfiguration);
        argument.putSerializable("packageSearchExtra", packageSearch);
        argument.putSerializable("clusterIdExtra", clusterId);
        argument.putSerializable("packageIdExtra", packageId);
        argument.putSerializable(PackagesChoiceFragment.PACKAGE_GROUPED_BY_NIGHT_EXTRA, packagesByNightGroup);
        argument.putSerializable("packagesSearchExtra", packageSearch);
        argument.putString("searchHashExtra", searchHash);
        argument.putSerializable("packageItemSelected", packageItemSelected);
        argument.putSerializable("packagePositionInResultsList", packagePositionInResultsList);
        Fragment packageDetails = instanceFragment(PackagesDetailFragment.class, argument);
        replaceFragment(packageDetails, R.id.packagesDetailsContainer, false);
    }

    public void onPackageSelected(CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch, String packageId, String clusterId, String searchHash,
            PackagesByNightGroup packagesByNightGroup, PackageItem packageItemSelected, Integer packagePositionInResultsList) {
        // Picks between the two-pane layout, where the detail appears next to the list, and a
        // full-screen detail activity on other screens.
        if (ScreenUtils.is10InchesLand()) {
            this.changePackageDetailFragment(currentConfiguration, packageSearch, packageId, clusterId, searchHash, packagesByNightGroup, packageItemSelected,
                    packagePositionInResultsList);
            // Hides the placeholder message once a detail fragment fills the detail pane.
            findView(R.id.textViewNoSelectedPackage).setVisibility(View.GONE);
        } else {
            PackagesDetailActivity.start(this, currentConfiguration, packageSearch, packageId, clusterId, searchHash, packagesByNightGroup, packageItemSelected,
                    packagePositionInResultsList);
        }
    }

    /**
     * Reports the package product types as the products this screen relates to.
     */
    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_PACKAGE;
    }

}
