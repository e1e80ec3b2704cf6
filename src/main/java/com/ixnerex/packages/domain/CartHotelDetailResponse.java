/*
 * Response that pairs one hotel's detail with the cart it belongs to, the hotel's city and its
 * extra conditions, on top of BaseResponse. Jackson maps the snake_case keys extra_conditions and
 * hotel_city to their fields through the annotations, and binds cart and hotel by name. The class
 * has plain getters and setters only and derives nothing.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.service.response.BaseResponse;
import com.ixnerex.packages.domain.hotel.ExtraCondition;
import com.ixnerex.packages.domain.hotel.HotelDetail;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CartHotelDetailResponse extends BaseResponse {

	private Cart cart;
	@JsonProperty("extra_conditions")
	private List<ExtraCondition> extraConditions;
	private HotelDetail hotel;
	@JsonProperty("hotel_city")
    private CityMapi hotelCity;
	
	public HotelDetail getHotel() {
		return hotel;
	}

	public void setHotel(HotelDetail hotel) {
		this.hotel = hotel;
	}

	public List<ExtraCondition> getExtraConditions() {
		return extraConditions;
	}

	public void setExtraConditions(List<ExtraCondition> extraConditions) {
		this.extraConditions = extraConditions;
	}

	public Cart getCart() {
		return cart;
	}

	public void setCart(Cart cart) {
		this.cart = cart;
	}

    public CityMapi getHotelCity() {
        return hotelCity;
    }

    public void setHotelCity(CityMapi hotelCity) {
        this.hotelCity = hotelCity;
    }

}
