/*
 * Date field metadata that takes its allowed range from the incoming validations and parses values
 * according to its data type string. setValidations copies from/to from the first validation only,
 * and only when that validation is a DATE_RANGE. getDateValue picks a parse format by data type,
 * and getYear relies on it except for year-month values.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.DefaultBookingDateFieldMetaData;
import com.ixnerex.flights.domain.keeper.Validation.KeeperDateValidation;
import com.ixnerex.flights.domain.keeper.Validation.KeeperValidation;
import com.ixnerex.flights.domain.keeper.Validation.KeeperValidationType;
import com.ixnerex.flights.util.FlightDateUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.date.DateUtils;

import java.util.Date;
import java.util.List;

public class KeeperDateFieldMetadata extends DefaultBookingDateFieldMetaData {

	private static final String FLIGHT_KEEPER_DATE_RESPONSE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	private static final String TYPE_DATE = "DATE";
	private static final String TYPE_DATE_YEAR_MONTH = "YEAR_MONTH";

	@JsonProperty("validations")
	public void setValidations(List<KeeperValidation> validations) {

		// A null or empty list leaves from/to as they were. When the first entry is not
		// DATE_RANGE, the range is also left unchanged, and later entries are never examined.
		if (!Lists.isNullOrEmpty(validations)) {
			KeeperValidation validation = validations.get(0);
			if (KeeperValidationType.DATE_RANGE.equals(validation.getValidationType())) {
				// The cast relies on DATE_RANGE validations being deserialized as
				// KeeperDateValidation.
				setFrom(((KeeperDateValidation) validations.get(0)).getFrom());
				setTo(((KeeperDateValidation) validations.get(0)).getTo());
			}
		}
	}

	@Override
	@JsonIgnore
	protected Date getTypeDateValue(String fechaValue) {
		// Parses the full date-time form, with seconds and no zone.
		return FlightDateUtils.parse(fechaValue, FLIGHT_KEEPER_DATE_RESPONSE_FORMAT);
	}

	@Override
	@JsonIgnore
	protected Date getDateValue(String value) {
		Date date = null;

		// The data type is compared ignoring case. YEAR_MONTH values use the "yyyy-MM" pattern,
		// and DATE values use the date-time pattern above. Any other data type yields null.
		if (TYPE_DATE_YEAR_MONTH.equalsIgnoreCase(getDataType())) {
			date = DateUtils.parse(value, "yyyy-MM");
		} else if (TYPE_DATE.equalsIgnoreCase(getDataType())) {
			date = this.getTypeDateValue(value);
		}

		return date;
	}

	@Override
	@JsonIgnore
	protected int getYear(String value) {
		// For YEAR_MONTH the year is read directly from the first four characters without parsing,
		// so the value must be at least four characters long; other types go through getDateValue.
		return TYPE_DATE_YEAR_MONTH.equalsIgnoreCase(getDataType()) ? Integer.valueOf(value.substring(0, 4)) : DateUtils.getYear(this.getDateValue(value));
	}
}
