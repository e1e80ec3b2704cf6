/*
 * Announces a completed login by broadcasting the UserSession under AuthApi's action and extra
 * key.
 */
package com.ixnerex.whitelabel.auth.common;

import android.app.Activity;
import android.content.Intent;

import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.model.UserSession;

public class LoginBroadcaster {

    public static void sendLoginBroadcast(Activity activity, UserSession userSession) {
        Intent intent = new Intent();
        intent.setAction(AuthApi.LOGIN_BROADCAST_ACTION);
        // Limiting the intent to the app's own package means only receivers in that package get
        // the session.
        intent.setPackage(activity.getPackageName());
        intent.putExtra(AuthApi.USER_SESSION_BROADCAST_EXTRA, userSession);
        activity.sendBroadcast(intent);
    }
}
