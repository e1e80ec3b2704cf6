/*
 * Holds a payment risk-question payload: an id plus primary and secondary lists of
 * PackageRiskQuestion, bound by Jackson to snake_case JSON keys, with plain getters and setters
 * and no checks.
 */
package com.ixnerex.packages.domain.risk;

import com.ixnerex.checkout.v1.packages.risk.PackageRiskQuestion;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class PackagesRiskQuestionResponse implements Serializable {
	private static final long serialVersionUID = 8542696277495513936L;

	private String id;
	/**
	 * The annotations map primary_payment_questions and secondary_payment_questions onto these
	 * camelCase fields; a list stays null when its key is missing, since no field is initialized.
	 */
	@JsonProperty("primary_payment_questions")
	private List<PackageRiskQuestion> primaryPaymentQuestions;
	@JsonProperty("secondary_payment_questions")
	private List<PackageRiskQuestion> secondaryPaymentQuestions;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<PackageRiskQuestion> getPrimaryPaymentQuestions() {
		return primaryPaymentQuestions;
	}

	public void setPrimaryPaymentQuestions(List<PackageRiskQuestion> primaryPaymentQuestions) {
		this.primaryPaymentQuestions = primaryPaymentQuestions;
	}

	public void setSecondaryPaymentQuestions(List<PackageRiskQuestion> secondaryPaymentQuestions) {
		this.secondaryPaymentQuestions = secondaryPaymentQuestions;
	}

	public List<PackageRiskQuestion> getSecondaryPaymentQuestions() {
		return secondaryPaymentQuestions;
	}
}
