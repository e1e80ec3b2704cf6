/*
 * Contract for one navigation drawer entry: its label and icon resources, whether a given activity
 * is its target or should show it as checked, and how to launch its target.
 */
package com.ixnerex.core.ui.navdrawer;

import android.app.Activity;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public interface NavDrawerItem {

	public int getDescriptionRes();

	public int getIconRes();

	public boolean isTargetActivity(Activity currentActivity);

	public boolean startTargetActivity(Activity currentActivity, CurrentConfiguration currentConfiguration);

	public boolean shouldBeShownAsChecked(Activity currentActivity);

}
