/*
 * Sets up the shared password fragment for the token-based recovery flow. It marks the flow as
 * GENERATE_PASSWORD, supplies the recovery title and the two password hints, and shows validators
 * first, unlike the change-password fragment.
 */
package com.ixnerex.whitelabel.auth.ui.changepassword;

import android.os.Bundle;
import android.view.View;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.common.FlowState;

public class GeneratePasswordFragment extends PasswordFragment {

    public static final String TAG = GeneratePasswordFragment.class.getSimpleName();

    public static GeneratePasswordFragment newInstance() {
        return new GeneratePasswordFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        return true;
    }
}
