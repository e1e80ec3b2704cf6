/*
 * Error-dialog behaviour for package bookings. The search and configuration are kept from
 * construction, so a positive click goes back to the package list for that same search through
 * PackagesListActivity.startWithClearTop.
 */
package com.ixnerex.packages.ui;

import android.app.Activity;

import com.ixnerex.commons.exception.ErrorDialogStrategy;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.domain.PackageSearch2;

public class PackagesBookingErrorDialogStrategy implements ErrorDialogStrategy {

    private static final long serialVersionUID = -7450102720582872506L;

    private PackageSearch2 packageSearch;
    private CurrentConfiguration currentConfiguration;

    public PackagesBookingErrorDialogStrategy(PackageSearch2 packageSearch, CurrentConfiguration currentConfiguration) {
        this.packageSearch = packageSearch;
        this.currentConfiguration = currentConfiguration;
    }

    @Override
    public void onPositiveClick(Activity activity) {
        PackagesListActivity.startWithClearTop(activity, currentConfiguration, packageSearch);
    }

}
