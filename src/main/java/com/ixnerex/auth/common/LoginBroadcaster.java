package com.ixnerex.auth.common;

import android.app.Activity;
import android.content.Intent;

import com.ixnerex.auth.api.AuthApi;
import com.ixnerex.auth.model.UserSession;

/**
 * Announces a completed login to the host app with a broadcast carrying the UserSession under
 * AuthApi's action and extra keys.
 */
public class LoginBroadcaster {

    public static void sendLoginBroadcast(Activity context, UserSession session) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(AuthApi.LOGIN_BROADCAST_ACTION);
        // Setting the package limits delivery to receivers inside this app's own package.
        broadcastIntent.setPackage(context.getPackageName());
        broadcastIntent.putExtra(AuthApi.USER_SESSION_BROADCAST_EXTRA, session);
        context.sendBroadcast(broadcastIntent);
    }

}
