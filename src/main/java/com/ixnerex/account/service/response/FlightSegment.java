/*
 * Jackson-mapped flight segment exposed through ISegment. Airports and carriers arrive as
 * FlightAirport and FlightCarrier objects. Departure and arrival timestamps stay as strings;
 * whenever ISegment asks for a time or a Date, they are split at a "T" into date and time parts
 * through AccountDateUtils. Carriers become new Airline objects on each call, and members with no
 * backing data return null or ignore their argument.
 */
package com.ixnerex.account.service.response;

import com.ixnerex.account.domain.Airline;
import com.ixnerex.account.utils.AccountDateUtils;
import com.ixnerex.flights.api.domain.IAirport;
import com.ixnerex.flights.api.domain.ISegment;
import com.ixnerex.flights.api.domain.IStopover;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class FlightSegment implements Serializable, ISegment {

	@JsonProperty("arrival_airport")
	private FlightAirport arrivalAirport;

	@JsonProperty("arrival_city_code")
	private String arrivalCityCode;

	@JsonProperty("arrival_date")
	private String arrivalDate;

	@JsonProperty("departure_airport")
	private FlightAirport departureAirport;

	/**
	 * Bound to the JSON key exactly as spelled here; a payload using any other spelling leaves
	 * departureCityCode null, and FlightItinerary reads this value as the multi-trip origin.
	 */
	@JsonProperty("departurel_city_code")
	private String departureCityCode;

	@JsonProperty("departure_date")
	private String departureDate;

	/**
	 * Primitive int, so a missing number stays 0 and getFlightId then returns "0".
	 */
	@JsonProperty("flight_number")
	private int flightNumber;

	@JsonProperty("marketing_carrier")
	private FlightCarrier marketingCarrier;

	@JsonProperty("operating_carrier")
	private FlightCarrier operatingCarrier;

	private long minutes;

	/**
	 * Separator between the date and time parts of departureDate and arrivalDate.
	 */
	private static final String DATE_TIME_FORMAT_SEPARATOR = "T";

	public FlightAirport getArrivalAirport() {
		return arrivalAirport;
	}

	public void setArrivalAirport(FlightAirport arrivalAirport) {
		this.arrivalAirport = arrivalAirport;
	}

	public String getArrivalCityCode() {
		return arrivalCityCode;
	}

	public void setArrivalCityCode(String arrivalCityCode) {
		this.arrivalCityCode = arrivalCityCode;
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	public FlightAirport getDepartureAirport() {
		return departureAirport;
	}

	public void setDepartureAirport(FlightAirport departureAirport) {
		this.departureAirport = departureAirport;
	}

	public String getDepartureCityCode() {
		return departureCityCode;
	}

	public void setDepartureCityCode(String departureCityCode) {
		this.departureCityCode = departureCityCode;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}

	public int getFlightNumber() {
		return flightNumber;
	}

	public void setFlightNumber(int flightNumber) {
		this.flightNumber = flightNumber;
	}

	public FlightCarrier getMarketingCarrier() {
		return marketingCarrier;
	}

	public void setMarketingCarrier(FlightCarrier marketingCarrier) {
		this.marketingCarrier = marketingCarrier;
	}

	public FlightCarrier getOperatingCarrier() {
		return operatingCarrier;
	}

	public void setOperatingCarrier(FlightCarrier operatingCarrier) {
		this.operatingCarrier = operatingCarrier;
	}

	public long getMinutes() {
		return minutes;
	}

	public void setMinutes(long minutes) {
		this.minutes = minutes;
	}

	@Override
	public String getFlightId() {
		return Integer.toString(getFlightNumber());
	}

	@Override
	public IAirport getFrom() {
		return departureAirport;
	}

	@Override
	public String getFromCode() {
		// Unlike getFrom, this method and the code and description getters below dereference the
		// airport, so they throw when it was absent from the payload.
		return departureAirport.getCode();
	}

	@Override
	public IAirport getTo() {
		return arrivalAirport;
	}

	@Override
	public String getToCode() {
		return arrivalAirport.getCode();
	}

	@Override
	public String getDepartureTime() {
		return AccountDateUtils.extractTimePart(departureDate, DATE_TIME_FORMAT_SEPARATOR);
	}

	@Override
	public Date getDepartureDateTime() {
		// The local departureDate shadows the field, so the raw string is read through this; the
		// time part is taken first, then the date part, and parseFlightDateTime combines both.
		String departureTime = AccountDateUtils.extractTimePart(departureDate, DATE_TIME_FORMAT_SEPARATOR);
		String departureDate = AccountDateUtils.extractDatePart(this.departureDate, DATE_TIME_FORMAT_SEPARATOR);
		return AccountDateUtils.parseFlightDateTime(departureDate, departureTime);
	}

	@Override
	public String getArrivalTime() {
		return AccountDateUtils.extractTimePart(arrivalDate, DATE_TIME_FORMAT_SEPARATOR);
	}

	@Override
	public Date getArrivalDateTime() {
		// Same split as getDepartureDateTime, applied to the arrival string; the local arrivalDate
		// again shadows the field.
		String arrivalTime = AccountDateUtils.extractTimePart(arrivalDate, DATE_TIME_FORMAT_SEPARATOR);
		String arrivalDate = AccountDateUtils.extractDatePart(this.arrivalDate, DATE_TIME_FORMAT_SEPARATOR);
		return AccountDateUtils.parseFlightDateTime(arrivalDate, arrivalTime);
	}

	@Override
	public Airline getAirline() {
		// Builds a fresh Airline from the marketing carrier's code and description on every call,
		// or returns null when there is no carrier; getOperatedBy does the same with the operating
		// carrier.
		return marketingCarrier != null ? new Airline(marketingCarrier.getCode(),marketingCarrier.getDescription()) : null;
	}

	@Override
	public Airline getOperatedBy() {
		return operatingCarrier != null ? new Airline(operatingCarrier.getCode(),operatingCarrier.getDescription()) : null;
	}

	@Override
	public String getDuration() {
		return null;
	}

	@Override
	public List<IStopover> getStopovers() {
		return null;
	}

	@Override
	public String getCabinTypeDescription() {
		return null;
	}

	/**
	 * The value is discarded; getCabinTypeDescription always returns null.
	 */
	@Override
	public void setCabinTypeDescription(String cabinTypeDescription) {

	}

	@Override
	public String getFromDescription() {
		return departureAirport.getDescription();
	}

	@Override
	public String getToDescription() {
		return arrivalAirport.getDescription();
	}
	
}
