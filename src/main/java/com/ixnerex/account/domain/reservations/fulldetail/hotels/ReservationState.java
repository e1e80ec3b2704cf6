/*
 * Lists the reservation progress states, each tied to a description string resource and a
 * background colour resource. Most states use one description for every product; VOUCHER_SENDING
 * and ISSUE_TICKET give a separate one for hotels, chosen by getDescriptionResId. States are found
 * from text by case-insensitive name lookup. RESERVATION_CANCELLED is the only state that reports
 * itself as not refreshable, which TransactionTimeline and HotelReservation pass on.
 */
package com.ixnerex.account.domain.reservations.fulldetail.hotels;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.fulldetail.IReservationState;
import com.ixnerex.core.domain.ProductType;

public enum ReservationState implements IReservationState {

    AWAITING_ANSWER(R.string.accHotelAwaitingAnswerStateDescription, R.color.accBkgYellowReservationState),
    REQUEST(R.string.accHotelRequestStateDescription, R.color.accBkgYellowReservationState),
    AVAILABILITY(R.string.accHotelAvailabilityStateDescription, R.color.accBkgYellowReservationState),
    PAYMENT(R.string.accHotelPaymentStateDescription, R.color.accBkgYellowReservationState),
    CARD_VERIFICATION(R.string.accHotelCardVerificationStateDescription, R.color.accBkgYellowReservationState),
    /**
     * Three-argument form: the first id is the description for non-hotel products and the second
     * is for HOTEL.
     */
    VOUCHER_SENDING(R.string.accHotelVoucherSendingStateDescription, R.string.accHotelVoucherSendingHotelStateDescription, R.color.green),
    /**
     * Constant-specific body overriding isRefreshable, so a cancelled reservation stops being
     * refreshed.
     */
    RESERVATION_CANCELLED(R.string.accHotelReservationCancelledStateDescription, R.color.accBkgRedReservationState) {

        @Override
        public boolean isRefreshable() {
            return false;
        }
    },
    REJECTED_CARD(R.string.accHotelRejectedCardStateDescription, R.color.accBkgRedReservationState),
    COUPON_VERIFICATION(R.string.accHotelCouponVerificationStateDescription, R.color.accBkgYellowReservationState),
    INVALID_COUPON(R.string.accHotelInvalidCouponStateDescription, R.color.accBkgRedReservationState),
    VALIDATE_DEPOSIT(R.string.accHotelValidateDepositStateDescription, R.color.accBkgYellowReservationState),
    INCOMPLETE_DEPOSIT(R.string.accHotelIncompleteDepositStateDescription, R.color.accBkgRedReservationState),
    ISSUE_TICKET(R.string.accHotelIssueTicketStateDescription, R.string.accHotelIssueTicketHotelStateDescription, R.color.green),
    COMPLETE_DEPOSIT(R.string.accHotelCompleteDepositStateDescription, R.color.green),
    VALID_COUPON(R.string.accHotelValidCouponStateDescription, R.color.green),
    ISSUE_ERROR(R.string.accHotelIssueError, R.color.accBkgRedReservationState),
    PURCHASE_BY_DEPOSIT(R.string.accHotelPurchaseByDepositStateDescription, R.color.accBkgYellowReservationState),
    FEE_COLLECTION(R.string.accHotelFeeCollectionStateDescription, R.color.accBkgYellowReservationState),
    INCOMPLETE_TICKETING(R.string.accHotelIncompleteTicketingStateDescription, R.color.accBkgRedReservationState);


    /**
     * Despite the name, this id is returned for every product type other than HOTEL, including
     * null.
     */
    private int flightDescriptionResId;
    private int hotelDescriptionResId;
    private int backgroundResId;

    /**
     * Two-argument constants use the same description for hotel and non-hotel products.
     */
    ReservationState(int descriptionResId, int backgroundResId) {
        this(descriptionResId, descriptionResId, backgroundResId);
    }

    ReservationState(int flightDescriptionResId, int hotelDescriptionResId, int backgroundResId) {
        this.flightDescriptionResId = flightDescriptionResId;
        this.hotelDescriptionResId = hotelDescriptionResId;
        this.backgroundResId = backgroundResId;
    }

    public int getDescriptionResId(ProductType productType) {
        // For example VOUCHER_SENDING with HOTEL yields
        // accHotelVoucherSendingHotelStateDescription, while any other type yields
        // accHotelVoucherSendingStateDescription.
        return ProductType.HOTEL == productType ? hotelDescriptionResId : flightDescriptionResId;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    /**
     * Default for all constants except RESERVATION_CANCELLED.
     */
    public boolean isRefreshable() {
        return true;
    }

    /**
     * Returns null for null or unmatched names rather than throwing, unlike valueOf.
     */
    public static ReservationState findByName(String name) {
        ReservationState result = null;
        for (ReservationState each : values()) {
            if (each.name().equalsIgnoreCase(name)) {
                result = each;
                break;
            }
        }
        return result;
    }
}
