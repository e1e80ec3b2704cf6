/*
 * Hosts PackagesAlternativeFragment so the user can pick an alternative package. startForResult
 * launches it from a fragment with CHANGE_PACKAGE_REQUEST_CODE. It passes the configuration, the
 * original price and the alternatives as extras under the fragment's keys. The chosen id is
 * delivered back to the launching fragment under that request code.
 */
package com.ixnerex.packages.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackagesAlternative;

import java.io.Serializable;
import java.util.List;

public class PackagesAlternativeActivity extends DespegarFragmentContainerActivity {
	
	/**
	 * The result is delivered to the given fragment, tagged with PackagesAlternativeFragment's
	 * request code, 100.
	 */
	public static void startForResult(Fragment fragment, CurrentConfiguration currentConfiguration, PriceMapi originalPrice, List<PackagesAlternative> alternatives) {
		Intent intent = getStartIntent(fragment, currentConfiguration, originalPrice, alternatives);
		fragment.startActivityForResult(intent, PackagesAlternativeFragment.CHANGE_PACKAGE_REQUEST_CODE);
	}

	private static Intent getStartIntent(Fragment fragment, CurrentConfiguration currentConfiguration, PriceMapi originalPrice, List<PackagesAlternative> alternatives) {
		Intent intent = new Intent(fragment.getActivity(), PackagesAlternativeActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(PackagesAlternativeFragment.ORIGINAL_PRICE_EXTRA, originalPrice);
		// The list is cast to Serializable for putExtra. If the list's runtime class is not
		// Serializable, this cast throws ClassCastException.
		intent.putExtra(PackagesAlternativeFragment.PACKAGES_ALTERNATIVES_EXTRA, (Serializable) alternatives);
		return intent;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pkgNewAlternativePackageTitle);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return PackagesAlternativeFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_PACKAGE;
    }
}
