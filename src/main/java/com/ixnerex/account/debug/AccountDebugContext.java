/*
 * Offers a static debug-settings entry point; calling it does nothing.
 */
package com.ixnerex.account.debug;

public class AccountDebugContext {

	public static void launchActivityDebugSettingsActivity() {
	}

}
