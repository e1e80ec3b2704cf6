/*
 * Names the two genders, each with an icon resource, and filters size categories down to those of
 * one gender.
 */
package com.ixnerex.travelkit.domain.sizeconverter;

import com.ixnerex.travelkit.R;

import java.util.ArrayList;
import java.util.List;

public enum SizeGender {

	MALE(R.drawable.icon_male), FEMALE(R.drawable.icon_female);
	
	private int iconResId;
	
	private SizeGender(int iconResId){
		this.iconResId = iconResId;
	}

	public int getIconResId() {
		return iconResId;
	} 
	
	/**
	 * Keeps the input order; an empty input gives an empty list, and the input list is not
	 * changed.
	 */
	public List<SizeCategory> getCategories(List<SizeCategory> categories){
		
		List<SizeCategory> filterCategories = new ArrayList<SizeCategory>();
		
		for (SizeCategory cat : categories) {
			if (this.equals(cat.getGender())) {
				filterCategories.add(cat);
			}
		}
		return filterCategories;
		
	}
	
}
