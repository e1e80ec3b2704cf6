/*
 * A traveller profile holding names, an identity document, nationality, birth date and gender,
 * synced through its parent entity. The id-taking constructor is the one that sets sync status to
 * PENDING, and the other non-empty constructors delegate to it. Two travellers are the same person
 * when their documents match if both have one, and otherwise when their first and last names match
 * ignoring case. equals adds this check on top of the parent's equality. mergeFrom overlays only
 * the incoming values that are present, while copyFrom overwrites every profile field.
 */
package com.ixnerex.account.domain.user;

import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.account.utils.AccountDateUtils;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.CoreDateUtils;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

public class Traveller extends SyncEntity implements ITraveller, Cloneable, Comparable<Traveller> {

	private static final long serialVersionUID = -3266927626500849417L;
	@JsonProperty("is_user_info")
	private Boolean isUserInfo;

	private boolean selected;

	@JsonProperty("first_name")
	private String firstName;

	@JsonProperty("last_name")
	private String lastName;

	private Document document;

	/**
	 * Serialized under the "country_oid" key, so the JSON name differs from the field name.
	 */
	@JsonProperty("country_oid")
	private String nationality;

	@JsonProperty("birthday")
	private Date birth;

	private Gender gender;

	public Traveller() {
	}

	public Traveller(String firstName, String lastName, Document document, String nationality, Date birth, Gender gender) {
		// A null id marks a traveller the server has not assigned yet.
		this(null, firstName, lastName, document, nationality, birth, gender);
	}

	public Traveller(String id, String firstName, String lastName, Document document, String nationality, Date birth, IGender gender) {
		this.setId(id);
		this.firstName = firstName;
		this.lastName = lastName;
		this.document = document;
		this.nationality = nationality;
		this.birth = birth;
		this.gender = Gender.findByInitial(gender);
		this.syncStatus = SyncStatus.PENDING;
	}

	public Traveller(ITraveller iTraveller) {
		// The interface's document is converted to the concrete Document type before it is stored.
		this(iTraveller.getId(), iTraveller.getFirstName(), iTraveller.getLastName(), Document.toDocument(iTraveller.getDocument()),
				iTraveller.getNationality(), iTraveller.getBirthDate(), Gender.findByInitial(iTraveller.getGender()));

	}

	@Override
	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	@Override
	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	@Override
	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	@Override
	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	@Override
	public Date getBirthDate() {
		return birth;
	}

	public String getBirth() {
		return this.birth != null ? AccountDateUtils.formatBirth(this.birth) : null;
	}

	public void setBirthDate(Date birth) {
		this.birth = birth;
	}

	/**
	 * Parses the text form and truncates the time, so the stored birth date carries no time of
	 * day.
	 */
	public void setBirth(String birth) {
		Date date = AccountDateUtils.parseBirth(birth);
		this.birth = DateUtils.truncateTime(date);
	}

	@Override
	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	/**
	 * Gives null only when both names are null; a lone first name keeps its trailing space, so
	 * "Ana" alone yields "Ana " and "Perez" alone yields "Perez".
	 */
	@Override
	public String getFullName() {
		String result;

		if (this.firstName == null && this.lastName == null) {
			result = null;
		} else {
			StringBuilder sb = new StringBuilder();
			if (firstName != null) {
				sb.append(this.firstName).append(" ");
			}
			if (lastName != null) {
				sb.append(this.lastName);
			}
			result = sb.toString();
		}
		return result;
	}

	/**
	 * Leaves id, sync status, isUserInfo and selected untouched, and shares the document object
	 * rather than copying it.
	 */
	public void copyFrom(Traveller traveller) {

		this.firstName = traveller.firstName;
		this.lastName = traveller.lastName;
		this.birth = traveller.birth;
		this.document = traveller.document;
		this.gender = traveller.gender;
		this.nationality = traveller.nationality;
	}

	/**
	 * Without a document on both sides, this traveller's first and last names must be non-null,
	 * because equalsIgnoreCase is called on them.
	 */
	public boolean isSameAs(Traveller traveller) {
		if ((this.document != null) && (traveller.document != null)) {
			return this.document.isSameAs(traveller.document);
		} else {
			return this.firstName.equalsIgnoreCase(traveller.firstName) && this.lastName.equalsIgnoreCase(traveller.lastName);
		}
	}

	/**
	 * Hashes only what the parent hashes, since equality can match on the document alone or on
	 * names ignoring case, so document and names cannot take part in the hash.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Parent equality and the exact same class must hold before the document-or-name identity
	 * check runs.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result;
		if (this == obj) {
			result = true;
		} else if (!super.equals(obj)) {
			result = false;
		} else if (getClass() != obj.getClass()) {
			result = false;
		} else {
			Traveller other = (Traveller) obj;
			result = isSameAs(other);
		}
		return result;
	}

	/**
	 * The constraint is compared as given against lower-cased sanitized names, so it must already
	 * be lower case to match anything.
	 */
	public boolean isMatchingName(String constraint) {
		String cleanFirstName = Sanitizer.plainString(firstName);
		String cleanLastName = Sanitizer.plainString(lastName);
		return cleanFirstName.toLowerCase().contains(constraint) ||
			cleanLastName.toLowerCase().contains(constraint);
	}

	/**
	 * Strings are replaced only when the incoming one is not blank, and objects only when
	 * non-null, so stored "Ana" survives an incoming blank first name. Sync status is always taken
	 * from the incoming traveller.
	 */
	public void mergeFrom(Traveller newTraveller) {
		this.firstName = mergeString(firstName, newTraveller.firstName);
		this.lastName = mergeString(lastName, newTraveller.lastName);
		this.nationality = mergeString(nationality, newTraveller.nationality);
		if (newTraveller.document != null) {
			this.document = newTraveller.document;
		}
		if (newTraveller.birth != null) {
			this.birth = newTraveller.birth;
		}
		if (newTraveller.gender != null) {
			this.gender = newTraveller.gender;
		}
		this.syncStatus = newTraveller.syncStatus;
	}

	private String mergeString(String storedString, String newString) {
		return !StringUtils.isBlank(newString) ? newString : storedString;
	}

	/**
	 * The copy has no id and is PENDING again, and it shares this traveller's document.
	 */
	public Traveller copy() {
		return new Traveller(firstName, lastName, document, nationality, birth, gender);
	}

	public Boolean getIsUserInfo() {
		return isUserInfo;
	}

	public void setIsUserInfo(Boolean isUserInfo) {
		this.isUserInfo = isUserInfo;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	@Override
	public Integer getAge() {
		// Whole years from the birth date to now, or null when no birth date is set.
		return this.birth != null ? CoreDateUtils.getYearsToNow(this.birth) : null;
	}

	@Override
	public int compareTo(Traveller other) {
		// Orders case-insensitively by full name; both travellers need at least one name, since
		// getFullName otherwise returns null.
		return getFullName().toLowerCase().compareTo(other.getFullName().toLowerCase());
	}

    @Override
    public String toString() {
        return firstName + " " + lastName + " isUserInfo: " + isUserInfo;
    }
}
