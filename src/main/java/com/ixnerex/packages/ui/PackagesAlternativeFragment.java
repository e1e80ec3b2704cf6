/*
 * List screen of alternative packages. onCreate reads the original price, the alternatives and the
 * configuration from the fragment arguments, and onViewCreated binds them to a
 * PackagesAlternativeAdapter. Picking a row returns that package's id to the caller and closes the
 * activity. The extra keys and the request code are shared with PackagesAlternativeActivity, which
 * fills the launching intent.
 */
package com.ixnerex.packages.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackagesAlternative;

import java.util.List;

public class PackagesAlternativeFragment extends AbstractListFragment<PackagesAlternative> {

    public static final String ORIGINAL_PRICE_EXTRA = "finalPriceExtra";
    public static final String PACKAGES_ALTERNATIVES_EXTRA = "packagesAlternativesExtra";
	/**
	 * Request code the caller passes to startActivityForResult, used to recognise this screen's
	 * result.
	 */
	public static final int CHANGE_PACKAGE_REQUEST_CODE = 100;
	public static final String ALTERNATIVE_PACKAGE_ID = "alternativePackageId";

	private PriceMapi originalPrice;
    private List<PackagesAlternative> alternatives;
	private CurrentConfiguration currentConfiguration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        originalPrice = (PriceMapi) getArgument(ORIGINAL_PRICE_EXTRA);
        // Unchecked cast: whatever list was put in the intent is taken as a list of
        // PackagesAlternative.
        alternatives = (List<PackagesAlternative>) getArgument(PACKAGES_ALTERNATIVES_EXTRA);
		currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.pkg_alternative_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PackagesAlternativeAdapter adapter = new PackagesAlternativeAdapter(getActivity(), originalPrice, alternatives, currentConfiguration);
        getListView().setAdapter(adapter);
    }

    @Override
    public void onItemSelected(PackagesAlternative item) {
    	// The caller receives RESULT_OK with the selected id under ALTERNATIVE_PACKAGE_ID, and
    	// finishing right after setting the result delivers it.
    	Intent returnIntent = new Intent();
		returnIntent.putExtra(ALTERNATIVE_PACKAGE_ID , item.getId());
		getActivity().setResult(Activity.RESULT_OK, returnIntent);
		getActivity().finish();
    }
}
