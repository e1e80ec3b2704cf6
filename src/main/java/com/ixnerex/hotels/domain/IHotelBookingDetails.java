package com.ixnerex.hotels.domain;

import android.content.Context;

import com.ixnerex.commons.domain.GeoLocation;

import java.util.Date;

/**
 * Read-only view of a booked hotel; room names need a Context, presumably for localized text.
 */
public interface IHotelBookingDetails {
	
	public String getHotelName();

	public String getHotelId();
	
	public Integer getHotelStarRating();

	public String getPicture();

	public String getAddress();
	
	public GeoLocation getGeoLocation();
	
	public String getRoomNames(Context context);
	
	public Date getCheckInDate();

	public Date getCheckOutDate();

	/**
	 * Boxed Boolean, so callers should allow for null rather than unboxing directly.
	 */
	public Boolean isRefundable();
	
	public String getMealPlanDescription();
	
	/**
	 * 
	 * @return retorna la cantidad mínima de horas antes de checkIn, para cancelar una reserva sin pagar penalidad.
	 */
	public Integer getTimeLimitBeforePenaltyInHours();
}
