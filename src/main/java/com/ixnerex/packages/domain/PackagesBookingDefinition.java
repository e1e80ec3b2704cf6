/*
 * Serializable booking form definition: the form, primary and secondary lists of default answers,
 * and a trip id, all bound to snake_case JSON names.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.checkout.v1.domain.DefaultAnswerDefinition;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * With Jackson serialization, null fields are left out of the output instead of being written as
 * null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PackagesBookingDefinition implements Serializable {

	private static final long serialVersionUID = 7110406725688342547L;

	private PackagesFormDefinition form;
	@JsonProperty(value = "primary_answers")
	private List<DefaultAnswerDefinition> primaryAnswers;
	@JsonProperty(value = "secondary_answers")
	private List<DefaultAnswerDefinition> secondaryAnswers;
	@JsonProperty(value = "trip_id")
	private String tripId;

	public PackagesFormDefinition getForm() {
		return form;
	}

	public void setForm(PackagesFormDefinition form) {
		this.form = form;
	}

	public List<DefaultAnswerDefinition> getPrimaryAnswers() {
		return primaryAnswers;
	}

	/**
	 * Stores the given list reference directly. The primary and secondary answer lists are
	 * independent and may each be null.
	 */
	public void setPrimaryAnswers(List<DefaultAnswerDefinition> answer) {
		this.primaryAnswers = answer;
	}

	public void setSecondaryAnswers(List<DefaultAnswerDefinition> answers) {
		this.secondaryAnswers = answers;
	}

	public List<DefaultAnswerDefinition> getSecondaryAnswers() {
		return secondaryAnswers;
	}

	public String getTripId() {
		return tripId;
	}

	public void setTripId(String tripId) {
		this.tripId = tripId;
	}

}
