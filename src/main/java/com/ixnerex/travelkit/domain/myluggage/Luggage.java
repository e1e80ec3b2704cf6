/*
 * Keeps a packing list as two lists, unchecked and checked, and moves items between them as the
 * user ticks them off. Membership tests, removal and toggling all go through LuggageItem.equals,
 * so an item matches on name and user-added flag, not on its active or checked flags. The lists
 * passed to the constructors are stored as given, not copied, so they must accept add and remove,
 * and callers that hold them see every later change.
 */
package com.ixnerex.travelkit.domain.myluggage;

import com.ixnerex.commons.repository.Entity;

import java.util.ArrayList;
import java.util.List;

public class Luggage extends Entity {

	private static final long serialVersionUID = -3421641197200573183L;

	private List<LuggageItem> unCheckedLuggageItems;
	private List<LuggageItem> checkedluggageItems;

	public Luggage(List<LuggageItem> luggageItems) {
		unCheckedLuggageItems = luggageItems;
		checkedluggageItems = new ArrayList<>();
	}
	
	public Luggage(List<LuggageItem> unCheckedLuggageItems , List<LuggageItem> checkedluggageItems) {
		this.unCheckedLuggageItems = unCheckedLuggageItems;
		this.checkedluggageItems = checkedluggageItems;
	}
	
	public boolean itemExist(LuggageItem luggageItem){
		return isItemChecked(luggageItem) || isItemUnchecked(luggageItem);
	}
	
	public boolean isItemChecked(LuggageItem luggageItem){
		return checkedluggageItems.contains(luggageItem);
	}
	
	public boolean isItemUnchecked(LuggageItem luggageItem){
		return unCheckedLuggageItems.contains(luggageItem);
	}
	
	/**
	 * Builds a new list on each call, with checked items first and then unchecked ones, so
	 * changing the result leaves this luggage untouched.
	 */
	public List<LuggageItem> getLuggageItems(){
		List<LuggageItem> luggageItems = new ArrayList<LuggageItem>();
		luggageItems.addAll(checkedluggageItems);
		luggageItems.addAll(unCheckedLuggageItems);
		return luggageItems;	
	}
	
	/**
	 * New items always start unchecked.
	 */
	public void addNewLuggageItem(LuggageItem luggageItem){
		unCheckedLuggageItems.add(luggageItem);
	}
	
	/**
	 * Removes from both lists because the caller need not know which one holds the item; each
	 * remove drops only the first equal entry.
	 */
	public void removeItem(LuggageItem luggageItem){
		checkedluggageItems.remove(luggageItem);
		unCheckedLuggageItems.remove(luggageItem);
	}

	/**
	 * An item found in neither list takes the else branch, is added to the checked list and
	 * returns true.
	 */
	public boolean toogleItemChecked(LuggageItem luggageItem) {
		boolean checked;
		if(checkedluggageItems.contains(luggageItem)){
			checkedluggageItems.remove(luggageItem);
			unCheckedLuggageItems.add(luggageItem);
			checked = false;
		} else {
			unCheckedLuggageItems.remove(luggageItem);
			checkedluggageItems.add(luggageItem);
			checked = true;
		}
		return checked;
	}
	
	public int getCheckCount() {
		return checkedluggageItems.size();
	}

	public int getUncheckCount() {
		return unCheckedLuggageItems.size();
	}

	/**
	 * Also true for an empty luggage with no items at all.
	 */
	public boolean isAllChecked() {
		return unCheckedLuggageItems.isEmpty();
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<LuggageItem> getCheckedLuggageItems() {
		return checkedluggageItems;
	}

	public List<LuggageItem> getUnCheckedLuggageItems() {
		return unCheckedLuggageItems;
	}
	
}
