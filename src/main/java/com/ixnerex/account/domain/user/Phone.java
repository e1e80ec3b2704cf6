/*
 * Models a phone as type, country code, area code and number, with sync status from SyncEntity.
 * The value constructor stores only non-blank parts, leaving the rest null, and marks the phone
 * PENDING. copy uses the no-arg constructor and copyFrom instead, so a copy keeps the inherited
 * SYNCHRONIZED status. Equality combines Entity's equals with isSameAs.
 */
package com.ixnerex.account.domain.user;

import com.ixnerex.account.api.domain.user.IPhone;
import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.util.Objects;

public class Phone extends SyncEntity implements IPhone {

	private static final long serialVersionUID = -4670309666751125733L;

	private String type;
	/**
	 * Jackson maps these fields to "country_code" and "area", and selected is never serialized.
	 */
	@JsonProperty("country_code")
	private String countryCode;
	@JsonProperty("area")
	private String areaCode;
	private String number;
	@JsonIgnore
	private boolean selected;

	public Phone() {
	}

	/**
	 * A blank argument leaves its field null rather than storing the blank string.
	 */
	public Phone(String type, String countryCode, String areaCode, String number) {
		if (StringUtils.isNotBlank(type)) {
			this.type = type;
		}
		if (StringUtils.isNotBlank(countryCode)) {
			this.countryCode = countryCode;
		}
		if (StringUtils.isNotBlank(areaCode)) {
			this.areaCode = areaCode;
		}
		if (StringUtils.isNotBlank(number)) {
			this.number = number;
		}
		setSyncStatus(SyncStatus.PENDING);
	}

	public Phone(IPhone phone) {
		this(phone.getType(), phone.getCountryCode(), phone.getAreaCode(), phone.getNumber());
	}

	@Override
	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String getAreaCode() {
		return areaCode;
	}

	@Override
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	@Override
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * Type compares case-insensitively and must be non-null on this phone; a null countryCode,
	 * areaCode or number matches only null.
	 */
	public boolean isSameAs(Phone other) {
		return type != null && type.equalsIgnoreCase(other.type)
				&& Objects.equals(countryCode, other.countryCode) && Objects.equals(areaCode, other.areaCode)
				&& Objects.equals(number, other.number);
	}

	/**
	 * Copies the four phone fields only, leaving selected and sync status unchanged.
	 */
	public void copyFrom(Phone other) {
		this.type = other.type;
		this.countryCode = other.countryCode;
		this.areaCode = other.areaCode;
		this.number = other.number;
	}

	public Phone copy() {
		Phone copy = new Phone();
		copy.copyFrom(this);
		return copy;
	}

	/**
	 * Type is not required, but all three number parts must be non-blank.
	 */
	public boolean isComplete() {
		return StringUtils.isNotBlank(countryCode) && StringUtils.isNotBlank(areaCode) && StringUtils.isNotBlank(number);
	}

	/**
	 * True when area code and number are both blank, whatever the country code or type.
	 */
	public boolean isEmpty() {
		return StringUtils.isBlank(areaCode) && StringUtils.isBlank(number);
	}

	/**
	 * Passes "+" plus the country code, the area code and the number to StringUtils.join with a
	 * space separator, so country 54, area 11 and number 5555 give "+54 11 5555".
	 */
	public String getCompletePhone() {
		return StringUtils.join(Lists.newArrayList("+" + countryCode, areaCode, number), " ");
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Hashes the same four fields that isSameAs compares, on top of Entity's hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((areaCode == null) ? 0 : areaCode.hashCode());
		result = prime * result + ((countryCode == null) ? 0 : countryCode.hashCode());
		result = prime * result + ((number == null) ? 0 : number.hashCode());
		result = prime * result + ((type != null) ? type.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (this == obj) {
			result = true;
		} else if (super.equals(obj)) {
			if (getClass() == obj.getClass()) {
				Phone other = (Phone)obj;
				result = this.isSameAs(other);
			}
		}
		return result;
	}
}
