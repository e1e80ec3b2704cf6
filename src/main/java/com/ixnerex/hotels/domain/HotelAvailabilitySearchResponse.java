/*
 * Wraps a multi-item response of hotel availabilities together with an optional extra block of
 * search metadata. Each getter reads through that block and returns null when it is absent. The
 * exception is isFinalResult, which then returns true, the same as the block's own field default.
 * The static builder wraps a single availability using the base class's setItem.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.shopping.domain.BaseMultipleResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

public class HotelAvailabilitySearchResponse extends BaseMultipleResponse<HotelAvailabilityMapi> {

	private HotelAvailabilitySearchExtra extra;

	public HotelAvailabilitySearchResponse() {
		super();
	}

	/**
	 * A response without an extra block counts as final.
	 */
	public boolean isFinalResult() {
		return extra != null ? extra.isFinalResult() : true;
	}
	
	public CityMapi getNearbyCity() {
		CityMapi nearbyCity = null;
		if (extra != null) {
			nearbyCity = extra.getNearbyCity();
		}
		return nearbyCity;
	}
	
	public CityMapi getSearchCity() {
		CityMapi searchCity = null;
		if(extra != null) {
			searchCity = extra.getSearchCity();
		}
		return searchCity;
	}

	public String getDisplayedPriceMessage() {
		String displayedPriceMessage = null;
		if(extra != null) {
			displayedPriceMessage = extra.getDisplayedPriceMessage();
		}
		return displayedPriceMessage;
	}
	
	public void setExtra(HotelAvailabilitySearchExtra extra){
		this.extra = extra;
	}

	@Override
	public String toString() {
		// Built from the getters rather than the field, so it works when extra is null.
		return "HotelAvailabilitySearchResponse [finalResult=" + isFinalResult() + ", nearbyCity=" + getNearbyCity()+ ", searchCity="+ getSearchCity() +"]";
	}
	
	/**
	 * The response built here has no extra block, so isFinalResult is true and the city getters
	 * return null.
	 */
	public static HotelAvailabilitySearchResponse buildHotelAvailabilitySearchResponse(HotelAvailabilityMapi hotelAvailability){
		HotelAvailabilitySearchResponse response = new HotelAvailabilitySearchResponse();
		response.setItem(hotelAvailability);
		return response;
	}
	
	/**
	 * Maps the snake_case keys of the extra JSON block; final_result starts as true, so it stays
	 * true when the key is missing.
	 */
	protected static class HotelAvailabilitySearchExtra {
		
		@JsonProperty("final_result")
		private boolean finalResult = true;
		
		@JsonProperty("nearby_city")
		private CityMapi nearbyCity;
		
		/**
		 * Read from the "searched_city" key, not "search_city".
		 */
		@JsonProperty("searched_city")
	    private CityMapi searchCity;
		
		@JsonProperty("displayed_price_message")
		private String displayedPriceMessage;
		
		public CityMapi getNearbyCity() {
			return nearbyCity;
		}

		public void setNearbyCity(CityMapi nearbyCity) {
			this.nearbyCity = nearbyCity;
		}
		
		public CityMapi getSearchCity() {
			return searchCity;
		}

		public void setSearchCity(CityMapi city) {
			this.searchCity = city;
		}

		public boolean isFinalResult() {
			return finalResult;
		}

		public void setFinalResult(boolean finalResult) {
			this.finalResult = finalResult;
		}

		public String getDisplayedPriceMessage() {
			return displayedPriceMessage;
		}

		public void setDisplayedPriceMessage(String displayedPriceMessage) {
			this.displayedPriceMessage = displayedPriceMessage;
		}
	}
	
}
