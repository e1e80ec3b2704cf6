/*
 * Enumerates hotel meal plans. Each plan has a string resource for its label and a flag that says
 * whether it appears in a list.
 */
package com.ixnerex.packages.domain;

import android.content.Context;

import com.ixnerex.packages.R;

public enum MealPlan {

	/**
	 * Reuses the without-board label, so an unrecognized plan reads as having no board.
	 */
	UNDEFINED(R.string.pkgMealPlanWithoutBoard, false),
	WITHOUT_BOARD(R.string.pkgMealPlanWithoutBoard, false),
	DRINKS_ONLY(R.string.pkgMealPlanDrinksOnly, false),
	BREAKFAST(R.string.pkgMealPlanBreakfast, true),
	HALF_BOARD(R.string.pkgMealPlanHalfBoard, true),
	FULL_BOARD(R.string.pkgMealPlanFullBoard, true),
	ALL_INCLUSIVE(R.string.pkgMealPlanAllInclusive, true);
	
	/**
	 * Matches names case-insensitively, and a null or unknown name returns UNDEFINED.
	 */
	public static MealPlan findByName(String mealPlanName) {
		for (MealPlan mealPlan : MealPlan.values()) {
			if (mealPlan.name().equalsIgnoreCase(mealPlanName)) {
				return mealPlan;
			}
		}
		return UNDEFINED;
	}

	private int resDescriptionId;
	private boolean showInList;

	private MealPlan(int resDescriptionId, boolean showInList) {
		this.resDescriptionId = resDescriptionId;
		this.showInList = showInList;
	}

	/**
	 * Resolves the label through the given Context on every call, so the text follows that
	 * Context's resources.
	 */
	public String getDescription(Context context) {
		return context.getString(resDescriptionId);
	}

	public boolean isShowInList() {
		return showInList;
	}

	
}
