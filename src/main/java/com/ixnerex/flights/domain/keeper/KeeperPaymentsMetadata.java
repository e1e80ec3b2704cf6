/*
 * Holds payment form metadata bound from JSON: credit card options, the invoice and coupon fields.
 * The inherited card and billing address accessors answer from the first credit card. So
 * creditCards must be non-null and non-empty before getCreditCard, getCardDefinition or
 * getBillingAddressDefinition is called, or the index lookup throws. Coupons are declared by
 * interface type, so Jackson annotations name KeeperCouponMetadata as the concrete element class
 * for both reading and writing.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.AbstractBillingAddressDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractCardDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

public class KeeperPaymentsMetadata extends AbstractPaymentDefinitionMetadata {

	@JsonProperty("credit_cards")
	private List<KeeperCreditCardMetadata> creditCards;
	private KeeperInvoiceMetadata invoice;
	private List<ITextFieldMetadata> coupons;

	/**
	 * @param coupons
	 *            the coupons to set
	 */
	@JsonDeserialize(contentAs = KeeperCouponMetadata.class)
	public void setCoupons(List<ITextFieldMetadata> coupons) {
		this.coupons = coupons;
	}

	/**
	 * Serializes each coupon as KeeperCouponMetadata, matching the deserialization, so the JSON
	 * round-trips.
	 */
	@JsonSerialize(contentAs = KeeperCouponMetadata.class)
	public List<ITextFieldMetadata> getCoupons() {
		return coupons;
	}

	/**
	 * @return the creditCards
	 */
	public List<KeeperCreditCardMetadata> getCreditCards() {
		return creditCards;
	}

	@JsonIgnore
	public KeeperCreditCardMetadata getCreditCard() {
		return creditCards.get(0);
	}

	/**
	 * @param creditCards
	 *            the creditCards to set
	 */
	public void setCreditCards(List<KeeperCreditCardMetadata> creditCards) {
		this.creditCards = creditCards;
	}

	/**
	 * @return the invoice
	 */
	public KeeperInvoiceMetadata getInvoice() {
		return invoice;
	}

	/**
	 * @param invoice
	 *            the invoice to set
	 */
	public void setInvoice(KeeperInvoiceMetadata invoice) {
		this.invoice = invoice;
	}

	@Override
	@JsonIgnore
	public AbstractCardDefinitionMetadata getCardDefinition() {
		return creditCards.get(0);
	}

	@Override
	@JsonIgnore
	public AbstractBillingAddressDefinitionMetadata getBillingAddressDefinition() {
		// Reads the billing address of the first card, not one held by this object; a card without
		// an address yields null.
		return creditCards.get(0).getBillingAddress();
	}

	@Override
	@JsonIgnore
	public AbstractInvoiceDefinitionMetadata getInvoiceDefinition() {
		return invoice;
	}
}
