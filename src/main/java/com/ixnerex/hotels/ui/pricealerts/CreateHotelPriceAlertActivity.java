/*
 * Screen that hosts CreateHotelPriceAlertFragment to create a new hotel price alert or update an
 * existing one. Callers open it through the startForResult overloads, which build an intent
 * carrying the current configuration and an optional alert. onCreate reads that alert back only to
 * choose the title, then attaches the fragment on first creation.
 */
package com.ixnerex.hotels.ui.pricealerts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;

import java.util.List;

public class CreateHotelPriceAlertActivity extends DespegarAbstractFragmentActivity {

    /**
     * Public request code that callers can pass as requestCode when opening this screen.
     */
    public static final int HOTEL_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE = 200;

    public static final String PRICE_ALERT_EXTRA = "priceAlertExtra";

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_HOTEL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.htl_create_hotel_price_alert_activity);
        PriceAlert priceAlert = (PriceAlert) getExtra(PRICE_ALERT_EXTRA);
        // Uses the create title when no alert was passed or the alert has no id yet; an alert with
        // an id gets the update title.
        setTitle(LocalizationUtils.getString((priceAlert == null || priceAlert.getId() == null) ? R.string.htlCreateAlert : R.string.htlUpdateAlert));
        // On recreation the fragment manager restores the existing fragment, so one is added only
        // on first creation to avoid a duplicate.
        if (savedInstanceState == null) {
            CreateHotelPriceAlertFragment fragment = new CreateHotelPriceAlertFragment();
            addFragment(fragment, R.id.fragmentContainer, false);
        }
    }

    public static void startForResult(Activity activity, CurrentConfiguration currentConfiguration, int requestCode, PriceAlert priceAlert) {
        Intent intent = createIntent(activity, currentConfiguration, priceAlert);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, CurrentConfiguration currentConfiguration, int requestCode) {
        // Passes a null alert, so no alert extra is set and the screen opens in create mode.
        startForResult(fragment, currentConfiguration, requestCode, null);
    }

    public static void startForResult(Fragment fragment, CurrentConfiguration currentConfiguration, int requestCode, PriceAlert priceAlert) {
        Intent intent = createIntent(fragment.getContext(), currentConfiguration, priceAlert);
        fragment.startActivityForResult(intent, requestCode);
    }

    private static Intent createIntent(Context context, CurrentConfiguration currentConfiguration, PriceAlert priceAlert) {
        Intent intent = new Intent(context, CreateHotelPriceAlertActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        // A null alert leaves the extra out entirely.
        if (priceAlert != null) {
            intent.putExtra(PRICE_ALERT_EXTRA, priceAlert);
        }
        return intent;
    }
}
