/*
 * Two genders keyed by a one-letter initial. Lookups accept a string or an IGender and return null
 * when nothing matches.
 */
package com.ixnerex.account.domain.user;

import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.commons.utils.StringUtils;

import java.io.Serializable;

public enum Gender implements Serializable, IGender {
	MALE("M"), FEMALE("F");

	private String initial;

	Gender(String initial) {
		this.initial = initial;
	}

	/**
	 * Finds a Gender from an initial
	 * @param genderInitial initial
	 * @return a Gender with the initial, or null if none matches
	 */
	public static Gender findByInitial(String genderInitial) {
		// Upper-cases the input and tests whether it starts with each initial in declaration
		// order: "male" gives MALE, "f" gives FEMALE and "x" gives null.
		if (StringUtils.isNotBlank(genderInitial)) {
			for (Gender gender : Gender.values()) {
				if (genderInitial.toUpperCase().startsWith(gender.initial)) {
					return gender;
				}
			}
		}
		return null;
	}

	/**
	 * Resolves any IGender again through its initial.
	 */
	public static Gender findByInitial(IGender gender) {
		return gender != null ? Gender.findByInitial(gender.getInitial()) : null;
	}

	@Override
	public String getInitial() {
		return initial;
	}

	@Override
	public String getValue() {
		return name();
	}

	@Override
	public Boolean isMale() {
		return MALE.equals(this);
	}

	@Override
	public Boolean isFemale() {
		return FEMALE.equals(this);
	}
}
