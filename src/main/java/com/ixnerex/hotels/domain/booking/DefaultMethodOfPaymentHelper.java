/*
 * Implements MethodOfPaymentHelper as a pass-through whose only state is the list given to
 * setWithoutGrossIncome, which getPaymentOptions hands back as the same reference. The other
 * setters and the pause and resume callbacks accept their arguments and do nothing, so booking ID,
 * listener, availability, the international flag and fiscal changes never change the options
 * returned.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;

import java.util.List;

public class DefaultMethodOfPaymentHelper implements MethodOfPaymentHelper {

    private List<NormalizedPaymentOption> withoutGrossIncome;

    @Override
    public void onResumeUseCase() {

    }

    @Override
    public void onPauseUseCase() {

    }

    @Override
    public void setWithoutGrossIncome(List<NormalizedPaymentOption> withoutGrossIncome) {
        this.withoutGrossIncome = withoutGrossIncome;
    }

    @Override
    public void setBookingId(String bookingId) {

    }

    @Override
    public void setMethodOfPaymentListener(MethodOfPaymentListener methodOfPaymentListener) {

    }

    @Override
    public void setHotelAvailability(HotelAvailabilityDetailMapi hotelAvailability) {

    }

    @Override
    public void setIsInternationalHotel(boolean isInternationalHotel) {

    }

    @Override
    public List<NormalizedPaymentOption> getPaymentOptions() {
        // Returns null until setWithoutGrossIncome has been called.
        return withoutGrossIncome;
    }

    /**
     * Fiscal data is ignored, so no options carrying gross income are ever produced here.
     */
    @Override
    public void onFiscalInformationChanged(String fiscalId, String fiscalStatus, String stateOid) {

    }
}
