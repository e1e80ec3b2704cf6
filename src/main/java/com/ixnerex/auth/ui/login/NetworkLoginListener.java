/*
 * Callback contract for a network login: one method for a session, one for failure.
 */
package com.ixnerex.auth.ui.login;

import com.ixnerex.auth.model.UserSession;

public interface NetworkLoginListener {

    void onNetworkLoginSuccess(UserSession userSession, String caller);

    void onNetworkFailure(Throwable t, String caller);
}
