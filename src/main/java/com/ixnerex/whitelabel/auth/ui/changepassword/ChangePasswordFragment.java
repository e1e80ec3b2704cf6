/*
 * Sets up the shared password fragment for changing the logged-in user's password. It marks the
 * flow as CHANGE_PASSWORD, supplies the title and the current and new password hints, and does not
 * show validators first.
 */
package com.ixnerex.whitelabel.auth.ui.changepassword;

import android.os.Bundle;
import android.view.View;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.common.FlowState;

public class ChangePasswordFragment extends PasswordFragment {

    public static final String TAG = ChangePasswordFragment.class.getSimpleName();

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    /**
     * currentFlow is set only after super.onViewCreated returns, so code run inside that call does
     * not yet see CHANGE_PASSWORD.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
