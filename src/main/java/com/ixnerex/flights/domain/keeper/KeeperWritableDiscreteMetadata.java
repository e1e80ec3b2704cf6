/*
 * Writable discrete field; the constructor that takes only a value gives it the MULTIVALUE type.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.flights.domain.IDiscreteFieldWritableMetadata;

public class KeeperWritableDiscreteMetadata extends KeeperDiscreteMetadata implements IDiscreteFieldWritableMetadata {

	public KeeperWritableDiscreteMetadata() {
	}

	public KeeperWritableDiscreteMetadata(String value) {
		this(value, KeeperDataType.MULTIVALUE);
	}

	public KeeperWritableDiscreteMetadata(String value, KeeperDataType type) {
		this.value = value;
		setDataType(type.name());
	}

	/**
	 * @see com.ixnerex.flights.domain.IDiscreteFieldWritableMetadata#setValue(java.lang.String)
	 */
	@Override
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String getValue() {
		// A non-null inherited value wins. The value stored by setValue is only returned when the
		// parent reports null.
		return super.getValue() == null ? value : super.getValue();
	}

}
