/*
 * Activity that hosts one reservation detail fragment. The fragment class is chosen from the
 * product type extra. start and getStartIntent put the configuration, transaction id and product
 * type into the intent under the keys the fragment reads as arguments. As the fragment's listener,
 * it forwards refresh clicks to the hosted fragment, always asks for the screen to close on error,
 * and ignores the error callback.
 */
package com.ixnerex.account.ui.reservations.detail.flights;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class ReservationDetailActivity extends DespegarFragmentContainerActivity implements AbstractReservationDetailsFragment.ReservationDetailListener {

    private ReservationDetailFragmentHelper reservationDetailFragmentHelper = new ReservationDetailFragmentHelper();

    public static void start(Context activity, CurrentConfiguration currentConfiguration, String transactionId, ProductType productType) {
        activity.startActivity(ReservationDetailActivity.getStartIntent(activity, currentConfiguration, transactionId, productType));
    }

    /**
     * The "currentConfiguration" key and the two constants must match what
     * AbstractReservationDetailsFragment.pickUpParameters reads.
     */
    public static Intent getStartIntent(Context activity, CurrentConfiguration currentConfiguration, String transactionId, ProductType productType) {
        Intent intent = new Intent(activity, ReservationDetailActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra(AbstractReservationDetailsFragment.RESERVATION_TRANSACTION_ID, transactionId);
        intent.putExtra(AbstractReservationDetailsFragment.PRODUCT_TYPE_EXTRA, productType);
        return intent;
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        // Reads the same product type extra set by getStartIntent. An unmapped type makes the
        // helper return null.
        ProductType productType = (ProductType) getIntent().getExtras().get(AbstractReservationDetailsFragment.PRODUCT_TYPE_EXTRA);
        return reservationDetailFragmentHelper.findReservationDetailByProductType(productType);
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }

    /**
     * Assumes the hosted fragment extends AbstractReservationDetailsFragment, which holds for both
     * classes the helper maps.
     */
    @Override
    public void onRefreshReservationDetail() {
        ((AbstractReservationDetailsFragment) getFragment()).forceRefreshReservationDetail();
    }

    /**
     * Always true, so a failed detail load leads the connector back out of the screen.
     */
    @Override
    public boolean shouldGoBackOnReservationDetailError() {
        return true;
    }

    /**
     * Intentionally empty. Going back is already handled through
     * shouldGoBackOnReservationDetailError.
     */
    @Override
    public void onReservationDetailError() {

    }
}
