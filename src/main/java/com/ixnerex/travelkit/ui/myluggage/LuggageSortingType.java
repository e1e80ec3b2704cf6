/*
 * Defines the three orders offered for the luggage list and builds the Comparator that applies
 * each one. Every constant is a ChoiceItem of type SORTING with a localized title.
 * getLuggageSortingType turns a stored name back into a constant. getComparator needs the resource
 * locator for display names and, for every order except ALPHABETICALLY, the Luggage whose checked
 * state splits the items into two groups.
 */
package com.ixnerex.travelkit.ui.myluggage;

import android.content.Context;

import com.ixnerex.commons.android.dialog.ChoiceItem;
import com.ixnerex.commons.android.dialog.ChoiceType;
import com.ixnerex.core.util.WithoutAccentsComparator;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.Util.TravelKitResouceLocator;
import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Orders of the luggage list. The name is what is stored in the preferences.
 */
public enum LuggageSortingType implements ChoiceItem {

	/**
	 * By shown name, accents ignored; needs no luggage.
	 */
	ALPHABETICALLY(R.string.kitSortAlphabetically),

	/**
	 * Checked items first, each group by name.
	 */
	CHECKED_FIRST(R.string.kitSortCheckedFirst),

	/**
	 * Unchecked items first, each group by name.
	 */
	UNCHECKED_FIRST(R.string.kitSortUncheckedFirst);

	private int titleResId;

	private LuggageSortingType(int titleResId) {
		this.titleResId = titleResId;
	}

	@Override
	public String getTitle(Context context) {
		return context.getString(titleResId);
	}

	@Override
	public ChoiceType getChoiceType() {
		return ChoiceType.SORTING;
	}

	/**
	 * luggage may be null only for ALPHABETICALLY, since only the other two orders call
	 * isItemChecked on it.
	 */
	public Comparator<LuggageItem> getComparator(final TravelKitResouceLocator resourceLocator, final Luggage luggage) {
		final WithoutAccentsComparator byName = new WithoutAccentsComparator();
		return new Comparator<LuggageItem>() {

			@Override
			public int compare(LuggageItem item1, LuggageItem item2) {
				// For the two check-based orders, items whose checked state differs are ordered by
				// that state alone; equal states fall through to the name comparison.
				if (!ALPHABETICALLY.equals(LuggageSortingType.this)) {
					boolean checked1 = luggage.isItemChecked(item1);
					boolean checked2 = luggage.isItemChecked(item2);
					if (checked1 != checked2) {
						boolean checkedFirst = CHECKED_FIRST.equals(LuggageSortingType.this);
						// Example with CHECKED_FIRST: item1 checked and item2 not gives checked1
						// == true == checkedFirst, so -1 puts item1 first; with UNCHECKED_FIRST
						// the same pair gives 1.
						return checked1 == checkedFirst ? -1 : 1;
					}
				}
				return byName.compare(item1.getDisplayName(resourceLocator), item2.getDisplayName(resourceLocator));
			}
		};
	}

	/**
	 * An unknown or null name gives ALPHABETICALLY.
	 */
	public static LuggageSortingType getLuggageSortingType(String name) {
		for (LuggageSortingType each : values()) {
			// name() is compared, so a stored value must match the constant exactly, case
			// included.
			if (each.name().equals(name)) {
				return each;
			}
		}
		return ALPHABETICALLY;
	}

	public static List<LuggageSortingType> getAllLuggageSortingTypes() {
		return Arrays.asList(values());
	}
}
