/*
 * Hosts the sessions screen. On first creation it reads the current user session and passes its
 * access token, user id and device id, plus the caller label, to a new sessions fragment. With no
 * stored session all three values are null and are passed on as such. On recreation the fragment
 * manager restores the existing fragment instead.
 */
package com.ixnerex.auth.ui.sessions;

import android.os.Bundle;

import com.ixnerex.auth.R;
import com.ixnerex.auth.common.UserSessionApi;
import com.ixnerex.auth.model.UserSession;
import com.ixnerex.auth.tracking.NewRelicNotifier;
import com.ixnerex.auth.tracking.ScreenName;
import com.ixnerex.auth.ui.BaseAuthActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ScreenName("Sessions")
public class SessionsActivity extends BaseAuthActivity {

    private static final Logger LOGGER = LoggerFactory.getLogger(SessionsActivity.class.getSimpleName());

    public static final String CALLER = "SessionsActivity.CALLER";

    private String caller;

    @Override
    protected void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // "unspecified" is used only when the intent has no extras; extras without this key give
        // null.
        caller = extras != null ? extras.getString(CALLER) : "unspecified";

        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Displaying SessionsActivity");
        setContentView(R.layout.ath_activity_basic);

        if (savedInstanceState == null) {
            UserSession userSession = UserSessionApi.get().getUserSession();
            String accessToken = userSession != null ? userSession.accessToken : null;
            String userId = userSession != null ? userSession.user.id : null;
            String currentDeviceId = userSession != null ? userSession.deviceId : null;

            SessionsFragment sessionsFragment = (SessionsFragment) getSupportFragmentManager()
                    .findFragmentByTag(SessionsFragment.TAG);
            if (sessionsFragment == null) {
                sessionsFragment = SessionsFragment.newInstance(accessToken, userId, currentDeviceId, caller);
                // The tag matches the lookup above, so a fragment already registered under it is
                // reused rather than duplicated.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.framelayout_container, sessionsFragment, SessionsFragment.TAG).commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "back pressed");
        // Replaces the default exit transition with a reverse slide for the back navigation
        // handled by super.
        overridePendingTransition(R.anim.ath_pull_in_left, R.anim.ath_push_out_right);
    }

}
