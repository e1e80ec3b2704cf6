/*
 * Opens the luggage item picker for a result and hosts AddLuggageItemFragment, which does all the
 * choosing and sets the result.
 */
package com.ixnerex.travelkit.ui.myluggage;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

/**
 * Screen to pick an item to add to the luggage, or to type a new one. The item goes back to the
 * starting fragment as the "luggageItemAdded" extra.
 */
public class AddLuggageItemActivity extends DespegarFragmentContainerActivity {

	public static void start(Fragment fragment, CurrentConfiguration currentConfiguration, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), AddLuggageItemActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		// Starting through the fragment instead of its activity makes the result come back to that
		// fragment's onActivityResult with the given request code.
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return AddLuggageItemFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}
}
