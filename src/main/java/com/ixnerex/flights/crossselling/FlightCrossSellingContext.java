/*
 * Derives a stay window (check-in and check-out dates) and traveller details from a flight search
 * and one of its availabilities, so that another product can be offered for the flight's
 * destination. The constructor copies the destination and adult count from the search. It then
 * picks routes by trip type: the first two routes for multi-destination trips, otherwise the
 * itinerary matching the outbound and inbound choices. getDate turns those routes into the two
 * dates. Every getter only returns values computed once at construction, and getNearAirport always
 * returns null.
 */
package com.ixnerex.flights.crossselling;

import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.core.domain.crossselling.ICrossSellingContext;
import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.api.domain.ISegment;
import com.ixnerex.flights.domain.BaseFlightAvailability;
import com.ixnerex.flights.domain.FlightAvailability;
import com.ixnerex.flights.domain.FlightAvailabilityMulti;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.Itinerary;
import com.ixnerex.flights.domain.Minor;
import com.ixnerex.flights.domain.Route;
import com.ixnerex.flights.domain.TripType;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.date.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FlightCrossSellingContext implements ICrossSellingContext {

	private Date checkin;
	private Date checkout;
	/**
	 * One entry per minor in the search, in search order, holding that minor's minimum age rather
	 * than an exact age.
	 */
	private List<Integer> minorAges;
	private ICity destinationCity;
	private Boolean destinationIsAirport;
	private Integer adultCount;

	public FlightCrossSellingContext(FlightSearchBase flightSearch, BaseFlightAvailability flightAvailability, Integer outboundChoice, Integer inboundChoice) {
		this.destinationCity = flightSearch.getFirstDestinationCity();
		this.destinationIsAirport = flightSearch.isDestinationAirport();
		setCheckinAndCheckoutDates(flightSearch, flightAvailability, outboundChoice, inboundChoice);
		this.adultCount = flightSearch.getAdultCount();
		buildMinorAges(flightSearch);
	}

	@Override
	public Boolean hasDestinationAirport() {
		return destinationIsAirport;
	}

	@Override
	public Airport getNearAirport() {
		return null;
	}

	@Override
	public ICity getDestinationCity() {
		return destinationCity;
	}

	@Override
	public Date getCheckin() {
		return checkin;
	}

	@Override
	public Date getCheckout() {
		return checkout;
	}

	@Override
	public Integer getAdultCount() {
		return adultCount;
	}

	@Override
	public List<Integer> getMinorAges() {
		return minorAges;
	}

	@Override
	public Integer getTravellersCount() {
		// adultCount is unboxed here, so it must be non-null; for example, 2 adults and ages [5,
		// 9] give 4.
		return adultCount + minorAges.size();
	}

	private void buildMinorAges(FlightSearchBase flightSearch) {
		minorAges = Lists.newArrayList();
		for (Minor minor : flightSearch.getMinors()) {
			minorAges.add(minor.getMinorMinimumAge());
		}
	}

	/**
	 * Must run after the search is known and before any date getter is used, since it is the only
	 * place checkin and checkout are assigned.
	 */
	private void setCheckinAndCheckoutDates(FlightSearchBase flightSearch, BaseFlightAvailability flightAvailabilityBase, Integer outboundChoice, Integer inboundChoice) {
		TripType tripType = flightSearch.getTripType();

		// The availability is cast by trip type: multi-destination expects a
		// FlightAvailabilityMulti and every other type expects a FlightAvailability, otherwise the
		// cast throws ClassCastException.
		if (tripType.equals(TripType.MULTIPLE_DESTINATION)) {
			getMultiFlightCheckinAndCheckoutDate(((FlightAvailabilityMulti) flightAvailabilityBase).getRoutes());
		} else {
			getFlightCheckinAndCheckoutDate((FlightAvailability) flightAvailabilityBase, tripType, outboundChoice, inboundChoice);
		}
	}

	private void getMultiFlightCheckinAndCheckoutDate(List<IRoute> routes) {
		// Needs at least two routes; with a single route, routes.get(1) throws
		// IndexOutOfBoundsException.
		IRoute firstRoute = routes.get(0);
		IRoute secondRoute = routes.get(1);

		// When the first route lands where the second departs, the stay lasts until the second
		// route leaves; otherwise it is treated like a one-way trip with a one-night stay.
		if (areTwoRoutesConnected(firstRoute, secondRoute)) {
			getDate(firstRoute, secondRoute);
		} else {
			getDate(firstRoute, null);
		}
	}

	private void getFlightCheckinAndCheckoutDate(FlightAvailability flightAvailability, TripType tripType, Integer outboundChoice, Integer inboundChoice) {
		Itinerary itinerary = flightAvailability.getItinerary(outboundChoice, inboundChoice);

		Route outboundRoute = itinerary.getOutbound();

		// One-way trips have no inbound route, so getDate falls back to a one-night stay.
		if (tripType.equals(TripType.ONE_WAY)) {
			getDate(outboundRoute, null);
		} else {
			Route inboundRoute = itinerary.getInbound();
			getDate(outboundRoute, inboundRoute);
		}
	}

	private boolean areTwoRoutesConnected(IRoute firstRoute, IRoute secondRoute) {
		// Compares airport codes, so landing at code X and next departing from X counts as
		// connected even if the times are far apart.
		return firstRoute.getTo().getCode().equals(secondRoute.getFrom().getCode());
	}

	private void getDate(IRoute firstRoute, IRoute secondRoute) {
		// Check-in is the arrival of the last segment of the first route, converted to the local
		// timezone.
		Date checkinDate = CoreDateUtils.changeToLocalTimezone(firstRoute.getSegments().get(firstRoute.getSegments().size() - 1).getArrivalDateTime());
		Date checkoutDate;

		if (secondRoute != null) {
			checkoutDate = CoreDateUtils.changeToLocalTimezone(secondRoute.getSegments().get(0).getDepartureDateTime());
			// A departure before 07:00 moves checkout back one day, so a departure at 05:30 on the
			// 12th gives checkout at 05:30 on the 11th.
			checkoutDate = checkLimitTime(checkoutDate, 7);

			// Caps the stay at 30 days: with check-in on the 1st and departure on the 40th day,
			// checkout falls back to the 2nd.
			Date maxCheckoutDate = DateUtils.addDays(checkinDate, 30);

			if (checkoutDate.after(maxCheckoutDate)) {
				checkoutDate = DateUtils.addDays(checkinDate, 1);
			}

		} else {
			// Checkout is taken from the unadjusted check-in before check-in itself is adjusted.
			// So an arrival at 02:00 on the 10th gives check-in 02:00 on the 9th and checkout
			// 02:00 on the 11th. The 04:00 rule applies only in this branch, not when there is a
			// second route.
			checkoutDate = DateUtils.addDays(checkinDate, 1);
			checkinDate = checkLimitTime(checkinDate, 4);
		}
		this.checkin = checkinDate;
		this.checkout = checkoutDate;
	}

	private Date checkLimitTime(Date date, int limitTime) {
		// Returns the same date one day earlier when its time of day is before limitTime o'clock,
		// otherwise the date unchanged.
		return isBeforeLimitTime(date, limitTime) ? DateUtils.addDays(date, -1) : date;
	}

	private boolean isBeforeLimitTime(Date arrivalDate, int limitHour) {
		// Builds the same calendar day at limitHour:00 in the default timezone; seconds and
		// milliseconds are kept from the date, so 06:59 against 7 is before, while 07:00 is not.
		Calendar hourLimitCalendar = Calendar.getInstance();
		hourLimitCalendar.setTime(arrivalDate);
		hourLimitCalendar.set(Calendar.HOUR_OF_DAY, limitHour);
		hourLimitCalendar.set(Calendar.MINUTE, 0);

		return DateUtils.isBefore(arrivalDate, hourLimitCalendar.getTime());
	}

}
