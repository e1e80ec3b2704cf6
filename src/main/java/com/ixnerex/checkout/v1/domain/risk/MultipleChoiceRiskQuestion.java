/*
 * Serializable holder of the list of Answer options for one question; the list stays null until
 * setAnswers is called.
 */
package com.ixnerex.checkout.v1.domain.risk;

import java.io.Serializable;
import java.util.List;

/**
 * The options a multiple choice risk question offers.
 */
public class MultipleChoiceRiskQuestion implements Serializable {

	private static final long serialVersionUID = 2806440981618457262L;

	private List<Answer> answers;

	public List<Answer> getAnswers() {
		return answers;
	}

	public void setAnswers(List<Answer> answers) {
		this.answers = answers;
	}

}
