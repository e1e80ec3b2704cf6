/*
 * Keeps a reservation's last update date and its raw state text. The state is resolved again
 * through ReservationState.findByName on every call, so unrecognized text gives a null state.
 * isRefreshable and hasReservationState allow for that null, while the resource getters assume a
 * recognized state.
 */
package com.ixnerex.account.domain.reservations.fulldetail.hotels;

import com.ixnerex.account.domain.reservations.fulldetail.IReservationState;
import com.ixnerex.account.domain.reservations.fulldetail.ITransactionTimeLine;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.core.domain.ProductType;

import java.io.Serializable;
import java.util.Date;

public class TransactionTimeline implements Serializable, ITransactionTimeLine {

    private static final long serialVersionUID = -8028627051105331691L;

    private Date lastUpdateDate;
    private String reservationState;

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public boolean isCanceled() {
        return ReservationState.RESERVATION_CANCELLED == this.getState();
    }

    public boolean isRefreshable() {
        // A missing or unrecognized state counts as refreshable.
        return getState() != null ? getState().isRefreshable() : true;
    }

    public IReservationState getState() {
        return ReservationState.findByName(this.reservationState);
    }

    public void setState(String reservationState) {
        this.reservationState = reservationState;
    }

    public int getBackgroundResId() {
        // Throws NullPointerException when the stored state text matches no ReservationState.
        return getState().getBackgroundResId();
    }

    public String getReservationDescription(ProductType productType) {
        return LocalizationUtils.getString(getState().getDescriptionResId(productType));
    }

    public boolean hasReservationState(IReservationState reservationState) {
        // Compares by constant name, so any IReservationState with the same name matches; the
        // argument must be non-null.
        return getState()!=null && reservationState.name().equals(getState().name());
    }
}
