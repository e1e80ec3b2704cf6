/*
 * Stored special request entity that links a status, a date and a product id; PRODUCT_ID holds the
 * productId field's name as a string constant.
 */
package com.ixnerex.account.domain.reservations.specialrequests.flights;

import com.ixnerex.account.utils.AccountDateUtils;
import com.ixnerex.commons.repository.Entity;

import java.util.Date;

public class SpecialRequest extends Entity {

	public static final String	PRODUCT_ID			= "productId";

	private static final long	serialVersionUID	= -653562464742889464L;
	private String				specialRequestStatus;
	private Date				date;
	private String				productId;

	/**
	 * Copies status, date and product id from another request onto this one; nothing else on this
	 * object is changed.
	 */
	public void update(SpecialRequest specialRequest) {
		this.specialRequestStatus = specialRequest.specialRequestStatus;
		this.date = specialRequest.getDate();
		this.productId = specialRequest.getProductId();
	}

	public Date getDate() {
		return this.date;
	}

	/**
	 * Parses the text through AccountDateUtils.parseFlightLocation, whereas setDateDate stores an
	 * already built Date.
	 */
	public void setDate(String date) {
		this.date = AccountDateUtils.parseFlightLocation(date);
	}

	public void setDateDate(Date date) {
		this.date = date;
	}

	/**
	 * The status is held as its key string and mapped back on each read; an unknown key comes back
	 * as UNDEFINED.
	 */
	public SpecialRequestStatus getSpecialRequestStatus() {
		return SpecialRequestStatus.findByName(this.specialRequestStatus);
	}

	/**
	 * A null status throws NullPointerException here.
	 */
	public void setSpecialRequestStatus(SpecialRequestStatus specialRequestStatus) {
		this.specialRequestStatus = specialRequestStatus.getName();
	}

	public String getProductId() {
		return this.productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
