/*
 * Lists the phone types. Each has a storage key, a social key and an int description taken from
 * R.string, and two lookups map keys back to constants.
 */
package com.ixnerex.account.domain.user;

import com.ixnerex.account.R;

/**
 * Used to determine the available phone types.
 */
public enum PhoneType {
	PHONE_TYPE_CELULAR("CELULAR", "cellPhone", R.string.accPhoneTypeOptionCelular),
	PHONE_TYPE_HOME("HOME", "home", R.string.accPhoneTypeOptionHome),
	PHONE_TYPE_WORK("WORK", "work", R.string.accPhoneTypeOptionWork),
	PHONE_TYPE_FAX("FAX", "fax", R.string.accPhoneTypeOptionFax),
	PHONE_TYPE_OTHER("OTHER", "other", R.string.accPhoneTypeOptionOther),
	;

	private String key;
	private String socialKey;
	private int description;

	private PhoneType(String key, String socialKey, int description) {
		this.key = key;
		this.socialKey = socialKey;
		this.description = description;
	}

	public String getKey() {
		return key;
	}

	public String getSocialKey() {
		return socialKey;
	}

	public int getDescription() {
		return description;
	}

	/**
	 * Exact match on socialKey that returns null when nothing matches, null input included.
	 */
	public static PhoneType findBySocialKey(String socialKey) {
		PhoneType phoneType = null;
		for (PhoneType each : PhoneType.values()) {
			if (each.socialKey.equals(socialKey)) {
				phoneType = each;
				break;
			}
		}
		return phoneType;
	}

	/**
	 * Exact match on key, where an unknown or null key falls back to PHONE_TYPE_OTHER instead of
	 * null.
	 */
	public static PhoneType findByKey(String key) {
		PhoneType phoneType = PHONE_TYPE_OTHER;
		for (PhoneType each : PhoneType.values()) {
			if (each.key.equals(key)) {
				phoneType = each;
				break;
			}
		}
		return phoneType;
	}

}
