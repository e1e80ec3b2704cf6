/*
 * Static helpers with a private constructor, so the class is never instantiated; none shows its
 * dialog, so callers call show() themselves, as PasswordFragment does.
 */
package com.ixnerex.whitelabel.auth.ui.errors;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.network.response.CustomErrorResponse;

/**
 * The error dialogs of the auth screens. Each returns a dialog ready to show: the server's own
 * dialog, the no-connection dialog, or a plain message with one button that closes it.
 */
public final class ErrorDialogBuilder {

    private ErrorDialogBuilder() {
    }

    public static AlertDialog configureCustomErrorDialog(Activity activity, CustomErrorResponse customErrorResponse, String referrer) {
        // The referrer goes on to CustomErrorBuilder.build; PasswordFragment passes null.
        return new CustomErrorBuilder(activity).setResponse(customErrorResponse).build(referrer);
    }

    public static AlertDialog configureNetworkErrorDialog(Activity activity) {
        // A null listener on OK means pressing it only dismisses the dialog; the same holds for
        // the plain message dialog.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.ath_alert_no_connection_title)
                .setMessage(R.string.ath_alert_no_connection_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public static AlertDialog configureErrorDialog(Activity activity) {
        // Fills in the generic message from resources for callers that have no text of their own.
        return configureErrorDialog(activity, activity.getString(R.string.ath_alert_default_error_message));
    }

    public static AlertDialog configureErrorDialog(Activity activity, String message) {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
