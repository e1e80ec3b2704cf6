/*
 * Chooses which payment options a hotel checkout shows as the buyer's fiscal id and status change,
 * switching to a gross-income set when GrossIncomeUseCase says it applies. Callers supply the base
 * options, availability and listener through the setters. onFiscalInformationChanged compares old
 * and new fiscal data and then either runs the use case through the fragment or notifies the
 * listener at once. When the use case finishes, GrossIncomeListener merges the results on the UI
 * thread, notifies the listener and dismisses the loading view.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.checkout.v1.domain.InvoiceDefinitionUtil;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.usecase.GrossIncomeUseCase;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class MethodOfPaymentArgentinaHelper implements MethodOfPaymentHelper {
    
    private GrossIncomeUseCase grossIncomeUseCase;
    private MethodOfPaymentListener methodOfPaymentListener;
    private AbstractFragment fragment;
    /**
     * Base options from the caller, and the source of the at-destination options in the merged
     * list.
     */
    private List<NormalizedPaymentOption> withoutGrossIncome;
    /**
     * Merged list, rebuilt after each use case run that reports gross income applies. It stays
     * empty until then.
     */
    private List<NormalizedPaymentOption> withGrossIncome;
    private GrossIncomeListener grossIncomeListener;
    private HotelAvailabilityDetailMapi hotelAvailability;
    /**
     * Last fiscal data seen, kept so the next change can be compared with it.
     */
    private String currentFiscalId;
    private String currentFiscalStatus;
    private boolean isInternationalHotel;
    
    public MethodOfPaymentArgentinaHelper(AbstractFragment fragment) {
        this.fragment = fragment;
        this.withoutGrossIncome = Lists.newArrayList();
        this.withGrossIncome = Lists.newArrayList();
        this.grossIncomeUseCase = new GrossIncomeUseCase();
        this.grossIncomeListener = new GrossIncomeListener();
    }
    
    @Override
    public void onResumeUseCase() {
        fragment.onResumeUseCase(grossIncomeUseCase, grossIncomeListener);
    }

    @Override
    public void onPauseUseCase() {
        fragment.onPauseUseCase(grossIncomeUseCase, grossIncomeListener);
    }

    @Override
    public void setWithoutGrossIncome(List<NormalizedPaymentOption> normalizedPaymentsOptionsWithoutGrossIncome) {
        this.withoutGrossIncome = normalizedPaymentsOptionsWithoutGrossIncome;
    }
    
    @Override
    public void setBookingId(String bookingId) {
        grossIncomeUseCase.setBookingId(bookingId);
    }
    
    @Override
    public void setMethodOfPaymentListener(MethodOfPaymentListener methodOfPaymentListener) {
        this.methodOfPaymentListener = methodOfPaymentListener;
    }
    
    @Override
    public void setHotelAvailability(HotelAvailabilityDetailMapi hotelAvailability) {
        this.hotelAvailability = hotelAvailability;
    }
    
    @Override
    public void setIsInternationalHotel(boolean isInternationalHotel) {
        this.isInternationalHotel = isInternationalHotel;
    }

    /**
     * Returns the merged list only while the fiscal data is complete, the status counts as
     * enrolled responsible, and the use case's last result applied gross income. Otherwise it
     * returns the base list.
     */
    @Override
    public List<NormalizedPaymentOption> getPaymentOptions() {
        return paymentOptionsWithGrossIncome() ? withGrossIncome : withoutGrossIncome;
    }

    private String getStateName() {
        return paymentOptionsWithGrossIncome() ? grossIncomeUseCase.getStateName() : null;
    }
    
    private boolean paymentOptionsWithGrossIncome() {
        return fiscalInformationIsComplete(currentFiscalId, currentFiscalStatus) && 
                InvoiceDefinitionUtil.isEnrolledResponsibleArgentina(currentFiscalStatus) && 
                grossIncomeUseCase.isApplyGrossIncome();
    }
    
    /**
     * Example: the status goes from not enrolled to enrolled with id X. The first branch matches,
     * and unless the use case already holds that id and status, it is loaded with availability and
     * fiscal data and executed; the listener hears only when it finishes. Going from enrolled with
     * an id to not enrolled notifies at once, and getPaymentOptions then yields the base list. Any
     * other change, such as the same id again or a blanked id, notifies nothing.
     */
    @Override
    public void onFiscalInformationChanged(String newFiscalId, String newFiscalStatus, String newStateOid) {
        // The previous values must be captured before the fields are overwritten, because the
        // transition checks read the new values from the fields.
        String previousFiscalId = currentFiscalId;
        String previousFiscalStatus = currentFiscalStatus;
        currentFiscalId = newFiscalId;
        currentFiscalStatus = newFiscalStatus;
        
        if (fromNotEnrolledResponsibleToEnrolledResponsibleWithId(previousFiscalId, previousFiscalStatus) ||
            fromEnrolledResponsibleWithIdToEnrolledResponsibleWithOtherId(previousFiscalId, previousFiscalStatus)) {
            
            if (!grossIncomeUseCase.equalFiscalInformation(currentFiscalId, currentFiscalStatus)) {
                // hotelAvailability must already be set by this point, or this line throws
                // NullPointerException.
                grossIncomeUseCase.setAvailabilityToken(hotelAvailability.getToken());
                grossIncomeUseCase.setRoomChoices(hotelAvailability.getSelectedRoomChoices());
                grossIncomeUseCase.setIsInternationalHotel(isInternationalHotel);
                grossIncomeUseCase.setFiscalId(currentFiscalId);
                grossIncomeUseCase.setFiscalStatus(currentFiscalStatus);
                grossIncomeUseCase.setStateOid(newStateOid);
                fragment.executeUseCase(grossIncomeUseCase);
            } else {
                // The use case already ran for this fiscal data, so the lists from that run are
                // reused without a new call.
                methodOfPaymentListener.onOptionsChanged(getPaymentOptions(), getStateName());
            }
        } else if (fromEnrolledResponsibleWithIdToNotEnrolledResponsible(previousFiscalId, previousFiscalStatus)) {
            methodOfPaymentListener.onOptionsChanged(getPaymentOptions(), getStateName());
        }
    }
    
    private boolean fromNotEnrolledResponsibleToEnrolledResponsibleWithId(String previousFiscalId, String previousFiscalStatus) {
        return !InvoiceDefinitionUtil.isEnrolledResponsibleArgentina(previousFiscalStatus) && 
                fiscalInformationIsComplete(currentFiscalId, currentFiscalStatus) && 
                InvoiceDefinitionUtil.isEnrolledResponsibleArgentina(currentFiscalStatus);
    }
    
    private boolean fromEnrolledResponsibleWithIdToEnrolledResponsibleWithOtherId(String previousFiscalId, String previousFiscalStatus) {
        return InvoiceDefinitionUtil.isEnrolledResponsibleArgentina(previousFiscalStatus) && 
                fiscalInformationIsComplete(currentFiscalId, currentFiscalStatus) && 
                InvoiceDefinitionUtil.isEnrolledResponsibleArgentina(currentFiscalStatus) && 
                !StringUtils.equal(currentFiscalId, previousFiscalId);
    }
    
    private boolean fromEnrolledResponsibleWithIdToNotEnrolledResponsible(String previousFiscalId, String previousFiscalStatus) {
        return fiscalInformationIsComplete(previousFiscalId, previousFiscalStatus) && 
                InvoiceDefinitionUtil.isEnrolledResponsibleArgentina(previousFiscalStatus) && 
                !InvoiceDefinitionUtil.isEnrolledResponsibleArgentina(currentFiscalStatus);
    }

    private boolean fiscalInformationIsComplete(String fiscalNumber, String fiscalStatus) {
        return StringUtils.isNotBlank(fiscalNumber) && StringUtils.isNotBlank(fiscalStatus);
    }
    
    /**
     * Keeps the pay-at-destination options from the base list and the other options from the use
     * case result, with at-destination options first. Example: base [card, at hotel] and result
     * [card', at hotel'] give [at hotel, card'].
     */
    private List<NormalizedPaymentOption> mergePaymentOptions(List<NormalizedPaymentOption> paymentOptionsWithGrossIncome) {
        List<NormalizedPaymentOption> atDestinationPaymentsWithoutGrossIncome = NormalizedPaymentOption.findAtDestinationPayments(withoutGrossIncome);
        List<NormalizedPaymentOption> notAtDestinationPaymentsWithGrossIncome = NormalizedPaymentOption.findNotAtDestinationPayments(paymentOptionsWithGrossIncome);
        
        List<NormalizedPaymentOption> result = Lists.<NormalizedPaymentOption>newArrayList();
        result.addAll(atDestinationPaymentsWithoutGrossIncome);
        result.addAll(notAtDestinationPaymentsWithGrossIncome);
        
        return result;
    }
    
    private class GrossIncomeListener extends AndroidUseCaseListener {
        
        @Override
        protected ActivityIf getActivityIf() {
            // The fragment's activity must implement ActivityIf, or this cast throws
            // ClassCastException.
            return (ActivityIf) fragment.getActivity();
        }

        @Override
        public void onFinishUseCase() {
            // The result is applied inside executeOnUIThread, so the list swap, the listener call
            // and the loading dismissal all happen on the UI thread.
            fragment.executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // When gross income does not apply, the old merged list is left unchanged, but
                    // getPaymentOptions returns the base list anyway.
                    if (grossIncomeUseCase.isApplyGrossIncome()) {
                        withGrossIncome = mergePaymentOptions(grossIncomeUseCase.getAllNormalizedPaymentOptions());
                    }
                    methodOfPaymentListener.onOptionsChanged(getPaymentOptions(), getStateName());
                    fragment.dismissLoading();
                }
            });
        }
    }
}
