/*
 * Carries the response of a sales campaign landing: the source, separate hotel and flight campaign
 * lists, a banner and a legal text. The lists start empty, and the legal text is read from the
 * JSON key "legal_text".
 */
package com.ixnerex.promotions.domain;

import com.ixnerex.promotions.domain.flight.FlightSalesCampaign;
import com.ixnerex.promotions.domain.hotel.HotelSalesCampaign;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.List;

public class LandingSalesCampaignListResponse implements Serializable {

	private static final long serialVersionUID = 235919207388244875L;

	private String source;
	/**
	 * Both lists start empty, so code that only reads them can iterate without a null check,
	 * unless a setter later passes null.
	 */
	private List<HotelSalesCampaign> hotels = Lists.newArrayList();
	private List<FlightSalesCampaign> flights = Lists.newArrayList();
	private LandingSalesCampaignBanner banner;
	
	@JsonProperty("legal_text")
	private String legalText;
	
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
	
	public List<HotelSalesCampaign> getHotels() {
		return hotels;
	}

	public void setHotels(List<HotelSalesCampaign> hotels) {
		this.hotels = hotels;
	}
	
	public List<FlightSalesCampaign> getFlights() {
		return flights;
	}

	public void setFlights(List<FlightSalesCampaign> flights) {
		this.flights = flights;
	}

	public LandingSalesCampaignBanner getBanner() {
		return banner;
	}

	public void setBanner(LandingSalesCampaignBanner landingSalesCampaignBanner) {
		this.banner = landingSalesCampaignBanner;
	}

	public String getLegalText() {
		// Returns "" instead of null when no text was received, so callers get a string in every
		// case.
		return legalText != null ? legalText : "";
	}

	public void setLegalText(String legalText) {
		this.legalText = legalText;
	}
}
