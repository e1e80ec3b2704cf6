/*
 * Serializable car features read from JSON by Jackson, with annotated fields bound to snake_case
 * keys such as total_doors. The transmission field has no annotation, so its String setter turns
 * the JSON text into a CarTransmission.
 */
package com.ixnerex.cars.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CarSpecifications implements Serializable {

	private static final long serialVersionUID = -5032075330673021061L;

	private CarTransmission transmission;

	@JsonProperty("air_conditioned")
	private boolean hasAirConditioned;

	@JsonProperty("distance")
	private CarDistance carDistance;

	@JsonProperty("total_passengers")
	private int totalPassengers;

	@JsonProperty("total_doors")
	private int numberOfDoors;

	@JsonProperty("small_baggage")
	private int smallBaggage;

	@JsonProperty("big_baggage")
	private int bigBaggage;

	
	public CarTransmission getTransmission() {
		return transmission;
	}

	public void setTransmission(String transmission) {
		// Matches names ignoring case, so "automatic" gives AUTOMATIC; an unknown or null string
		// stores null.
		this.transmission = CarTransmission.findByName(transmission);
	}

	public boolean hasAirConditioned() {
		return hasAirConditioned;
	}

	public void setHasAirConditioned(boolean hasAirConditioned) {
		this.hasAirConditioned = hasAirConditioned;
	}

	public CarDistance getCarDistance() {
		return carDistance;
	}

	public void setCarDistance(CarDistance carDistance) {
		this.carDistance = carDistance;
	}

	public int getTotalPassengers() {
		return totalPassengers;
	}

	public void setTotalPassengers(int totalPassengers) {
		this.totalPassengers = totalPassengers;
	}

	public int getNumberOfDoors() {
		return numberOfDoors;
	}

	public void setNumberOfDoors(int numberOfDoors) {
		this.numberOfDoors = numberOfDoors;
	}
	
	public int getSmallBaggage() {
		return smallBaggage;
	}

	public void setSmallBaggage(int smallBaggage) {
		this.smallBaggage = smallBaggage;
	}

	public int getBigBaggage() {
		return bigBaggage;
	}

	public void setBigBaggage(int bigBaggage) {
		this.bigBaggage = bigBaggage;
	}

	@Override
	public String toString() {
		// Includes transmission, air conditioning, distance, passengers and doors.
		return "CarSpecifications [transmission=" + transmission + ", hasAirConditioned=" + hasAirConditioned + ", carDistance=" + carDistance + ", totalPassengers="
				+ totalPassengers + ", numberOfDoors=" + numberOfDoors + "]";
	}

}
