/*
 * Hosts the password-change form in a fragment container. start() launches this screen with the
 * current configuration and the user attached as extras. The same USER_EXTRA key carries the
 * updated user back in the result intent that the fragment sets.
 */
package com.ixnerex.account.ui.profile.password;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.account.domain.user.User;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class ChangePasswordActivity extends DespegarFragmentContainerActivity {
	
	/**
	 * Key for the user passed in by start(), and for the updated user that ChangePasswordFragment
	 * puts into the activity result.
	 */
	public static final String USER_EXTRA = "USER_EXTRA";

	protected Class<? extends Fragment> getFragmentClass() {
		return ChangePasswordFragment.class;
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_MYDESPEGAR;
	}
	
	public static void start(Activity activity, CurrentConfiguration currentConfiguration, User user) {
		Intent intent = new Intent(activity, ChangePasswordActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(USER_EXTRA, user);
		activity.startActivity(intent);
	}
	
	@Override
	public Boolean isNavDrawerEnabled() {
		return true;
	}

}
