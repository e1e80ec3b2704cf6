/*
 * Holds one payment plan for a checkout: installments, card info, interest, cft, payment type,
 * gross income and tea values. It also turns lists of such plans into grouped
 * NormalizedPaymentOption entries. buildNormalizedPaymentOptions splits the plans into two maps: a
 * without-interest map sorted by a TreeMap, and a with-interest map kept in insertion order. It
 * then asks an option factory for one option per group, placing the without-interest options
 * first. mergePaymentOptions joins several such option lists, ranking them as at-destination, then
 * pay-by-provider, then everything else. The nested factory builds plans from their fields, and
 * the two private criteria classes serve as the map keys.
 */
package com.ixnerex.checkout.v1.domain;

import com.jdroid.java.exception.UnexpectedException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NormalizedPayment implements Serializable, Cloneable {

	/**
	 * Payment type values recognised by isPayAtDestination, getPaymentTypeOrder and the factory;
	 * any other string, and null, rank last in getPaymentTypeOrder.
	 */
	private static final String AT_DESTINATION_TYPE = "at_destination";
	private static final String PAY_BY_PROVIDER_TYPE = "pay_by_provider";
	private static final long serialVersionUID = -794957009129099097L;

	private Installments installments;
	private CardInfo cardInfo;
	private float interest;
	private float cft;
	/**
	 * Boxed, so it stays null until the setter runs; isWithBankInterest reads null as false, while
	 * equals and isSimilar still tell null apart from false.
	 */
	private Boolean withBankInterest;
	private String paymentMethodId;
	private String paymentType;
	private float grossIncomeAmount;
	private int grossIncomePercentage;
	private String tea;

	/**
	 * Set by the factory but not compared by equals, hashCode or isSimilar, nor copied into either
	 * grouping key.
	 */
	private List<TaxInfo> furtherTaxes;

	public List<TaxInfo> getFurtherTaxes() {
		return furtherTaxes;
	}

	public void setFurtherTaxes(List<TaxInfo> furtherTaxes) {
		this.furtherTaxes = furtherTaxes;
	}

	public String getPaymentMethodId() {
		return paymentMethodId;
	}

	public void setPaymentMethodId(String paymentMethodId) {
		this.paymentMethodId = paymentMethodId;
	}

	public Installments getInstallments() {
		return installments;
	}

	public void setInstallments(Installments installments) {
		this.installments = installments;
	}

	public CardInfo getCardInfo() {
		return cardInfo;
	}

	public void setCardInfo(CardInfo cardInfo) {
		this.cardInfo = cardInfo;
	}

	public float getInterest() {
		return interest;
	}

	public void setInterest(float interest) {
		this.interest = interest;
	}

	public float getCft() {
		return cft;
	}

	public void setCft(float cft) {
		this.cft = cft;
	}

	/**
	 * True when interest exceeds 1 or cft is positive: interest 1.0 with cft 0 gives false, while
	 * interest 1.0 with cft 0.5 gives true.
	 */
	public boolean hasInterest() {
		return interest > 1 || cft > 0;
	}

	/**
	 * Bank interest counts only while interest stays at or below 1, so interest 1.2 with the flag
	 * set returns false here even though isWithBankInterest is true.
	 */
	public boolean hasBankInterest() {
		return isWithBankInterest() && interest <= 1;
	}

	/**
	 * Reads an unset flag as false.
	 */
	public boolean isWithBankInterest() {
		return withBankInterest != null && withBankInterest;
	}

	public void setWithBankInterest(boolean withBankInterest) {
		this.withBankInterest = withBankInterest;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public boolean hasCft() {
		return cft > 0;
	}

	public boolean isPayAtDestination() {
		return AT_DESTINATION_TYPE.equals(paymentType);
	}

	public boolean hasCreditCard() {
		return cardInfo != null;
	}

	/**
	 * At destination with no card info attached; a plan built by the factory never gets card info,
	 * so it answers true whenever its type is at_destination.
	 */
	public boolean isPayAtDestinationInCash() {
		return isPayAtDestination() && !hasCreditCard();
	}

	/**
	 * Requires installments to be set; the total comes entirely from the Installments object.
	 */
	public float getTotal() {
		return installments.getTotal();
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
		this.grossIncomeAmount = grossIncomeAmount;
	}

	/**
	 * Compares every field except furtherTaxes; float fields go through Float.compare, so NaN
	 * matches NaN, and a null withBankInterest differs from false.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		NormalizedPayment that = (NormalizedPayment)o;

		if (Float.compare(that.interest, interest) != 0) return false;
		if (Float.compare(that.cft, cft) != 0) return false;
		if (Float.compare(that.grossIncomeAmount, grossIncomeAmount) != 0) return false;
		if (grossIncomePercentage != that.grossIncomePercentage) return false;
		if (installments != null ? !installments.equals(that.installments) : that.installments != null) return false;
		if (cardInfo != null ? !cardInfo.equals(that.cardInfo) : that.cardInfo != null) return false;
		if (withBankInterest != null ? !withBankInterest.equals(that.withBankInterest) : that.withBankInterest != null) return false;
		if (paymentMethodId != null ? !paymentMethodId.equals(that.paymentMethodId) : that.paymentMethodId != null) return false;
		if (paymentType != null ? !paymentType.equals(that.paymentType) : that.paymentType != null) return false;
		return !(tea != null ? !tea.equals(that.tea) : that.tea != null);

	}

	/**
	 * Combines the same fields as equals with the usual 31 multiplier, null references and zero
	 * floats adding 0, so objects equal under equals share a hash.
	 */
	@Override
	public int hashCode() {
		int result;
		result = (installments != null ? installments.hashCode() : 0);
		result = 31 * result + (cardInfo != null ? cardInfo.hashCode() : 0);
		result = 31 * result + (interest != +0.0f ? Float.floatToIntBits(interest) : 0);
		result = 31 * result + (cft != +0.0f ? Float.floatToIntBits(cft) : 0);
		result = 31 * result + (withBankInterest != null ? withBankInterest.hashCode() : 0);
		result = 31 * result + (paymentMethodId != null ? paymentMethodId.hashCode() : 0);
		result = 31 * result + (paymentType != null ? paymentType.hashCode() : 0);
		result = 31 * result + (grossIncomeAmount != +0.0f ? Float.floatToIntBits(grossIncomeAmount) : 0);
		result = 31 * result + grossIncomePercentage;
		result = 31 * result + (tea != null ? tea.hashCode() : 0);
		return result;
	}

	/**
	 * Object.clone copies fields shallowly, so the copy shares installments, cardInfo and
	 * furtherTaxes with the original; the catch is not reached while the class implements
	 * Cloneable, and would rethrow the error unchecked.
	 */
	@Override
	public NormalizedPayment clone(){
		try {
			return (NormalizedPayment)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new UnexpectedException(e);
		}
	}

	/**
	 * Looser than equals: it checks installments (entirely when fullInstallmentsCompare is set,
	 * otherwise only the quantity), payment type and the bank interest flag, and checks cardInfo
	 * only when both sides have one. Interest, cft, gross income, tea and method id are ignored,
	 * so with quantity-only comparison two 3-installment plans of the same type and flag match
	 * even if only one has a card.
	 */
	public boolean isSimilar(NormalizedPayment other, boolean fullInstallmentsCompare) {
		if (this == other) {
			return true;
		}
		if (other == null) {
			return false;
		}
		if (installments == null) {
			if (other.installments != null) {
				return false;
			}
		} else {
			if (other.installments == null) {
				return false;
			} else if (fullInstallmentsCompare) {
				if (!installments.equals(other.installments)) {
					return false;
				}
			} else if (installments.getQuantity() != other.installments.getQuantity()) {
				return false;
			}
		}
		if (paymentType == null) {
			if (other.paymentType != null) {
				return false;
			}
		} else if (!paymentType.equals(other.paymentType)) {
			return false;
		}
		if (withBankInterest == null) {
			if (other.withBankInterest != null) {
				return false;
			}
		} else if (!withBankInterest.equals(other.withBankInterest)) {
			return false;
		}
		// A card on just one side does not make the plans differ.
		if (cardInfo != null && other.cardInfo != null) {
			if (!cardInfo.equals(other.cardInfo)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Uses the shared default option factory and no warning messages.
	 */
	public static List<NormalizedPaymentOption> buildNormalizedPaymentOptions(List<NormalizedPayment> normalizedPayments) {
		return buildNormalizedPaymentOptions(normalizedPayments, NormalizedPaymentOption.NormalizedPaymentOptionFactory.getInstance(), null);
	}

	public static List<NormalizedPaymentOption> buildNormalizedPaymentOptions(List<NormalizedPayment> normalizedPayments,
			NormalizedPaymentOption.IPaymentOptionFactory normalizedPaymentOptionFactory,
			Map<String, String> paymentTypeMessagesMap) {

		List<NormalizedPaymentOption> normalizedPaymentOptions = new ArrayList<NormalizedPaymentOption>();

		// TreeMap orders the without-interest groups by compareTo, so those options come out
		// sorted by payment type order and then by installment quantity. Because compareTo also uses
		// gross income fields, two payments differing only in gross income land in separate groups.
		Map<WithoutInterestPaymentGroupingCriteria, List<NormalizedPayment>> withoutInterestGroupMap = new TreeMap<WithoutInterestPaymentGroupingCriteria, List<NormalizedPayment>>();
		// Kept in insertion order, so with-interest options appear in the order their group's
		// first plan arrives.
		Map<WithInterestPaymentGroupingCriteria, List<NormalizedPayment>> withInterestGroupMap = new LinkedHashMap<WithInterestPaymentGroupingCriteria, List<NormalizedPayment>>();

		for (NormalizedPayment normalizedPayment : normalizedPayments) {
			// && binds tighter than ||, so a plan goes to the without-interest side when it has at
			// most one installment, or when it has neither interest nor the bank flag. For
			// example, 1 installment with cft 3 is without interest, while 6 installments with cft
			// 3 are with interest. Each plan must have installments set.
			if (normalizedPayment.getInstallments().getQuantity() <= 1 || !normalizedPayment.hasInterest() && !normalizedPayment.isWithBankInterest()) {
				WithoutInterestPaymentGroupingCriteria paymentGroupingCriteria = new WithoutInterestPaymentGroupingCriteria(normalizedPayment);
				addPaymentToMap(withoutInterestGroupMap, paymentGroupingCriteria, normalizedPayment);
			} else {
				WithInterestPaymentGroupingCriteria paymentGroupingCriteria = new WithInterestPaymentGroupingCriteria(normalizedPayment);
				addPaymentToMap(withInterestGroupMap, paymentGroupingCriteria, normalizedPayment);
			}
		}

		// Los que no tienen cuotas con interes y multiples cuotas se agrupan por similaridad y luego su representacion es una sola
		List<NormalizedPaymentOption> withoutInterestNormalizedPaymentOptions = buildNormalizedPaymentOptions(normalizedPaymentOptionFactory, withoutInterestGroupMap, false, false,
			paymentTypeMessagesMap);

		for (NormalizedPaymentOption normalizedPaymentOption : withoutInterestNormalizedPaymentOptions) {
			// The without-interest key keeps only the installment quantity, so each such option
			// checks here whether its plans share identical Installments; with-interest groups are
			// keyed by the full Installments and are marked true directly.
			normalizedPaymentOption.setAllPaymentsWithTheSameTerms(allHaveEqualInstallments(normalizedPaymentOption.getPayments()));
		}

		normalizedPaymentOptions.addAll(withoutInterestNormalizedPaymentOptions);

		// Los que tienen cuotas con interes y multiples cuotas se agrupan por similaridad y luego cada uno es una representacion individual
		normalizedPaymentOptions.addAll(buildNormalizedPaymentOptions(normalizedPaymentOptionFactory, withInterestGroupMap, true, true,
			paymentTypeMessagesMap));

		return normalizedPaymentOptions;
	}

	/**
	 * Creates the list on first use of a key, so every list in a map holds at least one plan; the
	 * private builder relies on that when it reads the first element.
	 */
	private static <T> void addPaymentToMap(Map<T, List<NormalizedPayment>> groupMap, T key, NormalizedPayment normalizedPayment) {
		List<NormalizedPayment> payments = groupMap.get(key);
		if (payments == null) {
			payments = new ArrayList<NormalizedPayment>();
			groupMap.put(key, payments);
		}
		payments.add(normalizedPayment);
	}

	/**
	 * Makes one option per map entry, in the map's iteration order. Installment quantity and gross
	 * income values come from the group's first plan; in a without-interest group every plan
	 * shares them because compareTo compares all three.
	 */
	private static List<NormalizedPaymentOption> buildNormalizedPaymentOptions(
		NormalizedPaymentOption.IPaymentOptionFactory paymentOptionFactory, Map<? extends IPaymentGroupingCriteria, List<NormalizedPayment>> groupMap,
		boolean withInterest, boolean markAsAllPaymentsWithTheSameTerms, Map<String, String> paymentTypeMessagesMap) {

		List<NormalizedPaymentOption> normalizedPaymentOptions = new ArrayList<NormalizedPaymentOption>();
		if (groupMap != null && !groupMap.isEmpty()) {
			for (Map.Entry<? extends IPaymentGroupingCriteria, List<NormalizedPayment>> paymentEntry : groupMap.entrySet()) {
				List<NormalizedPayment> payments = paymentEntry.getValue();
				NormalizedPaymentOption normalizedPaymentOption = paymentOptionFactory.createNormalizedPaymentOption();
				normalizedPaymentOption.setPayments(payments);
				normalizedPaymentOption.setWithInterest(withInterest);
				normalizedPaymentOption.setAllPaymentsWithTheSameTerms(markAsAllPaymentsWithTheSameTerms);
				normalizedPaymentOption.setInstallmentQuantity(payments.get(0).getInstallments().getQuantity());
				normalizedPaymentOption.setGrossIncomeAmount(payments.get(0).getGrossIncomeAmount());
				normalizedPaymentOption.setGrossIncomePercentage(payments.get(0).getGrossIncomePercentage());

				// The warning is looked up by the key's payment type, which in a TreeMap group is
				// the first plan's type; a type absent from the map sets a null message, while a
				// null type or an empty map leaves the option untouched.
				if (paymentTypeMessagesMap != null && !paymentTypeMessagesMap.isEmpty()) {
					String paymentType = paymentEntry.getKey().getPaymentType();
					if (paymentType != null) {
						normalizedPaymentOption.setPaymentTypeWarningMessage(paymentTypeMessagesMap.get(paymentType));
					}
				}

				normalizedPaymentOptions.add(normalizedPaymentOption);
			}
		}

		return normalizedPaymentOptions;
	}

	private static void setPaymentType(List<NormalizedPayment> normalizedPayments, String paymentType) {
		for (NormalizedPayment normalizedPayment : normalizedPayments) {
			normalizedPayment.setPaymentType(paymentType);
		}
	}

	/**
	 * Overwrites the type on each plan in place, which moves those plans to rank 1 in later
	 * sorting.
	 */
	public static void setAtDestinationPaymentType(List<NormalizedPayment> normalizedPayments) {
		setPaymentType(normalizedPayments, AT_DESTINATION_TYPE);
	}

	/**
	 * Empty and single-element lists count as equal; otherwise each plan's Installments is
	 * compared with the first plan's through equals.
	 */
	private static boolean allHaveEqualInstallments(List<NormalizedPayment> normalizedPayments) {
		int size = normalizedPayments.size();
		if (size > 1) {
			Installments firstPaymentInstallment = normalizedPayments.get(0).getInstallments();
			for (int i = 1; i < size; i++) {
				if (!firstPaymentInstallment.equals(normalizedPayments.get(i).getInstallments())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Rank used for sorting: at_destination gives 1, pay_by_provider gives 2, and any other value,
	 * including null, gives 3.
	 */
	public static int getPaymentTypeOrder(String paymentType) {
		return AT_DESTINATION_TYPE.equals(paymentType) ? 1 : PAY_BY_PROVIDER_TYPE.equals(paymentType) ? 2 : 3;
	}

	/**
	 * Null and empty lists are dropped before sorting, so lhs.get(0) in the comparator always
	 * exists. Each list is ranked only by the payment type from getFirstPayment of its first
	 * option, and Collections.sort is stable, so equal ranks keep their input order. Lists led by
	 * types null, pay_by_provider and at_destination come out as at_destination, pay_by_provider,
	 * null, with each list's contents unchanged.
	 */
	public static List<NormalizedPaymentOption> mergePaymentOptions(List<List<NormalizedPaymentOption>> normalizedPaymentOptionLists) {
		List<NormalizedPaymentOption> normalizedPaymentOptions = new ArrayList<NormalizedPaymentOption>();
		if (normalizedPaymentOptionLists != null && !normalizedPaymentOptionLists.isEmpty()) {
			List<List<NormalizedPaymentOption>> nonEmptyNormalizedPaymentOptionLists = new ArrayList<List<NormalizedPaymentOption>>();
			for (List<NormalizedPaymentOption> normalizedPaymentOptionList : normalizedPaymentOptionLists) {
				if (normalizedPaymentOptionList != null && !normalizedPaymentOptionList.isEmpty()) {
					nonEmptyNormalizedPaymentOptionLists.add(normalizedPaymentOptionList);
				}
			}
			Collections.sort(nonEmptyNormalizedPaymentOptionLists, new Comparator<List<NormalizedPaymentOption>>() {

				@Override
				public int compare(List<NormalizedPaymentOption> lhs, List<NormalizedPaymentOption> rhs) {
					return NormalizedPayment.compare(NormalizedPayment.getPaymentTypeOrder(lhs.get(0).getFirstPayment().getPaymentType()),
						NormalizedPayment.getPaymentTypeOrder(rhs.get(0).getFirstPayment().getPaymentType()));
				};

			});

			for (List<NormalizedPaymentOption> normalizedPaymentOptionList : nonEmptyNormalizedPaymentOptionLists) {
				normalizedPaymentOptions.addAll(normalizedPaymentOptionList);
			}
		}
		return normalizedPaymentOptions;
	}

	/**
	 * Three-way integer comparison returning -1, 0 or 1 without subtraction, so extreme values
	 * cannot overflow.
	 */
	protected static int compare(int lhs, int rhs) {
		return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
	}

	public String getTea() {
		return tea;
	}

	public void setTea(String tea) {
		this.tea = tea;
	}

	/**
	 * Shared singleton; the no-argument create method gives a blank plan and the field-taking ones
	 * fill it in, leaving cardInfo and withBankInterest unset.
	 */
	public static class NormalizedPaymentFactory implements IPaymentFactory {

		private static NormalizedPaymentFactory INSTANCE = new NormalizedPaymentFactory();

		public static NormalizedPaymentFactory getInstance() {
			return INSTANCE;
		}

		@Override
		public NormalizedPayment createNormalizedPayment() {
			return new NormalizedPayment();
		}

		/**
		 * Maps the boolean to a type: true gives at_destination, false gives null, which ranks
		 * last in getPaymentTypeOrder.
		 */
		public NormalizedPayment createNormalizedPayment(Installments installments, float interest, float cft, String paymentMethodId, boolean payAtDestination,
				float grossIncomeAmount, int grossIncomePercentage, List<TaxInfo> furtherTaxes, String tea) {
			return createNormalizedPayment(installments, interest, cft, paymentMethodId, payAtDestination ? AT_DESTINATION_TYPE : null, grossIncomeAmount, grossIncomePercentage, furtherTaxes, tea);
		}

		@Override
		public NormalizedPayment createNormalizedPayment(Installments installments, float interest, float cft, String paymentMethodId, String paymentType,
				float grossIncomeAmount, int grossIncomePercentage, List<TaxInfo> furtherTaxes, String tea) {

			// Goes through the no-argument create method, so a subclass that overrides it gets its
			// own plan object filled in by this method.
			NormalizedPayment normalizedPayment = createNormalizedPayment();

			normalizedPayment.setInstallments(installments);
			normalizedPayment.setInterest(interest);
			normalizedPayment.setCft(cft);
			normalizedPayment.setPaymentMethodId(paymentMethodId);
			normalizedPayment.setPaymentType(paymentType);
			normalizedPayment.setGrossIncomeAmount(grossIncomeAmount);
			normalizedPayment.setGrossIncomePercentage(grossIncomePercentage);
			normalizedPayment.setFurtherTaxes(furtherTaxes);
			normalizedPayment.setTea(tea);

			return normalizedPayment;
		}
	}

	/**
	 * Lets callers supply their own plan creation in place of NormalizedPaymentFactory.
	 */
	public interface IPaymentFactory {

		public NormalizedPayment createNormalizedPayment();

		public NormalizedPayment createNormalizedPayment(Installments installments, float interest, float cft, String paymentMethodId, String paymentType,
				float grossIncomeAmount, int grossIncomePercentage, List<TaxInfo> furtherTaxes, String tea);
	}

	/**
	 * Common view of both key kinds, so the private builder can read a group's payment type for
	 * the warning lookup whichever map the group came from.
	 */
	private static interface IPaymentGroupingCriteria {

		public String getPaymentType();

	}

	/**
	 * Key for plans without interest: installment quantity, payment type and the two gross income
	 * values. The TreeMap matches keys only through compareTo, which compares the type's rank
	 * rather than the string. Two different types that share rank 3, such as null and an unlisted
	 * value, therefore fall into one group under the key of whichever arrived first.
	 */
	private static class WithoutInterestPaymentGroupingCriteria implements Comparable<WithoutInterestPaymentGroupingCriteria>, IPaymentGroupingCriteria {

		private int installmentQuantity;
		private String paymentType;
		private float grossIncomeAmount;
		private int grossIncomePercentage;

		public WithoutInterestPaymentGroupingCriteria(NormalizedPayment normalizedPayment) {
			installmentQuantity = normalizedPayment.getInstallments().getQuantity();
			paymentType = normalizedPayment.getPaymentType();
			grossIncomeAmount = normalizedPayment.getGrossIncomeAmount();
			grossIncomePercentage = normalizedPayment.getGrossIncomePercentage();
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			WithoutInterestPaymentGroupingCriteria that = (WithoutInterestPaymentGroupingCriteria)o;

			if (installmentQuantity != that.installmentQuantity) return false;
			if (Float.compare(that.grossIncomeAmount, grossIncomeAmount) != 0) return false;
			if (grossIncomePercentage != that.grossIncomePercentage) return false;
			return !(paymentType != null ? !paymentType.equals(that.paymentType) : that.paymentType != null);

		}

		@Override
		public int hashCode() {
			int result = installmentQuantity;
			result = 31 * result + (paymentType != null ? paymentType.hashCode() : 0);
			result = 31 * result + (grossIncomeAmount != +0.0f ? Float.floatToIntBits(grossIncomeAmount) : 0);
			result = 31 * result + grossIncomePercentage;
			return result;
		}

		@Override
		public int compareTo(WithoutInterestPaymentGroupingCriteria another) {
			// Ordering also uses gross income amount and percentage, as equals does, since a
			// TreeMap decides keys by this method alone.
			int compare = NormalizedPayment.compare(NormalizedPayment.getPaymentTypeOrder(paymentType), NormalizedPayment.getPaymentTypeOrder(another.paymentType));
			// Ties on rank fall through to quantity, then gross income amount, then percentage;
			// at_destination with 3 installments sorts before pay_by_provider with 1, and
			// at_destination with 1 sorts before at_destination with 3.
			if (compare == 0) {
				compare = NormalizedPayment.compare(installmentQuantity, another.installmentQuantity);
			}
			if (compare == 0) {
				compare = Float.compare(grossIncomeAmount, another.grossIncomeAmount);
			}
			if (compare == 0) {
				compare = NormalizedPayment.compare(grossIncomePercentage, another.grossIncomePercentage);
			}
			return compare;
		}

		@Override
		public String getPaymentType() {
			return paymentType;
		}

	}

	/**
	 * Key for plans with interest, held in a LinkedHashMap and so matched by equals and hashCode.
	 * It covers every pricing field but not card info or method id, so plans that differ only in
	 * those share one option.
	 */
	private static class WithInterestPaymentGroupingCriteria implements IPaymentGroupingCriteria {

		private Installments installments;
		private float interest;
		private float cft;
		private Boolean withBankInterest;
		private String paymentType;
		private float grossIncomeAmount;
		private int grossIncomePercentage;
		private String tea;

		public WithInterestPaymentGroupingCriteria(NormalizedPayment normalizedPayment) {
			installments = normalizedPayment.getInstallments();
			interest = normalizedPayment.getInterest();
			cft = normalizedPayment.getCft();
			// Stores the flag as isWithBankInterest reads it, so an unset flag and false make the
			// same key.
			withBankInterest = normalizedPayment.isWithBankInterest();
			paymentType = normalizedPayment.getPaymentType();
			grossIncomeAmount = normalizedPayment.getGrossIncomeAmount();
			grossIncomePercentage = normalizedPayment.getGrossIncomePercentage();
			tea = normalizedPayment.getTea();
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			WithInterestPaymentGroupingCriteria that = (WithInterestPaymentGroupingCriteria)o;

			if (Float.compare(that.interest, interest) != 0) return false;
			if (Float.compare(that.cft, cft) != 0) return false;
			if (Float.compare(that.grossIncomeAmount, grossIncomeAmount) != 0) return false;
			if (grossIncomePercentage != that.grossIncomePercentage) return false;
			if (installments != null ? !installments.equals(that.installments) : that.installments != null) return false;
			if (withBankInterest != null ? !withBankInterest.equals(that.withBankInterest) : that.withBankInterest != null) return false;
			if (paymentType != null ? !paymentType.equals(that.paymentType) : that.paymentType != null) return false;
			return !(tea != null ? !tea.equals(that.tea) : that.tea != null);

		}

		@Override
		public int hashCode() {
			int result;
			result = (installments != null ? installments.hashCode() : 0);
			result = 31 * result + (interest != +0.0f ? Float.floatToIntBits(interest) : 0);
			result = 31 * result + (cft != +0.0f ? Float.floatToIntBits(cft) : 0);
			result = 31 * result + (withBankInterest != null ? withBankInterest.hashCode() : 0);
			result = 31 * result + (paymentType != null ? paymentType.hashCode() : 0);
			result = 31 * result + (grossIncomeAmount != +0.0f ? Float.floatToIntBits(grossIncomeAmount) : 0);
			result = 31 * result + grossIncomePercentage;
			result = 31 * result + (tea != null ? tea.hashCode() : 0);
			return result;
		}

		@Override
		public String getPaymentType() {
			return paymentType;
		}
	}
}
