/*
 * Hosts FlightSearchLoaderUseCaseFragment as a screen of its own. When that fragment reports back,
 * the activity opens the flight search screen with its own extras and finishes.
 */
package com.ixnerex.flights.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class FlightSearchLoaderUseCaseActivity extends DespegarFragmentContainerActivity {

    /**
     * The caller's extras are copied after the configuration, so an extra under
     * "currentConfiguration" would replace it. The context is cast to Activity, so any other
     * context throws ClassCastException.
     */
    public static void start(Context context, CurrentConfiguration currentConfiguration, Bundle extras) {
        Intent intent = new Intent(context, FlightSearchLoaderUseCaseActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ((Activity) context).startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return FlightSearchLoaderUseCaseFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return null;
    }

    /**
     * All the original extras are forwarded unchanged. finish removes this loader from the back
     * stack, so Back does not return to it.
     */
    public void finishAndStartFlightSearchActivity() {
        CurrentConfiguration currentConfiguration = (CurrentConfiguration) getIntent().getSerializableExtra("currentConfiguration");
        FlightSearchActivity.start(this, currentConfiguration, getIntent().getExtras());
        finish();
    }
}
