/*
 * Describes one purchasable room option: price, instalment limit, meal plan, cancellation policy
 * and the room choices it covers. Null-guarded helpers read the meal plan and penalty text from
 * the nested objects. A static search picks the first option whose choices include all requested
 * ones, and RoomPack repeats that search across packs.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class RoomAvailability implements Serializable {

	private static final long serialVersionUID = -7140093085720526697L;
	private PriceMapi price;
	@JsonProperty("max_payment_quantity")
	private int maxPaymentQuantity;
	@JsonProperty("payment_description")
	private String paymentDescription;
	private List<String> choices;
	@JsonProperty("meal_plan")
	private MealPlan mealPlan;
	@JsonProperty("cancellation_policy")
	private CancellationPolicy cancellationPolicy;

	public MealPlan getMealPlan() {
		return this.mealPlan;
	}

	public void setMealPlan(MealPlan mealPlan) {
		this.mealPlan = mealPlan;
	}

	public CancellationPolicy getCancellationPolicy() {
		return this.cancellationPolicy;
	}

	public void setCancellationPolicy(CancellationPolicy cancellationPolicy) {
		this.cancellationPolicy = cancellationPolicy;
	}

	public PriceMapi getPrice() {
		return price;
	}

	public void setPrice(PriceMapi price) {
		this.price = price;
	}

	public int getMaxPaymentQuantity() {
		return maxPaymentQuantity;
	}

	public void setMaxPaymentQuantity(int maxPaymentQuantity) {
		this.maxPaymentQuantity = maxPaymentQuantity;
	}

	public String getPaymentDescription() {
		return paymentDescription;
	}

	public void setPaymentDescription(String paymentDescription) {
		this.paymentDescription = paymentDescription;
	}

	public List<String> getChoices() {
		return this.choices;
	}

	public void setChoices(List<String> choices) {
		this.choices = choices;
	}

	public boolean containsRoomChoices(List<String> toCheckChoices) {
		// False when either list is null; an empty request list matches any option with non-null
		// choices, since containsAll of an empty list is true.
		boolean contains = false;
		if (this.choices != null && toCheckChoices != null) {
			contains = this.choices.containsAll(toCheckChoices);
		}
		return contains;
	}

	public boolean isFullyRefundable() {
		// False when there is no cancellation policy.
		return cancellationPolicy != null && cancellationPolicy.isFullyRefundable();
	}

	public String getMealPlanDescription() {
		return mealPlan != null ? mealPlan.getDescription() : null;
	}

	public boolean hasPenaltyDescription() {
		return cancellationPolicy != null && cancellationPolicy.hasPenaltyDescription();
	}

	public String getPenaltyDescription() {
		// Prefers the long penalty text and falls back to the short one, which is null when there
		// is no cancellation policy.
		return hasPenaltyDescription() ? cancellationPolicy.getPenaltyDescription() : getPenaltyShortDescription();
	}

	public String getPenaltyShortDescription() {
		return cancellationPolicy != null ? cancellationPolicy.getPenaltyShortDescription() : null;
	}

	public boolean hasPenaltyShortDescription() {
		// Unlike getPenaltyShortDescription, this treats an empty string as absent.
		return cancellationPolicy != null && StringUtils.isNotEmpty(cancellationPolicy.getPenaltyShortDescription());
	}

	public static RoomAvailability
			findRoomAvailabilityByRoomChoices(List<RoomAvailability> roomAvailabilities, List<String> roomChoices) {

		// Scans in list order and returns the first match; a null list or no match yields null.
		if (roomAvailabilities != null) {
			for (RoomAvailability roomAvailability : roomAvailabilities) {
				if (roomAvailability.containsRoomChoices(roomChoices)) {
					return roomAvailability;
				}
			}
		}
		return null;
	}

}
