/*
 * Hosts the country-selection fragment. start copies the incoming URI and action onto its intent,
 * so the fragment can still route a deep link once a country is chosen.
 */
package com.ixnerex.ui.welcome;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;

import java.util.List;

public class WelcomeActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, Uri data, String action) {
		Intent intent = new Intent(context, WelcomeActivity.class);
		intent.setData(data);
		intent.setAction(action);
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return WelcomeFragment.class;
	}


	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}
}
