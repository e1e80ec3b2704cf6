/*
 * Describes one booking form field as bound from JSON: its kind (text, full date, year-month or
 * multivalued), whether it is required, regex validations, selectable options, a current value and
 * a from/to range. One object serves as text, date and discrete field metadata at once. The date
 * and year accessors interpret the raw from/to strings according to type, so type must be set
 * before any of them is called. Jackson fills the object through the setters, and annotations pick
 * concrete classes for the abstract list elements and keep the computed members out of binding.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.util.CoreDateUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.jdroid.java.date.DateUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class BookingFieldMetadata implements ITextFieldMetadata, IDateFieldMetadata, IDiscreteFieldMetadata, Serializable {

	private static final long serialVersionUID = 8604864083589179538L;

	public static final String TYPE_TEXT = "TEXT";
	public static final String TYPE_DATE = "DATE";
	public static final String TYPE_DATE_YEAR_MONTH = "DATE_YEAR_MONTH";
	public static final String TYPE_MULTIVALUED = "MULTIVALUED";
	private static final String OPTIONAL = "OPTIONAL";
	private static final String REQUIRED = "REQUIRED";
	private static final String REQUIRED_IF_PARENT_EXISTS = "REQUIRED_IF_PARENT_EXISTS";

	private String requirementType;
	private String type;
	private List<AbstractValidation> regexValidations;
	private List<AbstractOption> options;
	private String value;
	private String from;
	private String to;

	public String getRequirementType() {
		return requirementType;
	}

	public void setRequirementType(String requirementType) {
		this.requirementType = requirementType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public boolean isRequired() {
		// REQUIRED_IF_PARENT_EXISTS counts as required here; any other value, including null or an
		// unknown string, counts as optional.
		return REQUIRED.equals(getRequirementType()) || REQUIRED_IF_PARENT_EXISTS.equals(getRequirementType());
	}

	@Override
	@JsonIgnore
	public void setRequired(boolean required) {
		// Ignored by Jackson, so JSON binds requirementType directly. Calling this with true
		// stores REQUIRED and false stores OPTIONAL, which replaces a prior
		// REQUIRED_IF_PARENT_EXISTS.
		this.requirementType = required ? REQUIRED : OPTIONAL;
	}

	@Override
	public List<AbstractValidation> getRegexValidations() {
		return regexValidations;
	}

	@Override
	@JsonDeserialize(contentAs = Validation.class)
	public void setRegexValidations(List<AbstractValidation> regexValidations) {
		this.regexValidations = regexValidations;
	}

	@Override
	public List<AbstractOption> getOptions() {
		return options;
	}

	@JsonDeserialize(contentAs = DefaultBookingDiscreteFieldMetaData.Option.class)
	public void setOptions(List<AbstractOption> options) {
		this.options = options;
	}

	@Override
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	@JsonIgnore
	public Date getDateFrom() {
		return getDateValue(from);
	}

	@Override
	public boolean hasValue() {
		// Blank counts as no value, so a whitespace-only string gives false.
		return StringUtils.isNotBlank(value);
	}


	public void setFrom(String from) {
		this.from = from;
	}

	@Override
	@JsonIgnore
	public Date getDateTo() {
		return getDateValue(to);
	}

	public void setTo(String to) {
		this.to = to;
	}

	@Override
	public int getYearFrom() {
		return getYear(from);
	}

	@Override
	public int getYearTo() {
		return getYear(to);
	}

	private int getYear(String dateStr) {
		// Year-month fields take the year straight from the first four characters of the yyyy-MM
		// string, with no date parsing. A string shorter than four characters throws
		// StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
		if (TYPE_DATE_YEAR_MONTH.equalsIgnoreCase(type)) {
			return Integer.valueOf(dateStr.substring(0, 4));
		}
		// Other types go through getDateValue, which yields null for anything but DATE.
		return DateUtils.getYear(getDateValue(dateStr));
	}

	private Date getDateValue(String dateStr) {
		Date date = null;
		// DATE values are numeric strings read with Long.valueOf, which throws
		// NumberFormatException on anything else, null included, and are then shifted to the local
		// timezone. Year-month values are parsed with the yyyy-MM pattern. TEXT, MULTIVALUED and
		// any other type return null, and the type comparisons ignore case.
		if (TYPE_DATE.equalsIgnoreCase(type)) {
			date = CoreDateUtils.changeToLocalTimezone(DateUtils.getDate(Long.valueOf(dateStr)));
		} else if (TYPE_DATE_YEAR_MONTH.equalsIgnoreCase(type)) {
			date = DateUtils.parse(dateStr, "yyyy-MM");
		}
		return date;
	}

	/**
	 * Returns the nested Validation typed as the abstract class, so callers need not name the
	 * nested type.
	 */
	public static AbstractValidation createValidation(String errorCode, String regex) {
		return new Validation(errorCode, regex);
	}

	public static class Validation extends AbstractValidation {

		private static final long serialVersionUID = 3680514190278181689L;

		private String errorCode;
		private String regex;

		public Validation() {

		}

		public Validation(String errorCode, String regex) {
			this.errorCode = errorCode;
			this.regex = regex;
		}

		@Override
		public String getRegex() {
			return regex;
		}

		@Override
		public void setRegex(String regex) {
			this.regex = regex;
		}

		@Override
		public String getErrorCode() {
			return errorCode;
		}

		@Override
		public void setErrorCode(String errorCode) {
			this.errorCode = errorCode;
		}

	}

}
