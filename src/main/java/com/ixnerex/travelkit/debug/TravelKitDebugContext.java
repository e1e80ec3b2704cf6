/*
 * Static entry point that the module facade's startDebugActivity delegates to.
 */
package com.ixnerex.travelkit.debug;

public class TravelKitDebugContext {

	public static void launchActivityDebugSettingsActivity() {}
}
