/*
 * Static hook the promotions facade calls to open debug settings.
 */
package com.ixnerex.promotions.debug;

public class PromotionsDebugContext {

	public static void launchActivityDebugSettingsActivity() {
	}

}
