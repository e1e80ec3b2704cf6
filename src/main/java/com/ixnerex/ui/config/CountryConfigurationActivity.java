/*
 * Starts the country selection screen with the current configuration as an extra and hosts
 * CountryConfigurationFragment, which does the work.
 */
package com.ixnerex.ui.config;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

/**
 * Lets the user change the app's country, from the home screen.
 */
public class CountryConfigurationActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, CountryConfigurationActivity.class);
		// Same key the fragment reads with getArgument.
		intent.putExtra("currentConfiguration", currentConfiguration);
		// Started without a request code; the fragment itself opens home and finishes this
		// activity.
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CountryConfigurationFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}
}
