/*
 * Final screen of an account flow. It reads the finish type, user and referrer from the launch
 * intent and shows a fragment chosen by the finish type. On back or close it settles the pending
 * flow: confirm and magic-link finishes hand the current session to the callback stored for that
 * flow, while email-sent finishes open LoginHomeActivity. Every exit sets RESULT_OK and finishes.
 */
package com.ixnerex.whitelabel.auth.ui.finish;

import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback;
import com.ixnerex.whitelabel.auth.common.CallbackManager;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.tracking.ScreenName;
import com.ixnerex.whitelabel.auth.ui.BaseAuthActivity;
import com.ixnerex.whitelabel.auth.ui.home.LoginHomeActivity;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ScreenName("Finish")
public class FinishFlowActivity extends BaseAuthActivity implements FinishEventListener {

    private static final Logger LOGGER = LoggerFactory.getLogger("FinishFlowActivity");

    /**
     * Extra keys callers use when launching this screen; FINISH_TYPE_LABEL must carry a FinishType
     * value.
     */
    public static final String USER_LABEL = "FinishFlowActivity.USER";
    public static final String FINISH_TYPE_LABEL = "FinishFlowActivity.FINISH_TYPE";
    public static final String REFERRER = "FinishFlowActivity.REFERRER";

    private FinishType finishType;
    private String user;
    private String referrer;

    @Override
    protected void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();

        // With no extras at all, the defaults are SUCCESS_AND_LOGIN, no user and the referrer
        // "unspecified". When extras exist, a missing key reads as null instead.
        finishType = bundle != null ? (FinishType) bundle.get(FINISH_TYPE_LABEL) : FinishType.SUCCESS_AND_LOGIN;
        user = bundle != null ? bundle.getString(USER_LABEL) : null;
        referrer = bundle != null ? bundle.getString(REFERRER) : "unspecified";

        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Displaying FinishFlowActivity");

        setContentView(R.layout.ath_activity_basic);

        // On recreation the fragment manager restores the earlier fragment, so a fragment is added
        // only on first creation.
        if (savedInstanceState == null) {
            switch (finishType) {
                case MAGIC_LINK:
                case CONFIRM_AND_LOGIN:
                    SuccessLoginFragment successLoginFragment = (SuccessLoginFragment) getSupportFragmentManager().findFragmentByTag(SuccessLoginFragment.TAG);
                    if (successLoginFragment == null) {
                        successLoginFragment = SuccessLoginFragment.newInstance(user);
                        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_container, successLoginFragment)
                                .commit();
                    }
                    break;
                // SUCCESS_AND_LOGIN shows no fragment, leaving the container empty.
                case SUCCESS_AND_LOGIN:
                    break;
                // Only RECOVER_EMAIL_SEND and CONFIRM_EMAIL_SEND reach here, and the email
                // fragment receives the type along with its text resources.
                default:
                    SuccessEmailFragment successEmailFragment = (SuccessEmailFragment) getSupportFragmentManager()
                            .findFragmentByTag(SuccessEmailFragment.TAG);
                    if (successEmailFragment == null) {
                        successEmailFragment = SuccessEmailFragment.newInstance(user, finishType);
                        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_container, successEmailFragment)
                                .commit();
                    }
                    break;
            }

        }
    }

    /**
     * This does not call super; it finishes itself after settling the flow, so even a back press
     * returns RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "back pressed");

        switch (finishType) {
            case CONFIRM_AND_LOGIN:
                BasicAuthCallback confirmCallback = CallbackManager.get().getCallback("Confirm");

                if (confirmCallback != null) {
                    // The callback is deleted right after firing, so the flow's caller hears about
                    // success once.
                    confirmCallback.onSuccess(UserSessionApi.get().getUserSession());
                    CallbackManager.get().deleteCallback("Confirm");
                }
                break;
            case MAGIC_LINK:
                BasicAuthCallback magicLinkCallback = CallbackManager.get().getCallback("MagicLink");

                if (magicLinkCallback != null) {
                    magicLinkCallback.onSuccess(UserSessionApi.get().getUserSession());
                    CallbackManager.get().deleteCallback("MagicLink");
                }
                break;

            case SUCCESS_AND_LOGIN:
                break;

            // Email-sent finishes open a fresh login home screen before this one closes.
            default:
                startActivity(new Intent(this, LoginHomeActivity.class));
                break;
        }
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.ath_pull_in_left, R.anim.ath_push_out_right);
    }

    @Override
    public void onCloseButtonPress() {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Close button pressed");
        // Close shares the back path, so both exits settle the callback the same way.
        onBackPressed();
    }

    /**
     * Enums are already Serializable, which lets the type travel as an intent extra and be read
     * back with a cast.
     */
    public enum FinishType implements Serializable {
        SUCCESS_AND_LOGIN,
        MAGIC_LINK,
        CONFIRM_AND_LOGIN,
        RECOVER_EMAIL_SEND(R.string.ath_textview_successemailfragment_recover_title, R.string.ath_textview_successemailfragment_recover_description),
        CONFIRM_EMAIL_SEND(R.string.ath_textview_successemailfragment_confirm_title, R.string.ath_textview_successemailfragment_confirm_description);

        /**
         * Both ids are null for the three login types and are set only for the two email-sent
         * types.
         */
        public Integer titleResourceId;
        public Integer descriptionResourceId;

        FinishType() { }

        FinishType(Integer titleResourceId, Integer descriptionResourceId){
            this.titleResourceId = titleResourceId;
            this.descriptionResourceId = descriptionResourceId;
        }
    }
}
