/*
 * Holds a flight checkout form for JSON output, and Jackson leaves out null fields. Booking status
 * and coupon beneficiary type end up as their constant names, so the JSON carries plain strings.
 */
package com.ixnerex.flights.domain.booking;

import com.ixnerex.checkout.v1.domain.DefaultAnswerDefinition;
import com.ixnerex.checkout.v1.domain.DefaultContactDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPassengerDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPaymentDefinition;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class FlightFormDefinition {

	@JsonProperty("booking_status")
	private FlightBookingStatus bookingStatus;

	private List<DefaultPassengerDefinition> passengers;

	private DefaultPaymentDefinition payment;

	private DefaultContactDefinition contact;

	private List<String> vouchers;

	@JsonProperty("coupon_beneficiary_id_type")
	private String cuponBeneficiaryIdType;

	/**
	 * Written under the key "risk_questions"; with no getter, Jackson reads the value from this
	 * annotated field.
	 */
	@JsonProperty("risk_questions")
	private List<DefaultAnswerDefinition> riskAnswers;

	/** Volaris items */
	@JsonProperty("volaris_session_id")
	private String volarisSessionId;

	public void setBookingStatus(FlightBookingStatus bookingStatus) {
		this.bookingStatus = bookingStatus;
	}

	/**
	 * Returns the constant's name, such as "FORM_PENDING", so bookingStatus must be set before
	 * this is called.
	 */
	public String getBookingStatus() {
		return bookingStatus.name();
	}

	public List<DefaultPassengerDefinition> getPassengers() {
		return passengers;
	}

	public void setPassengers(List<DefaultPassengerDefinition> passengers) {
		this.passengers = passengers;
	}

	public DefaultPaymentDefinition getPayment() {
		return payment;
	}

	public void setPayment(DefaultPaymentDefinition payment) {
		this.payment = payment;
	}

	public DefaultContactDefinition getContact() {
		return contact;
	}

	public void setContact(DefaultContactDefinition contact) {
		this.contact = contact;
	}

	public List<String> getVouchers() {
		return vouchers;
	}

	public void setVouchers(List<String> vouchers) {
		this.vouchers = vouchers;
	}

	public String getCuponBeneficiaryIdType() {
		return cuponBeneficiaryIdType;
	}

	/**
	 * Stores the constant's name, e.g. EMAIL becomes "EMAIL"; a null argument leaves any earlier
	 * value unchanged.
	 */
	public void setCuponBeneficiaryIdType(CuponBeneficiaryIdType cuponBeneficiaryIdType) {
		if (cuponBeneficiaryIdType != null) {
			this.cuponBeneficiaryIdType = cuponBeneficiaryIdType.name();
		}
	}

	public void setRiskAnswers(List<DefaultAnswerDefinition> riskAnswers) {
		this.riskAnswers = riskAnswers;
	}

	public void setVolarisSessionId(String volarisSessionId) {
		this.volarisSessionId = volarisSessionId;
	}

	public String getVolarisSessionId() {
		return volarisSessionId;
	}

	public enum CuponBeneficiaryIdType {
		MOBILE_IDENTIFIER,
		EMAIL
	}

}
