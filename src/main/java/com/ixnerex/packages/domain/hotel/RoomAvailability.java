/*
 * Describes one bookable room option: its rooms, meal plan, cancellation policy, price and chosen
 * bed option, plus a selected flag and an expandable flag. Jackson binds the snake_case keys named
 * here and maps the other fields by property name. Value equality covers all eight fields, so
 * instances can be compared or used in hash-based collections.
 */
package com.ixnerex.packages.domain.hotel;

import com.ixnerex.packages.domain.Price;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class RoomAvailability implements Serializable {
	
	private static final long serialVersionUID = -2453480105876594208L;

	@JsonProperty (value = "selected")
	private boolean selected;
	
	private String choice;
	
	@JsonProperty (value = "meal_plan")
	private MealPlan mealPlan;
	
	@JsonProperty (value = "cancellation_policy")
	private CancellationPolicy cancellationPolicy;
	
	private Price price;
	
	/**
	 * Starts as false and has no JSON key of its own, so Jackson maps it by the bean name
	 * stateExpandable.
	 */
	private boolean stateExpandable = false;

	private List<Room> rooms;
	private BedOption bedOptionSelected;
	
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getChoice() {
		return choice;
	}

	public void setChoice(String choice) {
		this.choice = choice;
	}

	public MealPlan getMealPlan() {
		return mealPlan;
	}

	public void setMealPlan(MealPlan mealPlan) {
		this.mealPlan = mealPlan;
	}

	public CancellationPolicy getCancellationPolicy() {
		return cancellationPolicy;
	}

	public void setCancellationPolicy(CancellationPolicy cancellationPolicy) {
		this.cancellationPolicy = cancellationPolicy;
	}

	public Price getPrice() {
		return price;
	}

	public void setPrice(Price price) {
		this.price = price;
	}

	public boolean isStateExpandable() {
		return stateExpandable;
	}

	public void setStateExpandable(boolean stateExpandable) {
		this.stateExpandable = stateExpandable;
	}

	public List<Room> getRooms() {
		return rooms;
	}

	public void setRooms(List<Room> rooms) {
		this.rooms = rooms;
	}

	public BedOption getBedOptionSelected() {
		return bedOptionSelected;
	}

	public void setBedOptionSelected(BedOption bedOptionSelected) {
		this.bedOptionSelected = bedOptionSelected;
	}

	/**
	 * Two instances match only when both flags are equal and choice, rooms, meal plan,
	 * cancellation policy, price and selected bed option are each equal by their own equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		else if (!(o instanceof RoomAvailability)) return false;

		RoomAvailability that = (RoomAvailability) o;

		if (this.isSelected() != that.isSelected()) return false;
		if (this.isStateExpandable() != that.isStateExpandable()) return false;
		if (!this.getChoice().equals(that.getChoice())) return false;
		if (!this.getRooms().equals(that.getRooms())) return false;
		if (!this.getMealPlan().equals(that.getMealPlan())) return false;
		if (!this.getCancellationPolicy().equals(that.getCancellationPolicy())) return false;
		if (!this.getPrice().equals(that.getPrice())) return false;
		return this.getBedOptionSelected().equals(that.getBedOptionSelected());
	}

	/**
	 * Folds the same eight values as equals using the multiply-by-31 step, so equal objects get
	 * equal hashes; booleans count as 1 or 0, so a selected instance starts from 1 and then
	 * becomes 31 plus the choice hash.
	 */
	@Override
	public int hashCode() {
		int result = this.isSelected() ? 1 : 0;
		result = 31 * result + this.getChoice().hashCode();
		result = 31 * result + this.getRooms().hashCode();
		result = 31 * result + this.getMealPlan().hashCode();
		result = 31 * result + this.getCancellationPolicy().hashCode();
		result = 31 * result + this.getPrice().hashCode();
		result = 31 * result + (this.isStateExpandable() ? 1 : 0);
		result = 31 * result + this.getBedOptionSelected().hashCode();
		return result;
	}
}
