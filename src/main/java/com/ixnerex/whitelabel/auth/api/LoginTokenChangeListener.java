/*
 * Registered through AuthApi.setLoginTokenChangeListener; its single callback takes no arguments.
 */
package com.ixnerex.whitelabel.auth.api;

public interface LoginTokenChangeListener {

    abstract void onLoginTokenChanged();

}
