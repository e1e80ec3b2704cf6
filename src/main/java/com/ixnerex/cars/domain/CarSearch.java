/*
 * Holds the inputs of one car rental search (pick-up and drop-off places, dates and codes) and
 * checks them against a date window. The configuration constructor, updateRangeDates and
 * reloadDefaultValues share minPickUpDate and maxPickUpDate: updateRangeDates must run before
 * anything reads them, because the default dates and the validators compare against them. When
 * differentDropOffLocationEnabled is false, the effective drop-off getters mirror the pick-up
 * fields, so callers get one place for both ends. The low-availability checks and the date
 * validators only read state, while the constructors and reloadDefaultValues pick default dates.
 */
package com.ixnerex.cars.domain;

import android.content.Context;

import com.ixnerex.cars.R;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.CoreDateUtils;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

public class CarSearch extends Entity {

	private static final long serialVersionUID = -4855777322645383063L;

	/**
	 * Days added to today's midnight to get maxPickUpDate, the latest date a drop-off may fall on.
	 */
	private static final int LIMIT_DAYS_TO_VALIDATE = 365;

	/**
	 * Low-availability hours run from 18:00 through midnight to just before 09:00, so the range
	 * wraps around the day.
	 */
	private static final int RANGE_HOUR_FOR_LOW_AVAILABILITY_BEGIN = 18;

	private static final int RANGE_HOUR_FOR_LOW_AVAILABILITY_END = 9;

	public static final int DEFAULT_HOURS_FOR_PICK_DROP = 11;

	public static final long MIN_ANTICIPATION_HOURS_FOR_PICK = 4;

	private CarSearchType searchType;

	private String pickUpIataCode;

	private String pickUpName;

	private Date pickUpDate;

	private String dropOffIataCode;

	private String dropOffName;

	private Date dropOffDate;

	private CarIataCodeType pickUpIataType;

	private CarIataCodeType dropOffIataType;

	private Date minPickUpDate;

	private Date maxPickUpDate;

	private boolean differentDropOffLocationEnabled = false;

	private String pickUpCountryId;

	private String dropOffCountryId;

	private CarRentalTime carRentalTime;

	private boolean hasPrepaymentOption;

	/**
	 * Leaves all dates and the range bounds null, so reloadDefaultValues and the validators need
	 * updateRangeDates and a pick-up date first.
	 */
	public CarSearch() {
		super();
	}

	public CarSearch(CurrentConfiguration currentConfiguration) {
		this(currentConfiguration, CarSearchType.NORMAL_SEARCH);
	}

	public CarSearch(CurrentConfiguration currentConfiguration, CarSearchType type) {
		super();
		this.searchType = type;
		// Fills minPickUpDate first, because the lines below read it; the configuration must
		// return a non-null minimum.
		this.updateRangeDates(currentConfiguration);
		// A minimum later than today wins; otherwise pick-up is tomorrow at 11:00, and drop-off
		// one day later, e.g. tomorrow 11:00 gives the day after at 11:00.
		if (minPickUpDate.after(DateUtils.today())) {
			pickUpDate = CoreDateUtils.changeHourAndResetMinutesAndSeconds(minPickUpDate, DEFAULT_HOURS_FOR_PICK_DROP);
		} else {
			pickUpDate = CoreDateUtils.changeHourAndResetMinutesAndSeconds(DateUtils.tomorrow(),
					DEFAULT_HOURS_FOR_PICK_DROP);
		}
		dropOffDate = DateUtils.addDays(pickUpDate, 1);
	}

	public void reloadDefaultValues(CurrentConfiguration currentConfiguration) {
		updateRangeDates(currentConfiguration);

		// Only an out-of-range pick-up is reset, to the minimum date at 11:00, and drop-off then
		// equals it; an in-range pick-up and its drop-off are kept.
		if(pickUpDate.before(minPickUpDate) || pickUpDate.after(maxPickUpDate)) {
			pickUpDate = CoreDateUtils.changeHourAndResetMinutesAndSeconds(minPickUpDate, DEFAULT_HOURS_FOR_PICK_DROP);
			dropOffDate = pickUpDate;
		}
	}

