/*
 * Older session lookup interface returned by AuthApi.getUserSessionApi; the interface and most of
 * its methods are deprecated.
 */
package com.ixnerex.whitelabel.auth.api;

import android.content.Context;

import com.ixnerex.whitelabel.auth.model.UserSession;

@Deprecated
public interface BasicUserSessionApi {
    
    UserSession getUserSession();
        
    @Deprecated
    Boolean isLoggedIn();
        
    @Deprecated
    UserSession getUserSession(Context ctx);
        
    @Deprecated
    Boolean isLoggedIn(Context ctx);
}
