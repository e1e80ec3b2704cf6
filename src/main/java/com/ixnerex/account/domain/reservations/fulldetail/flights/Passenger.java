/*
 * One passenger on a flight reservation, read from JSON under the keys firstname, lasttname and
 * pax_type, with a selected flag for special requests.
 */
package com.ixnerex.account.domain.reservations.fulldetail.flights;

import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequestPassenger;
import com.ixnerex.account.domain.reservations.specialrequests.flights.PassengerType;
import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Passenger implements Serializable, ISpecialRequestPassenger {

    private static final long serialVersionUID = 4111102223035570948L;

    private Long id;
	@JsonProperty("firstname")private String firstName;
	/**
	 * Read from the JSON key exactly as written here.
	 */
	@JsonProperty("lasttname")private String lastName;
	/**
	 * Kept as the raw string; getPassengerType resolves it on each call.
	 */
	@JsonProperty("pax_type")private String passengerType;
	/**
	 * Starts false and changes only through setSelected.
	 */
	private boolean selected;
	
	@Override
	public String getFirstName() {
		return firstName;
	}
	public void setFirstname(String firstname) {
		this.firstName = firstname;
	}
	@Override
	public String getLastName() {
		return lastName;
	}
	public void setLastname(String lastname) {
		this.lastName = lastname;
	}

	@Override
	public PassengerType getPassengerType() {
		// Resolves the stored string with PassengerType.findByName each time, so a later
		// setPassengerType changes the result.
		return PassengerType.findByName(passengerType);
	}
	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}
	
	@Override
	public String getFullName() {
		// Built from both name fields through StringUtils.joinIgnoreBlanks with a single space as
		// separator.
		return StringUtils.joinIgnoreBlanks(" ", firstName, lastName);
	}

	/** 
     * {@inheritDoc}
     */
    @Override
    public Long getId() {
        return id;
    }
	
    /**
     * @param id the id to set
     */
	public void setId(Long id) {
		this.id = id;
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSelected() {
        return selected;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
