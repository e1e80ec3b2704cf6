/*
 * Hosts NotificationsFragment in a fragment container and is started with the current
 * configuration under the same key that the fragment reads.
 */
package com.ixnerex.ui.notifications;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

/**
 * The notifications that the app keeps, from the notifications item of the home screen's menu.
 */
public class NotificationsActivity extends DespegarFragmentContainerActivity {

	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, NotificationsActivity.class);
		// This key must match the one NotificationsFragment passes to getArgument.
		intent.putExtra("currentConfiguration", currentConfiguration);
		context.startActivity(intent);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return NotificationsFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}
}
