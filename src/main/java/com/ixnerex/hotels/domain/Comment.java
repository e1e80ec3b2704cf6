/*
 * Guest review comment with a type, description, good and bad points, and a title. The setters for
 * the three texts trim them, lower-case them and pass them to capitalize. The two-argument
 * constructor checks that good or bad is supplied. Type and title are read from JSON but not
 * written back, and null fields are left out when serializing.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.exception.CoreAndroidErrorCode;
import com.ixnerex.hotels.R;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Null fields are omitted from the serialized JSON.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Comment implements Serializable {
	
	private static final long serialVersionUID = -1665691687934196477L;
	
	private String type;
	private String description;
	private String good;
	private String bad;
	private String title;
	
	public Comment() {
		super();
	}
	
	public Comment(String good, String bad) {
		super();
		List<String> validationArray = new ArrayList<String>();
		validationArray.add(good);
		validationArray.add(bad);
		// The required-any check covers both texts, labeled with the localized best-of and
		// worst-of names. Unlike the setters, the constructor then stores good and bad exactly as
		// given, without normalizing them.
		CoreAndroidErrorCode.REQUIRED_ANY_FIELD_TWO_OPTIONS.validateRequiredAny(validationArray, LocalizationUtils.getString(R.string.htlBestOf), LocalizationUtils.getString(R.string.htlWorstOf));
		this.good = good;
		this.bad = bad;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		if (description != null) {
			// For example, "  GREAT View " becomes "great view" before capitalize is applied. A
			// null argument keeps the current value instead of clearing it.
			this.description = StringUtils.capitalize(description.toLowerCase().trim());
		}
	}
	
	public String getGood() {
		return good;
	}
	
	public void setGood(String good) {
		if (good != null) {
			this.good = StringUtils.capitalize(good.toLowerCase().trim());
		}
	}
	
	public String getBad() {
		return bad;
	}
	
	public void setBad(String bad) {
		if (bad != null) {
			this.bad = StringUtils.capitalize(bad.toLowerCase().trim());
		}
	}
	
	@JsonIgnore
	public String getType() {
		return type;
	}
	
	@JsonProperty
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Same split as type: the title is read from JSON but not written back.
	 */
	@JsonIgnore
	public String getTitle() {
		return title;
	}
	
	@JsonProperty
	public void setTitle(String title) {
		this.title = title;
	}
}
