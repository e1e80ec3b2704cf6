/*
 * Static hook that the module facade calls to start debug settings.
 */
package com.ixnerex.checkout.debug;

public class CheckoutDebugContext {
	
	public static void launchActivityDebugSettingsActivity() {
	}
}
