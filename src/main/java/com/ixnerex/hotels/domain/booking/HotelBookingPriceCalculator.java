/*
 * Works out the hotel checkout figures shown to the user from a PriceInfo, the selected payment
 * and an optional discount. updatePrices rounds each amount up to whole units, adds the payment's
 * financing cost and gross income to the total, derives taxes from the gap, and computes the
 * discount and a USD room price. The constructor and onPaymentChanged both rerun it, so every
 * getter reflects the latest payment. Other getters delegate to PriceInfo, HotelSearch or the
 * configuration.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.PriceCalculator;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.hotels.domain.HotelSearch;

import java.io.Serializable;

public class HotelBookingPriceCalculator extends PriceCalculator implements Serializable {

    private static final long serialVersionUID = 7722922547893696258L;
    private CurrentConfiguration currentConfiguration;
    private Integer averageRoomPrice;
    private Integer averageRoomPriceUSD;
    private int totalAveragePrice;
    private int totalPriceWithTaxes;
    private float cft;
    private int taxes;
    private boolean hasTaxes;
    private boolean hasGrossIncome;
    private float grossIncomeAmount;
    private int grossIncomePercentage;
    private HotelSearch hotelSearch;
    private PriceInfo priceInfo;
    private ICurrency searchCurrency;
    private ICurrency checkoutCurrency;

    /**
     * Builds the calculator without a discount.
     */
    public HotelBookingPriceCalculator(CurrentConfiguration currentConfiguration, NormalizedPayment selectedPayment, PriceInfo priceInfo, ICurrency searchCurrency, HotelSearch hotelSearch) {
        this(currentConfiguration, selectedPayment, priceInfo, searchCurrency, hotelSearch, null);
    }

    public HotelBookingPriceCalculator(CurrentConfiguration currentConfiguration, NormalizedPayment selectedPayment, PriceInfo priceInfo, ICurrency searchCurrency,
            HotelSearch hotelSearch, IDiscount discount) {
        this.selectedPayment = selectedPayment;
        this.currentConfiguration = currentConfiguration;
        this.hotelSearch = hotelSearch;
        this.priceInfo = priceInfo;
        this.discount = discount;
        this.searchCurrency = searchCurrency;

        // Must come last, since it reads priceInfo, selectedPayment and discount assigned above.
        updatePrices();
    }

    @Override
    protected void updatePrices() {
        checkoutCurrency = priceInfo.getCurrency();
        averageRoomPrice = (int) Math.ceil(priceInfo.getNightly().getBest());
        totalAveragePrice = (int) Math.ceil(priceInfo.getSubtotal());
        // A null payment leaves cft, gross income and its percentage at zero, so the total is just
        // the PriceInfo total.
        cft = selectedPayment == null ? 0 : selectedPayment.getCft();
        grossIncomeAmount = selectedPayment == null ? 0 : selectedPayment.getGrossIncomeAmount();
        hasGrossIncome = grossIncomeAmount > 0;
        grossIncomePercentage = selectedPayment == null ? 0 : selectedPayment.getGrossIncomePercentage();

        // Example: total 100.2, cft 5.3 and gross income 2.4 give 107.9, so totalPriceWithTaxes is
        // 108.
        double unroundedTotalWithCftAndGrossIncome = priceInfo.getTotal() + cft + grossIncomeAmount;
        totalPriceWithTaxes = (int) Math.ceil(unroundedTotalWithCftAndGrossIncome);
        // With a subtotal of 90.1 (rounded to 91), taxes are 108 - 91 - ceil(2.4) = 14, so cft
        // counts as tax while gross income does not.
        taxes = totalPriceWithTaxes - totalAveragePrice - (int) Math.ceil(grossIncomeAmount);
        hasTaxes = taxes > 0;

        // The discount uses the unrounded sum, not the rounded total shown.
        totalToApplyDiscount = unroundedTotalWithCftAndGrossIncome;
        if (isDiscountApplied()) {
            discountAmount = calculateDiscountAmount(discount, totalToApplyDiscount);
        } else {
            discountAmount = 0;
        }

        // Converts with the checkout currency's ratio unless it is already USD; for example 100 at
        // ratio 0.05 gives 5, rounded up.
        averageRoomPriceUSD = (int) Math
                .ceil("USD".equals(checkoutCurrency.getId()) ? (double) averageRoomPrice : averageRoomPrice * checkoutCurrency.getRatio().floatValue());

    }

    public int getRoomPriceToShow() {
        return averageRoomPrice;
    }

    public int getRoomPriceToShowInUsd() {
        return averageRoomPriceUSD;
    }

    public int getTotalAveragePrice() {
        return totalAveragePrice;
    }

    public float getCft() {
        return cft;
    }

    public int getTotalPriceWithTaxes() {
        return totalPriceWithTaxes;
    }

    public Double getTotalPriceWithTaxesUSD() {
        // Unlike the room price, this product is not rounded.
        return (double) (totalPriceWithTaxes * (checkoutCurrency.getRatio()));
    }

    public int getTaxes() {
        return taxes;
    }

    public boolean hasTaxes() {
        return hasTaxes;
    }

    public int getRoomCount() {
        return hotelSearch.getRoomCount();
    }

    public int getNights() {
        return hotelSearch.getNights();
    }

    /**
     * Returns the call-center number only for a Venezuela configuration with a non-empty number;
     * otherwise null.
     */
    public String getCadiviContactPhone() {

        if (currentConfiguration.getCountryType().equals(CountryType.VENEZUELA)) {

            String callcenter = currentConfiguration.getContact().getCallcenter();
            if (StringUtils.isNotEmpty(callcenter)) {
                return callcenter;
            }

        }

        return null;
    }

    private static boolean shouldConvertBookingRoomPrices(ICurrency searchCurrency, ICurrency checkoutCurrency) {
        // True only when a search currency exists, is USD, and differs from the checkout currency.
        return searchCurrency != null && !searchCurrency.getId().equals(checkoutCurrency.getId()) && searchCurrency.getId().equals("USD");
    }

    public boolean shouldConvertBookingRoomPrices() {
        return shouldConvertBookingRoomPrices(getSearchCurrency(), getCheckoutCurrency());
    }

    /**
     * Replaces both inputs before recomputing, because updatePrices reads the checkout currency
     * and base prices from the new PriceInfo.
     */
    public void onPaymentChanged(PriceInfo priceInfo, NormalizedPayment payment) {
        this.selectedPayment = payment;
        this.priceInfo = priceInfo;
        updatePrices();
    }


	public String getDisplayedPriceMessage() {
		return priceInfo.getDisplayedPriceMessage();
	}

	public String getPriceDisclaimerMessage() {
		return priceInfo.getPriceDisclaimerMessage();
	}

	public ICurrency getCheckoutCurrency() {
		return checkoutCurrency;
	}

	public ICurrency getSearchCurrency() {
		return searchCurrency;
	}

	public boolean hasGrossIncome() {
		return hasGrossIncome;
	}

	public float getGrossIncomeAmount() {
		return grossIncomeAmount;
	}

	public int getGrossIncomePercentage() {
		return grossIncomePercentage;
	}

    /**
     * A pre-charge exists exactly when PriceInfo has a guarantee payment.
     */
    public boolean hasPreCharge() {
        return priceInfo.getGuaranteePayment() != null;
    }

    public PriceInfo.GuaranteePayment getGuaranteePayment() {
        return priceInfo.getGuaranteePayment();
    }

}
