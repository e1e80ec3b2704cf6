/*
 * Holds the id, status and date as strings from the service and builds a SpecialRequest from them
 * on demand. Each call to getMySpecialRequest creates a new object.
 */
package com.ixnerex.account.domain.reservations.specialrequests.flights;

/**
 * A special request of a reserved flight as the service sends it: its id, status and date.
 */
public class SpecialRequestResponse {

	private String id;
	private String status;
	private String date;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Mapper: Response --> Model. The product id is left for the caller to set.
	 */
	public SpecialRequest getMySpecialRequest() {
		SpecialRequest specialRequest = new SpecialRequest();
		specialRequest.setId(id);
		// Only the status is converted, through findByName; the id and date are copied over as
		// strings.
		specialRequest.setSpecialRequestStatus(SpecialRequestStatus.findByName(status));
		specialRequest.setDate(date);
		return specialRequest;
	}
}
