/*
 * Stores the transaction code, product id, currency code and timeline through setters and returns
 * them through the IReservation getters, leaving the product and its dates to subclasses. Its only
 * logic is isRefreshable, which treats a missing timeline as refreshable and otherwise asks the
 * timeline. The answer can therefore change as soon as setTransactionTimeline is called.
 */
package com.ixnerex.account.domain.reservations.fulldetail;

import com.ixnerex.commons.repository.Entity;

/**
 * Base of the full detail of a reservation: the transaction it belongs to, the product id within it,
 * its currency and its state timeline. Subclasses tell the product and its dates.
 */
public abstract class AbstractFullDetailReservation extends Entity implements IReservation {

	private static final long serialVersionUID = -4470315288232924372L;

	private String transactionCode;
	private String productId;
	private String currencyCode;
	private ITransactionTimeLine transactionTimeline;

	@Override
	public String getTransactionCode() {
		return transactionCode;
	}

	public void setTransactionCode(String transactionCode) {
		this.transactionCode = transactionCode;
	}

	@Override
	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	@Override
	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	@Override
	public ITransactionTimeLine getTransactionTimeline() {
		return transactionTimeline;
	}

	public void setTransactionTimeline(ITransactionTimeLine transactionTimeline) {
		this.transactionTimeline = transactionTimeline;
	}

	/**
	 * Without a timeline yet the reservation counts as refreshable, so it is loaded again until its
	 * state is known.
	 */
	@Override
	public Boolean isRefreshable() {
		// The || stops at a null timeline, so the timeline's own isRefreshable is called only once
		// a timeline is set.
		return transactionTimeline == null || transactionTimeline.isRefreshable();
	}
}
