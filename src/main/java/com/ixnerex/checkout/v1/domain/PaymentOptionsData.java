/*
 * Maps the payment options response into three lists: paid at destination, with interest and
 * without interest. getPrepaidPayments joins the two interest groups into a new list and leaves
 * out the at-destination payments.
 */
package com.ixnerex.checkout.v1.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.List;

public class PaymentOptionsData implements Serializable {

	private static final long serialVersionUID = 7365210052768554709L;

	@JsonProperty("at_destination")
	private List<PaymentMapi> atDestination;
	@JsonProperty("with_interest")
	private List<PaymentMapi> withInterest;
	@JsonProperty("without_interest")
	private List<PaymentMapi> withoutInterest;

	public List<PaymentMapi> getAtDestination() {
		return atDestination;
	}

	public void setAtDestination(List<PaymentMapi> atDestination) {
		this.atDestination = atDestination;
	}

	public List<PaymentMapi> getWithInterest() {
		return withInterest;
	}

	public void setWithInterest(List<PaymentMapi> withInterest) {
		this.withInterest = withInterest;
	}

	public List<PaymentMapi> getWithoutInterest() {
		return withoutInterest;
	}

	public void setWithoutInterest(List<PaymentMapi> withoutInterest) {
		this.withoutInterest = withoutInterest;
	}

	/**
	 * Adds with-interest entries first and then without-interest ones, and skips any null group.
	 * The result is never null but may be empty, and it is a new list, so changing it leaves the
	 * fields untouched.
	 */
	public List<PaymentMapi> getPrepaidPayments() {
		List<PaymentMapi> allPayments = Lists.newArrayList();

		if (this.withInterest != null) {
			allPayments.addAll(this.withInterest);
		}
		if (this.withoutInterest != null) {
			allPayments.addAll(this.withoutInterest);
		}

		return allPayments;
	}
}
