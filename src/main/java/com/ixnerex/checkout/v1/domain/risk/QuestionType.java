/*
 * Two kinds of risk question; PackageRiskQuestion picks one from its freeText flag.
 */
package com.ixnerex.checkout.v1.domain.risk;

public enum QuestionType {

	FREE_TEXT_QUESTION,
	MULTIPLE_CHOICE_QUESTION,

}
