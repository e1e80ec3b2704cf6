/*
 * Shows the last screen of an auth flow and settles that flow when the user leaves it. The
 * launching intent supplies a FinishType, a user string and a caller tag. The three login-style
 * types show SuccessLoginFragment, and the two email-sent types show SuccessEmailFragment, which
 * also receives the type and its string resource ids. A close press goes through
 * onCloseButtonPress into onBackPressed, so both exits share one path. That path completes any
 * pending CallbackManager callback for the type, or reopens LoginHomeActivity for the email types,
 * and then finishes with RESULT_OK.
 */
package com.ixnerex.auth.ui.finish;

import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.auth.R;
import com.ixnerex.auth.api.BasicAuthCallback;
import com.ixnerex.auth.common.CallbackManager;
import com.ixnerex.auth.common.UserSessionApi;
import com.ixnerex.auth.model.UserSession;
import com.ixnerex.auth.tracking.NewRelicNotifier;
import com.ixnerex.auth.tracking.ScreenName;
import com.ixnerex.auth.ui.BaseAuthActivity;
import com.ixnerex.auth.ui.home.LoginHomeActivity;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ScreenName("Finish")
public class FinishFlowActivity extends BaseAuthActivity implements FinishEventListener {

    /**
     * Extra keys for the launching intent. innerOnCreate and LoginHomeActivity spell out the same
     * strings as literals, so renaming a constant alone would leave those readers looking up the
     * old key.
     */
    public static final String USER_LABEL = "FinishFlowActivity.USER";
    public static final String FINISH_TYPE_LABEL = "FinishFlowActivity.FINISH_TYPE";
    public static final String CALLER = "FinishFlowActivity.CALLER";
    private static final Logger LOGGER = LoggerFactory.getLogger(FinishFlowActivity.class.getSimpleName());
    /**
     * Read once in innerOnCreate. It then picks both the fragment shown and the exit behaviour in
     * onBackPressed.
     */
    private FinishFlowActivity.FinishType finishType;
    private String user;
    private String caller;

    @Override
    protected void innerOnCreate(final Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        final Bundle bundle = this.getIntent().getExtras();
        // The SUCCESS_AND_LOGIN default applies only when the intent has no extras at all. When a
        // bundle exists, the value is taken from it as is.
        this.finishType = bundle != null ? (FinishFlowActivity.FinishType)bundle.get("FinishFlowActivity.FINISH_TYPE") : FinishFlowActivity.FinishType.SUCCESS_AND_LOGIN;
        this.user = bundle != null ? bundle.getString("FinishFlowActivity.USER") : null;
        // As with the type, "unspecified" is used only when there are no extras. With a bundle
        // that lacks the key, getString yields null.
        this.caller = bundle != null ? bundle.getString("FinishFlowActivity.CALLER") : "unspecified";
        // The caller tag is attached to every breadcrumb this activity sends, so events from one
        // flow can be grouped.
        NewRelicNotifier.get().trackBreadcrumb(this, this.caller, "Displaying FinishFlowActivity");
        this.setContentView(R.layout.ath_activity_basic);

        // On recreation the fragment manager restores the fragment already shown. Adding one again
        // here would stack a second copy in the container.
        if (savedInstanceState == null) {
            // CONFIRM_AND_LOGIN, MAGIC_LINK and SUCCESS_AND_LOGIN fall through to the same login
            // fragment. The default branch covers RECOVER_EMAIL_SEND and CONFIRM_EMAIL_SEND.
            switch (this.finishType) {
            case CONFIRM_AND_LOGIN:
            case MAGIC_LINK:
            case SUCCESS_AND_LOGIN:
                SuccessLoginFragment successLoginFragment = (SuccessLoginFragment) this.getSupportFragmentManager().findFragmentByTag(SuccessLoginFragment.TAG);

                if (successLoginFragment == null) {
                    successLoginFragment = SuccessLoginFragment.newInstance(this.user);
                    this.getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_container, successLoginFragment).commit();
                }
                break;
            default:
                SuccessEmailFragment successEmailFragment = (SuccessEmailFragment) this.getSupportFragmentManager().findFragmentByTag(SuccessEmailFragment.TAG);

                if (successEmailFragment == null) {
                    // The email fragment gets the whole FinishType because only the two email
                    // types carry title and description resource ids. The login types leave both
                    // null.
                    successEmailFragment = SuccessEmailFragment.newInstance(this.user, this.finishType);
                    this.getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_container, successEmailFragment).commit();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        NewRelicNotifier.get().trackBreadcrumb(this, this.caller, "back pressed");
        // Each login-style type resolves its outcome differently. The email types instead return
        // to a fresh login home, because LoginHomeActivity finishes itself after starting them.
        switch (this.finishType) {
        case CONFIRM_AND_LOGIN:
            final BasicAuthCallback<UserSession> callbackConfirm = CallbackManager.get().getCallback("Confirm");
            // The callback is read from CallbackManager under "Confirm", handed the current
            // session, then deleted. A second back press therefore finds null and fires nothing.
            if (callbackConfirm != null) {
                callbackConfirm.onSuccess(UserSessionApi.get().getUserSession());
                CallbackManager.get().deleteCallback("Confirm");
            }
            break;
        case SUCCESS_AND_LOGIN:
            // Nothing to settle here: for this type the caller is LoginHomeActivity, which started
            // this screen for a result and completes its own callback when RESULT_OK arrives.
            break;
        case MAGIC_LINK:
            // Same pattern as the Confirm case, keyed by "MagicLink" instead.
            final BasicAuthCallback<UserSession> callbackMagicLink = CallbackManager.get().getCallback("MagicLink");
            if (callbackMagicLink != null) {
                callbackMagicLink.onSuccess(UserSessionApi.get().getUserSession());
                CallbackManager.get().deleteCallback("MagicLink");
            }
            break;
        default:
            this.startActivity(new Intent(this, LoginHomeActivity.class));
        }

        // LoginHomeActivity reads RESULT_OK under NETWORK_LOGIN_CODE as a successful login.
        this.setResult(RESULT_OK);
        this.finish();
        // Called after finish so the closing animation is the reverse slide of the one used when
        // this screen was opened.
        this.overridePendingTransition(R.anim.ath_pull_in_left, R.anim.ath_push_out_right);
    }

    @Override
    public void onCloseButtonPress() {
        NewRelicNotifier.get().trackBreadcrumb(this, this.caller, "Close button pressed");
        this.onBackPressed();
    }

    /**
     * Passed as an intent extra, so it must stay Serializable. Only the email-sent constants use
     * the two-argument constructor; the rest keep both resource ids null.
     */
    public enum FinishType implements Serializable {

        SUCCESS_AND_LOGIN,
        MAGIC_LINK,
        CONFIRM_AND_LOGIN,
        RECOVER_EMAIL_SEND(R.string.ath_textview_successemailfragment_recover_title, R.string.ath_textview_successemailfragment_recover_description),
        CONFIRM_EMAIL_SEND(R.string.ath_textview_successemailfragment_confirm_title, R.string.ath_textview_successemailfragment_confirm_description);

        /**
         * Read by SuccessEmailFragment's caller path; null for SUCCESS_AND_LOGIN, MAGIC_LINK and
         * CONFIRM_AND_LOGIN.
         */
        public Integer titleResourceId;
        public Integer descriptionResourceId;
        private FinishType(final Integer titleResourceId, final Integer descriptionResourceId) {
            this.titleResourceId = titleResourceId;
            this.descriptionResourceId = descriptionResourceId;
        }
        private FinishType() {
        }
    }
}
