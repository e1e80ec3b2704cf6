/*
 * Turns a server error response into an AlertDialog whose buttons can send the user to another
 * screen. The constructor takes the host activity, setResponse stores the response and build reads
 * it, so setResponse must be called before build. Each action in the response becomes a button
 * through createButton. A button's listener first tries redirectLocal, which matches the redirect
 * against four known paths and opens the matching local flow; if none matches, it opens the
 * address with an ACTION_VIEW intent.
 */
package com.ixnerex.whitelabel.auth.ui.errors;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.network.response.CustomErrorAction;
import com.ixnerex.whitelabel.auth.network.response.CustomErrorResponse;
import com.ixnerex.whitelabel.auth.network.response.CustomErrorType;
import com.ixnerex.whitelabel.auth.ui.home.LoginHomeActivity;
import com.ixnerex.whitelabel.auth.ui.login.LoginFlowActivity;
import com.ixnerex.whitelabel.auth.ui.recover.RecoverFlowActivity;
import com.ixnerex.whitelabel.auth.ui.register.RegisterFlowActivity;

public class CustomErrorBuilder {

    /**
     * These are matched by substring in redirectLocal, so a full address or a path with a query,
     * such as /aftersale/register?step=1, still matches.
     */
    private static final String FORGOT_PASSWORD_URL = "/aftersale/forgot-password";
    private static final String LOCAL_LOGIN_URL = "/aftersale/despegar-login";
    private static final String LOGIN_URL = "/aftersale/login";
    private static final String REGISTER_URL = "/aftersale/register";

    /**
     * This activity both owns the dialog and is the one finished when a local redirect opens
     * another screen.
     */
    private Activity activity;
    private CustomErrorResponse customErrorResponse;

    public CustomErrorBuilder(Activity activity) {
        this.activity = activity;
    }

    public CustomErrorBuilder setResponse(CustomErrorResponse customErrorResponse) {
        this.customErrorResponse = customErrorResponse;
        return this;
    }

    /**
     * The referrer is never shown; it is only forwarded to whatever screen a button opens. A null
     * title leaves the dialog untitled, while a null message falls back to a default string.
     */
    public AlertDialog build(final String referrer) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        if (customErrorResponse.getTitle() != null) builder.setTitle(customErrorResponse.getTitle());
        if (customErrorResponse.getMessage() != null) {
            builder.setMessage(customErrorResponse.getMessage());
        } else {
            builder.setMessage(activity.getString(R.string.ath_alert_default_error_message));
        }

        // Buttons are added in list order, and the builder keeps one button of each kind, so a
        // later action of the same type replaces an earlier one's title and listener. A null or
        // empty list yields a single positive button that only dismisses.
        if (customErrorResponse.getActions() != null && !customErrorResponse.getActions().isEmpty()) {
            for (CustomErrorAction action : customErrorResponse.getActions()) {
                createButton(builder, action.getTitle(), action.getType(), action.getRedirectTo(), referrer);
            }
        } else {
            createButton(builder, activity.getString(android.R.string.yes), referrer);
        }

        return builder.create();
    }

    /**
     * Passing a null type sends the call to the dismiss-only branch of the overload below.
     */
    private void createButton(AlertDialog.Builder builder, String title, String referrer) {
        createButton(builder, title, null, null, referrer);
    }

    private void createButton(AlertDialog.Builder builder, String title, CustomErrorType type, String redirectTo, String referrer) {
        if (type == null) {
            builder.setPositiveButton(title, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            return;
        };

        // An action with a type but a null redirect still gets a listener, which just dismisses
        // the dialog.
        switch (type) {
            case NEGATIVE:
                builder.setNegativeButton(title, createOnClickListener(redirectTo, referrer));
                break;

            case POSITIVE:
                builder.setPositiveButton(title, createOnClickListener(redirectTo, referrer));
                break;

            case NEUTRAL:
                builder.setNeutralButton(title, createOnClickListener(redirectTo, referrer));
                break;
        }
    }

    /**
     * The listener captures the redirect and referrer, so each button keeps its own target.
     */
    private DialogInterface.OnClickListener createOnClickListener(final String redirectTo, final String referrer) {
        return new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                if (redirectTo != null) {
                    // A local match has already started a screen and finished the activity, so
                    // nothing else runs.
                    if (redirectLocal(redirectTo, referrer)) return;

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(redirectTo));
                    // NEW_TASK lets the viewer start outside this task. If no app can handle the
                    // address, startActivity throws, and control falls through to dismiss.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        activity.startActivity(intent);
                        return;
                    } catch (Exception e) {
                        // Ignored; the dialog is dismissed below
                    }
                }

                dialog.dismiss();
            }
        };
    }

    /**
     * Checks run in the order login, local login, register, forgot password, and the first match
     * wins. For example, /aftersale/forgot-password?x opens RecoverFlowActivity with the referrer
     * under its extra key. Returns false when nothing matches, so the caller can open the address
     * externally.
     */
    private boolean redirectLocal(String redirectTo, String referrer) {
        Intent intent = null;
        if (redirectTo.contains(LOGIN_URL)) {
            intent = new Intent(activity, LoginHomeActivity.class);
            intent.putExtra(LoginHomeActivity.REFERRER, referrer);
        } else if (redirectTo.contains(LOCAL_LOGIN_URL)) {
            intent = new Intent(activity, LoginFlowActivity.class);
            intent.putExtra(LoginHomeActivity.REFERRER, referrer);
        } else if (redirectTo.contains(REGISTER_URL)) {
            intent = new Intent(activity, RegisterFlowActivity.class);
            intent.putExtra("RegisterFlowActivity.REFERRER", referrer);
        } else if (redirectTo.contains(FORGOT_PASSWORD_URL)) {
            intent = new Intent(activity, RecoverFlowActivity.class);
            intent.putExtra("RecoverFlowActivity.REFERRER", referrer);
        }

        if (intent != null) {
            // setFlags replaces any earlier flags rather than adding to them. NO_HISTORY keeps the
            // opened screen off the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
            // The current activity is finished, so the user does not return to the screen that
            // showed the error.
            activity.finish();
            return true;
        }

        return false;
    }
}
