/*
 * Activity that hosts the migration wizard's welcome screen and is launched through start. It
 * passes the current configuration along as an intent extra for the hosted fragment to read.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class WizardWelcomeActivity extends DespegarFragmentContainerActivity {

    public static void start(Activity originActivity, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(originActivity, WizardWelcomeActivity.class);
        // The key must match the one WizardWelcomeFragment reads with getExtra.
        intent.putExtra("currentConfiguration", currentConfiguration);
        originActivity.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        // Tells the base container class which fragment to host.
        return WizardWelcomeFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }
}
