/*
 * Callback contract for network login: success delivers a UserSession, failure a throwable.
 */
package com.ixnerex.whitelabel.auth.ui.login;

import com.ixnerex.whitelabel.auth.model.UserSession;

public interface NetworkLoginListener {
    void onNetworkLoginSuccess(UserSession userSession);

    void onNetworkFailure(Throwable t);
}
