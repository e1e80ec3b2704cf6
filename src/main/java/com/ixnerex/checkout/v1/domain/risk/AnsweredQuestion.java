/*
 * Pairs a question id with its answer; hasNullAnswerId passes the null-id check on to the answer.
 */
package com.ixnerex.checkout.v1.domain.risk;

public class AnsweredQuestion {

	private String questionId;
	private Answer answer;

	public AnsweredQuestion(String questionId, Answer answer) {
		this.questionId = questionId;
		this.answer = answer;
	}

	public String getQuestionId() {
		return questionId;
	}

	public Answer getAnswer() {
		return answer;
	}
	
	public boolean hasNullAnswerId() {
		return answer.hasNullId();
	}
	
}
