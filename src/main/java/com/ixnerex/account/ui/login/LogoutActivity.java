/*
 * Container activity whose only content is LogoutFragment, which logs the user out as soon as it
 * is created. start and getStartIntent build the same intent, carrying the configuration under
 * "currentConfiguration".
 */
package com.ixnerex.account.ui.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

/**
 * Activity that logs out the current user when the activity is created.
 * 
 */
public class LogoutActivity extends DespegarFragmentContainerActivity {

    /**
     * Starts this activity.
     * 
     * @param context
     * @param currentConfiguration
     */
    public static void start(Context context, CurrentConfiguration currentConfiguration) {
        Intent intent = getStartIntent(context, currentConfiguration);
        context.startActivity(intent);
    }

    /**
     * Builds the intent without starting it; start delegates to it so both use the same extra key.
     */
    public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(context, LogoutActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        return intent;
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        // The fragment this container shows, which performs the logout.
        return LogoutFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }
}
