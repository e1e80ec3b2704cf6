/*
 * Serializable bean for one risk question as received, with its order, its type, its free text or
 * multiple choice part, and the user's answer once given. validateAnswer checks that answer, and
 * getAnsweredQuestion packs it with the question id. isSimilarQuestion matches one question
 * against another by identity fields only.
 */
package com.ixnerex.checkout.v1.domain.risk;

import com.ixnerex.checkout.exception.CheckoutErrorCode;

import java.io.Serializable;

/**
 * A risk (fraud check) question shown after booking, common to all products. A title entry only
 * heads a group of questions and takes no answer. The user's answer is kept on the question.
 */
public class RiskQuestion implements Serializable {

	private static final long serialVersionUID = 4683733468004389716L;

	private String id;
	private String order;
	private String title;
	private boolean isTitle;
	private boolean mandatory;
	private QuestionType type;
	private FreeTextRiskQuestion freeTextRiskQuestion;
	private MultipleChoiceRiskQuestion multipleChoiceRiskQuestion;
	private Answer userAnswer;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isTitle() {
		return isTitle;
	}

	public void setIsTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public QuestionType getType() {
		return type;
	}

	public void setType(QuestionType type) {
		this.type = type;
	}

	public FreeTextRiskQuestion getFreeTextRiskQuestion() {
		return freeTextRiskQuestion;
	}

	public void setFreeTextRiskQuestion(FreeTextRiskQuestion freeTextRiskQuestion) {
		this.freeTextRiskQuestion = freeTextRiskQuestion;
	}

	public MultipleChoiceRiskQuestion getMultipleChoiceRiskQuestion() {
		return multipleChoiceRiskQuestion;
	}

	public void setMultipleChoiceRiskQuestion(MultipleChoiceRiskQuestion multipleChoiceRiskQuestion) {
		this.multipleChoiceRiskQuestion = multipleChoiceRiskQuestion;
	}

	public Answer getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(Answer userAnswer) {
		this.userAnswer = userAnswer;
	}

	/**
	 * A new AnsweredQuestion is made on each call; its answer is null while the user has not
	 * answered.
	 */
	public AnsweredQuestion getAnsweredQuestion() {
		return new AnsweredQuestion(id, userAnswer);
	}

	/**
	 * A mandatory question left without an answer fails with REQUIRED_FIELD_RISK.
	 */
	public void validateAnswer() {
		// Only the mandatory flag and the presence of an answer are checked: an optional question
		// passes unanswered, and an answer with empty text still counts as given.
		if (mandatory && userAnswer == null) {
			throw CheckoutErrorCode.REQUIRED_FIELD_RISK.newErrorCodeException();
		}
	}

	/**
	 * The same question as asked again (for example after the screen is recreated): same id, title
	 * and type.
	 */
	public boolean isSimilarQuestion(RiskQuestion other) {
		// Order, mandatory, the free text and choice parts and the user answer are not compared,
		// so two copies with different answers are still similar; a null other is never similar.
		return other != null && equalsOrBothNull(id, other.id) && equalsOrBothNull(title, other.title) && type == other.type
				&& isTitle == other.isTitle;
	}

	/**
	 * Null-safe equality: two nulls are equal, and a null and a value are not.
	 */
	private static boolean equalsOrBothNull(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

}
