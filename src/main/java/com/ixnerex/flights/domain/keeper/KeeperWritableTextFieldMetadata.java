/*
 * Writable text field; the constructor that takes only text gives it the STRING type.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.flights.domain.booking.ITextFieldWritableMetadata;

public class KeeperWritableTextFieldMetadata extends KeeperTextFieldMetadata implements ITextFieldWritableMetadata {

	public KeeperWritableTextFieldMetadata() {}

	public KeeperWritableTextFieldMetadata(String text) {
		this(text, KeeperDataType.STRING);
	}

	public KeeperWritableTextFieldMetadata(String text, KeeperDataType type) {
		this.value = text;
		setDataType(type.name());
	}

	/**
	 * @see com.ixnerex.flights.domain.booking.ITextFieldWritableMetadata#setValue(java.lang.String)
	 */
	@Override
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String getValue() {
		// A value set here wins. Otherwise it falls back to the default_value from
		// KeeperTextFieldMetadata; for example, no value and default "A" returns "A".
		return value != null ? value : super.getValue();
	}
}
