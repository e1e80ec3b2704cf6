/*
 * Holds the parameters of a one-way or round-trip flight search: origin and destination ids,
 * names, country ids and airport details, plus departure and back dates and the trip type. It adds
 * these to the passenger, sorting and date-range state kept in FlightSearchBase, and supplies the
 * origin and destination data that the shopping search interfaces expect. The date-range
 * constructor starts both dates at the configured minimum departure date. updateWith copies
 * another search into this one and moves out-of-range dates back into range. areDatesValid then
 * checks the dates against a given search's allowed range.
 */
package com.ixnerex.flights.domain;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.ui.search.DestinationSearch;
import com.ixnerex.shopping.ui.search.FromSearch;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

public class FlightSearch extends FlightSearchBase implements FromSearch, DestinationSearch {

	private static final long serialVersionUID = -8479399613397769060L;
	
	private String fromId;
	private String fromName;
	private String fromCountryId;
	private String destinationId;
	private String destinationName;
	private String destinationCountryId;
	private String fromAirportCityName;
	private String destinationAirportCityName;
	private boolean fromIsAirport;
	private String fromAirportCityCode;
	private String destinationAirportCityCode;
	private String firstDestinationCityId;

	private TripType tripType = TripType.ROUND_TRIP;
	private Date departureDate;
	private Date backDate;
	
	public FlightSearch() {
	
	}

	/**
	 * The super call must run first, because it fills the minimum and maximum departure dates that
	 * both trip dates are copied from here.
	 */
	public FlightSearch(CurrentConfiguration currentConfiguration, FlightSearchType searchType) {
		super(currentConfiguration, searchType);
		this.departureDate = getMinDepartureDate();
		this.backDate = getMinDepartureDate();
	}
	
	public FlightSearch(CurrentConfiguration currentConfiguration) {
		this(currentConfiguration, FlightSearchType.NORMAL_SEARCH);
	}

	public Date getMinBackDate() {
		return getMinDepartureDate();
	}

	public Date getMaxBackDate() {
		return getMaxDepartureDate();
	}

	/**
	 * Adds the given day count to the back date, and a negative count moves it earlier; the result
	 * is not checked against the allowed range or the departure date.
	 */
	public void incrementBackDateDays(int days) {
		setBackDate(DateUtils.addDays(getBackDate(), days));
	}

