/*
 * Supplies a single static hook for opening debug settings; calling it performs no work.
 */
package com.ixnerex.shopping.debug;

public class ShoppingDebugContext {

	public static void launchActivityDebugSettingsActivity() {
	}
}
