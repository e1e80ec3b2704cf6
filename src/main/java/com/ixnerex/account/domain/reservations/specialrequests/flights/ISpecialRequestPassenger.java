/*
 * Contract for a passenger in special request selection, with identity, names, passenger type and
 * a mutable selected flag.
 */
package com.ixnerex.account.domain.reservations.specialrequests.flights;

public interface ISpecialRequestPassenger {

	Long getId();

	String getFullName();

	PassengerType getPassengerType();

	String getFirstName();

	String getLastName();

	boolean isSelected();

	void setSelected(boolean selected);
}
