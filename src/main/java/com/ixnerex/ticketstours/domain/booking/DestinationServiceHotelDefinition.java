/*
 * Holds a hotel name that is set only through the constructor, since the class has no setter.
 */
package com.ixnerex.ticketstours.domain.booking;

import java.io.Serializable;

public class DestinationServiceHotelDefinition implements Serializable{

	private static final long serialVersionUID = -9150274216178561149L;
	
	private String name;

	public DestinationServiceHotelDefinition(String name){
		this.name = name;
	}
	
	public String getName() {
		return name;
	}

}
