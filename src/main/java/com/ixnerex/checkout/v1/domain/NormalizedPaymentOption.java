/*
 * Models one payment option: an installment count, interest flags, gross income figures, an
 * optional warning message and a list of NormalizedPayment entries. The instance methods query
 * that list to collect cards, to find a payment by similarity or by card code, and to tell whether
 * the option is paid at destination, which is judged from the first payment alone. The static
 * helpers run the same queries over a list of options, either returning the first match or
 * filtering into new lists. Equality and hashing cover every field except the warning message, and
 * a nested factory hands out new empty instances through one shared instance.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.commons.utils.StringUtils;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NormalizedPaymentOption implements Serializable {

	private static final long serialVersionUID = -5783626039988125600L;

	private int grossIncomePercentage;
	private int installmentQuantity;
	private boolean withInterest;
	private boolean allPaymentsWithTheSameTerms;
	/**
	 * This may be null, which allHaveBankInterest, findSimilarPayment and isPayAtDestination
	 * accept; getFirstPayment, getAllCards, hasCards, contains and findPaymentMatchingCreditCard
	 * need it to be non-null.
	 */
	private List<NormalizedPayment> payments;
	private float grossIncomeAmount;
    private String paymentTypeWarningMessage;

	public int getInstallmentQuantity() {
		return installmentQuantity;
	}

	public void setInstallmentQuantity(int installmentQuantity) {
		this.installmentQuantity = installmentQuantity;
	}

	public boolean isWithInterest() {
		return withInterest;
	}

	public void setWithInterest(boolean withInterest) {
		this.withInterest = withInterest;
	}

	public boolean hasAllPaymentsWithTheSameTerms() {
		return allPaymentsWithTheSameTerms;
	}

	public void setAllPaymentsWithTheSameTerms(boolean allPaymentsWithTheSameTerms) {
		this.allPaymentsWithTheSameTerms = allPaymentsWithTheSameTerms;
	}

	public List<NormalizedPayment> getPayments() {
		return payments;
	}

	public void setPayments(List<NormalizedPayment> payments) {
		this.payments = payments;
	}

	/**
	 * Precondition: payments is non-null and non-empty, because otherwise get(0) throws.
	 * findOneInstallmentPayment depends on this holding for the option it picks.
	 */
	public NormalizedPayment getFirstPayment() {
		return payments.get(0);
	}

	public int getGrossIncomePercentage() {
		return grossIncomePercentage;
	}

	public void setGrossIncomePercentage(int grossIncomePercentage) {
		this.grossIncomePercentage = grossIncomePercentage;
	}

	public float getGrossIncomeAmount() {
		return grossIncomeAmount;
	}

	public void setGrossIncomeAmount(float grossIncomeAmount) {
		this.grossIncomeAmount= grossIncomeAmount;
	}

	/**
	 * A null or empty list gives false rather than the vacuous true, so true means there is at
	 * least one payment and every payment reports bank interest.
	 */
	public boolean allHaveBankInterest(){
		if(payments != null && !payments.isEmpty()){
			for(NormalizedPayment normalizedPayment : payments){
				if(!normalizedPayment.hasBankInterest()){
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Keeps list order and leaves out payments without card info. For example, three payments
	 * where the second has no card give a list of two cards.
	 */
	public List<CardInfo> getAllCards(){
		List<CardInfo> cards = new ArrayList<>();
		for(NormalizedPayment payment : payments){
			if(payment.getCardInfo() != null) {
				cards.add(payment.getCardInfo());
			}
		}
		return cards;
	}

	/**
	 * Runs the same test as getAllCards but stops at the first card, so it equals
	 * !getAllCards().isEmpty() without building a list.
	 */
	public boolean hasCards() {
		for(NormalizedPayment payment : payments){
			if(payment.getCardInfo() != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Membership goes through List.contains, so the result depends on NormalizedPayment.equals.
	 */
	public boolean contains(NormalizedPayment normalizedPayment) {
		return payments.contains(normalizedPayment);
	}
	
	/**
	 * Returns the first payment in list order for which isSimilar is true. The flag is passed
	 * through unchanged, and a null list or no match gives null.
	 */
	public NormalizedPayment findSimilarPayment(NormalizedPayment normalizedPayment, boolean fullInstallmentsCompare) {
		if(payments != null){
			for(NormalizedPayment payment : payments){
				if(payment.isSimilar(normalizedPayment, fullInstallmentsCompare)){
					return payment;
				}
			}
		}
		return null;
	}

	/**
	 * Only the first payment decides, and a null or empty list counts as not paid at destination.
	 */
	public boolean isPayAtDestination() {
		return payments != null && !payments.isEmpty() && payments.get(0).isPayAtDestination();
	}
	
	/**
	 * Returns the first {@link NormalizedPayment} whose card code matches either the full card code or the company
	 * code of the given card.
	 */
	public NormalizedPayment findPaymentMatchingCreditCard(ICreditCard selectedCreditCard) {
		NormalizedPayment normalizedPayment = null;
		if(selectedCreditCard != null){
			String cardCodeFull = selectedCreditCard.getCardCode();
			String cardCode = selectedCreditCard.getCompanyCode();
			// Payments without card info are skipped, as in getAllCards; a
			// null card gives null without looping.
			for(NormalizedPayment payment : getPayments()){
				CardInfo cardInfo = payment.getCardInfo();
				// A payment matches on either of the two codes of the selected card. The card code
				// stored on the CardInfo is dereferenced, so it must be non-null, whereas null
				// codes on the selected card just fail to match.
				if(cardInfo != null && (cardInfo.getCardCode().equals(cardCodeFull) || cardInfo.getCardCode().equals(cardCode))){
					normalizedPayment = payment;
					break;
				}
			}
		}
		return normalizedPayment;
	}

    public boolean hasPaymentTypeWarningMessage() {
        return StringUtils.isNotBlank(paymentTypeWarningMessage);
    }

    public String getPaymentTypeWarningMessage() {
        return paymentTypeWarningMessage;
    }

    public void setPaymentTypeWarningMessage(String paymentTypeWarningMessage) {
        this.paymentTypeWarningMessage = paymentTypeWarningMessage;
    }

    /**
     * The comparison covers the same fields that hashCode uses, and it leaves out
     * paymentTypeWarningMessage, so two options that differ only in their warning are equal.
     */
    @Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		NormalizedPaymentOption that = (NormalizedPaymentOption)o;

		if (installmentQuantity != that.installmentQuantity) {
			return false;
		}
		if (withInterest != that.withInterest) {
			return false;
		}
		if (allPaymentsWithTheSameTerms != that.allPaymentsWithTheSameTerms) {
			return false;
		}
		// Float.compare treats NaN as equal to NaN and tells 0.0f apart from -0.0f, unlike ==.
		if (Float.compare(that.grossIncomeAmount, grossIncomeAmount) != 0) {
			return false;
		}
		if (grossIncomePercentage != that.grossIncomePercentage) {
			return false;
		}
		// This is a null-safe list comparison: two null lists are equal, one null list is unequal,
		// and two non-null lists are compared element by element in order.
		return !(payments != null ? !payments.equals(that.payments) : that.payments != null);
	}

	@Override
	public int hashCode() {
		int result = installmentQuantity;
		result = 31 * result + (withInterest ? 1 : 0);
		result = 31 * result + (allPaymentsWithTheSameTerms ? 1 : 0);
		result = 31 * result + (payments != null ? payments.hashCode() : 0);
		// -0.0f == +0.0f is true, so both zeros hash to 0 even though equals tells them apart.
		// Unequal objects sharing a hash is allowed.
		result = 31 * result + (grossIncomeAmount != +0.0f ? Float.floatToIntBits(grossIncomeAmount) : 0);
		result = 31 * result + grossIncomePercentage;
		return result;
	}

	@Override
	public String toString() {
		// The warning message is not included in this text.
		return "NormalizedPaymentOption{" + "grossIncomePercentage=" + grossIncomePercentage +
			", installmentQuantity=" + installmentQuantity +
			", withInterest=" + withInterest +
			", allPaymentsWithTheSameTerms=" + allPaymentsWithTheSameTerms +
			", payments=" + payments +
			", grossIncomeAmount=" + grossIncomeAmount +
			'}';
	}

	/**
	 * Goes through the options in order and returns the first similar payment from the first
	 * option that has one. A null list or no match gives null.
	 */
	public static NormalizedPayment findSimilarPayment(List<NormalizedPaymentOption> normalizedPaymentOptions, NormalizedPayment normalizedPayment, boolean fullInstallmentsCompare) {
		if(normalizedPaymentOptions != null){
			for(NormalizedPaymentOption normalizedPaymentOption : normalizedPaymentOptions){
				NormalizedPayment similarNormalizedPayment = normalizedPaymentOption.findSimilarPayment(normalizedPayment, fullInstallmentsCompare);
				if(similarNormalizedPayment != null){
					return similarNormalizedPayment;
				}
			}
		}
		return null;
	}
	
	/**
	 * Picks the first option with exactly one installment and returns that option's first payment,
	 * so that option must have a non-empty payments list.
	 */
	public static NormalizedPayment findOneInstallmentPayment(List<NormalizedPaymentOption> normalizedPaymentOptions) {
		if(normalizedPaymentOptions != null){
			for(NormalizedPaymentOption normalizedPaymentOption : normalizedPaymentOptions){
				if(normalizedPaymentOption.getInstallmentQuantity() == 1){
					return normalizedPaymentOption.getFirstPayment();
				}
			}
		}
		return null;
	}
	
	public static NormalizedPaymentOption findOneInstallmentPaymentOption(List<NormalizedPaymentOption> normalizedPaymentOptions) {
		if(normalizedPaymentOptions != null){
			for(NormalizedPaymentOption normalizedPaymentOption : normalizedPaymentOptions){
				if(normalizedPaymentOption.getInstallmentQuantity() == 1){
					return normalizedPaymentOption;
				}
			}
		}
		return null;
	}
	
	/**
	 * A null or empty list gives false, so true needs at least one option, and every option must
	 * be paid at destination.
	 */
	public static boolean allHavePayAtDestination(List<NormalizedPaymentOption> normalizedPaymentOptions) {
		if(normalizedPaymentOptions != null && !normalizedPaymentOptions.isEmpty()){
			for(NormalizedPaymentOption normalizedPaymentOption : normalizedPaymentOptions){
				if(!normalizedPaymentOption.isPayAtDestination()){
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * The input must be non-null because there is no guard. Order is kept, and together with
	 * findNotAtDestinationPayments this splits the input into two disjoint lists.
	 */
	public static List<NormalizedPaymentOption> findAtDestinationPayments(List<NormalizedPaymentOption> normalizedPaymentOptions) {
		List<NormalizedPaymentOption> result = Lists.newArrayList();
		for(NormalizedPaymentOption normalizedPaymentOption : normalizedPaymentOptions){
			if(normalizedPaymentOption.isPayAtDestination()){
				result.add(normalizedPaymentOption);
			}
		}
		return result;
	}
	
	public static List<NormalizedPaymentOption> findNotAtDestinationPayments(List<NormalizedPaymentOption> normalizedPaymentOptions) {
		List<NormalizedPaymentOption> result = Lists.newArrayList();
		for(NormalizedPaymentOption normalizedPaymentOption : normalizedPaymentOptions){
			if(!normalizedPaymentOption.isPayAtDestination()){
				result.add(normalizedPaymentOption);
			}
		}
		return result;
	}

	public static interface IPaymentOptionFactory {

		public NormalizedPaymentOption createNormalizedPaymentOption();
	}

	/**
	 * INSTANCE is created eagerly when the class loads, and each call to
	 * createNormalizedPaymentOption returns a new option with every field at its default.
	 */
	public static class NormalizedPaymentOptionFactory implements IPaymentOptionFactory {

		private static NormalizedPaymentOptionFactory INSTANCE = new NormalizedPaymentOptionFactory();

		public static NormalizedPaymentOptionFactory getInstance() {
			return INSTANCE;
		}

		@Override
		public NormalizedPaymentOption createNormalizedPaymentOption() {
			return new NormalizedPaymentOption();
		}
	}
}
