package com.ixnerex.flights.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WishlistItineraryInfo {

	/**
	 * The JSON key "wishlist_code" is bound to the field named wishlistId.
	 */
	@JsonProperty(value = "wishlist_code")
	private String wishlistId;

	@JsonProperty(value = "itinerary_id")
	private String itineraryId;

	@JsonProperty(value = "outbound_choice")
	private Integer outboundChoice;

	@JsonProperty(value = "inbound_choice")
	private Integer inboundChoice;

	/**
	 * @return the wishlistId
	 */
	public String getWishlistId() {
		return this.wishlistId;
	}

	/**
	 * @param wishlistId the wishlistId to set
	 */
	public void setWishlistId(String wishlistId) {
		this.wishlistId = wishlistId;
	}

	/**
	 * @return the itineraryId
	 */
	public String getItineraryId() {
		return this.itineraryId;
	}

	/**
	 * @param itineraryId the itineraryId to set
	 */
	public void setItineraryId(String itineraryId) {
		this.itineraryId = itineraryId;
	}

	/**
	 * @return the outboundChoice
	 */
	public Integer getOutboundChoice() {
		return this.outboundChoice;
	}

	/**
	 * @param outboundChoice the outboundChoice to set
	 */
	public void setOutboundChoice(Integer outboundChoice) {
		this.outboundChoice = outboundChoice;
	}

	/**
	 * @return the inboundChoice
	 */
	public Integer getInboundChoice() {
		return this.inboundChoice;
	}

	/**
	 * @param inboundChoice the inboundChoice to set
	 */
	public void setInboundChoice(Integer inboundChoice) {
		this.inboundChoice = inboundChoice;
	}

	/**
	 * Multiple destination is recognised when neither choice is set. A one-way trip with only an
	 * outbound choice therefore does not count.
	 */
	public boolean isMultipleDestination() {
		return this.outboundChoice == null && this.inboundChoice == null;
	}
}
