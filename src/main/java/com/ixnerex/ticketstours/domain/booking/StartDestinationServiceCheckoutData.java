/*
 * Collects the choices of a booking into the fields Jackson writes, with item_id, modality_id and
 * additional_id as the renamed keys. All fields are set one by one; only the date is converted on
 * the way in.
 */
package com.ixnerex.ticketstours.domain.booking;

import com.ixnerex.core.util.CoreDateUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * Request body that starts a destination service checkout: the service, the chosen modality,
 * additional, date, schedule time and distribution (adults, then each minor's age, joined by "-").
 */
public class StartDestinationServiceCheckoutData {

	@JsonProperty("item_id")
	private String itemId;

	private String type;

	@JsonProperty("modality_id")
	private String modalityId;

	@JsonProperty("additional_id")
	private String additionalId;

	private String distribution;

	/**
	 * Travel date as yyyy-MM-dd.
	 */
	private String date;

	private String schedule;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getModalityId() {
		return modalityId;
	}

	public void setModalityId(String modalityId) {
		this.modalityId = modalityId;
	}

	public String getAdditionalId() {
		return additionalId;
	}

	public void setAdditionalId(String additionalId) {
		this.additionalId = additionalId;
	}

	public String getDistribution() {
		return distribution;
	}

	public void setDistribution(String distribution) {
		this.distribution = distribution;
	}

	public String getDate() {
		return date;
	}

	public void setDate(Date date) {
		// Stores the formatted string from CoreDateUtils, so getDate returns text while setDate
		// takes a Date; a null date clears the field.
		this.date = date != null ? CoreDateUtils.formatDestinationServiceTravelDate(date) : null;
	}

	public String getSchedule() {
		return schedule;
	}

	/**
	 * Stored as given; no format is enforced here.
	 */
	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}
}
