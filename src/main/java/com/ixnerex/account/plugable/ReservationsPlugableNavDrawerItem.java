/*
 * Drawer entry that opens the reservation list for the MY_DESPEGAR product, at high priority, with
 * the reservations label and icon.
 */
package com.ixnerex.account.plugable;

import android.content.Context;

import com.ixnerex.account.R;
import com.ixnerex.account.ui.reservations.list.ReservationListActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.AbstractPlugableNavDrawerItem;
import com.ixnerex.core.plugable.PlugableComponent;

public class ReservationsPlugableNavDrawerItem extends AbstractPlugableNavDrawerItem {

    private static final long serialVersionUID = -8550751887881029200L;

    public ReservationsPlugableNavDrawerItem() {
        // ReservationListActivity is both the declared target and the screen started below, so a
        // change to one must be matched in the other.
        super(ProductType.MY_DESPEGAR, ReservationsPlugableNavDrawerItem.class.getName(), PlugableComponent.PlugablePriority.HIGH, ReservationListActivity.class);
    }

    @Override
    protected boolean doStartTargetActivity(Context context, CurrentConfiguration currentConfiguration) {
        ReservationListActivity.start(context, currentConfiguration);
        // True is returned once the list screen has been started, as the profile and logout items
        // do.
        return true;
    }

    @Override
    public int getDescriptionRes() {
        return R.string.accMyReservervations;
    }

    @Override
    public int getIconRes() {
        return R.drawable.acc_reservation_medium_gray;
    }
}
