/*
 * Pairs one answer with its question for JSON. Only the question id is renamed.
 */
package com.ixnerex.flights.domain.booking;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Answer to one risk question sent with the flight booking: the question id and the answer (the
 * text typed, or the id of the option picked).
 */
public class KeeperRiskAnswer implements Serializable {

	private static final long serialVersionUID = -3760633318591937853L;

	/**
	 * Read and written under the key "question_id". The answer field has no annotation and uses
	 * the default name mapping.
	 */
	@JsonProperty("question_id")
	private String questionId;

	private String answer;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
