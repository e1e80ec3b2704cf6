/*
 * Abstract base for hotel availability use cases that holds the current configuration, a device
 * location and a displayed price message, while subclasses supply the availability list and the
 * search. getPositionItem finds a hotel's index in that list by its id.
 */
package com.ixnerex.hotels.usecase;

import android.location.Location;

import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.shopping.usecase.BaseMapiMultiResponseUseCase;

import java.util.List;

public abstract class HotelAvailabilityBaseUseCase extends BaseMapiMultiResponseUseCase {

	private static final long serialVersionUID = 5067417535358728892L;
	private CurrentConfiguration currentConfiguration;
	private Location location;
	private String displayedPriceMessage;

	protected CurrentConfiguration getCurrentConfiguration() {
		return currentConfiguration;
	}

	public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * Keeps the previous location when LocalizationManager returns null, so a missing fix does not
	 * clear a known one.
	 */
	protected void updateLocationIfAvailable() {
		Location actualLocation = LocalizationManager.get().getLocation();
		if (actualLocation != null) {
			this.location = actualLocation;
		}
	}

	/**
	 * Linear scan comparing hotel ids with equals that returns the first matching index, or -1
	 * when no entry has the id. For example, a hotel at index 2 of five entries gives 2.
	 */
	public int getPositionItem(HotelAvailabilityMapi hotelAvailability) {
		for (int i = 0; i < getAvailabilities().size(); i++) {
			if (getAvailabilities().get(i).getHotel().getId().equals(hotelAvailability.getHotel().getId())) {
				return i;
			}
		}
		return -1;
	}

	public abstract List<HotelAvailabilityMapi> getAvailabilities();

	public abstract HotelSearch getHotelSearch();

	protected void setDisplayedPriceMessage(String displayedPriceMessage) {
		this.displayedPriceMessage = displayedPriceMessage;
	}

	public String getDisplayedPriceMessage() {
		return this.displayedPriceMessage;
	}

}
