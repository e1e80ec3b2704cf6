/*
 * Deserialized flight reservation detail that getFlightReservation maps into a
 * FlightFullDetailReservation model. The mapping copies the charge, passengers and transaction
 * code. It derives dates and arrival cities from the FlightItinerary and its routes and segments.
 * It picks single-route or multi-route availability by itinerary type and stamps a timeline from
 * the state. Allowed operations arrive as FlightSpecialRequest elements, and a leading
 * CREATE_SPECIAL_REQUEST entry is flattened into its subtypes.
 */
package com.ixnerex.account.service.response;

import com.ixnerex.account.domain.commons.ItineraryType;
import com.ixnerex.account.domain.reservations.fulldetail.flights.Charge;
import com.ixnerex.account.domain.reservations.fulldetail.flights.FlightAvailability;
import com.ixnerex.account.domain.reservations.fulldetail.flights.FlightAvailabilityMulti;
import com.ixnerex.account.domain.reservations.fulldetail.flights.FlightFullDetailReservation;
import com.ixnerex.account.domain.reservations.fulldetail.flights.FlightFullReservationStateColor;
import com.ixnerex.account.domain.reservations.fulldetail.flights.MapiTransactionTimeLine;
import com.ixnerex.account.domain.reservations.fulldetail.flights.Passenger;
import com.ixnerex.account.domain.reservations.specialrequests.flights.FlightSpecialRequest;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequest;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class FlightFullDetailReservationResponse implements Serializable {

	private Long id;

	private Charge charge;

	private List<Passenger> passengers;

	private FlightItinerary itinerary;

	/**
	 * Filled from the JSON key "checkout_id" and passed on as the model's transaction code.
	 */
	@JsonProperty("checkout_id")
	private String transactionCode;

	private FlightFullDetailReservationState state;

	@JsonProperty("allowed_operations")
	private List<ISpecialRequest> allowedOperations;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Charge getCharge() {
		return charge;
	}

	public void setCharge(Charge charge) {
		this.charge = charge;
	}

	public List<Passenger> getPassengers() {
		return passengers;
	}

	public void setPassengers(List<Passenger> passengers) {
		this.passengers = passengers;
	}

	public FlightItinerary getItinerary() {
		return itinerary;
	}

	public void setItinerary(FlightItinerary itinerary) {
		this.itinerary = itinerary;
	}

	public String getTransactionCode() {
		return transactionCode;
	}

	public void setTransactionCode(String transactionCode) {
		this.transactionCode = transactionCode;
	}

	public FlightFullDetailReservationState getState() {
		return state;
	}

	public void setState(FlightFullDetailReservationState state) {
		this.state = state;
	}

	/**
	 * Mapper: Response --> Model
	 */
	public FlightFullDetailReservation getFlightReservation() {
		// Returns null when no itinerary was received; otherwise id, state, the itinerary type and
		// at least one route with a first segment must be present, since each is dereferenced
		// without a check.
		FlightFullDetailReservation flightReservation = null;
		if (itinerary != null) {
			flightReservation = new FlightFullDetailReservation();
			flightReservation.setProductId(getId().toString());
			flightReservation.setTransactionCode(transactionCode);
			// Currency is taken from the charge, so a missing charge leaves both currency and
			// charge unset on the model.
			if (charge != null) {
				flightReservation.setCurrencyCode(charge.getCurrency());
				flightReservation.setCharge(charge);
			}
			flightReservation.setPassengers(passengers);

			flightReservation.setItineraryType(itinerary.getItineraryType());
			FlightRoute firstRoute = itinerary.getFirstRoute();
			// Departure comes from the first segment of the first route and last arrival from the
			// last segment of the last route; for one route with segments A->B and B->C these are
			// the A departure and the C arrival strings.
			flightReservation.setDepartureDate(firstRoute.getFirstSegment().getDepartureDate());
			flightReservation.setLastArrivalDate(itinerary.getLastRoute().getLastSegment().getArrivalDate());
			flightReservation.setArrivalCityCodes(itinerary.getArrivalCityCodes());

			// Build Availability
			List<FlightRoute> flightRoutes = itinerary.getRoutes();
			// Types are compared by enum name. Multi-trip keeps every route; otherwise route 0 is
			// outbound and, only for round trips, route 1 is inbound, so a round trip needs at
			// least two routes.
			if (ItineraryType.MULTI_TRIP.name().equals(itinerary.getItineraryType().name())) {
				FlightAvailabilityMulti flightAvailabilityMulti = new FlightAvailabilityMulti();
				flightAvailabilityMulti.setRoutes(flightRoutes);
				flightReservation.setFlightAvailability(flightAvailabilityMulti);
			} else {
				FlightAvailability flightAvailability = new FlightAvailability();
				flightAvailability.setOutbound(flightRoutes.get(0));
				if (ItineraryType.ROUND_TRIP.name().equals(itinerary.getItineraryType().name())) {
					flightAvailability.setInbound(flightRoutes.get(1));
				}
				flightReservation.setFlightAvailability(flightAvailability);
			}

			// Build transaction time line
			flightReservation.setTransactionTimeline(new MapiTransactionTimeLine(new Date(), FlightFullReservationStateColor.findByName(state.getCode()), state.getDescription()));
			// Si el type es CREATE_SPECIAL_REQUEST
			// lo reemplazamos por sus subtipos
			flightReservation.setAllowedOperations(getSpecialRequestAllowedOperations());
		}
		return flightReservation;
	}

	private List<ISpecialRequest> getSpecialRequestAllowedOperations() {
		// Only the first operation is checked: if its code is CREATE_SPECIAL_REQUEST, that entry's
		// subtypes replace the whole list and later entries are dropped; a null, empty or other
		// list is returned unchanged.
		return allowedOperations != null && !allowedOperations.isEmpty() && "CREATE_SPECIAL_REQUEST".equals(allowedOperations.get(0).getCode()) ? allowedOperations.get(0).getSubTypes() : allowedOperations;
	}

	public List<ISpecialRequest> getAllowedOperations() {
		return allowedOperations;
	}

	/**
	 * Jackson cannot instantiate the interface, so each list element is built as a
	 * FlightSpecialRequest.
	 */
	@JsonDeserialize(contentAs = FlightSpecialRequest.class)
	public void setAllowedOperations(List<ISpecialRequest> allowedOperations) {
		this.allowedOperations = allowedOperations;
	}

}
