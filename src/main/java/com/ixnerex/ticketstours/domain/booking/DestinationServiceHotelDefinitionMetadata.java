/*
 * Metadata for the hotel part of the booking form. Its only field is the hotel name, described as
 * an autocomplete field with preset options.
 */
package com.ixnerex.ticketstours.domain.booking;

import java.io.Serializable;

public class DestinationServiceHotelDefinitionMetadata implements Serializable {

	private static final long serialVersionUID = -5866490811866628438L;
	private BookingAutocompleteMetaData name;

	public BookingAutocompleteMetaData getName() {
		return this.name;
	}

	public void setName(BookingAutocompleteMetaData name) {
		this.name = name;
	}

}
