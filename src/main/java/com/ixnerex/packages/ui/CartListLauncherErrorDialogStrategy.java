/*
 * On a positive click, reopens the cart list for the stored configuration and package search with
 * FLAG_ACTIVITY_CLEAR_TOP through CartListActivity.startWithClearTop. A null activity is ignored.
 */
package com.ixnerex.packages.ui;

import android.app.Activity;

import com.ixnerex.commons.exception.ErrorDialogStrategy;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.domain.PackageSearch2;

public class CartListLauncherErrorDialogStrategy implements ErrorDialogStrategy {

	private static final long serialVersionUID = -7360548055022539733L;
	private CurrentConfiguration currentConfiguration;
	private PackageSearch2 packageSearch;

	public CartListLauncherErrorDialogStrategy(CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch) {
		this.currentConfiguration = currentConfiguration;
		this.packageSearch = packageSearch;
	}

	@Override
	public void onPositiveClick(Activity activity) {
		if (activity != null) {
			CartListActivity.startWithClearTop(activity, currentConfiguration, packageSearch);
		}
	}
}
