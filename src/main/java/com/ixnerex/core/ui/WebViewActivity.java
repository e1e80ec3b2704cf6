/*
 * An activity hosting WebViewFragment. It is started with the configuration, URL and title as
 * intent extras, and the fragment's URL and TITLE constants serve as the extra keys.
 */
package com.ixnerex.core.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class WebViewActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, CurrentConfiguration currentConfiguration, String termsUrl, String title) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(WebViewFragment.URL, termsUrl);
		intent.putExtra(WebViewFragment.TITLE, title);
		context.startActivity(intent);
	}

	public static void start(Context context, CurrentConfiguration currentConfiguration, String termsUrl, int titleResId) {
		// Resolves the title resource to a string, then delegates to the string overload.
		start(context, currentConfiguration, termsUrl, context.getResources().getString(titleResId));
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return WebViewFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}

}
