/*
 * Builds a JSON-serializable contact payload from a ContactDefinition. buildContact copies the
 * email and converts each phone through DefaultPhoneDefinition.buildPhone into a new list. It then
 * formats the travel date as a string via CoreDateUtils, and null fields are omitted from the
 * JSON.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.core.util.CoreDateUtils;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class DefaultContactDefinition implements Serializable {

	private static final long serialVersionUID = -2725524132173813561L;

	private String email;
	private List<DefaultPhoneDefinition> phones;

	@JsonProperty("travel_date")
	private String travelDate;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public List<DefaultPhoneDefinition> getPhones() {
		return this.phones;
	}

	public void setPhones(List<DefaultPhoneDefinition> phones) {
		this.phones = phones;
	}

	public String getTravelDate() {
		return this.travelDate;
	}

	public void setTravelDate(String travelDate) {
		this.travelDate = travelDate;
	}

	public static DefaultContactDefinition buildContact(ContactDefinition contactDefinition) {
		DefaultContactDefinition defaultContactDefinition = new DefaultContactDefinition();
		defaultContactDefinition.setEmail(contactDefinition.getEmail());
		List<DefaultPhoneDefinition> phones = Lists.newArrayList();
		// getPhoneDefinitions must not return null here, or the loop throws a
		// NullPointerException; an empty source gives an empty phones list, which is still
		// serialized because NON_NULL drops only nulls, not empty lists.
		for (PhoneDefinition phoneDefinition : contactDefinition.getPhoneDefinitions()) {
			phones.add(DefaultPhoneDefinition.buildPhone(phoneDefinition));
		}
		defaultContactDefinition.setPhones(phones);
		// The source date is formatted into a string here, so the payload carries only the
		// formatted text and no date object.
		defaultContactDefinition.setTravelDate(CoreDateUtils.formatDestinationServiceTravelDate(contactDefinition.getTravelDate()));
		return defaultContactDefinition;
	}
}
