/*
 * Jackson-mapped office of a booking: its pick-up and drop-off locations and the rentable cars it
 * offers. Each getter reads from a specific car. The default checkout method and currency come
 * from the first rentable car. The base additional codes come from whichever car is flagged base.
 * The static helpers work only on the lists and locations passed in. number is not mapped and must
 * be set by code. A clone can take its own number while sharing everything else.
 */
package com.ixnerex.cars.domain;

import android.content.Context;

import com.ixnerex.core.domain.currency.ICurrency;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.exception.UnexpectedException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Office offering the booked car: where it is picked up and dropped off, and the rentable cars
 * (the same car with different additionals). Offices are numbered from 1 in the order received.
 */
public class CarOffice implements Serializable, Cloneable {

	private static final long serialVersionUID = -2937404282474216022L;

	/**
	 * Zero until setNumber is called, because JSON never fills it.
	 */
	@JsonIgnore
	private int number;

	@JsonProperty("pick_up")
	private CarRentalLocation pickUpLocation;

	@JsonProperty("drop_off")
	private CarRentalLocation dropOffLocation;

	/**
	 * Starts empty, but setRentableCars accepts null, so the getters below check for null before
	 * use.
	 */
	@JsonProperty("rentable_cars")
	private List<CarRentable> rentableCars = new ArrayList<CarRentable>();

	public int getNumber() {
		return number;
	}

	@JsonIgnore
	public void setNumber(int number) {
		this.number = number;
	}

	public CarRentalLocation getPickUpLocation() {
		return pickUpLocation;
	}

	public void setPickUpLocation(CarRentalLocation pickUpLocation) {
		this.pickUpLocation = pickUpLocation;
	}

	/**
	 * Falls back to the pick-up location when the car is returned where it was picked up.
	 */
	public CarRentalLocation getDropOffLocation() {
		return dropOffLocation != null ? dropOffLocation : pickUpLocation;
	}

	public void setDropOffLocation(CarRentalLocation dropOffLocation) {
		this.dropOffLocation = dropOffLocation;
	}

	public List<CarRentable> getRentableCars() {
		return rentableCars;
	}

	public void setRentableCars(List<CarRentable> rentableCars) {
		this.rentableCars = rentableCars;
	}

	/**
	 * Codes of the additionals that come with the base rentable car; empty without one.
	 */
	@JsonIgnore
	public Set<String> getBaseAdditionalCodes() {
		// Only the first car flagged base counts. With no such car, or no cars, a fresh empty set
		// is returned.
		if (rentableCars != null) {
			for (CarRentable rentableCar : rentableCars) {
				if (rentableCar.isBaseRentableCar()) {
					// getAdditionalCodes builds a new set on each call, so changing the result
					// leaves the car untouched.
					return rentableCar.getAdditionalCodes();
				}
			}
		}
		return new LinkedHashSet<String>();
	}

	/**
	 * The default checkout method of the first rentable car.
	 */
	@JsonIgnore
	public String getDefaultCheckoutMethodId() {
		// Null when there are no rentable cars or the first one has no checkout methods.
		return rentableCars != null && !rentableCars.isEmpty() ? rentableCars.get(0).getDefaultCheckoutMethodId() : null;
	}

	@JsonIgnore
	public ICurrency getDefaultCurrency() {
		// Uses the same first car as getDefaultCheckoutMethodId, so the currency matches that
		// car's default price.
		return rentableCars != null && !rentableCars.isEmpty() ? rentableCars.get(0).getDefaultCurrency() : null;
	}

	/**
	 * Shallow copy: the locations and rentable cars are shared with this one.
	 */
	@Override
	public CarOffice clone() {
		try {
			return (CarOffice)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new UnexpectedException(e);
		}
	}

	/**
	 * Position of the first office picked up at the given location; -1 when none is.
	 */
	public static int indexOf(List<CarOffice> carOffices, CarRentalLocation pickUpLocation) {
		// Compares with CarRentalLocation.equals, so offices at the same address and hours match
		// even when they are different objects. A null location matches only an office whose
		// pick-up location is null.
		for (int i = 0; i < carOffices.size(); i++) {
			CarRentalLocation location = carOffices.get(i).getPickUpLocation();
			if (location == null ? pickUpLocation == null : location.equals(pickUpLocation)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The opening hours of the location joined with the separator; empty when it has none.
	 */
	public static String buildCarOfficeTimetable(CarRentalLocation location, Context context, String separator) {
		StringBuilder timetable = new StringBuilder();
		if (location != null && location.getOpeningHours() != null) {
			for (String openingHours : location.getOpeningHours()) {
				// Null and blank lines are skipped and the rest are trimmed, so the separator only
				// goes between real entries. For example, "Mon 8-20", " ", "Tue 9-18" with ", "
				// gives "Mon 8-20, Tue 9-18".
				if (openingHours != null && !openingHours.trim().isEmpty()) {
					if (timetable.length() > 0) {
						timetable.append(separator);
					}
					timetable.append(openingHours.trim());
				}
			}
		}
		return timetable.toString();
	}
}
