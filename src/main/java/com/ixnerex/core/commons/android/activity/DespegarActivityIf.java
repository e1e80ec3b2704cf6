package com.ixnerex.core.commons.android.activity;

import com.ixnerex.commons.android.activity.ActivityIf;

/**
 * Activity interface for the DESPEGAR project.
 *
 */
public interface DespegarActivityIf extends ActivityIf, ProductRelated {
	
	/**
	 * Determine if the activity should be interrupted if any product is unavailable.
	 */
	boolean isInterruptibleForMaintenance();

	/**
	 * Determine if a product update is required, and if so, if the activity
	 * should be interrupted, otherwise it's only interrupted when entering a new one.
	 */
	boolean isInterruptibleForForceUpdate();
	
	/**
	 * Determine if a product update could be required on application start.
	 */
	boolean isEligibleForOnAppStartUpdate();
}
