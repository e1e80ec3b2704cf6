/*
 * Result of submitting a package booking. The response counts as successful only when checkoutId
 * is non-blank. setNextStep stores the raw step string for tracking and also maps it to a
 * PackagesBookingWorkflowStatus. The hasRiskQuestions, isCCNew and isCCFixable predicates each
 * compare that status against one constant, so an unknown or missing step makes all of them false.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.List;

public class PackagesBookingResponse implements Serializable {

	private static final long serialVersionUID = 5459354111841427718L;

	@JsonProperty("checkout_id")
	private String checkoutId;
	@JsonProperty("next_step")
	private PackagesBookingWorkflowStatus nextStep;
	@JsonProperty("credit_card_failed_products")
	private List<String> creditCardFailedProducts = Lists.newArrayList();

	/**
	 * Excluded from JSON mapping; it is filled only as a side effect of setNextStep.
	 */
	@JsonIgnore
	private String trackingBookingStatus;
	private String id;

	public boolean isResponseOk() {
		return StringUtils.isNotBlank(this.checkoutId);
	}

	public boolean hasRiskQuestions() {
		return PackagesBookingWorkflowStatus.QUESTIONS.equals(this.nextStep);
	}

	public boolean isCCNew() {
		return PackagesBookingWorkflowStatus.NEW_CC.equals(this.nextStep);
	}

	public boolean isCCFixable() {
		return PackagesBookingWorkflowStatus.FIX_CC.equals(this.nextStep);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Keeps the original text even when it does not match, e.g. "FIX-CC" maps to FIX_CC, and
	 * "other" leaves nextStep null while trackingBookingStatus stays "other".
	 */
	public void setNextStep(String nextStep) {
		this.trackingBookingStatus = nextStep;
		this.nextStep = PackagesBookingWorkflowStatus.findByIdentifier(nextStep);
	}

	public String getCheckoutId() {
		return checkoutId;
	}

	public void setCheckoutId(String checkoutId) {
		this.checkoutId = checkoutId;
	}

	public PackagesBookingWorkflowStatus getNextStep() {
		return nextStep;
	}

	public List<String> getCreditCardFailedProducts() {
		return creditCardFailedProducts;
	}

	public void setCreditCardFailedProducts(List<String> creditCardFailedProducts) {
		this.creditCardFailedProducts = creditCardFailedProducts;
	}

	public String getTrackingBookingStatus() {
		return this.trackingBookingStatus;
	}

}
