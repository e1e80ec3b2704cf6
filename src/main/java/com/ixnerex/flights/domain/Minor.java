package com.ixnerex.flights.domain;

import com.ixnerex.commons.repository.Entity;
import com.jdroid.java.exception.UnexpectedException;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity that represents a minor
 */
public class Minor extends Entity implements Cloneable {

	private static final long serialVersionUID = -239978026095797656L;

	public static final int INFANT_WITHOUT_SEAT = 0;
	public static final int INFANT_WITH_SEAT = 1;
	public static final int CHILD = 2;
	public static final int ADULT = 3;

	/**
	 * Age range of a minor
	 */
	private Integer ageRange = INFANT_WITHOUT_SEAT;

	public Minor() {
	}

	/**
	 * Ages under 2 map to INFANT_WITHOUT_SEAT, 2 to 10 map to CHILD, and 11 and over map to ADULT.
	 * INFANT_WITH_SEAT is never chosen here. A null age throws on unboxing.
	 */
	public Minor(Integer minorAge) {

		// Todos los bebes considerados menores de 2 años ( ninos cuyas edades son menores a 2 años cumplidos ) ,
		// deberían viajar sin asiento propio y en brazos de un adulto.
		// Niños hasta 10 años cumplidos.
		if (minorAge < 2) {
			ageRange = Minor.INFANT_WITHOUT_SEAT;
		} else if (minorAge < 11) {
			ageRange = Minor.CHILD;
		} else {
			ageRange = Minor.ADULT;
		}
	}

	/**
	 * @return the ageRange
	 */
	public Integer getAgeRange() {
		return ageRange;
	}

	/**
	 * @param ageRange the ageRange to set
	 */
	public void setAgeRange(Integer ageRange) {
		this.ageRange = ageRange;
	}

	@Override
	public Minor clone() {

		try {
			return (Minor) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new UnexpectedException(e);
		}
	}

	/**
	 * @return the minimum age of this minor's age range
	 */
	public Integer getMinorMinimumAge() {

		// The mapping is not the inverse of the constructor. ADULT gives 12 although age 11
		// already becomes ADULT, and INFANT_WITH_SEAT falls to the default of 0.
		Integer minorAge = 0;
		switch (this.ageRange) {
			case INFANT_WITHOUT_SEAT:
				minorAge = 0;
				break;
			case CHILD:
				minorAge = 2;
				break;
			case ADULT:
				minorAge = 12;
				break;
			default:
				break;
		}
		return minorAge;
	}

	/**
	 * @return true if this minor needs the Adult rate, false otherwise
	 */
	public boolean hasAdultRate() {
		// Throws if ageRange was set to null.
		return this.getAgeRange().intValue() == Minor.ADULT;
	}

	/**
	 * @param minors the minor's List
	 * @return the amount of infants in the minors list
	 */
	public static int getInfantCount(List<Minor> minors) {
		int infantCount = 0;
		for (Minor minor : minors) {
			// The Integer is unboxed against the int constant, so this compares values, not
			// references. A minor with a null ageRange throws here.
			if (minor.getAgeRange() == INFANT_WITHOUT_SEAT) {
				infantCount++;
			}
		}
		return infantCount;
	}

	/**
	 * Each element is cloned, so changing a copied Minor leaves the original untouched. The clone
	 * is shallow, which is enough while the only own field is an immutable Integer.
	 */
	public static List<Minor> deepCopyList(List<Minor> originalList) {

		List<Minor> copiedMinorList = new ArrayList<Minor>();

		for (Minor minor : originalList) {
			copiedMinorList.add(minor.clone());
		}
		return copiedMinorList;
	}

}
