/*
 * Lists the products as enum constants and offers fixed, read-only one- or two-element lists of
 * them, plus a lookup by constant name that returns null instead of throwing.
 */
package com.ixnerex.core.domain;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The products the app sells or shows. The declaration order is the order in which the products are listed.
 */
public enum ProductType {

	HOTEL,
	FLIGHT,
	CAR,
	PACKAGE,
	MY_DESPEGAR,
	DESTINATION_SERVICE;

	/**
	 * Shared constant lists built once at class load; callers cannot change them.
	 */
	public static final List<ProductType> PRODUCTS_HOTEL = unmodifiableList(HOTEL);
	public static final List<ProductType> PRODUCTS_FLIGHT = unmodifiableList(FLIGHT);
	public static final List<ProductType> PRODUCTS_CAR = unmodifiableList(CAR);
	public static final List<ProductType> PRODUCTS_PACKAGE = unmodifiableList(PACKAGE);
	public static final List<ProductType> PRODUCTS_MYDESPEGAR = unmodifiableList(MY_DESPEGAR);
	public static final List<ProductType> PRODUCTS_DESTINATION_SERVICE = unmodifiableList(DESTINATION_SERVICE);
	public static final List<ProductType> PRODUCTS_HOTEL_AND_FLIGHT = unmodifiableList(HOTEL, FLIGHT);

	private static List<ProductType> unmodifiableList(ProductType... productTypes) {
		// Arrays.asList has a fixed size, and the unmodifiable wrapper also blocks set, so every
		// change throws UnsupportedOperationException.
		return Collections.unmodifiableList(Arrays.asList(productTypes));
	}

	/**
	 * @param name the enum name of the product type
	 * @return the product type with the given name, or null when none has it
	 */
	public static ProductType findByName(String name) {
		// The comparison is exact and case-sensitive, so "hotel" gives null. A null name also
		// gives null, because equals(null) is false, whereas valueOf would throw in both cases.
		for (ProductType each : values()) {
			if (each.name().equals(name)) {
				return each;
			}
		}
		return null;
	}
}
