/*
 * Trades a Google sign-in for an app session. The referrer is read from the arguments in onCreate
 * and can be replaced by the caller given to login. login hands the activity and this callback to
 * LoginHomeGoogleManager, which answers through the callback methods. A completed sign-in with a
 * token goes to networkLogin, and each failure goes to onNetworkLoginFailure with the generic
 * dialog.
 */
package com.ixnerex.whitelabel.auth.ui.home;

import android.os.Bundle;

import com.ixnerex.whitelabel.auth.exception.LoginException;
import com.ixnerex.whitelabel.auth.model.AccountType;
import com.ixnerex.whitelabel.auth.network.requests.LoginRequest;
import com.ixnerex.whitelabel.auth.tracking.LoginOption;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;

/**
 * Headless fragment of the login home for Google sign-in. The sign-in screen is run by
 * LoginHomeGoogleManager (its result reaches the manager through the activity); the Google token
 * it returns is then traded for a session.
 */
public class GoogleLoginFragment extends NetworkLoginFragment implements LoginHomeGoogleManager.LoginCallback {

    public static final String TAG = "GoogleLoginFragment";
    /**
     * The key is prefixed with the class name so it cannot clash with other keys in the arguments
     * Bundle.
     */
    private static final String REFERRER = "GoogleLoginFragment.REFERRER";

    private String referrer;

    public static GoogleLoginFragment newInstance(String referrer) {
        GoogleLoginFragment fragment = new GoogleLoginFragment();
        Bundle args = new Bundle();
        args.putString(REFERRER, referrer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The arguments are null when the fragment is built without newInstance, and the referrer
        // then starts as null.
        referrer = args != null ? args.getString(REFERRER) : null;
    }

    /**
     * The caller is the referrer of this login attempt.
     */
    public void login(LoginHomeGoogleManager loginHomeGoogleManager, String caller) {
        // A null caller keeps the referrer that came from the arguments.
        if (caller != null) {
            referrer = caller;
        }
        // requireActivity throws IllegalStateException if the fragment is not attached when login
        // is called.
        loginHomeGoogleManager.login(requireActivity(), this);
    }

    @Override
    public void onLoginCompleted(String userId, String token, String referrer) {
        // A missing token fails before any request is sent. The referrer used here is the one
        // passed back by the manager, not the field.
        if (token == null) {
            onNetworkLoginFailure(new LoginException("Google gave no token"), referrer);
            return;
        }
        // Unlike the Facebook request, no username is set: only the Google token goes to the login
        // service.
        LoginRequest request = new LoginRequest();
        request.setCredential(token);
        request.setType(AccountType.GOOGLE);
        networkLogin(request, AccountType.GOOGLE, LoginOption.GOOGLE, referrer);
    }

    @Override
    public void onLoginFailed() {
        onNetworkLoginFailure(new LoginException("Google sign-in failed"), referrer);
    }

    @Override
    public void requiresUpdate() {
        // An outdated Play services install is reported as an ordinary login failure, so the user
        // sees the generic dialog.
        onNetworkLoginFailure(new LoginException("Google Play services must be updated"), referrer);
    }

    @Override
    public void onLoginCanceled() {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Google sign-in canceled");
    }
}
