/*
 * Declares one static, no-argument method whose body is empty, so calling it has no effect.
 */
package com.ixnerex.packages.debug;

public class PackagesDebugContext {

	public static void launchActivityDebugSettingsActivity() {
	}
}
