/*
 * Holds one packing-list entry: a name, whether the user typed it, and active and checked flags.
 * Built-in items use their name as a key for a localized string, while user-added items show the
 * name as typed. Equality and hashing use only the name and the user-added flag, so two items with
 * the same name and origin match whatever their active or checked state.
 */
package com.ixnerex.travelkit.domain.myluggage;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.travelkit.Util.TravelKitResouceLocator;

public class LuggageItem extends Entity {

	private static final long serialVersionUID = 6974042656418289368L;
	
	/**
	 * Presumably the persisted field name for the name property.
	 */
	public static final String NAME_FIELD = "name";
	
	private String name;
	private boolean isAddedByUser;
	private boolean isActive;
	private boolean isChecked;

	public LuggageItem(String name) {
		this(name, false);
	}
	
	public LuggageItem(String name, boolean isAddedByUser) {
		this.name = name;
		this.isAddedByUser = isAddedByUser;
		// New items start inactive; isChecked is left at the Java default of false.
		isActive = false;
	}

	public String getName() {
		return name;
	}

	public boolean isAddedByUser() {
		return isAddedByUser;
	}

	public String getDisplayName(TravelKitResouceLocator resourcesLocator){
		if(isAddedByUser){
			return name;
		} else {
			// The name is passed to the resource locator to find a string resource id, so it must
			// be a known built-in key.
			return LocalizationUtils.getString(resourcesLocator.getMyLuggageStringResourceId(name));
		}
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false; for a built-in
		// item the hash is 31 * (31 + 1237) + name.hashCode().
		result = prime * result + (isAddedByUser ? 1231 : 1237);
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		LuggageItem other = (LuggageItem) obj;
		if (isAddedByUser != other.isAddedByUser) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		return true;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
