/*
 * Hosts PackagesDetailFragment and builds the intent that starts it. getStartIntent puts the
 * configuration, search, cluster and package ids, search hash, night group, selected item and its
 * position in the results as extras, and the fragment reads them back as arguments. Some keys are
 * the fragment's constants and others are string literals that the fragment repeats, so a key has
 * to change on both sides together.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.domain.PackageItem;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PackagesByNightGroup;

import java.util.List;

public class PackagesDetailActivity extends DespegarFragmentContainerActivity {

	/**
	 * Builds the intent through getStartIntent and starts it from the given context.
	 */
	public static void start(Context context, CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch, String packageId, String clusterId, String searchHash, PackagesByNightGroup packagesByNightGroup, PackageItem packageItemSelected, Integer packagePositionInResultsList) {
		Intent intent = getStartIntent(context, currentConfiguration, packageSearch, packageId, clusterId, searchHash, packagesByNightGroup, packageItemSelected, packagePositionInResultsList);
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return PackagesDetailFragment.class;
	}

	/**
	 * The parameter packageItemId is stored under PACKAGE_ID_EXTRA, which the fragment uses as the
	 * first package to load.
	 */
	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch, String packageItemId, String clusterId, String searchHash, PackagesByNightGroup packagesByNightGroup, PackageItem packageItemSelected, Integer packagePositionInResultsList) {
		Intent intent = new Intent(context, PackagesDetailActivity.class);
		// These literal keys must stay equal to the literals read in
		// PackagesDetailFragment.onCreate.
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("packageSearchExtra", packageSearch);
		intent.putExtra(PackagesDetailFragment.CLUSTER_ID_EXTRA, clusterId);
		intent.putExtra(PackagesDetailFragment.PACKAGE_ID_EXTRA, packageItemId);
		intent.putExtra(PackagesDetailFragment.SEARCH_HASH_EXTRA, searchHash);
		intent.putExtra("groupedByNightExtra", packagesByNightGroup);
		intent.putExtra(PackagesDetailFragment.PACKAGE_ITEM_SELECTED, packageItemSelected);
		intent.putExtra(PackagesDetailFragment.PACKAGE_POSITION_IN_RESULTS_LIST, packagePositionInResultsList);
		return intent;
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Ties this screen to the package product types.
		return ProductType.PRODUCTS_PACKAGE;
	}
}
