/*
 * Error-dialog strategy whose positive button starts the home screen for the stored configuration
 * and then finishes the current activity. When the activity is null, the click does nothing.
 */
package com.ixnerex.promotions.ui;

import android.app.Activity;

import com.ixnerex.commons.exception.ErrorDialogStrategy;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class GoHomeErrorDialogStrategy implements ErrorDialogStrategy {

	private static final long serialVersionUID = -6175944102394797645L;

	private CurrentConfiguration currentConfiguration;
	
	public GoHomeErrorDialogStrategy(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}
	
	@Override
	public void onPositiveClick(Activity activity) {
		if (activity != null) {
			CoreAndroidApplication.get().startHomeActivity(activity, this.currentConfiguration);
			// Finishing after starting home takes the screen that showed the error off the back
			// stack.
			activity.finish();
		}
	}

}