	/**
	 * The search counts as domestic only when the configuration reports both the origin country
	 * and the destination country as domestic.
	 */
	@Override
	public Boolean isDomestic(CurrentConfiguration currentConfiguration) {
		return currentConfiguration.isDomestic(fromCountryId) && currentConfiguration.isDomestic(destinationCountryId);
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

	public String getFromCountryId() {
		return fromCountryId;
	}

	public void setFromCountryId(String fromCountryId) {
		this.fromCountryId = fromCountryId;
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

	/**
	 * Returns the first token of the destination name, as split by StringUtils.getFirstToken.
	 */
	public String getDestinationCityName() {
		return StringUtils.getFirstToken(getDestinationName());
	}

	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	public String getDestinationCountryId() {
		return destinationCountryId;
	}

	public void setDestinationCountryId(String destinationCountryId) {
		this.destinationCountryId = destinationCountryId;
	}
	
	public Date getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(Date departureDate) {
		this.departureDate = departureDate;
	}

	public Date getBackDate() {
		return backDate;
	}

	public void setBackDate(Date backDate) {
		this.backDate = backDate;
	}
	
	/**
	 * Departure must fall within the range of the given search, not this one. One-way trips need
	 * nothing more; round trips also need the back date in that range and after departure. Any
	 * other trip type fails. Example: with a range of 1 to 30 days ahead, a round trip leaving on
	 * day 5 and returning on day 3 fails.
	 */
	public boolean areDatesValid(FlightSearchBase flightSearch) {
		boolean isDepatureDateValid = DateUtils.isBetween(departureDate, flightSearch.getMinDepartureDate(),
				flightSearch.getMaxDepartureDate());
		boolean isBackDateValid = false;
		if (tripType.equals(TripType.ONE_WAY)) {
			isBackDateValid = true;
		} else if (tripType.equals(TripType.ROUND_TRIP)
				&& DateUtils.isBetween(backDate, flightSearch.getMinDepartureDate(), flightSearch.getMaxDepartureDate())
				&& DateUtils.isAfter(backDate, departureDate)) {
			isBackDateValid = true;
		}

		boolean isValid = true;
		if (!isDepatureDateValid || !isBackDateValid) {
			isValid = false;
		}
		return isValid;
	}
	
	@Override
	public TripType getTripType() {
		return tripType;
	}
	
	public void setTripType(TripType tripType) {
		this.tripType = tripType;
	}
	
	/**
	 * Counts every minor, whatever its age range, on top of the adults.
	 */
	public Integer getPassengersCount() {
		return getAdultCount() + getMinorCount();
	}
	
	/**
	 * The trip length in days between the departure and back dates, as computed by
	 * DateUtils.differenceInDays.
	 */
	public Integer getTotalDays() {
		return DateUtils.differenceInDays(getDepartureDate(), getBackDate());
	}

	/**
	 * The base call copies minors and the adult count first; the rest runs only when the source is
	 * also a FlightSearch.
	 */
	@Override
	public void updateWith(FlightSearchBase flightSearch) {
		super.updateWith(flightSearch);
		if (flightSearch instanceof FlightSearch) {
			FlightSearch searchParameters = (FlightSearch) flightSearch;
			// This assignment changes the search type of the source object, not of this one.
			searchParameters.searchType = FlightSearchType.NORMAL_SEARCH;
			this.fromId = searchParameters.fromId;
			this.fromName = searchParameters.fromName;
			this.fromCountryId = searchParameters.fromCountryId;
			this.destinationId = searchParameters.destinationId;
			// The first destination city is reset to the destination id just copied.
			this.firstDestinationCityId = this.destinationId;
			this.destinationName = searchParameters.destinationName;
			this.destinationCountryId = searchParameters.destinationCountryId;
			this.setDestinationIsAirport(searchParameters.isDestinationAirport());
			this.fromIsAirport = searchParameters.fromIsAirport;
			
			// Airport city code and name are copied only when the copied flag says the origin is
			// an airport; otherwise this search keeps its own values.
			if (this.fromIsAirport){
				this.fromAirportCityCode = searchParameters.fromAirportCityCode;
				this.fromAirportCityName = searchParameters.fromAirportCityName;
			}
			
			if (searchParameters.isDestinationAirport()){
				this.destinationAirportCityCode = searchParameters.destinationAirportCityCode;
				this.destinationAirportCityName = searchParameters.destinationAirportCityName;
			}

			// Dates
			if (searchParameters.departureDate != null && searchParameters.backDate != null) {
				// The date is cloned so that later changes to the source's Date objects do not
				// reach this search. Dates are copied only when the source has both.
				this.departureDate = (Date)searchParameters.departureDate.clone();
				// An out-of-range departure is moved to the minimum date while the trip length is
				// kept: a seven-day trip whose departure has passed becomes the minimum date to
				// seven days after it.
				if (this.departureDate.before(getMinDepartureDate()) || this.departureDate.after(getMaxDepartureDate())) {
					int differenceDays = DateUtils.differenceInDays(departureDate, searchParameters.backDate);
					this.departureDate = getMinDepartureDate();
					this.backDate = DateUtils.addDays(departureDate, differenceDays);
				} else {
					if (searchParameters.backDate != null){
						this.backDate = (Date)searchParameters.backDate.clone();
					}
				}
			}
			// If backDate is inferior to departureDate, set backDate = departureDate
			if (this.backDate.before(this.departureDate)) {
				this.backDate = this.departureDate;
			}
		}
	}

	@Override
	public String getFirstDestinationCityId() {
		return firstDestinationCityId;
	}

	public void setFirstDestinationCityId(String firstDestinationCityId) {
		this.firstDestinationCityId = firstDestinationCityId;
	}

	/**
	 * Delegates to setFirstDestinationCityId, so both setters write the same field.
	 */
	@Override
	public void setFirstDestinationId(String destinationId) {
		setFirstDestinationCityId(destinationId);
	}
	
	@Override
	public void setDestinationAirportCityName(String airportCityName) {
		this.destinationAirportCityName = airportCityName;
	}
	
	@Override
	public String getDestinationAirportCityName() {
		return this.destinationAirportCityName;
	}
	
	@Override
	public void setFromIsAirport(boolean fromIsAirport) {
		this.fromIsAirport = fromIsAirport;
	}
	
	/**
	 * Returns the same flag that updateWith copies and that setFromIsAirport sets.
	 */
	@Override
	public boolean IsFromAirport() {
		return this.fromIsAirport;
	}
	
	@Override
	public void setFromAirportCityName(String airportCityName) {
		this.fromAirportCityName = airportCityName;
	}
	
	@Override
	public String getFromAirportCityName() {
		return this.fromAirportCityName;
	}

	@Override
	public void setDestinationAirportCityCode(String destinationAirportCityCode) {
		this.destinationAirportCityCode = destinationAirportCityCode;
	}

	@Override
	public String getDestinationAirportCityCode() {
		return destinationAirportCityCode;
	}

	@Override
	public void setFromAirportCityCode(String fromAirportCityCode) {
		this.fromAirportCityCode = fromAirportCityCode;
	}

	@Override
	public String getFromAirportCityCode() {
		return fromAirportCityCode;
	}

}
