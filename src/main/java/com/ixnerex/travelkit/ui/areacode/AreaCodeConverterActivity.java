/*
 * Hosts AreaCodeConverterFragment in the shared fragment container, and its static start method
 * launches it with the current configuration in the intent.
 */
package com.ixnerex.travelkit.ui.areacode;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class AreaCodeConverterActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent (context,AreaCodeConverterActivity.class);
		// Stored under the key "currentConfiguration", the same key CurrencyConverterActivity
		// reads back with getExtra.
		intent.putExtra("currentConfiguration", currentConfiguration);
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return AreaCodeConverterFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Returns null, not an empty list.
		return null;
	}
}
