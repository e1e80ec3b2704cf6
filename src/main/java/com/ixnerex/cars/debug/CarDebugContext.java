package com.ixnerex.cars.debug;

import com.ixnerex.cars.domain.booking.CarDefinition;

/**
 * Debug hooks that do nothing in this build.
 */
public class CarDebugContext {

	// Debug feature
	public static void validateDebugConstraints(CarDefinition carDefinition) {
	}
}
