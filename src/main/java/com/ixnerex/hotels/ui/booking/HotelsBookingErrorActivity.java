/*
 * Opens the hotel booking error screen with only the current configuration as an extra. The screen
 * body comes from HotelsBookingErrorFragment.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class HotelsBookingErrorActivity extends DespegarFragmentContainerActivity {

    public static void start(Context context, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(context, HotelsBookingErrorActivity.class);
        // The key matches the literal that HotelBookingThanksActivity uses for the same
        // configuration extra.
        intent.putExtra("currentConfiguration", currentConfiguration);
        context.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HotelsBookingErrorFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // No related product types are reported; this returns null.
        return null;
    }

}
