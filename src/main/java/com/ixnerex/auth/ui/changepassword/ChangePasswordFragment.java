/*
 * Configures the shared PasswordFragment for the change mode: it supplies the title and two hint
 * strings, asks for validators not to be shown first, and records a visit analytics event when its
 * view is created.
 */
package com.ixnerex.auth.ui.changepassword;

import android.os.Bundle;
import android.view.View;

import com.ixnerex.auth.R;
import com.ixnerex.auth.tracking.GoogleTracker;

public class ChangePasswordFragment extends PasswordFragment {

    public static final String TAG = ChangePasswordFragment.class.getSimpleName();

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GoogleTracker.get().sendEvent("account-login-component", "Changepass", "Visited");
        // currentFlow is assigned after super.onViewCreated, so the base class's view setup runs
        // before this value is set.
        currentFlow = FlowState.CHANGE_PASSWORD;
    }

    @Override
    protected int titleResourceId() {
        return R.string.ath_textview_fragmentchangepassword_title_change;
    }

    @Override
    protected int firstPasswordHintResourceId() {
        return R.string.ath_hint_fragmentchangepassword_actual_password;
    }

    @Override
    protected int secondPasswordHintResourceId() {
        return R.string.ath_hint_fragmentchangepassword_new_password;
    }

    @Override
    protected Boolean hasToShowValidatorsFirst() {
        return false;
    }
}
