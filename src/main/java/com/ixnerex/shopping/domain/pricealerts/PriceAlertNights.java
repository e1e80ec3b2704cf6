/*
 * Lists the night choices offered for an alert, each with a string resource for its title and one
 * or two night counts that PriceAlert turns into a Stay. One value means an exact count and two
 * values mean a min–max range. INDISTINCT (-1) and WEEKEND (0) are markers that are matched by
 * constant, not used as counts. byNights maps a count array back to a constant.
 */
package com.ixnerex.shopping.domain.pricealerts;

import android.content.Context;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.dialog.ChoiceItem;
import com.ixnerex.commons.android.dialog.ChoiceType;
import com.ixnerex.shopping.R;

import java.util.Arrays;

public enum PriceAlertNights implements ChoiceItem {

	INDISTINCT(R.string.indistinct,-1),

	WEEKEND(R.string.shpWeekend, 0),
	ONE(R.string.shpNightLowerCase, 1),
	TWO(R.string.shpNightsLowerCase, 2),
	THREE(R.string.shpNightsLowerCase, 3),
	FOUR(R.string.shpNightsLowerCase, 4),
	FIVE(R.string.shpNightsLowerCase, 5),
	SIX(R.string.shpNightsLowerCase, 6),
	SEVEN(R.string.shpNightsLowerCase, 7),
	EIGHT(R.string.shpNightsLowerCase, 8),
	NINE(R.string.shpNightsLowerCase, 9),
	TEN(R.string.shpNightsLowerCase, 10),
	FOURTEEN(R.string.shpNightsLowerCase, 14),
	THIRTY(R.string.shpNightsLowerCase, 30),
	
	ONE_TO_TEN(R.string.shpNightsRangeLowerCase, 1, 10),
	TWO_TO_FOUR(R.string.shpNightsRangeLowerCase, 2, 4),
	THREE_TO_FIVE(R.string.shpNightsRangeLowerCase,3, 5), 
	FIVE_TO_SEVEN(R.string.shpNightsRangeLowerCase,5, 7),
	SEVEN_TO_TEN(R.string.shpNightsRangeLowerCase,7, 10);

	private int resourceId;
	private Integer[] nights;

	/**
	 * The varargs counts serve both as format arguments in getTitle and as stay lengths in
	 * PriceAlert.
	 */
	private PriceAlertNights(int resourceId, Integer... resourceParams) {
		this.nights = resourceParams;
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	@Override
	public String getTitle(Context context) {
		// Formats the resource with the counts, for example TWO_TO_FOUR passes 2 and 4 to the
		// range string.
		return context.getString(this.resourceId, (Object[])this.nights);
	}

	@Override
	public ChoiceType getChoiceType() {
		return null;
	}
	
	public Integer[] getNights() {
		return nights;
	}
	
	public boolean byRange() {
		// True only for the constants with two values, the ranges.
		return nights.length > 1;
	}
	
	/**
	 * Devuelve la enum que representa el rango/valor de "nights" pedido 
	 * o INDISTINCT en caso de que la propiedad no se encuentre en la enum (recordar agregar al tener un nuevo nights)
	 */
	public static PriceAlertNights byNights(int[] nights) {
		for (PriceAlertNights an : PriceAlertNights.values()) {
			// Matches on length first and then element by element, unboxing each Integer to
			// compare with the int; for example {3, 5} returns THREE_TO_FIVE and {7} returns
			// SEVEN.
			if(an.nights.length == nights.length) {
				boolean equals = true;
				for (int i = 0; i < an.nights.length; i++) {
					if(an.nights[i] != nights[i]) equals = false;
				}
				if(equals) {
					return an;
				}
				
			}
		}
		// An unknown array such as {12} is logged as a warning and falls back to INDISTINCT.
		AbstractApplication.get().getExceptionHandler().logWarningException("Nights value [" +  Arrays.toString(nights) +" ] not found in enum : INDISTINCT value will be returned.");
		return PriceAlertNights.INDISTINCT;
	}
}
