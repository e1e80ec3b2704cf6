/*
 * Hosts the reservation list and, when the layout provides a detail container, a detail pane
 * beside it; without that container, selecting a reservation opens a separate detail activity
 * instead. The list fragment reports loads, selections and unselections through listener
 * callbacks. The activity keeps the current selection and swaps the detail pane between an
 * unselected placeholder and a product-specific detail fragment. The selection is saved to and
 * restored from the instance state, so a recreated activity can re-check it.
 */
package com.ixnerex.account.ui.reservations.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.shortdetail.AbstractShortDetailReservation;
import com.ixnerex.account.ui.reservations.detail.ReservationUnselectedFragment;
import com.ixnerex.account.ui.reservations.detail.flights.AbstractReservationDetailsFragment;
import com.ixnerex.account.ui.reservations.detail.flights.ReservationDetailActivity;
import com.ixnerex.account.ui.reservations.detail.flights.ReservationDetailFragmentHelper;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class ReservationListActivity extends DespegarAbstractFragmentActivity implements AbstractReservationDetailsFragment.ReservationDetailListener,
        ReservationListFragment.ReservationListFragmentListener {

    public static final String TRANSACTION_EXTRA = "transaction";

    /**
     * Bundle key under which the selected reservation survives recreation; it is written only when
     * a selection exists.
     */
    private static final String CURRENT_RESERVATION_EXTRA = "current_reservation_extra";

    private ReservationListFragment listFragment;
    /**
     * Null when the current layout has no detail pane; this null check is the test used to choose
     * between two-pane and single-pane behaviour.
     */
    private View reservationDetailContainer;
    private CurrentConfiguration currentConfiguration;
    private ReservationDetailFragmentHelper reservationDetailFragmentHelper = new ReservationDetailFragmentHelper();
    private AbstractShortDetailReservation currentSelection;

    public static void start(Context context, CurrentConfiguration currentConfiguration) {
        context.startActivity(getStartIntent(context, currentConfiguration));
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of this activity in the task forward and
     * finishes the activities above it. The configuration travels under the same key that onCreate
     * reads back.
     */
    public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(context, ReservationListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("currentConfiguration", currentConfiguration);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acc_reservations_activity);
        currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
        reservationDetailContainer = findView(R.id.reservationDetailContainer);
        // A fresh start creates the list fragment and hands it the intent extras. After recreation
        // the fragment manager has already restored the fragment, so it is looked up by its
        // class's simple name and the saved selection is put back.
        if (savedInstanceState == null) {
            listFragment = new ReservationListFragment();
            listFragment.setArguments(getIntent().getExtras());
            addFragment(listFragment, R.id.reservationListContainer, false);
        } else {
            listFragment = (ReservationListFragment) getSupportFragmentManager().findFragmentByTag(ReservationListFragment.class.getSimpleName());
            setCurrentReservation((AbstractShortDetailReservation) savedInstanceState.getSerializable(CURRENT_RESERVATION_EXTRA));
        }
        // Runs on every creation. An existing placeholder is reused with its message hidden,
        // otherwise a new one is created; in single-pane layouts this does nothing.
        addReservationUnselectedFragment(false);
        // Placed after both branches so that both a new and a restored fragment report to this
        // activity instance.
        listFragment.setReservationListFragmentListener(this);
    }

    /**
     * showMessage controls whether the placeholder's message view is visible. Reusing the existing
     * placeholder avoids replacing the pane when the placeholder is already there.
     */
    private void addReservationUnselectedFragment(boolean showMessage) {
        if (reservationDetailContainer != null) {
            ReservationUnselectedFragment reservationUnselectedFragment = (ReservationUnselectedFragment) getSupportFragmentManager().findFragmentByTag(
                    ReservationUnselectedFragment.class.getSimpleName());
            if (reservationUnselectedFragment != null) {
                reservationUnselectedFragment.setMessageViewVisibility(showMessage);
            } else {
                ReservationUnselectedFragment newReservationUnselectedFragment = ReservationUnselectedFragment.newInstance(showMessage);
                replaceFragment(newReservationUnselectedFragment, R.id.reservationDetailContainer, false);
            }
        }
    }

    /**
     * Falls back to the menu of the fragment in the list container when the base class supplies
     * none; the result stays null if that fragment is not a FragmentIf.
     */
    @Override
    public Integer getMenuResourceId() {
        Integer menuResourceId = super.getMenuResourceId();
        if (menuResourceId == null) {
            Fragment fragment = getLeftFragment();
            if (fragment != null && fragment instanceof FragmentIf) {
                menuResourceId = ((FragmentIf) fragment).getMenuResourceId();
            }
        }
        return menuResourceId;
    }

    private Fragment getLeftFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.reservationListContainer);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentSelection != null) {
            outState.putSerializable(CURRENT_RESERVATION_EXTRA, currentSelection);
        }
    }

    /**
     * Shows the placeholder with its message and forgets the selection.
     */
    public void clearReservationDetailsFragment() {
        clearReservationDetailsFragment(true);
    }

    public void clearReservationDetailsFragment(boolean showMessage) {
        addReservationUnselectedFragment(showMessage);
        setCurrentReservation(null);
    }

    /**
     * Looks up the detail fragment registered for the reservation's product type. It replaces that
     * fragment only if none exists or it shows a different transaction id, so selecting the
     * reservation already shown does not reload it.
     */
    private void changeReservationDetailsFragment(AbstractShortDetailReservation reservation) {
        Class fragmentClass = reservationDetailFragmentHelper.findReservationDetailByProductType(reservation.getProductType());
        AbstractReservationDetailsFragment reservationDetailsFragment = (AbstractReservationDetailsFragment) getSupportFragmentManager().findFragmentByTag(
                fragmentClass.getSimpleName());
        if (reservationDetailsFragment == null || !StringUtils.equal(reservationDetailsFragment.getTransactionId(), reservation.getTransactionId())) {
            refreshReservationDetailsFragment(reservation);
        }
    }

    /**
     * Always replaces the detail pane, even for the same transaction, which is how a reload is
     * forced. The new detail fragment receives the configuration, the transaction id and the
     * product type as arguments.
     */
    private void refreshReservationDetailsFragment(AbstractShortDetailReservation reservation) {
        Class fragmentClass = reservationDetailFragmentHelper.findReservationDetailByProductType(reservation.getProductType());
        Bundle arguments = new Bundle();
        arguments.putSerializable("currentConfiguration", currentConfiguration);
        arguments.putSerializable("reservationTransactionId", reservation.getTransactionId());
        arguments.putSerializable("productTypeExtra", reservation.getProductType());
        Fragment reservationDetailsFragment = instanceFragment(fragmentClass, arguments);
        replaceFragment(reservationDetailsFragment, R.id.reservationDetailContainer, false);
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }

    public void onFacebookLoginUseCaseFinished() {
        listFragment.onFacebookLoginUseCaseFinished();
    }

    public void unCheckSelectedItem() {
        listFragment.unCheckSelectedItem();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also forwarded to the list fragment.
        getViewFragment().onActivityResult(requestCode, resultCode, data);
    }

    private Fragment getViewFragment() {
        return getFragment(ReservationListFragment.class);
    }

    /**
     * A refresh requested from the detail pane reloads the whole list; onReservationsLoaded then
     * re-selects the reservation and rebuilds the pane.
     */
    @Override
    public void onRefreshReservationDetail() {
        listFragment.forceRefreshReservationList();
    }

    @Override
    public void onReservationDetailError() {
        unCheckSelectedItem();
    }

    /**
     * Errors here are handled in place by unchecking the list item in onReservationDetailError,
     * rather than by leaving the screen.
     */
    @Override
    public boolean shouldGoBackOnReservationDetailError() {
        return false;
    }

    public AbstractShortDetailReservation getCurrentSelection() {
        return currentSelection;
    }

    private void setCurrentReservation(AbstractShortDetailReservation currentSelection) {
        this.currentSelection = currentSelection;
    }

    @Override
    public Boolean isNavDrawerEnabled() {
        return true;
    }

    /**
     * In two-pane mode, the saved selection is re-checked when
     * listFragment.checkSelectedProductType accepts it, and the list is unchecked otherwise.
     * Single-pane layouts do nothing.
     */
    @Override
    public void onTabSelected() {
        if (reservationDetailContainer != null) {
            AbstractShortDetailReservation currentSelection = getCurrentSelection();
            if (currentSelection != null && listFragment.checkSelectedProductType(currentSelection)) {
                listFragment.checkSelectedItem(currentSelection);
            } else {
                unCheckSelectedItem();
            }
        }
    }

    /**
     * Runs only in two-pane mode with a non-empty list, and the lookup relies on reservation
     * equality. When the selection is still present, it is replaced by the freshly loaded
     * instance, the pane is rebuilt through refresh to force a reload, and the item is re-checked.
     * Otherwise the pane falls back to the placeholder with its message shown.
     */
    @Override
    public void onReservationsLoaded(List<AbstractShortDetailReservation> reservations) {
        if (reservationDetailContainer != null && !reservations.isEmpty()) {
            if (reservations.contains(getCurrentSelection())) {
                setCurrentReservation(reservations.get(reservations.indexOf(getCurrentSelection())));
                refreshReservationDetailsFragment(getCurrentSelection());
                listFragment.checkSelectedItem(getCurrentSelection());
            } else {
                clearReservationDetailsFragment();
            }
        }
    }

    @Override
    public void onReservationSelected(AbstractShortDetailReservation item) {
        // The item is checked in both modes, but only two-pane mode records it as the current
        // selection.
        listFragment.checkSelectedItem(item);
        if (reservationDetailContainer != null) {
            setCurrentReservation(item);
            changeReservationDetailsFragment(item);
        } else {
            // In single-pane mode the detail opens in its own activity and the selection is not
            // stored.
            ReservationDetailActivity.start(this, currentConfiguration, item.getTransactionId(), item.getProductType());
        }
    }

    @Override
    public void onReservationUnselected() {
        if (reservationDetailContainer != null) {
            clearReservationDetailsFragment(!listFragment.hasReservations());
        }
    }
}
