/*
 * Launches the car booking confirmation screen and hosts CarBookingThanksFragment in it. The
 * static start method packs the finished booking into the launching Intent under string keys, and
 * the fragment reads the same keys back with getArgument to build its views. The activity itself
 * only sets the title, enables promotion loading and names the fragment class the container shows.
 */
package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarProvider;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.promotions.PromotionsApi;

import java.util.List;

public class CarBookingThanksActivity extends DespegarFragmentContainerActivity {

    /**
     * idCro is the request number shown on screen and used as the transaction id, and
     * collectDescription becomes the success message text. Each key below must match the name read
     * in CarBookingThanksFragment.onCreate, so a key changed on one side alone leaves that field
     * null there; the search goes under carSearchExtra and the collect text under
     * onlineCollectedExtra.
     */
    public static void start(Context context, CurrentConfiguration currentConfiguration, String idCro, CarSearch carSearch, CarCategoryGroup categoryGroup,
            CarProvider carProvider, CarRentable rentableCar, CarOffice office, NormalizedPayment selectedPayment, CarPriceInfo prepaymentPriceInfo,
            CarPriceInfo atDestinationPriceInfo, String collectDescription) {

        Intent intent = new Intent(context, CarBookingThanksActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("idCro", idCro);
        intent.putExtra("categoryGroup", categoryGroup);
        intent.putExtra("carSearchExtra", carSearch);
        intent.putExtra("carProvider", carProvider);
        intent.putExtra("rentableCar", rentableCar);
        intent.putExtra("office", office);
        intent.putExtra("selectedPayment", selectedPayment);
        intent.putExtra("prepaymentPriceInfoExtra", prepaymentPriceInfo);
        intent.putExtra("atDestinationPriceInfoExtra", atDestinationPriceInfo);
        intent.putExtra("onlineCollectedExtra", collectDescription);
        context.startActivity(intent);
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.cars));

        PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return CarBookingThanksFragment.class;
    }

    /**
     * Both interruptibility checks return false for this screen.
     */
    @Override
    public boolean isInterruptibleForMaintenance() {
        return false;
    }

    @Override
    public boolean isInterruptibleForForceUpdate() {
        return false;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return null;
    }
}
