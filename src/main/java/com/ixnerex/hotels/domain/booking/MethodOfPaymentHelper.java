/*
 * Contract for a helper that recomputes the payment options offered at checkout when the buyer's
 * fiscal information changes, and reports them through MethodOfPaymentListener.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;

import java.util.List;

public interface MethodOfPaymentHelper {

    /**
     * Receives the current options and a state name, which may be null, each time the helper
     * recomputes them.
     */
    public static interface MethodOfPaymentListener {
        void onOptionsChanged(List<NormalizedPaymentOption> paymentOptions, String stateName);
    }
    
    public void onResumeUseCase();
    public void onPauseUseCase();
    public void setWithoutGrossIncome(List<NormalizedPaymentOption> normalizedPaymentsOptionsWithoutGrossIncome);
    public void setBookingId(String bookingId);
    public void setMethodOfPaymentListener(MethodOfPaymentListener methodOfPaymentListener);
    public void setHotelAvailability(HotelAvailabilityDetailMapi hotelAvailability);
    public void setIsInternationalHotel(boolean isInternationalHotel);
    public List<NormalizedPaymentOption> getPaymentOptions();
    public void onFiscalInformationChanged(String newFiscalId, String newFiscalStatus, String newStateOid);
    
}
