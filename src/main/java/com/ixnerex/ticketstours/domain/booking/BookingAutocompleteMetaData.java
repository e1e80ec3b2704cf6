/*
 * Text booking field metadata that also holds a list of preset options. Jackson fills the list
 * through setOptions, and getOptions exposes it to callers.
 */
package com.ixnerex.ticketstours.domain.booking;

import com.ixnerex.checkout.v1.domain.DefaultBookingDiscreteFieldMetaData;
import com.ixnerex.checkout.v1.domain.DefaultBookingTextFieldMetaData;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public class BookingAutocompleteMetaData extends DefaultBookingTextFieldMetaData implements IAutocompleteFieldMetadata {

	private static final long serialVersionUID = 3855574106010201587L;

	private List<AbstractOption> options;

	/**
	 * Jackson builds each list element as DefaultBookingDiscreteFieldMetaData.Option.
	 */
	@JsonDeserialize(contentAs = DefaultBookingDiscreteFieldMetaData.Option.class)
	public void setOptions(List<AbstractOption> options) {
		this.options = options;
	}

	@Override
	public List<AbstractOption> getOptions() {
		return options;
	}

	/**
	 * False both when no list was set and when the list is empty.
	 */
	public boolean hasOptions() {
		return options != null && !options.isEmpty();
	}

}
