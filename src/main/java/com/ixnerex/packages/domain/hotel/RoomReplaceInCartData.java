/*
 * Carries a list of room selections and a request type, which is serialized under request_type.
 */
package com.ixnerex.packages.domain.hotel;

import com.ixnerex.core.service.response.BaseResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class RoomReplaceInCartData extends BaseResponse {
	
	/**
	 * A value for requestType; the constructor accepts any string and does not check it.
	 */
	public static final String REPLACE = "REPLACE";
	
	/**
	 * Has no explicit key, so Jackson writes it as identifiers; the list passed in is kept by
	 * reference.
	 */
	private List<RoomSelectionData> identifiers;
	@JsonProperty(value = "request_type")
	private String requestType;
	
	public RoomReplaceInCartData(List<RoomSelectionData> selectionDatas, String requestType){
		this.identifiers = selectionDatas;
		this.requestType = requestType;
	}
	
	public List<RoomSelectionData> getIdentifiers() {
		return identifiers;
	}
	public void setIdentifiers(List<RoomSelectionData> identifiers) {
		this.identifiers = identifiers;
	}
	public String getRequestType() {
		return requestType;
	}
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

}
