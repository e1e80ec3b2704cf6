/*
 * Flight form of the reservation summary, wrapping a FlightProductDetail read from the
 * product_detail JSON object. The itinerary and route accessors all read through that detail, so
 * it must be set before any of them is called or they throw NullPointerException. Route pairs a
 * departure and an arrival FlightInfo and exposes their fields directly, and FlightInfo holds
 * airport code, city name and local date and time as plain strings.
 */
package com.ixnerex.account.domain.reservations.shortdetail;

import com.ixnerex.account.domain.commons.ItineraryType;
import com.ixnerex.core.domain.ProductType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class FlightShortDetailReservation extends AbstractShortDetailReservation {

	private static final long	serialVersionUID	= -3374739690826239687L;

	@JsonProperty("product_detail")
	private FlightProductDetail	flightProductDetail;

	public FlightProductDetail getFlightProductDetail() {
		return this.flightProductDetail;
	}

	public void setFlightProductDetail(FlightProductDetail flightProductDetail) {
		this.flightProductDetail = flightProductDetail;
	}

	@Override
	public ProductType getProductType() {
		return ProductType.FLIGHT;
	}

	/**
	 * Takes the first route whatever the itinerary type; an empty route list throws
	 * IndexOutOfBoundsException.
	 */
	public Route getDepartureRoute() {
		return this.flightProductDetail.routes.get(0);
	}

	/**
	 * Only round trips have a return route, taken as the second entry: a ROUND_TRIP with routes
	 * [outbound, inbound] returns inbound, while any other type returns null without touching the
	 * list.
	 */
	public Route getReturnRoute() {
		return this.isRoundTrip() ? this.flightProductDetail.routes.get(1) : null;
	}

	/**
	 * Returns the detail's own route list only for MULTI_TRIP itineraries, otherwise null.
	 */
	public List<Route> getMultiTripRoutes() {
		return this.isMultiTrip() ? this.flightProductDetail.getRoutes() : null;
	}

	/**
	 * Comparing constant-first means a null itinerary type yields false instead of throwing.
	 */
	public boolean isMultiTrip() {
		return ItineraryType.MULTI_TRIP.equals(this.flightProductDetail.getItineraryType());
	}

	public boolean isRoundTrip() {
		return ItineraryType.ROUND_TRIP.equals(this.flightProductDetail.getItineraryType());
	}

	public ItineraryType getItineraryType() {
		return this.flightProductDetail.getItineraryType();
	}

	@Override
	public String getProductId() {
		return this.flightProductDetail.getProductId();
	}

	public static class Route implements Serializable {

		private static final long	serialVersionUID	= -3774814117048324644L;

		private FlightInfo			departure;
		private FlightInfo			arrival;

		public FlightInfo getDeparture() {
			return this.departure;
		}

		public void setDeparture(FlightInfo departure) {
			this.departure = departure;
		}

		public FlightInfo getArrival() {
			return this.arrival;
		}

		public void setArrival(FlightInfo arrival) {
			this.arrival = arrival;
		}

		/**
		 * Each delegating getter needs its endpoint set; a missing departure or arrival throws
		 * NullPointerException.
		 */
		public String getDepartureDate() {
			return this.departure.getLocalDate();
		}

		public String getDepartureTime() {
			return this.departure.getLocalTime();
		}

		public String getDepartureAirportCode() {
			return this.departure.getAirportCode();
		}

		public String getDepartureCityName() {
			return this.departure.getCityName();
		}

		public String getArrivalDate() {
			return this.arrival.getLocalDate();
		}

		public String getArrivalTime() {
			return this.arrival.getLocalTime();
		}

		public String getArrivalAirportCode() {
			return this.arrival.getAirportCode();
		}

		public String getArrivalCityName() {
			return this.arrival.getCityName();
		}
	}

	public static class FlightInfo implements Serializable {

		private static final long	serialVersionUID	= 4428964116121751477L;

		@JsonProperty("airport_code")
		private String				airportCode;
		@JsonProperty("local_date")
		private String				localDate;
		@JsonProperty("local_time")
		private String				localTime;
		@JsonProperty("city_name")
		private String				cityName;

		public String getAirportCode() {
			return this.airportCode;
		}

		public void setAirportCode(String airportCode) {
			this.airportCode = airportCode;
		}

		public String getCityName() {
			return this.cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public String getLocalDate() {
			return this.localDate;
		}

		public void setLocalDate(String localDate) {
			this.localDate = localDate;
		}

		public String getLocalTime() {
			return this.localTime;
		}

		public void setLocalTime(String localTime) {
			this.localTime = localTime;
		}
	}

	public static class FlightProductDetail implements Serializable {

		private static final long	serialVersionUID	= -6070560385024238846L;

		@JsonProperty("product_id")
		private String				productId;
		/**
		 * The JSON field named type carries the itinerary type.
		 */
		@JsonProperty("type")
		private ItineraryType		itineraryType;
		private List<Route>			routes;

		public String getProductId() {
			return this.productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public ItineraryType getItineraryType() {
			return this.itineraryType;
		}

		/**
		 * Converts with valueOf, so the text must match a constant name exactly, case included; an
		 * unknown name throws IllegalArgumentException and null throws NullPointerException
		 * instead of storing null.
		 */
		public void setItineraryType(String itineraryType) {
			this.itineraryType = ItineraryType.valueOf(itineraryType);
		}

		public List<Route> getRoutes() {
			return this.routes;
		}

		public void setRoutes(List<Route> routes) {
			this.routes = routes;
		}
	}
}
