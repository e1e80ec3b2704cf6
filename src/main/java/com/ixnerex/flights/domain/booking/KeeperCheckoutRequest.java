/*
 * Carries a checkout submission: the flight form input metadata, a string-to-string map of risk
 * analysis session ids and a list of risk answers. Jackson writes the last two under snake_case
 * keys. It only holds values; nothing here checks or fills them.
 */
package com.ixnerex.flights.domain.booking;

import com.ixnerex.flights.domain.keeper.FlightInputDefinitionMetadata;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class KeeperCheckoutRequest implements Serializable {

	private FlightInputDefinitionMetadata form;

	@JsonProperty("risk_analysis_session_ids")
	private Map<String, String> riskAnalysisSessionIds;

	@JsonProperty("risk_answers")
	private List<KeeperRiskAnswer> riskAnswers;

	public FlightInputDefinitionMetadata getForm() {
		return form;
	}

	public void setForm(FlightInputDefinitionMetadata form) {
		this.form = form;
	}

	public Map<String, String> getRiskAnalysisSessionIds() {
		return riskAnalysisSessionIds;
	}

	public void setRiskAnalysisSessionIds(Map<String, String> riskAnalysisSessionIds) {
		this.riskAnalysisSessionIds = riskAnalysisSessionIds;
	}

	public List<KeeperRiskAnswer> getRiskAnswers() {
		return riskAnswers;
	}

	public void setRiskAnswers(List<KeeperRiskAnswer> riskAnswers) {
		this.riskAnswers = riskAnswers;
	}

}
