/*
 * Adds the Packages entry to the home screen, giving the base class the PACKAGE product type,
 * title, caption and icon resources, and opens PackagesSearchActivity with the current
 * configuration when the entry is selected.
 */
package com.ixnerex.packages.home;

import android.content.Context;
import android.os.Bundle;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.AbstractPlugableHomeItem;
import com.ixnerex.packages.R;
import com.ixnerex.packages.ui.PackagesSearchActivity;

/**
 * Home item for the Packages product
 */
public class PackagesPlugableHomeItem extends AbstractPlugableHomeItem {

    public PackagesPlugableHomeItem() {
        super(ProductType.PACKAGE, R.string.pkgPackages, R.string.pkgCaption, R.drawable.pkg_selector_packages);
    }

    @Override
    public boolean onItemSelected(final Context context, final CurrentConfiguration configuration, Bundle options) {
        PackagesSearchActivity.start(context, configuration);
        // Returns true on every selection; the options bundle is never read.
        return true;
    }


}
