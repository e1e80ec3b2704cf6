/*
 * Base state shared by single-route and multi-route flight searches: the adult count, a list of
 * minors, sorting and currency choices, the search type, the allowed departure-date range and a
 * destination-airport flag. Subclasses provide the route and date accessors, the trip type and the
 * domestic check. updateRangeDates fixes the date range, and updateWith copies the passenger data
 * from another search.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.commons.repository.Entity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.places.City;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.jdroid.java.date.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Contains the parameters for launching a new flight search.
 */
public abstract class FlightSearchBase extends Entity {
	
	/**
	 * A search starts with one adult until it is set or copied otherwise.
	 */
	private static final int DEFAULT_FLIGHT_ADULT_COUNT = 1;
	private static final long serialVersionUID = -1550946234240149640L;

	private Integer adultCount = DEFAULT_FLIGHT_ADULT_COUNT;
	private List<Minor> minors;
	
	private SortingValue sortingValue;
	private CurrencyFilterValue currencyValue;

	/**
	 * Protected so that subclasses can write it directly, as FlightSearch.updateWith does on the
	 * source search.
	 */
	protected FlightSearchType searchType;
	
	private Date minDepartureDate;
	private Date maxDepartureDate;
	
	private boolean destinationIsAirport;
	
    /**
     * Latest departure, counted in days from today's midnight.
     */
    public static final int LIMIT_DAYS_TO_VALIDATE = 329;

	private City firstDestinationCity;
	
	/**
	 * Leaves the departure-date range null until updateRangeDates runs.
	 */
	public FlightSearchBase() {
		minors = new ArrayList<Minor>();
	}
	
	public FlightSearchBase(CurrentConfiguration currentConfiguration, FlightSearchType searchType) {
		updateRangeDates(currentConfiguration);
		minors = new ArrayList<Minor>();
		this.searchType = searchType;
	}
	
	public Integer getAdultCount() {
		return adultCount;
	}

	public void setAdultCount(Integer adultCount) {
		this.adultCount = adultCount;
	}

	/**
	 * Counts all minors, including those that getTotalAdultCount counts as adults.
	 */
	public Integer getMinorCount() {
		return minors.size();
	}
	
	public Integer getChildrenCount() {
		int childsCount = 0;
		for (Minor minor : minors) {
			// Age ranges 1 and 2 count as children
			if (minor.getAgeRange().intValue() == Minor.INFANT_WITH_SEAT || minor.getAgeRange().intValue() == Minor.CHILD) {
				childsCount++;
			}
		}
		return childsCount;
	}

	public Integer getInfantCount() {
		return Minor.getInfantCount(minors);
	}

	/**
	 * Example: two adults plus minors in the adult, child and infant-with-seat ranges give three.
	 */
	public int getTotalAdultCount() {
		int totalAdults = adultCount;
		for (Minor minor : minors) {
			// Minors in age range 3 count as adults
			if (minor.getAgeRange().intValue() == Minor.ADULT) {
				totalAdults++;
			}
		}
		return totalAdults;
	}
	
	/**
	 * Returns the live list, so changes by the caller alter this search.
	 */
	public List<Minor> getMinors() {
		return minors;
	}
	
	public void setMinors(List<Minor> minors) {
		this.minors = minors;
	}
	
	
	public void clearMinors() {
		this.minors.clear();
		
	}
	
	public SortingValue getSortingValue() {
		return sortingValue;
	}

	public void setSortingValue(SortingValue sortingValue) {
		this.sortingValue = sortingValue;
	}

	public CurrencyFilterValue getCurrencyFilterValue(){
		return currencyValue;
	}
	
	public void setCurrencyFilterValue(CurrencyFilterValue currencyFilterValue) {
		currencyValue=currencyFilterValue;
	}

	/**
	 * Clears the current minors, then adds a clone of each source minor, so the two searches do
	 * not share the same list.
	 */
	public void updateWith(FlightSearchBase flightSearch) {
		clearMinors();
		for (Minor minor : flightSearch.getMinors()) {
			minors.add(minor.clone());
		}
		setAdultCount(flightSearch.getAdultCount());
	}
	
	public Date getMinDepartureDate() {
		return minDepartureDate;
	}

	public void setMinDepartureDate(Date minDepartureDate) {
		this.minDepartureDate = minDepartureDate;
	}

	public Date getMaxDepartureDate() {
		return maxDepartureDate;
	}

	public void setMaxDepartureDate(Date maxDepartureDate) {
		this.maxDepartureDate = maxDepartureDate;
	}
	
	public abstract Date getDepartureDate();
	
	public abstract Date getBackDate();

	public abstract Boolean isDomestic(CurrentConfiguration currentConfiguration);
	
	public abstract TripType getTripType();
	
	public FlightSearchType getSearchType() {
		return searchType;
	}
	
	public void setSearchType(FlightSearchType searchType) {
		this.searchType = searchType;
	}
	
	public abstract String getFromId();
	
	public abstract String getFirstDestinationCityId();
	
	public City getFirstDestinationCity() {
	    return firstDestinationCity;
    }

	public void setFirstDestinationCity(City firstDestinationCity) {
	    this.firstDestinationCity = firstDestinationCity;
    }

	public abstract String getDestinationId();
	
	public boolean isDestinationAirport(){
		return destinationIsAirport;
	}
	
	public void setDestinationIsAirport(boolean isAirport) {
		this.destinationIsAirport = isAirport;
	}

	/**
	 * Multi-destination searches have no single destination to filter on, so they return null.
	 */
	public String getDestinationIdForFilter() {
		String destinationId;
		if (TripType.MULTIPLE_DESTINATION.equals(getTripType())) {
			destinationId = null;
		} else {
			destinationId = getDestinationId();
		}
		return destinationId;
	}
	
	/**
	 * The minimum comes from the configured flight anticipation. The maximum is 329 days after
	 * today's midnight, for example January 1 at midnight plus 329 days.
	 */
	public void updateRangeDates(CurrentConfiguration currentConfiguration) {
		Date now = DateUtils.truncateTime(DateUtils.now());
		minDepartureDate = currentConfiguration.getMinAnticipationForProduct(ProductType.FLIGHT);
		maxDepartureDate = DateUtils.addDays(now, LIMIT_DAYS_TO_VALIDATE);		
	}
}
