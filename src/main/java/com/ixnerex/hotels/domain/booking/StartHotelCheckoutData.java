package com.ixnerex.hotels.domain.booking;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Request body that starts a hotel checkout, serialized with snake_case JSON names.
 */
public class StartHotelCheckoutData {
	
	private String token;
	
	/**
	 * Serialized as room_choices; a null list is passed through unchanged.
	 */
	@JsonProperty("room_choices")
	private List<String> roomChoices;
	
	@JsonProperty("hotel_id")
	private String hotelId;
	
	/**
	 * Serialized as threat_metrix_session_id; no value is checked or defaulted here.
	 */
	@JsonProperty("threat_metrix_session_id")
	private String threatMetrixSessionId;
	
	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * @param token the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * @return the roomChoices
	 */
	public List<String> getRoomChoices() {
		return roomChoices;
	}

	/**
	 * @param roomChoices the roomChoices to set
	 */
	public void setRoomChoices(List<String> roomChoices) {
		this.roomChoices = roomChoices;
	}

	/**
	 * @return the hotelId
	 */
	public String getHotelId() {
		return hotelId;
	}

	/**
	 * @param hotelId the hotelId to set
	 */
	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}
	
	public String getThreatMetrixSessionId() {
		return threatMetrixSessionId;
	}
	
	public void setThreatMetrixSessionId(String threatMetrixSessionId) {
		this.threatMetrixSessionId = threatMetrixSessionId;
	}

}
