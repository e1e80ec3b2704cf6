/*
 * Fetches the status of a flight from the mobile API, given an airline, a flight number and a
 * date, and records the lookup in analytics. Input is validated first and each failure throws an
 * error-code exception naming the offending field. Fields are protected so the full-status
 * subclass can read the statuses and preset them.
 */
package com.ixnerex.travelkit.usecase.flighttracker;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.exception.CoreAndroidErrorCode;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.application.TravelKitAppModule;
import com.ixnerex.travelkit.domain.Airline;
import com.ixnerex.travelkit.domain.flighttracker.FlightStatus;
import com.ixnerex.travelkit.exception.TravelKitErrorCode;

import java.util.Date;
import java.util.List;

public class FlightTrackerSimpleStatusUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = 129469604408934687L;
	
	protected Airline airline;
	protected String flightNumber;
	protected Date flightDate;
	protected List<FlightStatus> flightStatus;
	protected String airlineName;
	
	@Override
	protected void doExecute() {
		// Validation must pass first, since the fetch below dereferences the airline.
		validate();
		this.flightStatus = TravelKitAppModule.getTravelKitMobileApiService().getFlightStatus(this.airline.getId(), this.flightNumber,
			this.flightDate);
		// Only reached when the fetch returned without throwing.
		TravelKitAppModule.get().getAnalyticsSender().trackFlightStatus(true, this.airline.getId(), this.flightDate);
	}
	
	/**
	 * Checks run in order and the first failure wins: airline, then flight number presence, then
	 * its value.
	 */
	private void validate() {
		// Typed airline text with no selected Airline gives an airline-not-found error carrying
		// that text; with no text, the airline is reported as a required field.
		if (airline == null && !StringUtils.isBlank(airlineName)) {
			throw TravelKitErrorCode.AIRLINE_NOT_FOUND.newErrorCodeException(airlineName);
		}
		
		if (airline == null) {
			
			String field = LocalizationUtils.getString(R.string.kitAirline);
			throw CoreAndroidErrorCode.REQUIRED_FIELD.newErrorCodeException(field);
		}
		
		if (StringUtils.isEmpty(flightNumber)) {
			String field = LocalizationUtils.getString(R.string.kitFlightNumber);
			throw CoreAndroidErrorCode.REQUIRED_FIELD.newErrorCodeException(field);
		}
		
		// The number must parse as an integer of at least 1, so "0" gives a positive-value error;
		// Integer.parseInt throws NumberFormatException on non-numeric text.
		if (Integer.parseInt(flightNumber) < 1) {
			String field = LocalizationUtils.getString(R.string.kitFlightNumber);
			throw TravelKitErrorCode.POSITIVE_VALUE.newErrorCodeException(field);
		}
	}
	
	public Airline getAirline() {
		return this.airline;
	}
	
	public void setAirline(Airline airline) {
		this.airline = airline;
	}
	
	public String getFlightNumber() {
		return this.flightNumber;
	}
	
	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}
	
	public Date getFlightDate() {
		return this.flightDate;
	}
	
	public void setFlightDate(Date flightDate) {
		this.flightDate = flightDate;
	}
	
	public List<FlightStatus> getFlightStatus() {
		return this.flightStatus;
	}
	
	public void setAirlineName(String airlineName) {
		this.airlineName = airlineName;
	}
	
}
