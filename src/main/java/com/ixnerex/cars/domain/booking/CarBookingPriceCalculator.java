/*
 * Computes the car booking prices shown at checkout from two price infos, one for prepayment and
 * one for payment at destination. The selected payment decides which of them becomes
 * mainPriceInfo, and most getters read from that choice. The at-destination getters read their own
 * info directly and fall back to 0 or null when it is absent. The constructor and both
 * payment-change methods follow the same order: store the inputs, pick mainPriceInfo, then
 * recompute the CFT and the rounded-up total.
 */
package com.ixnerex.cars.domain.booking;

import android.content.Context;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarAdditional;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.PriceCalculator;
import com.ixnerex.checkout.v1.domain.TaxInfo;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;

import java.io.Serializable;
import java.util.List;

public class CarBookingPriceCalculator extends PriceCalculator implements Serializable {

    /**
     * Placed between the days part and the hours part in getFormattedRentalTime, and only when
     * both parts are present.
     */
    public static final String DAY_HOURS_SEPARATOR = " + ";

    private static final long serialVersionUID = -5778313345815072658L;

    private float cft;

    /**
     * Main price total plus CFT, rounded up; stays 0 until updatePrices has run.
     */
    private long totalWithCft;

    /**
     * Either prepaymentPriceInfo or atDestinationPriceInfo, chosen by the selected payment; null
     * until a payment has been set.
     */
    private CarPriceInfo mainPriceInfo;

    private CarPriceInfo prepaymentPriceInfo;

    private CarPriceInfo atDestinationPriceInfo;

    private CurrentConfiguration currentConfiguration;

    private CarSearch carSearch;

    /**
     * selectedPayment, held by the parent PriceCalculator, may be null; then mainPriceInfo stays
     * null and the CFT and total stay 0 until a payment change.
     */
    public CarBookingPriceCalculator(CurrentConfiguration currentConfiguration, NormalizedPayment selectedPayment, CarPriceInfo prepaymentPriceInfo,
                 CarPriceInfo atDestinationPriceInfo, CarSearch carSearch) {
        this.prepaymentPriceInfo = prepaymentPriceInfo;
        this.atDestinationPriceInfo = atDestinationPriceInfo;
        this.selectedPayment = selectedPayment;
        this.currentConfiguration = currentConfiguration;
        this.carSearch = carSearch;
        updateMainPriceInfo();
        updatePricesIfAble();
    }

    private void updatePricesIfAble() {
        if (selectedPayment != null && mainPriceInfo != null) {
            updatePrices();
        }
    }

    /**
     * Reads mainPriceInfo's total, so mainPriceInfo must be set before this runs; with a null
     * payment the CFT counts as 0.
     */
    @Override
    protected void updatePrices() {

        // CFT
        cft = selectedPayment != null ? selectedPayment.getCft() : 0;

        // TOTAL
        double unroundedTotalWithCft = mainPriceInfo.getTotal() + cft;
        // Rounds up to a whole amount, e.g. a total of 1000 plus a CFT of 12.3 gives 1012.3,
        // stored as 1013.
        totalWithCft = (long) Math.ceil(unroundedTotalWithCft);
    }

    /**
     * A null payment leaves mainPriceInfo as it was, so the previous choice, or null, remains.
     */
    private void updateMainPriceInfo() {
        if (selectedPayment != null) {
            if (selectedPayment.isPayAtDestination()) {
                mainPriceInfo = atDestinationPriceInfo;
            } else {
                mainPriceInfo = prepaymentPriceInfo;
            }
        }
    }

    @Override
    public boolean isDiscountApplied() {
        return false;
    }

    /**
     * @return the cft
     */
    public float getCft() {
        return cft;
    }

    /**
     * @return the totalWithCft
     */
    public long getTotalWithCft() {
        return totalWithCft;
    }

    /**
     * Scales the rounded total by the main currency's ratio, e.g. 1013 with a ratio of 0.5 gives
     * 506.5.
     */
    public double getTotalPriceUSD() {
        return totalWithCft * mainPriceInfo.getCurrency().getRatio();
    }

    /**
     * @return the taxes
     */
    public long getTaxes() {
        return mainPriceInfo.getCharges();
    }

    public boolean hasCft() {
        return this.cft > 0;
    }

    /**
     * @return true if mainPriceInfo has at least one charge
     */
    public boolean hasCharges() {
        return mainPriceInfo.hasCharges();
    }

    public boolean hasExtraTaxes() {
        return mainPriceInfo.hasRetentions();
    }

    /**
     * Builds localized plural text for the search's rental days and hours and skips any part that
     * is 0. For example, 2 days and 3 hours are joined with the separator, 0 days and 5 hours give
     * only the hours text, and 0 and 0 give an empty string.
     */
    public String getFormattedRentalTime(Context context) {
        StringBuilder strBuilder = new StringBuilder();

        int days = carSearch.getRentalDays();
        int hours = carSearch.getRentalHours();
        if (days > 0) {
            strBuilder.append(context.getResources().getQuantityString(R.plurals.carNumberOfDays, days, days));
        }
        if (hours > 0) {
            if (strBuilder.length() > 0) {
                strBuilder.append(DAY_HOURS_SEPARATOR);
            }
            strBuilder.append(context.getResources().getQuantityString(R.plurals.carNumberOfHours, hours, hours));
        }
        return strBuilder.toString();
    }