	public void updateRangeDates(CurrentConfiguration currentConfiguration) {
		// The upper bound counts from today's midnight, not the current time, e.g. any time today
		// gives midnight 365 days ahead.
		Date now = DateUtils.truncateTime(DateUtils.now());
		minPickUpDate = currentConfiguration.getMinAnticipationForProduct(ProductType.CAR);
		maxPickUpDate = DateUtils.addDays(now, LIMIT_DAYS_TO_VALIDATE);
	}

	public Boolean isDomestic(CurrentConfiguration currentConfiguration) {
		// Both ends must be domestic; a null country id is judged by the configuration's
		// isDomestic.
		return (currentConfiguration.isDomestic(pickUpCountryId) && currentConfiguration.isDomestic(dropOffCountryId));
	}

	public boolean isSameLocation() {
		// With the different drop-off option off, the search always counts as one location.
		boolean sameLocation = true;
		if (isDifferentDropOffLocationEnabled()) {
			if (pickUpIataCode != null && dropOffIataCode != null) {
				// Both the code and the code type must match; a missing code on either end counts
				// as different places.
				sameLocation = pickUpIataCode.equals(dropOffIataCode) && pickUpIataType.equals(dropOffIataType);
			} else {
				sameLocation = false;
			}
		}
		return sameLocation;
	}

	public boolean hasShowLowAvailabilityMessageForHours() {
		return isOnLowAvailability(pickUpDate, pickUpIataType) || isOnLowAvailability(dropOffDate, dropOffIataType);
	}

	public boolean isOnLowAvailability(Date date, CarIataCodeType iataCodeType) {
		// Only city locations are flagged, on a weekend day or at an hour in the wrapping range,
		// e.g. 20:00 or 07:00 qualifies but 12:00 does not.
		return CarIataCodeType.CITY.equals(iataCodeType) && (DateUtils.isDateOnWeekend(date) || isOnLowAvailabilityHoursOfWeek(date));
	}

	private boolean isOnLowAvailabilityHoursOfWeek(Date date) {
		// Uses OR because the range crosses midnight; AND could never be true with 18 above 9.
		return DateUtils.getHour(date, true) >= RANGE_HOUR_FOR_LOW_AVAILABILITY_BEGIN
				|| (DateUtils.getHour(date, true) < RANGE_HOUR_FOR_LOW_AVAILABILITY_END);
	}

	/**
	 * A date fails when null, before minPickUpDate, or when DateUtils.differenceInHours from now
	 * to it is under four.
	 */
	public boolean isValidPickUpDate(Date pickUpDateToValidate) {
		boolean isValid = true;
		if (pickUpDateToValidate == null) {
			isValid = false;
		} else if (pickUpDateToValidate.before(getMinPickUpDate())) {
			isValid = false;
		} else if (DateUtils.differenceInHours(DateUtils.now(), pickUpDateToValidate) < MIN_ANTICIPATION_HOURS_FOR_PICK) {
			isValid = false;
		}
		return isValid;
	}

	public boolean isValidDropOffDate(Date dropOffDateToValidate, Date pickUpDate) {
		boolean isValid = true;
		if (dropOffDateToValidate == null) {
			isValid = false;
		} else if (dropOffDateToValidate.after(getMaxPickUpDate())) {
			isValid = false;
		} else if (dropOffDateToValidate.before(DateUtils.addHours(pickUpDate, 4))) {
			isValid = false;
		}
		return isValid;
	}

	public boolean areDatesValid(Date pickUpDate, Date dropOffDate) {
		// The && order checks pick-up first, so a null pick-up is rejected before
		// isValidDropOffDate adds hours to it.
		return isValidPickUpDate(pickUpDate) && isValidDropOffDate(dropOffDate, pickUpDate);
	}

	public Date getPickUpDate() {
		return pickUpDate;
	}

	public void setPickUpDate(Date pickUpDate) {
		this.pickUpDate = pickUpDate;
	}

	public Date getDropOffDate() {
		return dropOffDate;
	}

	public void setDropOffDate(Date dropOffDate) {
		this.dropOffDate = dropOffDate;
	}

	public CarIataCodeType getPickUpIataType() {
		return pickUpIataType;
	}

	public void setPickUpIataType(CarIataCodeType pickUpIataType) {
		this.pickUpIataType = pickUpIataType;
	}

	public String getPickUpIataCode() {
		return pickUpIataCode;
	}

	public void setPickUpIataCode(String pickUpIataCode) {
		this.pickUpIataCode = pickUpIataCode;
	}

