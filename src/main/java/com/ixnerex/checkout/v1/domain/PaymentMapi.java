/*
 * Maps one payment entry from JSON, with snake_case property names for the multi-word fields.
 * toNormalizedPayment turns it into a NormalizedPayment through a factory, either one passed in or
 * the shared default. The static list form converts each entry in order, and the tea field stays
 * out of JSON, so it only gets a value through setTea.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.List;

public class PaymentMapi implements Serializable {

	private static final long serialVersionUID = 1893076828062185063L;

	private String id;
	private String type;
	private String subtype;
	private CardMapi card;
	private float interest;
	@JsonProperty("financial_cost")
	private float financialCost;
	private Installments installments;
	@JsonProperty("interest_by_bank")
	private boolean interestByBank;
	@JsonProperty("gross_income_amount")
	private float grossIncomeAmount;
	@JsonProperty("gross_income_percentage")
	private int grossIncomePercentage;
	@JsonProperty("further_taxes")
	private List<TaxInfo> furtherTaxes;
	/**
	 * Jackson never reads or writes this field, yet toNormalizedPayment still passes it to the
	 * factory, so it is null unless setTea was called.
	 */
	@JsonIgnore
	private String tea;


	public List<TaxInfo> getFurtherTaxes() {
		return furtherTaxes;
	}

	public void setFurtherTaxes(List<TaxInfo> furtherTaxes) {
		this.furtherTaxes = furtherTaxes;
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public CardMapi getCard() {
		return card;
	}

	public void setCard(CardMapi card) {
		this.card = card;
	}

	public Installments getInstallments() {
		return installments;
	}

	public void setInstallments(Installments installments) {
		this.installments = installments;
	}

	public float getInterest() {
		return interest;
	}

	public void setInterest(float interest) {
		this.interest = interest;
	}

	public float getFinancialCost() {
		return financialCost;
	}

	public void setFinancialCost(float financialCost) {
		this.financialCost = financialCost;
	}

	public boolean isInterestByBank() {
		return interestByBank;
	}

	public void setInterestByBank(boolean interestByBank) {
		this.interestByBank = interestByBank;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public float getGrossIncomeAmount() {
		return grossIncomeAmount;
	}

	public void setGrossIncomeAmount(float grossIncomeAmount) {
		this.grossIncomeAmount = grossIncomeAmount;
	}

	public int getGrossIncomePercentage() {
		return grossIncomePercentage;
	}

	public void setGrossIncomePercentage(int grossIncomePercentage) {
		this.grossIncomePercentage = grossIncomePercentage;
	}

	public NormalizedPayment toNormalizedPayment(NormalizedPayment.IPaymentFactory normalizedPaymentFactory) {
		// A missing subtype falls back to type. For example, type "A" with a null subtype passes
		// "A", and when both are set the subtype wins.
		String subtype = (getSubtype() != null) ? getSubtype() : type;
		// The factory receives the raw fields in this fixed positional order, so reordering the
		// parameters on either side would mix up values that share a type, such as interest and
		// financialCost.
		NormalizedPayment normalizedPayment = normalizedPaymentFactory.createNormalizedPayment(installments, interest,
			financialCost, id, subtype, grossIncomeAmount, grossIncomePercentage, furtherTaxes, tea);
		// The card is optional, and a payment without one carries no card info, which
		// NormalizedPaymentOption.getAllCards and hasCards then skip.
		if (card != null) {
			normalizedPayment.setCardInfo(card.toCardInfo());
		}
		// A primitive boolean defaults to false, so if interest_by_bank is missing from the JSON,
		// the payment has no bank interest.
		normalizedPayment.setWithBankInterest(interestByBank);
		return normalizedPayment;
	}

	public NormalizedPayment toNormalizedPayment() {
		return this.toNormalizedPayment(NormalizedPayment.NormalizedPaymentFactory.getInstance());
	}

	/**
	 * A null input gives null rather than an empty list. Otherwise the output has the same size
	 * and order as the input, and every element must be non-null.
	 */
	private static List<NormalizedPayment> toNormalizedPayments(List<PaymentMapi> payments, NormalizedPayment.IPaymentFactory normalizedPaymentFactory) {
		List<NormalizedPayment> normalizedPayments = null;
		if (payments != null) {
			normalizedPayments = Lists.newArrayList();
			for (PaymentMapi payment : payments) {
				normalizedPayments.add(payment.toNormalizedPayment(normalizedPaymentFactory));
			}
		}
		return normalizedPayments;
	}

	public static List<NormalizedPayment> toNormalizedPayments(List<PaymentMapi> payments) {
		return toNormalizedPayments(payments, NormalizedPayment.NormalizedPaymentFactory.getInstance());
	}

	public String getTea() {
		return tea;
	}

	public void setTea(String tea) {
		this.tea = tea;
	}

}
