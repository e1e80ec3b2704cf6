/*
 * Promotion filter options, each pairing a filter value name with an optional localized text
 * resource and an icon flag. byName maps a value name back to its constant.
 */
package com.ixnerex.hotels.usecase;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.hotels.R;

public enum PromoPercentageType {

	ALL("promo_percentage:all",R.string.htlFilterAll, false),
	TWENTY("promo_percentage:20",R.string.htlFilterTwenty, false),
	FIFTY("promo_percentage:50",R.string.htlFilterFifty, false),
	/**
	 * The only constant with no text resource: hasText is false, getText returns null, and hasIcon
	 * is true.
	 */
	MOBILE_ONLY("promo_type:MOBILE",null, true);

	private String name;
	private Integer textResourceId;
	private boolean hasIcon;

	private PromoPercentageType(String name,Integer descriptionResourceId, boolean hasIcon) {
		this.name = name;
		this.hasIcon = hasIcon;
		this.textResourceId = descriptionResourceId;
	}

	public boolean hasText(){
		return textResourceId != null;
	}

	public boolean hasIcon(){
		return hasIcon;
	}

	public String getText() {
		return textResourceId != null ? LocalizationUtils.getString(textResourceId) : null;
	}

	/**
	 * Matches the stored name field, not Enum.name(). An unknown or null name returns null.
	 */
	public static PromoPercentageType byName(String name) {
		for(PromoPercentageType type : PromoPercentageType.values()){
			if (type.name.equals(name)){
				return type;
			}
		}
		return null;
	}

}
