/*
 * Receives a checkout result and turns its raw status and cancellation-cause strings into enums,
 * keeping the raw strings for tracking. The query methods derive their answers from those values:
 * success means status SUCCESS, pending risk questions means status QUESTIONS, and ticketed means
 * a non-empty e-ticket token.
 */
package com.ixnerex.flights.domain.booking;

import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.api.ErrorValidationCauses;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class KeeperCheckoutResponse implements Serializable {

	private String id;

	private boolean finalized = false;

	private KeeperCheckoutStatus status;

	@JsonProperty("eticket_token")
	private String eticketToken;

	@JsonProperty("cancellation_cause")
	private KeeperCanceledReason cancellationCause = KeeperCanceledReason.UNKNOWN_ERROR;

	/**
	 * Jackson skips this field; only setStatus fills it.
	 */
	@JsonIgnore
	private String trackingBookingStatus;

	@JsonIgnore
	private String trackingCancellationCause;

	@JsonProperty("risk_questions")
	private List<KeeperRiskQuestion> riskQuestions;

	@JsonProperty("tokenization_key")
	private TokenizationKey tokenizationKey;

	@JsonIgnore
	private List<ErrorValidationCauses> validationCauses;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isFinalized() {
		return finalized;
	}

	public void setFinalized(boolean finalized) {
		this.finalized = finalized;
	}

	public KeeperCheckoutStatus getStatus() {
		return status;
	}

	/**
	 * Keeps the string as received and maps it through findByName, so "success" becomes SUCCESS,
	 * while null or unknown text becomes UNKNOWN_ERROR.
	 */
	public void setStatus(String status) {
		this.trackingBookingStatus = status;
		this.status = KeeperCheckoutStatus.findByName(status);
	}

	public boolean hasRiskQuestions() {
		return KeeperCheckoutStatus.QUESTIONS.equals(this.getStatus());
	}

	/**
	 * Depends only on the token, not on status, so a response can count as ticketed without being
	 * SUCCESS.
	 */
	public boolean isTicketed() {
		return StringUtils.isNotEmpty(eticketToken);
	}

	public List<KeeperRiskQuestion> getRiskQuestions() {
		return riskQuestions;
	}

	public void setRiskQuestions(List<KeeperRiskQuestion> riskQuestions) {
		this.riskQuestions = riskQuestions;
	}

	public boolean isSuccess() {
		return KeeperCheckoutStatus.SUCCESS.equals(this.getStatus());
	}

	public KeeperCanceledReason getCancellationCause() {
		return cancellationCause;
	}

	/**
	 * Works like setStatus: the raw text is kept for tracking, and the enum falls back to
	 * UNKNOWN_ERROR when no reason matches.
	 */
	public void setCancellationCause(String cancellationCause) {
		this.trackingCancellationCause = cancellationCause;
		this.cancellationCause = KeeperCanceledReason.findByName(cancellationCause);
	}

	public String getEticketToken() {
		return eticketToken;
	}

	public void setEticketToken(String eticketToken) {
		this.eticketToken = eticketToken;
	}

	public String getTrackingBookingStatus() {
		return trackingBookingStatus;
	}

	public String getTrackingCancellationCause() {
		return trackingCancellationCause;
	}

	public TokenizationKey getTokenizationKey() {
		return tokenizationKey;
	}

	public void setTokenizationKey(TokenizationKey tokenizationKey) {
		this.tokenizationKey = tokenizationKey;
	}

	public List<ErrorValidationCauses> getValidationCauses() {
		return validationCauses;
	}

	public void setValidationCauses(List<ErrorValidationCauses> validationCauses) {
		this.validationCauses = validationCauses;
	}

}
