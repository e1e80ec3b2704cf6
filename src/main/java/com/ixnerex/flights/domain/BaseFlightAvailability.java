/*
 * Price and carrier data shared by single and multi-destination flight offers, bound from JSON
 * with snake_case keys. The instance fields are plain getters and setters. The static helpers read
 * or update these fields across a whole list of offers, with a null or empty list handled as
 * having nothing to act on.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.ixnerex.flights.api.domain.IFlightAvailability;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public abstract class BaseFlightAvailability implements Serializable, Identifiable, IFlightAvailability {

	private static final long serialVersionUID = -8591538018950929958L;

	private String id;
	private CurrencyInfo currency;
	private Long price;
	@JsonProperty("final_price")
	private boolean finalPrice;
	private Airline airline;
	@JsonProperty("validating_carrier")
	private String validatingCarrier;
	/**
	 * Passenger counts inside this detail are overwritten by updatePriceDetailPassengerQuantities.
	 */
	@JsonProperty("price_detail")
	private PriceInfo priceDetail;
	@JsonProperty("price_mobile_only")
	private boolean priceMobileOnly;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public CurrencyInfo getCurrency() {
		return currency;
	}

	public void setCurrency(CurrencyInfo currency) {
		this.currency = currency;
	}

	public Long getPrice() {
		return price;
	}

	public void setPrice(Long price) {
		this.price = price;
	}

	public boolean isFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(boolean finalPrice) {
		this.finalPrice = finalPrice;
	}

	public Airline getAirline() {
		return airline;
	}

	public void setAirline(Airline airline) {
		this.airline = airline;
	}

	public String getValidatingCarrier() {
		return validatingCarrier;
	}

	public void setValidatingCarrier(String validatingCarrier) {
		this.validatingCarrier = validatingCarrier;
	}

	public PriceInfo getPriceDetail() {
		return priceDetail;
	}

	public void setPriceDetail(PriceInfo priceDetail) {
		this.priceDetail = priceDetail;
	}

	public boolean isPriceMobileOnly() {
		return priceMobileOnly;
	}

	public void setPriceMobileOnly(boolean priceMobileOnly) {
		this.priceMobileOnly = priceMobileOnly;
	}

	/**
	 * Returns the flag of the first item only, because the loop returns on its first pass. Yields
	 * null rather than false for a null or empty list, so callers get three states.
	 */
	public static Boolean isFinalPrice(List<? extends BaseFlightAvailability> flightsAvailabilities) {
		if (flightsAvailabilities != null && !flightsAvailabilities.isEmpty()) {
			for (BaseFlightAvailability item : flightsAvailabilities) {
				return item.isFinalPrice();
			}
		}
		return null;
	}

	/**
	 * Does nothing when no price detail was received.
	 */
	public void updatePriceDetailPassengerQuantities(int adultCount, int childrenCount, int infantCount) {
		if (priceDetail != null) {
			priceDetail.setAdultCount(adultCount);
			priceDetail.setChildrenCount(childrenCount);
			priceDetail.setInfantCount(infantCount);
		}
	}

	/**
	 * Applies the same three counts to every offer in the list; a null or empty list is left
	 * alone.
	 */
	public static void updatePriceDetailPassengerQuantities(List<? extends BaseFlightAvailability> flightsAvailabilities, int adultCount, int childrenCount, int infantCount) {
		if (flightsAvailabilities != null && !flightsAvailabilities.isEmpty()) {
			for (BaseFlightAvailability item : flightsAvailabilities) {
				item.updatePriceDetailPassengerQuantities(adultCount, childrenCount, infantCount);
			}
		}
	}

}
