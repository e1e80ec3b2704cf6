/*
 * Navigation drawer entry bound to a target activity class. startTargetActivity treats being on
 * that class already as success and does nothing. Otherwise it delegates to the subclass's
 * doStartTargetActivity. The same class test decides whether the entry is drawn as checked.
 */
package com.ixnerex.core.plugable;

import android.app.Activity;
import android.content.Context;

import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.navdrawer.NavDrawerItem;

public abstract class AbstractPlugableNavDrawerItem extends PlugableComponent implements NavDrawerItem {

	private Class<? extends ActivityIf> targetActivityClass;
	
	protected AbstractPlugableNavDrawerItem(ProductType productType, String featureName, PlugablePriority plugablePriority, Class<? extends ActivityIf> targetActivityClass) {
		super(productType, featureName, plugablePriority);
		this.targetActivityClass = targetActivityClass;
	}

	/**
	 * @see com.ixnerex.core.ui.navdrawer.NavDrawerItem#startTargetActivity(android.app.Activity, com.ixnerex.core.domain.configuration.CurrentConfiguration)
	 */
	@Override
	public boolean startTargetActivity(Activity currentActivity, CurrentConfiguration currentConfiguration) {
		// Already on the target screen counts as success, so no second instance is launched.
		return isTargetActivity(currentActivity) ? true : doStartTargetActivity(currentActivity, currentConfiguration);
	}

	/**
	 * @see com.ixnerex.core.ui.navdrawer.NavDrawerItem#isTargetActivity(android.app.Activity)
	 */
	@Override
	public boolean isTargetActivity(Activity activity) {
		// Exact class match: a subclass of the target does not count, and a null target class
		// never matches, so such items always delegate to doStartTargetActivity and never show as
		// checked.
		return (targetActivityClass != null) && targetActivityClass.equals(activity.getClass());
	}

	/**
	 * @see com.ixnerex.core.ui.navdrawer.NavDrawerItem#shouldBeShownAsChecked(android.app.Activity)
	 */
	@Override
	public boolean shouldBeShownAsChecked(Activity currentActivity) {
		return isTargetActivity(currentActivity);
	}

	protected abstract boolean doStartTargetActivity(Context context, CurrentConfiguration currentConfiguration);
}
