/*
 * Trades a Facebook login for an app session. login keeps the caller in referrer and hands this
 * fragment to LoginHomeFacebookManager. The Facebook result comes back through onActivityResult,
 * and the manager answers with one of the listener callbacks. A completed login with an email goes
 * to networkLogin; every failure ends in onNetworkLoginFailure, and a cancel is only logged.
 */
package com.ixnerex.whitelabel.auth.ui.home;

import android.content.Intent;

import com.ixnerex.whitelabel.auth.exception.FacebookWithoutEmailException;
import com.ixnerex.whitelabel.auth.exception.LoginException;
import com.ixnerex.whitelabel.auth.model.AccountType;
import com.ixnerex.whitelabel.auth.network.requests.LoginRequest;
import com.ixnerex.whitelabel.auth.network.response.FacebookUser;
import com.ixnerex.whitelabel.auth.tracking.LoginOption;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.facebook.AccessToken;

/**
 * Headless fragment of the login home for Facebook login. LoginHomeFacebookManager runs the
 * Facebook screens from this fragment, so their result comes back here; the Facebook token and the
 * account's email are then traded for a session. An account that shares no email cannot log in.
 */
public class FacebookLoginFragment extends NetworkLoginFragment implements LoginHomeFacebookManager.LoginListener {

    public static final String TAG = "FacebookLoginFragment";

    /**
     * Set by login and read by onActivityResult and by the callbacks that carry no referrer of
     * their own. It is kept only in this field, not in the arguments.
     */
    private String referrer;

    public static FacebookLoginFragment newInstance() {
        return new FacebookLoginFragment();
    }

    /**
     * The caller is the referrer of this login attempt. Without an initialized Facebook SDK the
     * login fails at once.
     */
    public void login(String caller) {
        referrer = caller;
        LoginHomeFacebookManager manager = LoginHomeFacebookManager.get();
        if (manager == null) {
            // Takes the same path as a network error: the generic error dialog shows and the
            // activity gets onNetworkFailure.
            onNetworkLoginFailure(new LoginException("Facebook login is not available"), referrer);
            return;
        }
        // This fragment is passed twice: as the place the Facebook screens start from and as the
        // listener for their outcome.
        manager.login(this, this, referrer);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginHomeFacebookManager manager = LoginHomeFacebookManager.get();
        if (manager != null) {
            // Every result is forwarded whatever its request code, and the manager picks out its
            // own.
            manager.onActivityResult(requestCode, resultCode, data, this, referrer);
        }
    }

    @Override
    public void onLoginCanceled() {
        // Nothing was shown yet, so a cancel needs no dialog and no activity callback.
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Facebook login canceled");
    }

    @Override
    public void onLoginFailed() {
        onNetworkLoginFailure(new LoginException("Facebook login failed"), referrer);
    }

    @Override
    public void onLoginCompleted(AccessToken accessToken, FacebookUser user, String referrer) {
        // This check runs before any network call, and FacebookWithoutEmailException is the one
        // error for which onNetworkLoginFailure shows no dialog.
        if (user.getEmail() == null || user.getEmail().isEmpty()) {
            onNetworkLoginFailure(new FacebookWithoutEmailException(), referrer);
            return;
        }
        LoginRequest request = new LoginRequest();
        request.setCredential(accessToken.getToken());
        request.setUsername(user.getEmail());
        request.setType(AccountType.FACEBOOK);
        networkLogin(request, AccountType.FACEBOOK, LoginOption.FACEBOOK, referrer);
    }
}
