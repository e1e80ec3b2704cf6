/*
 * Carries the configuration and package search that CartListFragment attaches through
 * DialogErrorDisplayer to failures with the no-hotel-after-flight-selection or past-date codes.
 * The error dialog for those failures uses this object as its strategy.
 */
package com.ixnerex.packages.ui;

import android.app.Activity;

import com.ixnerex.commons.exception.ErrorDialogStrategy;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.domain.PackageSearch2;

public class CartSearchLauncherErrorDialogStrategy implements ErrorDialogStrategy {

	private static final long serialVersionUID = 5046189980750209739L;

	private CurrentConfiguration currentConfiguration;
	private PackageSearch2 packageSearch;
	
	public CartSearchLauncherErrorDialogStrategy(CurrentConfiguration currentConfiguration, PackageSearch2 packageSearch) {
		this.currentConfiguration = currentConfiguration;
		this.packageSearch = packageSearch;
	}

	@Override
	public void onPositiveClick(Activity activity) {
	}

}
