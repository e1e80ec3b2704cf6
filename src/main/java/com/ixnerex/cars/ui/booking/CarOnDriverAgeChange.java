package com.ixnerex.cars.ui.booking;

/**
 * Callback for a driver's age being changed, given the driver's age and the minimum age to rent.
 */
public interface CarOnDriverAgeChange {
	
	public void onDriverAgeChange(int driverAge, int minimumAge);
}
