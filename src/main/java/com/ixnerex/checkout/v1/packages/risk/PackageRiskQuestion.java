/*
 * Jackson-mapped package risk question that converts itself into the domain RiskQuestion.
 * convertToRiskQuestion copies the plain fields and sets the title flag and the question type. It
 * attaches the free-text and multiple-choice parts only when their source data is present.
 * convertToRiskQuestions applies this to a whole list.
 */
package com.ixnerex.checkout.v1.packages.risk;

import com.ixnerex.checkout.v1.domain.risk.Answer;
import com.ixnerex.checkout.v1.domain.risk.MultipleChoiceRiskQuestion;
import com.ixnerex.checkout.v1.domain.risk.QuestionType;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.List;

public class PackageRiskQuestion implements Serializable {

	private static final long serialVersionUID = -475100595385465632L;

	private String id;
	private String order;
	private String title;
	private String category;
	private boolean mandatory;
	private List<Answer> answers;
	/**
	 * Snake-case JSON names map onto these two fields.
	 */
	@JsonProperty("free_text")
	private boolean freeText;
	@JsonProperty("free_text_description")
	private PackagesFreeTextRiskQuestion freeTextDescription;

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

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean question_required) {
		this.mandatory = question_required;
	}

	public List<Answer> getAnswers() {
		return answers;
	}

	public void setAnswers(List<Answer> answers) {
		this.answers = answers;
	}

	public boolean isFreeText() {
		return freeText;
	}

	public void setFreeText(boolean freeText) {
		this.freeText = freeText;
	}

	public PackagesFreeTextRiskQuestion getFreeTextDescription() {
		return freeTextDescription;
	}

	public void setFreeTextDescription(PackagesFreeTextRiskQuestion freeTextDescription) {
		this.freeTextDescription = freeTextDescription;
	}

	public RiskQuestion convertToRiskQuestion() {

		RiskQuestion result = new RiskQuestion();
		result.setId(id);
		// Only the id "0" marks a question as a title.
		result.setIsTitle(shouldConvertAsTile(this));
		result.setOrder(order);
		result.setTitle(title);
		result.setMandatory(mandatory);
		
		// The type follows the freeText flag alone, whatever descriptions are present.
		if (freeText) {
			result.setType(QuestionType.FREE_TEXT_QUESTION);
		} else {
			result.setType(QuestionType.MULTIPLE_CHOICE_QUESTION);
		}

		// Converted whenever present, even for a multiple-choice question; a null description
		// leaves the free-text part unset.
		if (this.freeTextDescription != null) {
			result.setFreeTextRiskQuestion(this.freeTextDescription.toFreeTextRiskQuestion());
		}

		// Null answers leave the multiple-choice part unset, while an empty list still creates
		// one.
		if (this.answers != null) {
			result.setMultipleChoiceRiskQuestion(buildMultipleChoiceRiskQuestion());
		}

		return result;
	}

	private static boolean shouldConvertAsTile(PackageRiskQuestion packageRiskQuestion) {
		return "0".equals(packageRiskQuestion.id);
	}

	/**
	 * Null input gives null, not an empty list; otherwise order is kept, with one result per
	 * element.
	 */
	public static List<RiskQuestion> convertToRiskQuestions(List<PackageRiskQuestion> packageRiskQuestions) {

		List<RiskQuestion> riskQuestions = null;

		if (packageRiskQuestions != null) {
			riskQuestions = Lists.newArrayList();
			for (PackageRiskQuestion packageRiskQuestion : packageRiskQuestions) {
				riskQuestions.add(packageRiskQuestion.convertToRiskQuestion());
			}
		}

		return riskQuestions;
	}

	private MultipleChoiceRiskQuestion buildMultipleChoiceRiskQuestion() {

		MultipleChoiceRiskQuestion multipleChoiceRiskQuestion = new MultipleChoiceRiskQuestion();
		// Passes this object's own answers list reference.
		multipleChoiceRiskQuestion.setAnswers(this.answers);
		return multipleChoiceRiskQuestion;
	}

}
