/*
 * Car gearbox kinds, looked up from text and turned into localized labels through string
 * resources.
 */
package com.ixnerex.cars.domain;

import android.content.Context;

import com.ixnerex.cars.R;

public enum CarTransmission {
	MANUAL, AUTOMATIC;

	/**
	 * Compares names ignoring case and returns null when nothing matches, including a null input.
	 */
	public static CarTransmission findByName(String transmission) {
		CarTransmission carTransmission = null;
		for(CarTransmission each : values()){
			if(each.name().equalsIgnoreCase(transmission)){
				carTransmission = each;
				break;
			}
		}

		return carTransmission;
	}

	public String getDescription(Context applicationContext){
		String carTransmissionDescription = null;
		// Each constant maps to its own string resource, so a new constant needs its own case
		// here.
		switch (this) {
		case MANUAL:
			carTransmissionDescription = applicationContext.getString(R.string.carTransmissionManual);
			break;
		case AUTOMATIC:
			carTransmissionDescription = applicationContext.getString(R.string.carTransmissionAutomatic);
			break;
		}

		return carTransmissionDescription ; 
	}


}
