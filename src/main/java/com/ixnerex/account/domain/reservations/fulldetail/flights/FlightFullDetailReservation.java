/*
 * Holds the full detail of one flight reservation, filled through setters that often convert their
 * input: date setters parse strings with AccountDateUtils.parseFlightLocation, the itinerary type
 * is stored as its name and turned back into an enum on each read, and allowed operations are
 * deserialized as FlightSpecialRequest. The product type is always FLIGHT, the initial date is the
 * departure date, and the destination IATA codes are the arrival city codes. A reservation counts
 * as complete as soon as a transaction timeline is present.
 */
package com.ixnerex.account.domain.reservations.fulldetail.flights;

import com.ixnerex.account.domain.commons.ItineraryType;
import com.ixnerex.account.domain.reservations.fulldetail.AbstractFullDetailReservation;
import com.ixnerex.account.domain.reservations.specialrequests.flights.FlightSpecialRequest;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequest;
import com.ixnerex.account.utils.AccountDateUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.flights.api.domain.IFlightAvailability;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class FlightFullDetailReservation extends AbstractFullDetailReservation {

    private static final long serialVersionUID = 6706300569419449946L;

    /**
     * Returned by getDestinationCityIatas as the same set, so changes to it show through
     * IReservation callers.
     */
    private Set<String> arrivalCityCodes;
    private String firstRouteDepartureCityDescription;
    private String firstRouteArrivalCityDescription;

    private Date departureDate;
    private Date lastArrivalDate;

    /**
     * Raw enum name; toString prints it as stored, while getItineraryType resolves it on every
     * call.
     */
    private String itineraryType;
    private List<Passenger> passengers;
    private List<ISpecialRequest> allowedOperations;

    private Charge charge;
    /**
     * Either a FlightAvailability with one outbound and one inbound route or a
     * FlightAvailabilityMulti with a route list, among IFlightAvailability types.
     */
    private IFlightAvailability flightAvailability;

    
	public List<Passenger> getPassengers() {
		return passengers;
	}

	public void setPassengers(List<Passenger> passengers) {
		this.passengers = passengers;
	}

    public ItineraryType getItineraryType() {
        // Matching ignores case, so "round_trip" gives ROUND_TRIP; an unknown or null name logs a
        // warning and returns null.
        return ItineraryType.findByName(itineraryType);
    }

	public void setItineraryType(ItineraryType itineraryType) {
		// A null argument throws NullPointerException, because name() is called on it.
		this.itineraryType = itineraryType.name();
	}

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Id) ")
                .append(getId())
                .append(" Type = ").append(itineraryType)
                .append(" Sources =  Tx = ").append(getTransactionCode());
        return sb.toString();
    }

	public Date getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(String departureDateStr) {
		// Takes a string and stores the parsed Date, so setter and getter have different types.
		departureDate = AccountDateUtils.parseFlightLocation(departureDateStr);
	}

	public Date getLastArrivalDate() {
		return lastArrivalDate;
	}

	public void setLastArrivalDate(String lastArrivalDateStr) {
		this.lastArrivalDate = AccountDateUtils.parseFlightLocation(lastArrivalDateStr);
	}

	@Override
	public boolean isComplete() {
		// Depends only on the timeline being set, not on which state it holds.
		return getTransactionTimeline() != null;
	}

	@Override
	public Date getInitialDate() {
		// Null until setDepartureDate has been called.
		return departureDate;
	}

	@Override
	public ProductType getProductType() {
		return ProductType.FLIGHT;
	}

	public Set<String> getArrivalCityCodes() {
		return arrivalCityCodes;
	}

	public void setArrivalCityCodes(Set<String> arrivalCityCodes) {
		this.arrivalCityCodes = arrivalCityCodes;
	}

	public String getFirstRouteDepartureCityDescription() {
		return firstRouteDepartureCityDescription;
	}

	public void setFirstRouteDepartureCityDescription(String firstRouteDepartureCityDesc) {
		this.firstRouteDepartureCityDescription = firstRouteDepartureCityDesc;
	}

	public String getFirstRouteArrivalCityDescription() {
		return firstRouteArrivalCityDescription;
	}

	public void setFirstRouteArrivalCityDescription(String firstRouteArrivalCityDesc) {
		this.firstRouteArrivalCityDescription = firstRouteArrivalCityDesc;
	}

	@Override
	public Set<String> getDestinationCityIatas() {
		// Same set instance as getArrivalCityCodes, not a copy.
		return getArrivalCityCodes();
	}

	public List<ISpecialRequest> getAllowedOperations() {
		return allowedOperations;
	}

	/**
	 * Una vez deserializadas las operations, se convierten a FlightSpecialRequest por el content en la anotacion del
	 * metodo
	 * 
	 * @see FlightSpecialRequest
	 */
	@JsonDeserialize(contentAs = FlightSpecialRequest.class)
	public void setAllowedOperations(List<ISpecialRequest> allowedOperations) {
		this.allowedOperations = allowedOperations;
	}

	public Charge getCharge() {
		return charge;
	}

	public void setCharge(Charge charge) {
		this.charge = charge;
	}

	/**
	 * @param flightAvailability the flightAvailability to set
	 */
	public void setFlightAvailability(IFlightAvailability flightAvailability) {
		this.flightAvailability = flightAvailability;
	}

	/**
	 * @return the flightAvailability
	 */
	public IFlightAvailability getFlightAvailability() {
		return flightAvailability;
	}

}
