/*
 * Hosts the login screen for a result and routes the screen's navigation callbacks. startForResult
 * puts the configuration into the intent extras, and onCreate passes those extras to
 * DespegarLoginFragment as its arguments. Registration and password recovery each open their own
 * activity for a result from the requesting fragment. onLoginCompleted returns the user under
 * "userData" with RESULT_OK.
 */
package com.ixnerex.account.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.ixnerex.account.R;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class DespegarLoginActivity extends DespegarAbstractFragmentActivity implements CreateUserFragment.CreateUserListener, RecoverPasswordFragment.RecoverPasswordListener, LoginListener {

	public static final int DESPEGAR_LOGIN_REQUEST = 1;

	public static void startForResult(Activity context, CurrentConfiguration currentConfiguration) {
		Intent loginIntent = new Intent(context, DespegarLoginActivity.class);
		loginIntent.putExtra("currentConfiguration", currentConfiguration);
		context.startActivityForResult(loginIntent, DESPEGAR_LOGIN_REQUEST);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acc_login_activity);
		ImageView imageView = (ImageView)findViewById(R.id.myAccountLoginBackground);
		ImageLoaderUtils.displayDrawableImage(imageView, R.drawable.acc_login_background, true, true);
		setTitle(R.string.accMyAccount);

		// The fragment is first looked up by its simple class name as tag, so a fragment that
		// survives recreation is reused rather than added a second time.
		DespegarLoginFragment despegarLoginFragment = (DespegarLoginFragment)getSupportFragmentManager().findFragmentByTag(
			DespegarLoginFragment.class.getSimpleName());
		if (despegarLoginFragment == null) {
			despegarLoginFragment = instanceFragment(DespegarLoginFragment.class, getIntent().getExtras());
			addFragment(despegarLoginFragment, R.id.fragmentContainer, false);
		}
		// Set on every create, including when the fragment was found after recreation, so its
		// callbacks reach this activity instance.
		despegarLoginFragment.setLoginListener(this);

		findView(R.id.closeImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_MYDESPEGAR;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Forwards every result, whatever its request code, to the fragment returned by
		// getFragment(DespegarLoginFragment.class).
		getViewFragment().onActivityResult(requestCode, resultCode, intent);
	}

	private Fragment getViewFragment() {
		return getFragment(DespegarLoginFragment.class);
	}

	@Override
	public void onRegistrationButtonPressed(Fragment fragment, CurrentConfiguration currentConfiguration) {
		CreateUserActivity.startForResult(fragment, currentConfiguration);
	}

	@Override
	public void onRecoverPasswordButtonPress(Fragment fragment, CurrentConfiguration currentConfiguration) {
		RecoverPasswordActivity.startForResult(fragment, currentConfiguration);
	}

	@Override
	public void onDespegarLoginButtonPressed(CurrentConfiguration currentConfiguration) {
	}

	@Override
	public void onLoginCompleted(IUser user) {
		Intent data = new Intent();
		// A caller that receives RESULT_OK reads the logged-in user from the "userData" extra.
		data.putExtra("userData", user);
		setResult(RESULT_OK, data);
		finish();
	}
}
