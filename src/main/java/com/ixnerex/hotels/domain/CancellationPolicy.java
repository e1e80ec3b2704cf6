/*
 * Cancellation policy read from JSON. It holds long and short penalty texts, the hours before a
 * penalty applies and a status string. It reports whether the status marks the booking as fully
 * refundable and whether a penalty description is present.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CancellationPolicy implements Serializable {
	
	private static final long serialVersionUID = 1301808401497554693L;
	/**
	 * Compared against the status without regard to case.
	 */
	private static final String FULLY_REFUNDABLE = "fully_refundable";
	
	@JsonProperty("penalty_description")
	private String penaltyDescription;
	
	@JsonProperty("penalty_short_description")
	private String penaltyShortDescription;
	
	@JsonProperty("hours_before_penalty")
	private int hoursBeforePenalty;
	
	private String status;
	
	public String getPenaltyDescription() {
		return penaltyDescription;
	}
	
	public void setPenaltyDescription(String penaltyDescription) {
		this.penaltyDescription = penaltyDescription;
	}
	
	public String getPenaltyShortDescription() {
		return penaltyShortDescription;
	}
	
	public int getHoursBeforePenalty() {
		return hoursBeforePenalty;
	}
	
	public void setHoursBeforePenalty(int hoursBeforePenalty) {
		this.hoursBeforePenalty = hoursBeforePenalty;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public boolean isFullyRefundable() {
		// Calling equalsIgnoreCase on the constant makes a null status return false instead of
		// throwing.
		return FULLY_REFUNDABLE.equalsIgnoreCase(status);
	}
	
	public boolean hasPenaltyDescription() {
		// An empty or whitespace-only description counts as absent.
		return StringUtils.isNotBlank(penaltyDescription);
	}
}