    /**
     * @return the carSearch
     */
    public CarSearch getCarSearch() {
        return carSearch;
    }

    public boolean isPayAtDestination() {
        return selectedPayment.isPayAtDestination();
    }

    public int getPayAtDestinationWarningMessageResId() {
        return R.string.chkBookingPaymentAtDestinationCard;
    }

    /**
     * True only when the configured country is Argentina and the search is not domestic for that
     * configuration.
     */
    protected boolean isArgentinaInternational() {
        return currentConfiguration.getCountryType().equals(CountryType.ARGENTINA) && !carSearch.isDomestic(currentConfiguration);
    }

    /**
     * Extra taxes are shown only for an Argentina international rental paid in advance whose main
     * price has retentions.
     */
    public boolean shouldDisplayExtraTaxes() {
        return isArgentinaInternational() && selectedPayment != null && !selectedPayment.isPayAtDestination() && mainPriceInfo.hasRetentions();
    }

    /**
     * Returns the configured call center number only for Venezuela and only when it is not empty;
     * otherwise null.
     */
    public String getCadiviContactPhone() {
        // CADIVI
        if (currentConfiguration.getCountryType().equals(CountryType.VENEZUELA)) {
            String callcenter = currentConfiguration.getContact().getCallcenter();
            if (StringUtils.isNotEmpty(callcenter)) {
                return callcenter;
            }
        }
        return null;
    }

    /**
     * Falls back to 1, the neutral conversion factor, when there is no at-destination price info.
     */
    public double getConversionPaymentAtDestination() {
        return atDestinationPriceInfo != null ? atDestinationPriceInfo.getRate() : 1;
    }


    public ICurrency getPaymentCurrency() {
        return mainPriceInfo.getCurrency();
    }

    public ICurrency getAtDestinationConversionCurrency() {
        return atDestinationPriceInfo != null ? atDestinationPriceInfo.getConversionCurrency() : null;
    }

    public ICurrency getAtDestinationCurrencyForPrepayment() {
        return atDestinationPriceInfo != null ? atDestinationPriceInfo.getCurrency() : null;
    }

    public long getAtDestinationConvertedTotal() {
        return atDestinationPriceInfo != null ? atDestinationPriceInfo.getConvertedTotal() : 0;
    }

    public long getAtDestinationConvertedBase() {
        return atDestinationPriceInfo != null ? atDestinationPriceInfo.getConvertedBase() : 0;
    }

    public long getAtDestinationConvertedCharges() {
        return atDestinationPriceInfo != null ? atDestinationPriceInfo.getConvertedCharges() : 0;
    }

    /**
     * Replaces both price infos and the payment, then picks mainPriceInfo again and recomputes.
     * The order matters because updatePrices reads the newly chosen mainPriceInfo.
     */
    public void onPaymentChanged(CarPriceInfo prepaymentPriceInfo, CarPriceInfo atDestinationPriceInfo, NormalizedPayment selectedPayment) {
        this.selectedPayment = selectedPayment;
        this.prepaymentPriceInfo = prepaymentPriceInfo;
        this.atDestinationPriceInfo = atDestinationPriceInfo;
        updateMainPriceInfo();
        updatePrices();
    }

    /**
     * Keeps the current price infos and switches only the payment. This can swap mainPriceInfo
     * between prepayment and at-destination before the total is recomputed.
     */
    public void onPaymentChange(NormalizedPayment selectedPayment) {
        this.selectedPayment = selectedPayment;
        updateMainPriceInfo();
        updatePrices();
    }

    /**
     * @return true if mainPriceInfo should convert
     */
    public boolean shouldConvertBookingPrice() {
        // False when no main price info has been chosen yet.
        return mainPriceInfo != null ? mainPriceInfo.shouldConvertBookingPrice() : false;
    }

    /**
     * @return the baseCost without any taxes applied
     */
    public long getBaseCost() {
        return mainPriceInfo.getBase();
    }

    /**
     * @return the taxes applied to chargeable value.
     */
    public long getExtraTax() {
        return mainPriceInfo.getRetention();
    }

    public long getDailyPrice() {
        return mainPriceInfo.getDaily();
    }

    public long getConvertedDailyPrice() {
        return atDestinationPriceInfo != null ? atDestinationPriceInfo.getConvertedDaily() : 0;
    }

    public long getNotPrepayableCharges() {
        return atDestinationPriceInfo != null ? atDestinationPriceInfo.getTotal() : 0;
    }

    /**
     * @return true if total booking price has non prepayable charges and at destination payment was not selected.
     */
    public boolean hasNotPrepayableCharges() {
        // Needs a non-null selected payment. True when paying in advance while an at-destination
        // part still exists.
        return !selectedPayment.isPayAtDestination() && atDestinationPriceInfo != null;
    }

    /**
     * @return the non prepayable additionals, or null if there are none or at destination payment was selected
     */
    public List<CarAdditional> getNotPrepayableItems() {
        return !selectedPayment.isPayAtDestination() && atDestinationPriceInfo != null ? atDestinationPriceInfo.getCarAdditionals() : null;
    }

    public ICurrency getCheckoutCurrency() {
        return mainPriceInfo != null ? mainPriceInfo.getCurrency() : null;
    }

    @Override
    public List<TaxInfo> getFixedFurtherTaxes() {
        return mainPriceInfo != null ? mainPriceInfo.getFurtherTaxes() : null;
    }
}
