/*
 * Configures the shared PasswordFragment for the recovery mode that the activity picks when it
 * holds a token, with its own title and hints, validators shown first, and a visit analytics event
 * sent from onViewCreated.
 */
package com.ixnerex.auth.ui.changepassword;

import android.os.Bundle;
import android.view.View;

import com.ixnerex.auth.R;
import com.ixnerex.auth.tracking.GoogleTracker;

public class GeneratePasswordFragment extends PasswordFragment {

    public static final String TAG = GeneratePasswordFragment.class.getSimpleName();

    public static GeneratePasswordFragment newInstance() {
        return new GeneratePasswordFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GoogleTracker.get().sendEvent("account-login-component", "RecoverPass", "Visited");
        currentFlow = FlowState.GENERATE_PASSWORD;
    }

    @Override
    protected int titleResourceId() {
        return R.string.ath_textview_fragmentgeneratepassword_title_recover;
    }

    @Override
    protected int firstPasswordHintResourceId() {
        return R.string.ath_hint_fragmentpassword_old;
    }

    @Override
    protected int secondPasswordHintResourceId() {
        return R.string.ath_hint_fragmentgeneratepassword_new;
    }

    @Override
    protected Boolean hasToShowValidatorsFirst() {
        // Returns true here, unlike ChangePasswordFragment, which returns false.
        return true;
    }
}
