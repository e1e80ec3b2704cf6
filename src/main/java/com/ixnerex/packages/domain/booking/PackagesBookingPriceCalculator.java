/*
 * Derives the checkout price figures for a package booking from a PaymentPrice and up to two
 * chosen payments. updatePrices recomputes every cached figure: combined CFT, rounded total, USD
 * total, and taxes, charges and retention with their has-flags. It runs from the constructor and
 * from each payment-change handler, so the getters show the figures from the last selection
 * change. One-payment mode clears the secondary payment, while two-payment mode sets primary and
 * secondary separately. paymentPrice must be non-null because updatePrices reads it
 * unconditionally.
 */
package com.ixnerex.packages.domain.booking;

import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.PriceCalculator;
import com.ixnerex.packages.domain.PaymentPrice;

import java.io.Serializable;

public class PackagesBookingPriceCalculator extends PriceCalculator implements  Serializable {

	private static final long serialVersionUID = 2289692958550381836L;
	
	private PaymentPrice paymentPrice;
	
	private boolean hasCft;
	private float cft;
	
	private boolean hasTaxes;
	private int taxes;
	
	private boolean hasExtraTaxes;
	private int extraTax;
	
	private boolean hasCharges;
	private int charges;
	
	private int totalPrice;
	
	private NormalizedPayment secondaryPayment;
	
	Double totalPriceUSD;
	
	
	public PackagesBookingPriceCalculator(PaymentPrice paymentPrice, NormalizedPayment selectedPayment) {
		this.paymentPrice = paymentPrice;
		this.selectedPayment = selectedPayment;
		updatePrices();
	}

	@Override
	protected void updatePrices() {
		// Adds the CFT of both payments and counts a missing payment as 0; for example, 12.5 and
		// 3.0 give 15.5 and set hasCft.
		this.cft  = this.selectedPayment == null ? 0 : this.selectedPayment.getCft();
		this.cft += this.secondaryPayment == null ? 0 : this.secondaryPayment.getCft();
		this.hasCft = this.cft > 0;
		// Rounds up the payment total plus the combined CFT; a total of 1000 with a CFT of 15.5
		// gives 1016.
		this.totalPrice = (int)Math.ceil(this.paymentPrice.getTotal() + getCft());
		// Multiplies the already rounded total by the currency ratio, so the USD figure also
		// includes the CFT.
		this.totalPriceUSD = (double) (this.totalPrice * this.paymentPrice.getCurrency().getRatio());
		
		this.taxes = this.paymentPrice.getTaxes();
		this.hasTaxes =  taxes > 0;
		
		this.charges = this.paymentPrice.getCharges();
		this.hasCharges = this.charges > 0;
		
		this.extraTax = this.paymentPrice.getRetention();
		this.hasExtraTaxes = this.extraTax > 0;
		
	}

	/**
	 * Switching to a single payment drops any secondary payment, so its CFT no longer adds to the
	 * total.
	 */
	public void onOnePaymentChanged(NormalizedPayment payment) {
		this.selectedPayment = payment;
		this.secondaryPayment = null;
		updatePrices();
	}
	
	/**
	 * Leaves the secondary payment in place, so the total still includes its CFT.
	 */
	public void onTwoPaymentsPrimaryPaymentChanged(NormalizedPayment payment){
		this.selectedPayment = payment;
		updatePrices();
	}
	
	public void onTwoPaymentsSecondaryPaymentChanged(NormalizedPayment payment){
		this.secondaryPayment = payment;
		updatePrices();
	}
	
	public boolean hasCft() {
		return hasCft;
	}
	
	public float getCft() {
		return cft;
	}
	
	public boolean hasTaxes() {
		return hasTaxes;
	}
	
	public int getTaxes() {
		return taxes;
	}
	
	public boolean hasExtraTaxes() {
		return hasExtraTaxes;
	}
	
	public int getExtraTax() {
		return extraTax;
	}
	
	public boolean hasCharges() {
		return hasCharges;
	}
	
	public int getCharges() {
		return charges;
	}
	
	public int getTotalPrice(){
		return this.totalPrice;
	}
	
	public Double getTotalPriceUSD() {
		return totalPriceUSD;
	}
	
	public String getCheckoutCurrencySymbol() {
		return this.paymentPrice.getCurrency().getMask();
	}
	
	public int getTravellerPrice(){
		return paymentPrice.getTraveler();
	}
	
	public Integer getSubTotal(){
		return paymentPrice.getSubTotal();
	}
	
	public String getPriceDisclaimerMessage(){
		return this.paymentPrice.getPriceDisclaimerMessage();
	}
	
	public boolean hasPriceDisclaimerMessage(){
		return this.paymentPrice.hasPriceDisclaimerMessage();
	}

}
