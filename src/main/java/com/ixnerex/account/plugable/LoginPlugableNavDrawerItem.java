/*
 * Drawer entry that opens the login flow for the MY_DESPEGAR product, shown with high priority and
 * the login/register label and icon.
 */
package com.ixnerex.account.plugable;

import android.content.Context;

import com.ixnerex.account.R;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.AbstractPlugableNavDrawerItem;
import com.ixnerex.core.plugable.PlugableComponent;

public class LoginPlugableNavDrawerItem extends AbstractPlugableNavDrawerItem {

	private static final long serialVersionUID = 4542345158110078187L;

	public LoginPlugableNavDrawerItem() {
		// The target activity class is null; the login screen is reached only through the user
		// manager in doStartTargetActivity.
		super(ProductType.MY_DESPEGAR, LoginPlugableNavDrawerItem.class.getName(), PlugableComponent.PlugablePriority.HIGH, null);
	}
	
	@Override
	protected boolean doStartTargetActivity(Context context, CurrentConfiguration currentConfiguration) {
		AccountDespegarUserManager.get().startLoginActivity(context, currentConfiguration, null, true);
		// Returns false, while the logout, profile and reservation items return true after
		// starting their screens; the base class gives the flag its meaning.
		return false;
	}

	@Override
	public int getDescriptionRes() {
		return R.string.accLoginRegister;
	}

	@Override
	public int getIconRes() {
		return R.drawable.acc_login_medium_gray;
	}
}
