/*
 * Describes a multi-destination flight search as an ordered list of MultiRoute legs. The
 * search-level accessors read from those legs: departure date, origin and first destination come
 * from the first leg, and back date and final destination from the last. It also joins leg values
 * into comma-separated strings. updateDates shifts every leg by the same number of days when the
 * first departure falls outside the allowed range.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.commons.repository.Entity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.CoreDateUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.jdroid.java.date.DateUtils;
import com.jdroid.java.utils.IdGenerator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Contains the parameters for launching a new multiple destination flight
 * search.
 */
public class FlightSearchMulti extends FlightSearchBase {

	private static final long serialVersionUID = 1976969729426402037L;

	private List<MultiRoute> routes;

	public FlightSearchMulti() {
		routes = new ArrayList<MultiRoute>();
	}

	public FlightSearchMulti(CurrentConfiguration currentConfiguration) {
		super(currentConfiguration, FlightSearchType.NORMAL_SEARCH);
		routes = new ArrayList<MultiRoute>();
	}

	/**
	 * True for an empty route list; otherwise it stops at the first leg that is not domestic.
	 */
	@Override
	public Boolean isDomestic(CurrentConfiguration currentConfiguration) {
		Boolean isDomestic = true;
		for (MultiRoute route : routes) {
			if (!route.isDomestic(currentConfiguration)) {
				isDomestic = false;
				break;
			}
		}
		return isDomestic;
	}

	public List<MultiRoute> getRoutes() {
		return routes;
	}

	public void setRoutes(List<MultiRoute> routes) {
		this.routes = routes;
	}

