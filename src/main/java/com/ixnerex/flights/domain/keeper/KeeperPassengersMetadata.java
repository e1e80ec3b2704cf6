/*
 * Groups passenger templates into adult, child and infant lists and flattens them into the single
 * list the checkout layer reads. getPassengers first tags every passenger with its type, then
 * repeats the first template of each category maxQuantity times, in adult, child, infant order.
 * Null or empty lists contribute nothing.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class KeeperPassengersMetadata {

	private List<KeeperPassengerMetadata> adults;
	private List<KeeperPassengerMetadata> children;
	private List<KeeperPassengerMetadata> infants;

	/**
	 * @return the adults
	 */
	public List<KeeperPassengerMetadata> getAdults() {
		return adults;
	}

	/**
	 * @param adults
	 *            the adults to set
	 */
	public void setAdults(List<KeeperPassengerMetadata> adults) {
		this.adults = adults;
	}

	/**
	 * @return the children
	 */
	public List<KeeperPassengerMetadata> getChildren() {
		return children;
	}

	/**
	 * @param children
	 *            the children to set
	 */
	public void setChildren(List<KeeperPassengerMetadata> children) {
		this.children = children;
	}

	/**
	 * @return the infants
	 */
	public List<KeeperPassengerMetadata> getInfants() {
		return infants;
	}

	/**
	 * @param infants
	 *            the infants to set
	 */
	public void setInfants(List<KeeperPassengerMetadata> infants) {
		this.infants = infants;
	}

	/**
	 * Changes the stored passenger objects, so the types stay set after the call. Calling it again
	 * is harmless.
	 */
	public void setPassengersType() {
		setPassengersType(adults, "ADULT");
		setPassengersType(children, "CHILD");
		setPassengersType(infants, "INFANT");
	}

	private void setPassengersType(List<KeeperPassengerMetadata> passengers, String type) {
		if (!Lists.isNullOrEmpty(passengers)) {
			for (KeeperPassengerMetadata passenger : passengers) {
				passenger.setType(type);
			}
		}
	}

	@JsonIgnore
	public List<AbstractPassengerDefinitionMetadata> getPassengers() {
		List<AbstractPassengerDefinitionMetadata> passengers = Lists.newArrayList();
		// Types are assigned before the list is built, so every passenger returned carries its
		// category.
		setPassengersType();

		buildPassengerMetadata(passengers, adults);
		buildPassengerMetadata(passengers, children);
		buildPassengerMetadata(passengers, infants);

		return passengers;
	}

	private void buildPassengerMetadata(List<AbstractPassengerDefinitionMetadata> passengers,
			List<KeeperPassengerMetadata> passengerList) {
		if (!Lists.isNullOrEmpty(passengerList)) {
			// Only the first template of each list is used; any later entries are ignored.
			KeeperPassengerMetadata metadata = passengerList.get(0);

			// Example: adults with maxQuantity 2 and children with maxQuantity 1 give [adult,
			// adult, child], and both adult entries are the same object. A null maxQuantity throws
			// NullPointerException on unboxing; zero or a negative value adds nothing.
			for (int counter = 0; counter < metadata.getMaxQuantity(); counter++) {
				passengers.add(metadata);
			}
		}
	}

}
