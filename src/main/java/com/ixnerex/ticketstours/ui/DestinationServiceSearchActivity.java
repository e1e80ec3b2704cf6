/*
 * Opens the destination service search screen and hosts a single DestinationServiceSearchFragment.
 * The static starters build an intent that carries the current configuration and start it,
 * optionally with one intent flag. onCreate picks a wider layout for 10-inch landscape screens and
 * the plain container layout otherwise. On first creation only, it passes the intent extras to a
 * new search fragment as its arguments. On re-creation the fragment is restored from saved state,
 * so nothing is added again.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.ticketstours.R;

import java.util.List;

public class DestinationServiceSearchActivity extends DespegarAbstractFragmentActivity {

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of this screen in
     * the task instead of stacking a second copy.
     */
    public static void startWithClearTop(final Context context, final CurrentConfiguration currentConfiguration) {
        start(context, currentConfiguration, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    public static void start(final Context context, final CurrentConfiguration currentConfiguration) {
        start(context, currentConfiguration, 0);
    }

    /**
     * A flag of 0 means no flags are set. setFlags replaces rather than adds, which is fine here
     * because the intent from getStartIntent carries no flags yet.
     */
    public static void start(final Context context, final CurrentConfiguration currentConfiguration, final int flag) {
        final Intent intent = getStartIntent(context, currentConfiguration);
        if (flag != 0) {
            intent.setFlags(flag);
        }
        context.startActivity(intent);
    }

    public static Intent getStartIntent(final Context context, final CurrentConfiguration currentConfiguration) {
        final Intent intent = new Intent(context, DestinationServiceSearchActivity.class);
        // The fragment reads this same key through getArgument, because onCreate hands these
        // extras to it unchanged as its arguments.
        intent.putExtra("currentConfiguration", currentConfiguration);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(
                ScreenUtils.is10InchesLand() ? R.layout.tkt_destination_services_search_activity : R.layout.fragment_container_activity);

        // If we are being re-created from a previous state, then we don't need to do anything
        if (savedInstanceState == null) {
            DestinationServiceSearchFragment destinationServiceSearchFragment = new DestinationServiceSearchFragment();
            destinationServiceSearchFragment.setArguments(getIntent().getExtras());
            // The fragment goes into the left pane of the wide layout or the only container of the
            // plain one, so the container id must match the layout chosen above.
            if (ScreenUtils.is10InchesLand()) {
                addFragment(destinationServiceSearchFragment, R.id.leftContainer, false);
            } else {
                addFragment(destinationServiceSearchFragment, R.id.fragmentContainer, false);
            }
        }
    }

    @Override
    public void onBackPressed() {

        getSupportFragmentManager().findFragmentByTag(DestinationServiceSearchFragment.class.getSimpleName());

        super.onBackPressed();
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_DESTINATION_SERVICE;
    }

}
