/*
 * Debug hooks that do nothing here: they return no error codes, validate no constraints and open
 * no settings screen.
 */
package com.ixnerex.flights.debug;

import com.ixnerex.flights.domain.keeper.FlightInputDefinitionMetadata;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.exception.ErrorCode;

import java.util.List;

public class FlightsDebugContext {

	// Debug feature
	public static List<ErrorCode> getDebugErrorCodes() {
		// Returns a new empty list on each call.
		return Lists.newArrayList();
	}

	// Debug feature
	public static void validateDebugConstraints(FlightInputDefinitionMetadata flightDefinition) {
	}

	// Debug feature
	public static void launchActivityDebugSettingsActivity() {
	}
}
