/*
 * JSON-mapped free-text description for package risk questions. It converts into the domain
 * FreeTextRiskQuestion by copying the length, the type and the answer data source.
 */
package com.ixnerex.checkout.v1.packages.risk;

import com.ixnerex.checkout.v1.domain.risk.AnswerType;
import com.ixnerex.checkout.v1.domain.risk.FreeTextRiskQuestion;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class PackagesFreeTextRiskQuestion implements Serializable {

	private static final long serialVersionUID = 1275709367067777106L;

	@JsonProperty("answer_length")
	private Integer answerLength;

	@JsonProperty("answer_type")
	private AnswerType answerType;

	@JsonProperty("answer_data_source")
	private List<String> answerDataSource;

	public Integer getAnswerLength() {
		return answerLength;
	}

	public void setAnswerLength(Integer answerLength) {
		this.answerLength = answerLength;
	}

	public AnswerType getAnswerType() {
		return answerType;
	}

	/**
	 * Resolves the name through AnswerType.findByName, ignoring case; an unknown or null name
	 * stores null.
	 */
	public void setAnswerType(String answerType) {
		this.answerType = AnswerType.findByName(answerType);
	}

	public List<String> getAnswerDataSource() {
		return answerDataSource;
	}

	public void setAnswerDataSource(List<String> answerDataSource) {
		this.answerDataSource = answerDataSource;
	}

	public FreeTextRiskQuestion toFreeTextRiskQuestion() {

		FreeTextRiskQuestion result = new FreeTextRiskQuestion();
		result.setAnswerLength(this.answerLength);
		result.setAnswerType(this.answerType);
		// The same list reference is passed on, and a null list replaces the target's empty
		// default.
		result.setAnswerDataSource(this.answerDataSource);
		return result;

	}

}
