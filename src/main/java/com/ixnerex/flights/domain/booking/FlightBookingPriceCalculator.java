/*
 * Derives the displayed price breakdown of a flight booking from a PriceInfo, the selected payment
 * and an optional discount. updatePrices rounds each passenger subtotal, taxes and charges up to
 * whole units and adds the payment's CFT. It then moves any gap between that item sum and the
 * rounded grand total into charges. The constructor runs it once, onPaymentChanged reruns it with
 * a new payment, and the getters read what it last set.
 */
package com.ixnerex.flights.domain.booking;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.PriceCalculator;
import com.ixnerex.core.domain.currency.ICurrency;

import java.io.Serializable;

public class FlightBookingPriceCalculator extends PriceCalculator implements Serializable {

	private static final long serialVersionUID = -8171529341353978096L;

	private double adultPrice;
	private int adultPriceUSD;
	private int adultTotalPrice;
	private int adultCount;
	private int childrenTotalPrice;
	private int childrenCount;
	private int infantTotalPrice;
	private int infantCount;
	private double baseFare;
	private int taxes;
	private boolean hasTaxes;
	private int charges;
	private boolean hasCharges;
	private double totalFinancialCost;

	private double totalPrice;

	private PriceInfo priceInfo;
	private ICurrency checkoutCurrency;
	private ICurrency searchCurrency;

	public FlightBookingPriceCalculator(PriceInfo priceInfo, NormalizedPayment selectedPayment, ICurrency searchCurrency) {
		this(priceInfo, selectedPayment, searchCurrency, null);
	}

	/**
	 * Passenger counts are copied once and decide whether child and infant totals are computed; a
	 * zero count leaves that total at 0. The inherited selectedPayment and discount must be set
	 * before updatePrices runs.
	 */
	public FlightBookingPriceCalculator(PriceInfo priceInfo, NormalizedPayment selectedPayment, ICurrency searchCurrency,
			IDiscount discount) {
		this.priceInfo = priceInfo;
		this.selectedPayment = selectedPayment;
		this.checkoutCurrency = priceInfo.getCurrency();
		this.searchCurrency = searchCurrency;
		this.adultCount = this.priceInfo.getAdultCount();
		this.childrenCount = this.priceInfo.getChildrenCount();
		this.infantCount = this.priceInfo.getInfantCount();
		this.discount = discount;

		updatePrices();
	}

	@Override
	protected void updatePrices() {
		// Adult price
		adultPrice = priceInfo.getAdultBase();
		// Example: 99.1 at ratio 0.5 gives ceil(49.55) = 50.
		adultPriceUSD = (int) Math.ceil(adultPrice * checkoutCurrency.getRatio().floatValue());

		// Total pasenger price (1)
		adultTotalPrice = (int) Math.ceil(priceInfo.getAdultsSubtotal());
		int totalPriceSum = adultTotalPrice;
		if (childrenCount > 0) {
			childrenTotalPrice = (int) Math.ceil(priceInfo.getChildrenSubtotal());
			totalPriceSum += childrenTotalPrice;
		}

		if (infantCount > 0) {
			infantTotalPrice = (int) Math.ceil(priceInfo.getInfantsSubtotal());
			totalPriceSum += infantTotalPrice;
		}

		// Store ant of item sum (1) as total base fare
		baseFare = totalPriceSum;

		// Some prices are rounded up to avoid floating point math operations error
		taxes = (int) Math.ceil(priceInfo.getTaxes());
		hasTaxes = taxes > 0;
		totalPriceSum += (hasTaxes ? taxes : 0);

		charges = (int) Math.ceil(priceInfo.getCharges());
		totalPriceSum += (charges > 0 ? charges : 0);

		// Apply CFT
		double cft = 0;
		if (this.selectedPayment != null) {
			cft = selectedPayment.getCft();
		}
		// The grand total comes from getTotal, not from the rounded items; a null payment adds no
		// CFT.
		double unroundedTotalPrice = priceInfo.getTotal() + cft;
		totalPrice = Math.ceil(unroundedTotalPrice);
		totalFinancialCost = Math.ceil(cft);
		// Example: subtotals 100.2 and 50.3, taxes 20.1, charges 5.4, total 176.0 and CFT 3.2 give
		// an item sum of 101+51+21+6+4 = 183 against totalPrice ceil(179.2) = 180, so the next
		// step adds -3 to charges, leaving 3.
		totalPriceSum += (int) (totalFinancialCost);

		// Adjust any uncaptured floating point errors inside charges
		charges += (int) (totalPrice - totalPriceSum);

		// CFT is applied, so, we must show the charges
		hasCharges = charges > 0;

		// Do not round
		totalToApplyDiscount = unroundedTotalPrice;
		if (isDiscountApplied()) {
			// Computed on the unrounded total, then capped at floor(baseFare) and truncated to
			// int, e.g. 200 against a base fare of 152 gives 152.
			discountAmount = calculateDiscountAmount(discount, totalToApplyDiscount);
			// Base fare has rounding corrections, so min is estimated
			discountAmount = (int) Math.min(discountAmount, Math.floor(baseFare));
		} else {
			discountAmount = 0;
		}
	}

	public Integer getAdultPriceUSD() {
		return adultPriceUSD;
	}

	public double getAdultPrice() {
		return adultPrice;
	}

	public int getAdultTotalPrice() {
		return adultTotalPrice;
	}

	public int getAdultCount() {
		return adultCount;
	}

	public int getChildrenTotalPrice() {
		return childrenTotalPrice;
	}

	public int getChildrenCount() {
		return childrenCount;
	}

	public int getInfantTotalPrice() {
		return infantTotalPrice;
	}

	public int getInfantCount() {
		return infantCount;
	}

	protected double getBaseFare() {
		return baseFare;
	}

	public double getTaxes() {
		return taxes;
	}

	public boolean hasTaxes() {
		return hasTaxes;
	}

	public double getCharges() {
		return charges;
	}

	public boolean hasCharges() {
		return hasCharges;
	}

	public double getTotalFinancialCost() {
		return totalFinancialCost;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public double getTotalPriceUSD() {
		// Not rounded, unlike adultPriceUSD.
		return totalPrice * checkoutCurrency.getRatio().floatValue();
	}

	public ICurrency getCheckoutCurrency() {
		return checkoutCurrency;
	}

	public String getCheckoutCurrencyMask() {
		return checkoutCurrency.getMask();
	}

	public ICurrency getSearchCurrency() {
		return searchCurrency;
	}

	/**
	 * True only when the search currency is "USD" and the checkout currency id differs from it.
	 */
	private static Boolean shouldConvertBookingAdultPrice(String searchCurrencyId, String checkoutCurrencyId) {
		return !searchCurrencyId.equals(checkoutCurrencyId) && searchCurrencyId.equals("USD");
	}

	public Boolean shouldConvertBookingAdultPrice() {
		return shouldConvertBookingAdultPrice(searchCurrency.getId(), priceInfo.getCurrencyId());
	}

	/**
	 * Recomputes every derived value with the new payment's CFT; null drops the CFT.
	 */
	public void onPaymentChanged(NormalizedPayment selectedPayment) {
		this.selectedPayment = selectedPayment;
		updatePrices();
	}
}
