/*
 * Holds the risk questions and the session ticket that a risk-answer booking step works with. The
 * subclass builds the response of type T. The login check, booking wrapper and error tracking come
 * from AbstractBookingUseCase.
 */
package com.ixnerex.checkout.v1.usecase;

import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractSimpleSendRiskQuestionsUseCase<T extends Serializable> extends AbstractBookingUseCase {

	private static final long serialVersionUID = 7015764770184508412L;

	private List<RiskQuestion> riskQuestions;
	private String sessionTicket;

	public List<RiskQuestion> getRiskQuestions() {
		return riskQuestions;
	}

	public void setRiskQuestions(List<RiskQuestion> riskQuestions) {
		this.riskQuestions = riskQuestions;
	}

	public String getSessionTicket() {
		return sessionTicket;
	}

	public void setSessionTicket(String sessionTicket) {
		this.sessionTicket = sessionTicket;
	}

	public abstract T getRiskResponse();
}
