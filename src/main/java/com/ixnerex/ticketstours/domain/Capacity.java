/*
 * Serializable capacity limits bound from JSON: overall minimum and maximum totals, plus
 * per-category limits for adults and for children and infants together. Only the total limits are
 * checked here, through isValidCapacity. The category objects just carry their own minimum and
 * maximum values.
 */
package com.ixnerex.ticketstours.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Capacity implements Serializable {

	private static final long serialVersionUID = -8001934504490818919L;
	
	public class CategoryCapacity implements Serializable {
		
		private static final long serialVersionUID = 2584069920353475496L;
		
		@JsonProperty("min_capacity")
		private int minCapacity;
		
		@JsonProperty("max_capacity")
		private int maxCapacity;
		
		public int getMinCapacity() {
			return minCapacity;
		}
		
		public void setMinCapacity(int minCapacity) {
			this.minCapacity = minCapacity;
		}

		public int getMaxCapacity() {
			return maxCapacity;
		}
		
		public void setMaxCapacity(int maxCapacity) {
			this.maxCapacity = maxCapacity;
		}
	}

	@JsonProperty("min_total_capacity")
	private int minTotalCapacity;
	
	@JsonProperty("max_total_capacity")
	private int maxTotalCapacity;
	
	/**
	 * Without an explicit property name, Jackson binds this field through getAdult and setAdult
	 * under the key adult.
	 */
	private CategoryCapacity adult;
	
	@JsonProperty("child_infant")
	private CategoryCapacity childInfant;
	
	public int getMinTotalCapacity() {
		return minTotalCapacity;
	}

	public void setMinTotalCapacity(int minTotalCapacity) {
		this.minTotalCapacity = minTotalCapacity;
	}
	
	public int getMaxTotalCapacity() {
		return maxTotalCapacity;
	}
	
	public void setMaxTotalCapacity(int maxTotalCapacity) {
		this.maxTotalCapacity = maxTotalCapacity;
	}
	
	public CategoryCapacity getAdult() {
		return adult;
	}

	public void setAdult(CategoryCapacity adult) {
		this.adult = adult;
	}

	public CategoryCapacity getChildInfant() {
		return childInfant;
	}

	public void setChildInfant(CategoryCapacity childInfant) {
		this.childInfant = childInfant;
	}

	/**
	 * Both bounds are inclusive: with min 2 and max 10, a capacity of 2 or 10 passes and 11 fails.
	 * If neither total is set, both stay 0 and only 0 passes.
	 */
	public boolean isValidCapacity(int capacity) {
		return capacity <= maxTotalCapacity && capacity >= minTotalCapacity;
	}
}
