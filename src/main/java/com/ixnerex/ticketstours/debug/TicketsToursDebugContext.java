/*
 * Exposes a single static debug entry point whose body does nothing when it is called.
 */
package com.ixnerex.ticketstours.debug;

public class TicketsToursDebugContext {

	public static void launchActivityDebugSettingsActivity() {
	}
}
