/*
 * Turns a server CustomErrorResponse into an AlertDialog whose buttons come from the response's
 * actions. setResponse must be called before build, which fills in the title and message, falling
 * back to a default message, and adds one button per action, or a single dismissing button when
 * there are none. Pressing an action button that has a redirect either opens a matching in-app
 * login, register or recovery screen and finishes the activity, or opens the redirect with a view
 * intent.
 */
package com.ixnerex.auth.ui.errors;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.ixnerex.auth.R;
import com.ixnerex.auth.network.response.CustomErrorAction;
import com.ixnerex.auth.network.response.CustomErrorResponse;
import com.ixnerex.auth.network.response.CustomErrorType;
import com.ixnerex.auth.ui.home.LoginHomeActivity;
import com.ixnerex.auth.ui.login.LoginFlowActivity;
import com.ixnerex.auth.ui.recover.RecoverFlowActivity;
import com.ixnerex.auth.ui.register.RegisterFlowActivity;

public class CustomErrorBuilder {


    private Activity activity;
    /**
     * Stays null until setResponse is called; build dereferences it without a check.
     */
    private CustomErrorResponse customErrorResponse;

    /**
     * Path fragments matched with contains() against a redirect, so it is sent to a local screen
     * instead of a view intent.
     */
    private static final String LOGIN_URL = "/aftersale/login";
    private static final String LOCAL_LOGIN_URL = "/aftersale/despegar-login";
    private static final String REGISTER_URL = "/aftersale/register";
    private static final String FORGOT_PASSWORD_URL = "/aftersale/forgot-password";

    public CustomErrorBuilder(Activity activity) {
        this.activity = activity;
    }

    public CustomErrorBuilder setResponse(CustomErrorResponse customErrorResponse) {
        this.customErrorResponse = customErrorResponse;
        return this;
    }

    /**
     * caller is forwarded to each action listener, so a local screen opened from the dialog
     * receives it as an extra.
     */
    public AlertDialog build(String caller) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        if (customErrorResponse.getTitle() != null) {
            builder.setTitle(customErrorResponse.getTitle());
        }

        if (customErrorResponse.getMessage() != null) {
            builder.setMessage(customErrorResponse.getMessage());
        } else {
            builder.setMessage(activity.getString(R.string.ath_alert_default_error_message));
        }

        if (customErrorResponse.getActions() == null || customErrorResponse.getActions().isEmpty()) {
            createButton(builder, activity.getString(android.R.string.yes), caller);
        } else {
            // AlertDialog.Builder holds one button per slot, so two actions of the same type leave
            // only the later one, and an action with a null type becomes a dismissing positive
            // button.
            for (CustomErrorAction action : customErrorResponse.getActions()) {
                createButton(builder, action.getTitle(), action.getType(), action.getRedirectTo(), caller);
            }
        }
        return builder.create();
    }

    private void createButton(AlertDialog.Builder builder, String title, String caller) {
        createButton(builder, title, null, null, caller);
    }

    private void createButton(AlertDialog.Builder builder, String title, CustomErrorType type, String redirectTo, String caller) {
        if (type == null) {
            builder.setPositiveButton(title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            switch (type) {
                case POSITIVE:
                    builder.setPositiveButton(title, createOnClickListener(redirectTo, caller));
                    break;
                case NEGATIVE:
                    builder.setNegativeButton(title, createOnClickListener(redirectTo, caller));
                    break;
                case NEUTRAL:
                    builder.setNeutralButton(title, createOnClickListener(redirectTo, caller));
                    break;
                // Any other type adds no button.
                default:
                    break;
            }
        }
    }

    private DialogInterface.OnClickListener createOnClickListener(final String redirectTo, final String caller) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null redirect only dismisses; otherwise a local screen is tried first, and the
                // view intent is used only when none matched.
                if (redirectTo != null) {
                    if (redirectLocal(redirectTo, caller)) return;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(redirectTo));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }
        };
    }

    private boolean redirectLocal(String redirectTo, String caller) {
        Intent intent = getCustomerServiceLocalIntent(redirectTo, caller);
        if (intent != null) {
            // setFlags replaces any flags with NO_HISTORY, so the opened screen is not kept in the
            // back stack, and finishing the host activity closes the screen that showed the error.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
            activity.finish();
            return true;
        }
        return false;
    }

    private Intent getCustomerServiceLocalIntent(String redirectTo, String caller) {

        Intent intent;

        // Checks run in this order and the first contained path wins; for example, a redirect
        // ending in /aftersale/register?step=1 opens RegisterFlowActivity, and one matching none
        // of the four returns null.
        if (redirectTo.contains(LOGIN_URL)) {
            intent = new Intent(activity, LoginHomeActivity.class);
            intent.putExtra("LoginHomeActivity.CALLER", caller);
        } else if (redirectTo.contains(LOCAL_LOGIN_URL)) {
            intent = new Intent(activity, LoginFlowActivity.class);
            intent.putExtra("LoginHomeActivity.CALLER", caller);
        } else if (redirectTo.contains(REGISTER_URL)) {
            intent = new Intent(activity, RegisterFlowActivity.class);
            intent.putExtra("RegisterFlowActivity.CALLER", caller);
        } else if (redirectTo.contains(FORGOT_PASSWORD_URL)) {
            intent = new Intent(activity, RecoverFlowActivity.class);
            intent.putExtra("RecoverFlowActivity.CALLER", caller);
        } else {
            intent = null;
        }

        return intent;
    }


}