	/**
	 * Joins leg origin ids with commas and no trailing comma: legs A to B and B to C give "A,B";
	 * no legs give an empty string.
	 */
	public String getRoutesFromValues() {
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < routes.size(); i++) {
			stringBuilder.append(routes.get(i).getFromId());
			if (i < routes.size() - 1) {
				stringBuilder.append(",");
			}
		}
		return stringBuilder.toString();
	}

	public String getRoutesDestinationValues() {
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < routes.size(); i++) {
			stringBuilder.append(routes.get(i).getDestinationId());
			if (i < routes.size() - 1) {
				stringBuilder.append(",");
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * Same joining as the id strings, using the API date format for each leg's departure.
	 */
	public String getRoutesDepartureValues() {
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < routes.size(); i++) {
			stringBuilder.append(CoreDateUtils.getApiFormat(routes.get(i).getDepartureDate()));
			if (i < routes.size() - 1) {
				stringBuilder.append(",");
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * Returns null when there are no legs, so callers that dereference the result need at least
	 * one leg.
	 */
	public MultiRoute getLastRoute() {
		return !routes.isEmpty() ? routes.get(routes.size() - 1) : null;
	}
	

	public MultiRoute getFirstRoute() {
		return !routes.isEmpty() ? routes.get(0) : null;
	}
	
	/**
	 * Uses getFirstRoute without a null check, so the route list must not be empty.
	 */
	@Override
	public Date getDepartureDate() {
		return getFirstRoute().getDepartureDate();
	}
	
	@Override
	public Date getBackDate() {
		return getLastRoute().getDepartureDate();
	}
	
	public int getPassengersCount() {
		return getAdultCount() + getMinorCount();
	}
	
	@Override
	public TripType getTripType() {
		return TripType.MULTIPLE_DESTINATION;
	}
	
	/**
	 * All legs are moved by the same day count, taken between the first leg's date and the minimum
	 * date, so the gaps between legs are kept. Needs at least one leg.
	 */
	public void updateDates() {
		if (getFirstRoute().getDepartureDate().before(getMinDepartureDate()) || getFirstRoute().getDepartureDate().after(getMaxDepartureDate())) {
			int differenceDays = DateUtils.differenceInDays(getFirstRoute().getDepartureDate(), getMinDepartureDate());
			for (MultiRoute multiRoute : getRoutes()) {
				multiRoute.setDepartureDate(DateUtils.addDays(multiRoute.getDepartureDate(),differenceDays));
			}
		}
	}
	
	/**
	 * Reads the first leg's destination, not its firstDestinationCityId field.
	 */
	@Override
	public String getFirstDestinationCityId() {
		return getFirstRoute().getDestinationId();
	}	
	
	@Override
	public String getFromId() {
		return getFirstRoute().getFromId();
	}

	/**
	 * The search-level destination is the destination of the final leg.
	 */
	@Override
	public String getDestinationId() {
		return getLastRoute().getDestinationId();
	}
	
	/**
	 * One leg of a multi-destination search: origin, destination, their countries and names, a
	 * departure date and an airport flag.
	 */
	public static class MultiRoute extends Entity {

		private static final long serialVersionUID = -895972988650982122L;

		private String fromId;
		private String fromName;
		private String destinationId;
		private String destinationName;
		private Date departureDate;
		private String fromCountry;
		private String destinationCountry;
		private String firstDestinationCityId;
		private boolean destinationIsAirport;

		/**
		 * Each leg gets an id from IdGenerator and a departure of tomorrow at midnight.
		 */
		public MultiRoute() {
			this.id = Long.toString(IdGenerator.getLongId());
			this.departureDate = DateUtils.addDays(DateUtils.truncateTime(DateUtils.now()), 1);
		}

		/**
		 * Moves this leg to the configured earliest flight departure, which may differ from the
		 * range set on the enclosing search.
		 */
		public void updateDepartureDateToMinimun(CurrentConfiguration currentConfiguration) {
			this.departureDate = currentConfiguration.getMinAnticipationForProduct(ProductType.FLIGHT);
		}

		public boolean isDomestic(CurrentConfiguration currentConfiguration) {
			return currentConfiguration.isDomestic(fromCountry) && currentConfiguration.isDomestic(destinationCountry);
		}
		
		/**
		 * A leg counts as filled once it has a destination. JsonIgnore keeps this derived value
		 * out of JSON output.
		 */
		@JsonIgnore
		public boolean isPopulated() {
			return destinationId != null;
		}

		public String getFromId() {
			return fromId;
		}

		public void setFromId(String fromId) {
			this.fromId = fromId;
		}

		public String getFromName() {
			return fromName;
		}

		public void setFromName(String fromName) {
			this.fromName = fromName;
		}

		public String getFirstDestinationCityId() {
			return firstDestinationCityId;
		}

		public void setFirstDestinationCityId(String firstDestinationCityId) {
			this.firstDestinationCityId = firstDestinationCityId;
		}

		public String getDestinationId() {
			return destinationId;
		}

		public void setDestinationId(String destinationId) {
			this.destinationId = destinationId;
		}

		public String getDestinationName() {
			return destinationName;
		}

		public void setDestinationName(String destinationName) {
			this.destinationName = destinationName;
		}

		public Date getDepartureDate() {
			return departureDate;
		}

		/**
		 * A null date is ignored, so the leg keeps its previous date.
		 */
		public void setDepartureDate(Date departureDate) {
			if (departureDate != null) {
				this.departureDate = departureDate;
			}
		}

		public String getFromCountry() {
			return fromCountry;
		}

		public void setFromCountry(String fromCountry) {
			this.fromCountry = fromCountry;
		}

		public String getDestinationCountry() {
			return destinationCountry;
		}

		public void setDestinationCountry(String destinationCountry) {
			this.destinationCountry = destinationCountry;
		}

		/**
		 * Produces "origin - destination - date", with the date formatted for form labels.
		 */
		@Override
		public String toString() {
			return fromId + " - " + destinationId + " - " + CoreDateUtils.formatFormLabel(departureDate);
		}

		public boolean isDestinationIsAirport() {
			return destinationIsAirport;
		}

		public void setDestinationIsAirport(boolean isDestinationAirport) {
			this.destinationIsAirport = isDestinationAirport;
		}
	}

}
