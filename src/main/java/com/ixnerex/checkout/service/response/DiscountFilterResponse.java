/*
 * Holds a coupon's filter rules read from JSON by the annotated snake_case names. These are
 * allowed payment counts, cards, banks, airline codes, hotel ids, carriers, device manufacturers,
 * destination cities, a bin_regex pattern, a booking date window, and flight and hotel kinds. The
 * booking dates are set from strings through parseDate. The two kind fields have no getters and
 * are exposed only through isInternationalFlight and isInternationalHotel.
 */
package com.ixnerex.checkout.service.response;

import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.date.DateUtils;

import java.util.Date;
import java.util.List;

public class DiscountFilterResponse {

	@JsonProperty("payment_quantities")
	private List<Integer> paymentQuantities;

	@JsonProperty("payment_cards")
	private List<String> paymentCards;

	@JsonProperty("payment_card_banks")
	private List<String> paymentCardBanks;

	@JsonProperty("airline_codes")
	private List<String> airlinesCodes;

	@JsonProperty("hotel_ids")
	private List<Long> hotelIds;

	@JsonProperty("booking_start_date")
	private Date bookingStartDate;

	@JsonProperty("booking_end_date")
	private Date bookingEndDate;

	@JsonProperty("bin_regex")
	private String binRegex;

	@JsonProperty("carriers")
	private List<String> carriers;

	@JsonProperty("device_manufacturers")
	private List<String> deviceManufacturers;

	@JsonProperty("flight_type")
	private String flightType;

	@JsonProperty("hotel_type")
	private String hotelType;

	@JsonProperty("destination_cities")
	private List<String> destinationCities;

	public List<Integer> getPaymentQuantities() {
		return paymentQuantities;
	}

	public void setPaymentQuantities(List<Integer> paymentQuantities) {
		this.paymentQuantities = paymentQuantities;
	}

	public List<String> getPaymentCards() {
		return paymentCards;
	}

	public void setPaymentCards(List<String> paymentCards) {
		this.paymentCards = paymentCards;
	}

	public List<String> getPaymentCardBanks() {
		return paymentCardBanks;
	}

	public void setPaymentCardBanks(List<String> paymentCardBanks) {
		this.paymentCardBanks = paymentCardBanks;
	}

	public List<String> getCarriers() {
		return carriers;
	}

	public void setCarriers(List<String> carriers) {
		this.carriers = carriers;
	}

	public List<String> getDeviceManufacturers() {
		return deviceManufacturers;
	}

	public void setDeviceManufacturers(List<String> deviceManufacturers) {
		this.deviceManufacturers = deviceManufacturers;
	}

	public void setFlightType(String flightType) {
		this.flightType = flightType;
	}

	public void setHotelType(String hotelType) {
		this.hotelType = hotelType;
	}

	public List<String> getAirlinesCodes() {
		return airlinesCodes;
	}

	public void setAirlinesCodes(List<String> airlinesCodes) {
		this.airlinesCodes = airlinesCodes;
	}

	public List<Long> getHotelIds() {
		return hotelIds;
	}

	public void setHotelIds(List<Long> hotelIds) {
		this.hotelIds = hotelIds;
	}

	public Date getBookingStartDate() {
		return bookingStartDate;
	}

	/**
	 * Takes a string rather than a Date and stores the parsed value, so null or blank input leaves
	 * the start date null.
	 */
	public void setBookingStartDate(String bookingStartDateParam) {
		bookingStartDate = parseDate(bookingStartDateParam);
	}

	public Date getBookingEndDate() {
		return bookingEndDate;
	}

	public void setBookingEndDate(String bookingEndDateParam) {
		bookingEndDate = parseDate(bookingEndDateParam);
	}

	public String getBinRegex() {
		return this.binRegex;
	}

	public void setBinRegex(String binRegex) {
		this.binRegex = binRegex;
	}

	public List<String> getDestinationCities() {
		return destinationCities;
	}

	public void setDestinationCities(List<String> destinationCities) {
		this.destinationCities = destinationCities;
	}

	/**
	 * Returns one of three values: null when no flight type was set, true for INTERNATIONAL in any
	 * letter case, and false for any other value.
	 */
	public Boolean isInternationalFlight() {
		return flightType == null ? null : "INTERNATIONAL".equalsIgnoreCase(flightType);
	}

	/**
	 * Follows the same rule as flights, but true only for NON-LOCAL ignoring case; for example,
	 * non-local gives true and LOCAL gives false.
	 */
	public Boolean isInternationalHotel() {
		return hotelType == null ? null : "NON-LOCAL".equalsIgnoreCase(hotelType);
	}

	/**
	 * Chooses the format by the value's shape. Exactly four digits, dash, two digits, dash, two
	 * digits is parsed as a date only. Any other non-blank value is parsed with hours, minutes and
	 * seconds after a space. Null or blank returns null without parsing.
	 */
	private Date parseDate(String value) {
		String shortDateFormat = "\\d{4}-\\d{2}-\\d{2}";
		String dateFormat = "yyyy-MM-dd";
		String currentFormat = "yyyy-MM-dd HH:mm:ss";
		Date date = null;
		if (StringUtils.isNotBlank(value)){
			if(value.matches(shortDateFormat)){
				date = DateUtils.parse(value, dateFormat);
			} else {
				date = DateUtils.parse(value, currentFormat);
			}
		}
		return date;
	}
	
}
