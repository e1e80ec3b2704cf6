/*
 * Drawer entry for logging out, at low priority so it sorts apart from the high-priority account
 * items. Tapping it starts LogoutActivity with the current configuration.
 */
package com.ixnerex.account.plugable;

import android.content.Context;

import com.ixnerex.account.R;
import com.ixnerex.account.ui.login.LogoutActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.AbstractPlugableNavDrawerItem;
import com.ixnerex.core.plugable.PlugableComponent;

public class LogoutPlugableNavDrawerItem extends AbstractPlugableNavDrawerItem {

	private static final long serialVersionUID = 4700010867442179498L;

	public LogoutPlugableNavDrawerItem() {
		// LogoutActivity is given both as the target class here and as the screen started below,
		// so the two must stay in step.
		super(ProductType.MY_DESPEGAR, LogoutPlugableNavDrawerItem.class.getName(), PlugableComponent.PlugablePriority.LOW, LogoutActivity.class);
	}
	
	@Override
	protected boolean doStartTargetActivity(Context context, CurrentConfiguration currentConfiguration) {
		LogoutActivity.start(context, currentConfiguration);
		// True is returned after the activity has been started.
		return true;
	}

	@Override
	public int getDescriptionRes() {
		return R.string.accLogout;
	}

	@Override
	public int getIconRes() {
		return R.drawable.acc_logout_medium_gray;
	}
}
