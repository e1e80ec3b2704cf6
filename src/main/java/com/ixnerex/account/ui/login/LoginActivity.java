/*
 * Hosts the login screen, embeds LoginFragment and routes its callbacks. When
 * ScreenUtils.is10InchesLand() is true, the login, registration and password-recovery fragments
 * replace one another in the left container, next to a static description fragment. Otherwise
 * those flows open as separate activities for a result. Both paths end in onLoginCompleted, which
 * opens the optional next intent, returns the user under "userData" with RESULT_OK and finishes.
 * The extras "currentConfiguration", HAS_BACK_TO_HOME, NEXT_INTENT and TITLE_RESOURCE_ID are
 * written by the static start methods and read back here and in LoginFragment.
 */
package com.ixnerex.account.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.ixnerex.account.R;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class LoginActivity extends DespegarAbstractFragmentActivity implements CreateUserFragment.CreateUserListener, RecoverPasswordFragment.RecoverPasswordListener, LoginListener {

    /**
     * Request code used by startForResult, so the calling fragment can recognise this screen's
     * result in its own onActivityResult.
     */
    public static final int LOGIN_REQUEST = 0;
    public static final String NEXT_INTENT = "nextIntent";
    public static final String HAS_BACK_TO_HOME = "hasBackToHome";
    public static final String VERIFY_TOKEN_EXPIRATION = "verifyTokenExpiration";
    /**
     * Extra key also read by LoginFragment to replace the layout's title; 0 means no replacement.
     */
    public static final String TITLE_RESOURCE_ID = "titleResourceId";

    /**
     * Read from the extras in onCreate and unboxed in onBackPressed; every start method here sets
     * this extra.
     */
    private Boolean hasBackToHome;
    /**
     * Activity opened just before this one finishes after a successful login; null when launched
     * through startForResult, which never puts NEXT_INTENT.
     */
    private Intent nextIntent;

    /**
     * Starts this activity.
     */
    public static void start(Context context, CurrentConfiguration currentConfiguration, Intent nextIntent, boolean hasBackToHome) {
        Intent intent = new Intent(context, LoginActivity.class);
        // The literal key "currentConfiguration" must match what onBackPressed and the fragments
        // read back.
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra(NEXT_INTENT, nextIntent);
        intent.putExtra(HAS_BACK_TO_HOME, hasBackToHome);
        context.startActivity(intent);
    }

    /**
     * Forces hasBackToHome to true, then finishes the caller, so backing out of login opens home
     * instead of returning to a finished screen.
     */
    public static void startFromMyDespegar(Activity activity, CurrentConfiguration currentConfiguration, Intent nextIntent) {
        start(activity, currentConfiguration, nextIntent, true);
        activity.finish();
    }

    /**
     * Passes title id 0, which LoginFragment treats as "keep the layout's title".
     */
    public static void startForResult(Fragment fragment, CurrentConfiguration currentConfiguration, boolean hasBackHome) {
        startForResult(fragment, currentConfiguration, hasBackHome, 0);
    }
    
    public static void startForResult(Fragment fragment, CurrentConfiguration currentConfiguration, boolean hasBackHome, @StringRes int titleResourceId) {
        // Started from the fragment so the result returns to that fragment with LOGIN_REQUEST; no
        // NEXT_INTENT is set, so login only returns the user.
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra(HAS_BACK_TO_HOME, hasBackHome);
        intent.putExtra(TITLE_RESOURCE_ID, titleResourceId);
        fragment.startActivityForResult(intent, LoginActivity.LOGIN_REQUEST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acc_login_activity);

        ImageView backgroundImageView = (ImageView) findViewById(R.id.myAccountLoginBackground);
        ImageLoaderUtils.displayDrawableImage(backgroundImageView, R.drawable.acc_login_background, true, true);

        setTitle(R.string.accMyAccount);

        this.hasBackToHome = (Boolean) this.getExtra(HAS_BACK_TO_HOME);
        this.nextIntent = (Intent)this.getExtra(LoginActivity.NEXT_INTENT);

        // Reuses a LoginFragment already added under its simple class name, for example after
        // rotation, and only builds and adds new fragments when none is found, so recreation does
        // not add duplicates.
        LoginFragment loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getSimpleName());
        if (loginFragment == null) {

            // The activity's extras become the fragment's arguments, which is how LoginFragment
            // gets "currentConfiguration".
            loginFragment = instanceFragment(LoginFragment.class, getIntent().getExtras());
            if (ScreenUtils.is10InchesLand()) {
                LoginDescriptionFragment loginDescriptionFragment = instanceFragment(LoginDescriptionFragment.class, getIntent().getExtras());
                addFragment(loginFragment, R.id.leftContainer, true);
                addFragment(loginDescriptionFragment, R.id.rightContainer, false);
            }
            else {
                addFragment(loginFragment, R.id.fragmentContainer, false);
            }
        }
        // Set on every onCreate, including when the fragment is reused, because LoginFragment
        // retains its instance and would otherwise keep calling a destroyed activity.
        loginFragment.setLoginListener(this);

        // The close image goes through onBackPressed, so it follows the same home, finish or pop
        // rules.
        findView(R.id.closeImage).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onDespegarLoginButtonPressed(CurrentConfiguration currentConfiguration) {
        if (ScreenUtils.is10InchesLand()) {
            // Two-pane case: a login fragment already added under its tag is reused rather than
            // recreated, and it gets this activity as its listener before it replaces the left
            // pane.
            DespegarLoginFragment despegarLoginFragment = (DespegarLoginFragment) getSupportFragmentManager().findFragmentByTag(
                DespegarLoginFragment.class.getSimpleName());
            if (despegarLoginFragment == null) {
                despegarLoginFragment = DespegarLoginFragment.newInstance(currentConfiguration);
            }
            despegarLoginFragment.setLoginListener(this);
            replaceFragment(despegarLoginFragment, R.id.leftContainer, true);
        }
        else {
            // Single-pane case: the login result comes back in onActivityResult under
            // DESPEGAR_LOGIN_REQUEST.
            DespegarLoginActivity.startForResult(this, currentConfiguration);
        }
    }

    @Override
    public void onLoginCompleted(IUser user) {
        // The next screen is launched before finish() so the user lands on it rather than on the
        // caller.
        if(nextIntent != null) {
            startActivity(nextIntent);
        }
        Intent data = new Intent();
        // "userData" is also the key onActivityResult reads from the login activity's result.
        data.putExtra("userData", user);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onRegistrationButtonPressed(Fragment fragment, CurrentConfiguration currentConfiguration) {
        if (ScreenUtils.is10InchesLand()) {
            CreateUserFragment createUserFragment = (CreateUserFragment) getSupportFragmentManager().findFragmentByTag(
                CreateUserFragment.class.getSimpleName());
            if (createUserFragment == null) {
                createUserFragment = new CreateUserFragment();
            }
            replaceFragment(createUserFragment, R.id.leftContainer, true);
        }
        else {
            // The result is delivered to the fragment passed in, not to this activity.
            CreateUserActivity.startForResult(fragment, currentConfiguration);
        }
    }

    @Override
    public void onRecoverPasswordButtonPress(Fragment fragment, CurrentConfiguration currentConfiguration) {
        if (ScreenUtils.is10InchesLand()) {
            RecoverPasswordFragment recoverPasswordFragment = (RecoverPasswordFragment) getSupportFragmentManager().findFragmentByTag(
                RecoverPasswordFragment.class.getSimpleName());
            if (recoverPasswordFragment == null) {
                recoverPasswordFragment = new RecoverPasswordFragment();
            }
            replaceFragment(recoverPasswordFragment, R.id.leftContainer, true);
        }
        else {
            // As with registration, the recovery result goes to the given fragment's
            // onActivityResult.
            RecoverPasswordActivity.startForResult(fragment, currentConfiguration);
        }
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first forwarded to LoginFragment, which handles the Google Plus sign-in
        // request code itself.
        getViewFragment().onActivityResult(requestCode, resultCode, data);
        // Only a successful login-activity result completes the login; other codes or a cancelled
        // result are left to the forwarded fragment.
        if (requestCode == DespegarLoginActivity.DESPEGAR_LOGIN_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                IAccountUser user = (IAccountUser) data.getSerializableExtra("userData");
                onLoginCompleted(user);
            }
        }
    }

    private Fragment getViewFragment() {
        return getFragment(LoginFragment.class);
    }
    
    @Override
    public void onBackPressed() {
        // With hasBackToHome true and one back-stack entry, home opens; with it false and one
        // entry, the activity finishes; with two entries, for example recovery over login, the
        // default handling runs.
        if (hasBackToHome && getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            CoreAndroidApplication.get().startHomeActivity(this, (CurrentConfiguration) getExtra("currentConfiguration"));
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
