/*
 * Holds a code, a description and a list of subtypes, returned through the ISpecialRequest
 * getters. The field and the setter both map the sub_types key. The setter tells Jackson to build
 * each element as a FlightSpecialRequest, because the declared element type is the ISpecialRequest
 * interface, which Jackson cannot instantiate without that hint. Since each element is this class
 * again, subtypes can nest as deep as the JSON goes.
 */
package com.ixnerex.account.domain.reservations.specialrequests.flights;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.List;

/**
 * A kind of special request that a reserved flight allows (meals, assistance, ...), with the
 * subtypes to choose from.
 */
public class FlightSpecialRequest implements ISpecialRequest, Serializable {

	private static final long serialVersionUID = -1846202934812207735L;

	private String code;
	private String description;
	@JsonProperty("sub_types")
	private List<ISpecialRequest> subTypes;

	@Override
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public List<ISpecialRequest> getSubTypes() {
		return subTypes;
	}

	/**
	 * The subtypes are special requests of this same kind.
	 */
	@JsonProperty("sub_types")
	@JsonDeserialize(contentAs = FlightSpecialRequest.class)
	public void setSubTypes(List<ISpecialRequest> subTypes) {
		this.subTypes = subTypes;
	}
}
