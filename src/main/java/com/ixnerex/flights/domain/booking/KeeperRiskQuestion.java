/*
 * Holds one risk question as received at checkout and converts lists of them into RiskQuestion
 * objects. The static mapper walks the input in order and numbers each real question. It copies
 * the id, the mandatory flag and the text, and builds the answer part from the data type string.
 * Each run of consecutive billing-address questions gets one localized title entry inserted before
 * it.
 */
package com.ixnerex.flights.domain.booking;

import com.ixnerex.checkout.v1.domain.risk.Answer;
import com.ixnerex.checkout.v1.domain.risk.AnswerType;
import com.ixnerex.checkout.v1.domain.risk.FreeTextRiskQuestion;
import com.ixnerex.checkout.v1.domain.risk.MultipleChoiceRiskQuestion;
import com.ixnerex.checkout.v1.domain.risk.QuestionType;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.flights.R;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class KeeperRiskQuestion implements Serializable {

	private String id;

	private String question;

	@JsonProperty("data_type")
	private String dataType;

	private boolean optional;

	private String category;

	private Map<String, String> options;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public boolean isOptional() {
		return optional;
	}

	public void setOptional(boolean optional) {
		this.optional = optional;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public Map<String, String> getOptions() {
		return options;
	}

	public void setOptions(Map<String, String> options) {
		this.options = options;
	}

	@JsonIgnore
	public KeeperRiskQuestionDataType getType() {
		// Converts a string such as "single_choice" into its constant; an unknown or null dataType
		// gives null.
		return KeeperRiskQuestionDataType.findByName(dataType);
	}

	private boolean hasTitle() {
		// Only the exact category "BILLING_ADDRESS" counts, and the mapper groups such questions
		// under a title.
		return "BILLING_ADDRESS".equals(this.getCategory());
	}

	public static List<RiskQuestion> mapKeeperRiskQuestionsToChasRiskQuestions(List<KeeperRiskQuestion> keeperRiskQuestions) {
		List<RiskQuestion> chasRiskQuestions = Lists.newArrayList();

		int order = 0;
		// True while inside a run of billing questions. Example: categories A, BILLING_ADDRESS,
		// BILLING_ADDRESS, B, BILLING_ADDRESS map to A(0), title, billing(1), billing(2), B(3),
		// title, billing(4). Title entries get no order and do not advance it.
		boolean titleAlreadySet = false;
		for (KeeperRiskQuestion keeperRiskQuestion : keeperRiskQuestions) {
			RiskQuestion chasRiskQuestion = new RiskQuestion();
			chasRiskQuestion.setId(keeperRiskQuestion.getId());
			chasRiskQuestion.setMandatory(!keeperRiskQuestion.isOptional());
			// The order is stored as a string and counts real questions only.
			chasRiskQuestion.setOrder(order + "");

			if (keeperRiskQuestion.hasTitle()) {
				if (!titleAlreadySet) {
					// First billing address question, so we must add the header
					RiskQuestion dummyTitleRiskQuestion = new RiskQuestion();
					dummyTitleRiskQuestion.setIsTitle(true);
					dummyTitleRiskQuestion.setTitle(LocalizationUtils.getString(R.string.chkBookingBillingAddress));
					chasRiskQuestions.add(dummyTitleRiskQuestion);
					titleAlreadySet = true;
				}
			} else {
				// At this point, the billing address title has been added, but now are out of that title group
				titleAlreadySet = false;
			}

			// Add real question
			chasRiskQuestion.setTitle(keeperRiskQuestion.getQuestion());

			switch (keeperRiskQuestion.getType()) {
			case FREE_TEXT:
				chasRiskQuestion.setType(QuestionType.FREE_TEXT_QUESTION);
				FreeTextRiskQuestion freeTextRiskQuestion = new FreeTextRiskQuestion();
				freeTextRiskQuestion.setAnswerType(AnswerType.STRING);
				// Free-text answers are declared as strings with length 200.
				freeTextRiskQuestion.setAnswerLength(200);
				chasRiskQuestion.setFreeTextRiskQuestion(freeTextRiskQuestion);
				break;
			case SINGLE_CHOICE:
				chasRiskQuestion.setType(QuestionType.MULTIPLE_CHOICE_QUESTION);
				MultipleChoiceRiskQuestion multipleChoiceRiskQuestion = new MultipleChoiceRiskQuestion();
				List<Answer> answers = Lists.newArrayList();
				// Adds one Answer per option entry, with the key as id and the value as text, in
				// the map's iteration order.
				for (String answerId : keeperRiskQuestion.getOptions().keySet()) {
					Answer answer = new Answer();
					answer.setId(answerId);
					answer.setText(keeperRiskQuestion.getOptions().get(answerId));
					answers.add(answer);
				}
				multipleChoiceRiskQuestion.setAnswers(answers);
				chasRiskQuestion.setMultipleChoiceRiskQuestion(multipleChoiceRiskQuestion);
				break;
			case MULTIPLE_CHOICE:
				break;
			}
			chasRiskQuestions.add(chasRiskQuestion);
			order += 1;
		}
		return chasRiskQuestions;
	}
}
