package com.ixnerex.auth.api;

import android.content.Context;

import com.ixnerex.auth.model.UserSession;

/**
 * Basic UserSessionApi interface
 * Holds up the basic UserSessionApi/AuthApi methods.
 * @deprecated
 */
@Deprecated
public interface BasicUserSessionApi {

    /**
     * Checks if there's a user logged
     */
    @Deprecated
    Boolean isLoggedIn();


    /**
     * Checks if there's a user logged
     */
    @Deprecated
    Boolean isLoggedIn(Context context);


    /**
     * Returns on object representation of the logged user.
     * @return user UserSession object
     */
    UserSession getUserSession();


    /**
     * Returns on object representation of the logged user.
     * @return user UserSession object
     */
    @Deprecated
    UserSession getUserSession(Context context);

}
