/*
 * Hosts CartListFragment and passes it the current configuration and package search as intent
 * extras. Callers open it with startForResult from a fragment or with startWithClearTop from an
 * activity, and both build the intent through getStartIntent. Leaving with back sets RESULT_OK and
 * puts true under PACKAGE_CART_LIST_ACTIVITY_BACK in the result intent. getFragmentClass and
 * getRelatedProductTypes tie the container to the fragment and to the package product types.
 */
package com.ixnerex.packages.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.domain.PackageSearch2;

import java.util.List;

public class CartListActivity extends DespegarFragmentContainerActivity {
	
	public static final int PACKAGE_CART_LIST_ACTIVITY_REQUEST_CODE = 1;
	/**
	 * Result extra key, always set to true by onBackPressed.
	 */
	public static final String PACKAGE_CART_LIST_ACTIVITY_BACK = "packageCartListActivityBack";

	public static void startForResult(Fragment fragment, CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch, int requestCode) {
		Intent intent = getStartIntent(fragment.getActivity(), currentConfiguration, packageSearch);
		fragment.startActivityForResult(intent, requestCode);
	}
	
	public static void startWithClearTop(Activity activity, CurrentConfiguration currentConfiguration,
			PackageSearch2 packageSearch) {
		start(activity, currentConfiguration, packageSearch, Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	
	/**
	 * A flag value of 0 leaves the intent's flags untouched. Any other value replaces all of them
	 * through setFlags rather than adding to them. startWithClearTop passes
	 * FLAG_ACTIVITY_CLEAR_TOP, so an existing CartListActivity in the task is reused and the
	 * activities above it are finished.
	 */
	private static void start(Context context, CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch, int intenFlags) {
		Intent intent = getStartIntent(context, currentConfiguration, packageSearch);
		if (intenFlags != 0) {
			intent.setFlags(intenFlags);
		}
		context.startActivity(intent);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch) {
		Intent intent = new Intent(context, CartListActivity.class);
		// CartListFragment.onCreate reads both extras back under these same keys, so a key renamed
		// here must be renamed there too.
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(CartListFragment.PACKAGE_SEARCH_EXTRA, packageSearch);
		return intent;
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CartListFragment.class;
	}
	
	@Override
	public void onBackPressed() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra(PACKAGE_CART_LIST_ACTIVITY_BACK, true);
		// The result has to be set before super.onBackPressed finishes the activity, or the caller
		// never receives it.
		setResult(RESULT_OK, returnIntent);
		super.onBackPressed();
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_PACKAGE;
	}

}
