/*
 * Payload holding a list of flight identifiers and a request type (JSON request_type), both given
 * to the constructor, on top of the BaseResponse fields.
 */
package com.ixnerex.packages.domain.flight;

import com.ixnerex.core.service.response.BaseResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;


public class FlightReplaceInCartData extends BaseResponse {

	public static final String REPLACE = "REPLACE";

	private List<FlightSelectionData> identifiers;
	@JsonProperty("request_type")
	private String requestType;

	/**
	 * The list is kept by reference, so later changes to it show up here.
	 */
	public FlightReplaceInCartData(List<FlightSelectionData> identifiers, String requestType) {
		this.identifiers = identifiers;
		this.requestType = requestType;
	}

	public List<FlightSelectionData> getIdentifiers() {
		return identifiers;
	}

	public void setIdentifiers(List<FlightSelectionData> identifiers) {
		this.identifiers = identifiers;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}
}
