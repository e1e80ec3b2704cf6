package com.ixnerex.cars.ui.booking;

/**
 * Callback for a driver's age being changed, given the driver's index and the chosen age.
 */
public interface CarOnDriverAgeChange {
	
	public void onDriverAgeChange(int driverIndex, int selectedAge);
}