	public CarIataCodeType getDropOffIataType() {
		return dropOffIataType;
	}

	public void setDropOffIataType(CarIataCodeType dropOffIataType) {
		this.dropOffIataType = dropOffIataType;
	}

	public String getDropOffIataCode() {
		return dropOffIataCode;
	}

	public void setDropOffIataCode(String dropOffIataCode) {
		this.dropOffIataCode = dropOffIataCode;
	}

	public Date getMinPickUpDate() {
		return minPickUpDate;
	}

	public String getPickUpName() {
		return pickUpName;
	}

	public void setPickUpName(String pickUpName) {
		this.pickUpName = pickUpName;
	}

	public String getPickUpDestinationName() {
		// Returns the first token of the pick-up name as StringUtils.getFirstToken splits it.
		return StringUtils.getFirstToken(pickUpName);
	}

	public String getDropOffName() {
		return dropOffName;
	}

	public void setDropOffName(String dropOffName) {
		this.dropOffName = dropOffName;
	}

	public Date getMaxPickUpDate() {
		return maxPickUpDate;
	}

	public String getPickUpCountryId() {
		return pickUpCountryId;
	}

	public void setPickUpCountryId(String pickUpCountryId) {
		this.pickUpCountryId = pickUpCountryId;
	}

	public String getDropOffCountryId() {
		return dropOffCountryId;
	}

	public void setDropOffCountryId(String dropOffCountryId) {
		this.dropOffCountryId = dropOffCountryId;
	}

	/**
	 * @return the searchType
	 */
	public CarSearchType getSearchType() {
		return searchType;
	}

	/**
	 * @param searchType
	 *            the searchType to set
	 */
	public void setSearchType(CarSearchType searchType) {
		this.searchType = searchType;
	}

	public boolean isDifferentDropOffLocationEnabled() {
		return differentDropOffLocationEnabled;
	}

	public void setDifferentDropOffLocationEnabled(boolean differentDropOffLocationEnabled) {
		this.differentDropOffLocationEnabled = differentDropOffLocationEnabled;
		// Turning the option off clears every drop-off field, so turning it on again starts with
		// null drop-off values.
		if(!differentDropOffLocationEnabled){
			clearDropOffLocation();
		}
	}

	public CarRentalTime getCarRentalTime() {
		return carRentalTime;
	}

	public void setCarRentalTime(CarRentalTime carRentalTime) {
		this.carRentalTime = carRentalTime;
	}

	public boolean hasPrepaymentOption() {
		return hasPrepaymentOption;
	}

	public void setHasPrepaymentOption(boolean hasPrepaymentOption) {
		this.hasPrepaymentOption = hasPrepaymentOption;
	}

	public String getEffectiveDropOffIataCode() {
		// The effective getters return the pick-up value whenever a separate drop-off is off,
		// whatever the drop-off fields hold.
		return differentDropOffLocationEnabled ? dropOffIataCode : pickUpIataCode;
	}

	public CarIataCodeType getEffectiveDropOffIataType() {
		return differentDropOffLocationEnabled ? dropOffIataType : pickUpIataType;
	}

	public String getEffectiveDropOffName() {
		return differentDropOffLocationEnabled ? dropOffName : pickUpName;
	}

	private void clearDropOffLocation() {
		dropOffIataType = null;
		dropOffIataCode = null;
		dropOffName = null;
		dropOffCountryId = null;
	}

	public CharSequence getPriceDisclaimerText(Context activity) {
		return activity.getText(R.string.carPricePerDayWithTaxesFormatted);
	}

	public int getRentalDays() {
		CarRentalTime carRentalTime = getCarRentalTime();
		// Returns 0 when no rental time has been set; getRentalHours does the same.
		return carRentalTime != null ? carRentalTime.getDays() : 0;
	}

	public int getRentalHours() {
		CarRentalTime carRentalTime = getCarRentalTime();
		return carRentalTime != null ? carRentalTime.getHours() : 0;
	}
	
	public boolean getPickUpIsAirport() {
		return CarIataCodeType.AIRPORT.equals(pickUpIataType);
	}

	public boolean getDropOffIsAirport() {
		// Reads the effective type, so a same-location search reports the pick-up type.
		return CarIataCodeType.AIRPORT.equals(getEffectiveDropOffIataType());
	}
}
