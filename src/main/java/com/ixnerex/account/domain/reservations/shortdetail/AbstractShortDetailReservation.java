/*
 * Base for the short summary of a reservation that Jackson builds from JSON, picking the concrete
 * subclass from the product_type property: HOTEL gives HotelShortDetailReservation and FLIGHT
 * gives FlightShortDetailReservation. Subclasses supply the product type and product id, while the
 * transaction id, state, image and pnr live here. Equality and hash rest on the transaction id
 * alone.
 */
package com.ixnerex.account.domain.reservations.shortdetail;

import com.ixnerex.core.domain.ProductType;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * visible = true also hands product_type on as an ordinary property instead of consuming it only
 * for subtype selection; a product_type other than HOTEL or FLIGHT has no mapped subtype.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, property = "product_type", visible = true)
@JsonSubTypes({ @JsonSubTypes.Type(value = HotelShortDetailReservation.class, name = "HOTEL"), @JsonSubTypes.Type(value = FlightShortDetailReservation.class, name = "FLIGHT") })
public abstract class AbstractShortDetailReservation implements Serializable {

	private static final long				serialVersionUID	= -7159734449533843465L;
	@JsonProperty("transaction_id")
	private String							transactionId;
	private ShortDetailReservationState		state;
	private String							image;
	private String							pnr;

	public String getTransactionId() {
		return this.transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public ShortDetailReservationState getState() {
		return this.state;
	}

	// Takes the raw state name and resolves it case-insensitively; an unknown or null name leaves
	// state null after a warning is logged, so getState callers must handle null.
	public void setState(String state) {
		this.state = ShortDetailReservationState.findByStateName(state);
	}

	public String getImage() {
		return this.image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPnr() {
		return this.pnr;
	}

	public void setPnr(String pnr) {
		this.pnr = pnr;
	}

	// Two summaries are equal when they are the same concrete class and have equal transaction
	// ids, with two null ids counting as equal; state, image and pnr are ignored.
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || this.getClass() != o.getClass()) {
			return false;
		}

		AbstractShortDetailReservation that = (AbstractShortDetailReservation) o;

		if (this.transactionId != null ? !this.transactionId.equals(that.transactionId) : that.transactionId != null) {
			return false;
		}

		return true;
	}

	// Kept consistent with equals: a null transaction id hashes to 0.
	@Override
	public int hashCode() {
		return this.transactionId != null ? this.transactionId.hashCode() : 0;
	}

	public abstract ProductType getProductType();

	public abstract String getProductId();
}
