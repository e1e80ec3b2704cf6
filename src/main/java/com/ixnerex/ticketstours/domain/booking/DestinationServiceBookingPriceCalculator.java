/*
 * Computes the checkout total for a destination service booking from a PriceInfo and the selected
 * payment option, and exposes the price breakdown by delegating to that PriceInfo. The
 * constructors and onPaymentChanged both set the payment and then call updatePrices, which
 * recomputes the financial cost and the rounded total. Every other getter reads either those two
 * cached values or the PriceInfo directly, so the PriceInfo must be non-null.
 */
package com.ixnerex.ticketstours.domain.booking;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.PriceCalculator;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.ticketstours.domain.AgeRange;

public class DestinationServiceBookingPriceCalculator extends PriceCalculator {

	/**
	 * Financial cost of the selected payment, or 0 when no payment is selected; updatePrices
	 * refreshes it.
	 */
	private float cft;
	private long totalPriceWithTaxes;
	private PriceInfo priceInfo;

	public DestinationServiceBookingPriceCalculator(final NormalizedPayment selectedPaymentOption, final PriceInfo priceInfo) {
		this(selectedPaymentOption, priceInfo, null);
	}
	
	public DestinationServiceBookingPriceCalculator(final NormalizedPayment selectedPaymentOption, final PriceInfo priceInfo,
			IDiscount discount) {
		this.selectedPayment = selectedPaymentOption;
		this.priceInfo = priceInfo;
		this.discount = discount;
		// Must run after priceInfo and selectedPayment are assigned, because it reads both.
		this.updatePrices();
	}

	@Override
	protected void updatePrices() {
		this.cft = this.selectedPayment == null ? 0 : this.selectedPayment.getCft();

		final double totalPriceWithTaxesUnrounded = this.priceInfo.getTotal() + this.cft;
		// Rounds up to a whole amount: a total of 1000 with a cft of 12.3 gives 1012.3 and then
		// 1013.
		this.totalPriceWithTaxes = (long) Math.ceil(totalPriceWithTaxesUnrounded);

	}


	public double getTotalPriceUSD() {
        // Uses the rounded total, multiplied by the ratio of the PriceInfo currency.
        return this.totalPriceWithTaxes * this.getCheckoutCurrency().getRatio();
    }

	public ICurrency getCheckoutCurrency() {
		return this.priceInfo.getCurrency();
	}

	public boolean hasCft() {
		return this.cft > 0;
	}
	
	public boolean hasTaxes() {
		return this.priceInfo.hasTaxes();
	}

	public long getTotalPriceWithTaxes() {
		return this.totalPriceWithTaxes;
	}

	public double getAdultsSubtotal() {
		return this.priceInfo.getAdultsSubtotal();
	}

	public int getAdultCount() {
		return this.priceInfo.getAdultCount();
	}

	public double getInfantSubtotal() {
		return this.priceInfo.getInfantSubtotal();
	}

	public int getInfantCount() {
		return this.priceInfo.getInfantCount();
	}

	public boolean hasInfants() {
		return this.priceInfo.hasInfants();
	}

	public double getChildrenSubtotal() {
		return this.priceInfo.getChildrenSubtotal();
	}

	public int getChildrenCount() {
		return this.priceInfo.getChildrenCount();
	}

	public boolean hasChildren() {
		return this.priceInfo.hasChildren();
	}

	public long getTaxes() {
		return this.priceInfo.getTaxes();
	}

	public float getTotalFinancialCost() {
		return this.cft;
	}

	public long getCharges() {
		return this.priceInfo.getCharges();
	}

	public boolean hasExtraTax() {
		return this.priceInfo.hasRetention();
	}

	public long getExtraTax() {
		return this.priceInfo.getRetention();
	}

	public void onPaymentChanged(NormalizedPayment normalizedPayment) {
		// Recomputes so the cached cft and total reflect the new payment; a null payment drops the
		// cost to 0.
		this.selectedPayment = normalizedPayment;
		this.updatePrices();
	}

	public AgeRange getChildrenAgeRange() {
		return this.priceInfo.getChildrenAgeRange();
	}

	public AgeRange getInfantsAgeRange() {
		return this.priceInfo.getInfantsAgeRange();
	}

	public boolean hasCancellationPolicySummary() {
		return this.priceInfo.hasCancellationPolicyDescription();
	}

	public CharSequence getCancellationPolicySummary() {
		return this.priceInfo.getCancellationDescription();
	}

}
