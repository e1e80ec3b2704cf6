/*
 * Carries the cancellation terms of a rate: a short and a full penalty text plus a refundable
 * flag, all bound to JSON by Jackson.
 */
package com.ixnerex.packages.domain.hotel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CancellationPolicy implements Serializable {

	private static final long serialVersionUID = -5701064819943000235L;
	
	@JsonProperty(value = "penalty_short_description")
	private String penaltyShortDescription;
	
	@JsonProperty(value = "penalty_description")
	private String penaltyDescription;
	
	/**
	 * Has no explicit key, so Jackson uses the bean name refundable through isRefundable and
	 * setRefundable; it stays false when the key is absent.
	 */
	private boolean refundable;

	public String getPenaltyShortDescription() {
		return this.penaltyShortDescription;
	}

	public void setPenaltyShortDescription(String penaltyShortDescription) {
		this.penaltyShortDescription = penaltyShortDescription;
	}


	public String getPenaltyDescription() {
		return this.penaltyDescription;
	}

	public void setPenaltyDescription(String penaltyDescription) {
		this.penaltyDescription = penaltyDescription;
	}

	public boolean isRefundable() {
		return refundable;
	}

	public void setRefundable(boolean refundable) {
		this.refundable = refundable;
	}
	
}
