/*
 * Shows the signed-in user's session list. It reads the current user session and hands its access
 * token, user id and device id, together with the referrer, to a sessions fragment in the shared
 * container. The referrer taken from the intent is attached to every breadcrumb. Back navigation
 * plays the same slide-out animation as the register screen.
 */
package com.ixnerex.whitelabel.auth.ui.sessions;

import android.os.Bundle;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.tracking.ScreenName;
import com.ixnerex.whitelabel.auth.ui.BaseAuthActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * It represents a sessions screen, which is embebed in a framelayout.
 *
 * {@code\
 *  Bundle args = new Bundle();
 *  args.putString(SessionsActivity.REFERRER, "referrer");
 *  Intent intent = new Intent(getContext(), SessionsActivity.class);
 *  intent.putExtras(args);
 *  startActivity(intent);
 * }
 */
@ScreenName("Sessions")
public class SessionsActivity extends BaseAuthActivity {

    public static final String REFERRER = "SessionsActivity.REFERRER";
    private static final Logger LOGGER = LoggerFactory.getLogger("SessionsActivity");

    private String referrer;

    @Override
    protected void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // With no extras the referrer becomes "unspecified"; with extras that lack the key, it is
        // null.
        referrer = bundle != null ? bundle.getString(REFERRER) : "unspecified";

        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Displaying SessionsActivity");

        setContentView(R.layout.ath_activity_basic);

        // On recreation the fragment manager restores the fragment with its original arguments, so
        // the credentials are read only on a fresh start.
        if (savedInstanceState == null) {
            UserSession userSession = UserSessionApi.get().getUserSession();
            // With no signed-in session, all three credential values stay null and are still
            // passed to the fragment.
            String userId = userSession != null ? userSession.user.id : null;
            String accessToken = null;
            String deviceIdentificator = null;
            if(userSession != null){
                accessToken = userSession.accessToken;
                deviceIdentificator = userSession.deviceId;
            }
            SessionsFragment sessionsFragment = (SessionsFragment) getSupportFragmentManager().findFragmentByTag(SessionsFragment.TAG);
            if (sessionsFragment == null) {
                sessionsFragment = SessionsFragment.newInstance(accessToken, userId, deviceIdentificator, referrer);
                // Added with its tag so that the lookup above can find it.
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_container, sessionsFragment, SessionsFragment.TAG).commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "back pressed");
        overridePendingTransition(R.anim.ath_pull_in_left, R.anim.ath_push_out_right);
    }
}
