/*
 * Answer payload for risk questions, carrying the question id, an optional answer id and free
 * text. NON_NULL inclusion omits the answer id when it was never set. The static builder turns a
 * list of risk questions into answers, skipping title rows and questions left without an answer.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.v1.domain.risk.AnsweredQuestion;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class DefaultAnswerDefinition implements Serializable {

	private static final long serialVersionUID = -1299964700920545118L;

	@JsonProperty("question_id")
	private String questionId;

	@JsonProperty("answer_id")
	private String answerId;

	private String text;


	public DefaultAnswerDefinition() {}

	/**
	 * The answer id is copied only when the answered question reports a non-null id, while the
	 * text is always copied. The answer itself must be non-null, which buildAnswers checks before
	 * calling here.
	 */
	public DefaultAnswerDefinition(final AnsweredQuestion answeredQuestion) {
		questionId = answeredQuestion.getQuestionId();

		if (!answeredQuestion.hasNullAnswerId()) {
			answerId = answeredQuestion.getAnswer().getId();
		}

		text = answeredQuestion.getAnswer().getText();
	}

	public String getQuestionId() {
		return this.questionId;
	}

	public void setQuestionId(final String questionId) {
		this.questionId = questionId;
	}

	public String getAnswerId() {
		return this.answerId;
	}

	public void setAnswerId(final String answerId) {
		this.answerId = answerId;
	}

	public String getText() {
		return this.text;
	}

	public void setText(final String text) {
		this.text = text;
	}

	/**
	 * Null or empty input returns null, not an empty list. Non-empty input always returns a list,
	 * which may be empty if every entry is a title or unanswered. validateAnswer runs before the
	 * answer is read.
	 */
	public static List<DefaultAnswerDefinition> buildAnswers(final List<RiskQuestion> riskQuestions) {

		List<DefaultAnswerDefinition> answers = null;

		if (riskQuestions != null && !riskQuestions.isEmpty()) {
			answers = Lists.newArrayList();
			for (final RiskQuestion riskQuestion : riskQuestions) {
				if (!riskQuestion.isTitle()) {
					riskQuestion.validateAnswer();
					if (riskQuestion.getAnsweredQuestion().getAnswer() != null) {
						final DefaultAnswerDefinition defaultAnswerDefinition =
								new DefaultAnswerDefinition(
										riskQuestion.getAnsweredQuestion());
						answers.add(defaultAnswerDefinition);
					}
				}
			}
		}
		return answers;
	}

}
