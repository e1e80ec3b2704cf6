/*
 * Base class for checkout pricing. It holds the chosen discount, the selected payment and a filter
 * context, and calls the subclass hook updatePrices whenever the discount or the filter context is
 * set. Static helpers turn a discount into a reduced total and a whole-number discount amount.
 * Further taxes merge a fixed list that a subclass may supply with the variable list kept on the
 * selected payment.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.util.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class PriceCalculator {

	/**
	 * Optional: when null, isDiscountApplied skips the context check and
	 * checkFilterContextIsComplete reports false.
	 */
	private IFilterContext filterContext;
	/**
	 * These three pricing fields are never assigned in this class, so they stay null until a
	 * subclass sets them.
	 */
	protected Integer discountAmount;
	protected Double totalToApplyDiscount;
	protected IDiscount discount;
	protected NormalizedPayment selectedPayment;

	public IDiscount getDiscount() {
		return discount;
	}

	public void setDiscount(IDiscount discount) {
		this.discount = discount;
		// Prices are recomputed at once, so updatePrices already sees the new discount.
		updatePrices();
	}
	
	public Integer getDiscountAmount() {
		return discountAmount;
	}
	
	public boolean hasDiscountAmount(){
		return discount != null && discountAmount != null;
	}

	public Double getTotalToApplyDiscount() {
		return totalToApplyDiscount;
	}

	public boolean isDiscountApplied() {
		// Applied only when a discount and a payment are chosen, the payment is not paid at
		// destination, and there is either no filter context or one the discount accepts.
		return discount != null && selectedPayment != null && !selectedPayment.isPayAtDestination() && (filterContext == null || discount.contextApplies(filterContext));
	}

	public NormalizedPayment getSelectedPayment() {
		return selectedPayment;
	}

	public void setFilterContext(IFilterContext filterContext) {
		this.filterContext = filterContext;
		updatePrices();
	}

	public boolean checkFilterContextIsComplete(boolean logWarningException) {
		boolean res = false;
		if (filterContext != null) {
			res = filterContext.checkIfComplete(logWarningException);
		} else {
			// With no context the result stays false, and a warning is logged only if the caller
			// asks for it.
			if (logWarningException) {
				CoreAndroidApplication.get().getExceptionHandler().logWarningException("filterContext is null");
			}
		}
		return res;
	}
	
	public List<TaxInfo> getVariableFurtherTaxes(){
		return selectedPayment != null ? selectedPayment.getFurtherTaxes() : null;
	}
	
	public void setVariableFurtherTaxes(List<TaxInfo> furtherTaxes){
		if (selectedPayment != null) {
			selectedPayment.setFurtherTaxes(furtherTaxes);
		}
	}
	
	/**
	 * There are no fixed taxes at this level; a subclass can override this to supply them.
	 */
	public List<TaxInfo> getFixedFurtherTaxes(){
		return null;
	}
	
	/**
	 * Never returns null: fixed taxes come first, then variable ones, and two null lists give an
	 * empty list.
	 */
	public List<TaxInfo> getAllFurtherTaxes(){
		List<TaxInfo> allFurtherTaxes = new ArrayList<TaxInfo>();
		List<TaxInfo> fixedFurtherTaxes = getFixedFurtherTaxes();
		List<TaxInfo> variableFurtherTaxes = getVariableFurtherTaxes();
		if (fixedFurtherTaxes != null) {
			allFurtherTaxes.addAll(fixedFurtherTaxes);
		}
		if (variableFurtherTaxes != null) {
			allFurtherTaxes.addAll(variableFurtherTaxes);
		}
		return allFurtherTaxes;
	}
	
	protected abstract void updatePrices();
	
	/**
	 * Floors the gap between the total and the discounted total. For example, a total of 1000 with
	 * a flat value of 300 gives 700, so the amount is 300; a gap of 100.5 floors to 100.
	 */
	public static int calculateDiscountAmount(IDiscount discount, double totalToApplyDiscount) {
		double discountAmount = totalToApplyDiscount - PriceCalculator.applyDiscount(discount, totalToApplyDiscount);
		return (int)Math.floor(discountAmount);
	}

	protected static double applyDiscount(IDiscount discount, double totalToApplyDiscount) {

		double calculatedTotalToApplyDiscount = totalToApplyDiscount;

		Integer discountPercentage = discount.getDiscountPercentage();
		Integer discountValue = discount.getDiscountValue();
		// A null, zero or negative percentage counts as no percentage.
		boolean hasDiscountPercentage = discountPercentage != null && discountPercentage > 0;

		// With no value and no positive percentage the total is unchanged, so the discount amount
		// is 0.
		if (discountValue == null) {
			if (hasDiscountPercentage) {
				calculatedTotalToApplyDiscount = getAmountWithPercentualDiscount(totalToApplyDiscount, discountPercentage);
			}
		} else {
			double amountWithValueDiscount = totalToApplyDiscount - discountValue;
			if (hasDiscountPercentage) {
				// When both kinds are set, the larger remaining total wins, so the smaller
				// reduction applies.
				amountWithValueDiscount = Math.max(amountWithValueDiscount, getAmountWithPercentualDiscount(totalToApplyDiscount, discountPercentage));
			}
			// Clamped at zero: a value of 1200 on a total of 1000 gives 0, making the discount
			// amount the full 1000.
			calculatedTotalToApplyDiscount = Math.max(amountWithValueDiscount, 0);
		}

		return calculatedTotalToApplyDiscount;
	}

	private static double getAmountWithPercentualDiscount(double amount, final Integer discountPercentage) {
		return Utils.getPercentageOf(amount, 100 - discountPercentage);
	}

}
