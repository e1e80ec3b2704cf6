/*
 * Policy entry whose details open as an alert dialog holding a fixed text and a button label, both
 * given at construction.
 */
package com.ixnerex.checkout.v1.ui.policies;

import android.support.v4.app.FragmentActivity;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class DialogPolicyInfo extends PolicyInfo {

    private String policyText;
    private String policyPositiveButtonText;

    public DialogPolicyInfo(String policyName, String policyText, String policyPositiveButtonText) {
        super(policyName);
        this.policyText = policyText;
        this.policyPositiveButtonText = policyPositiveButtonText;
    }

    @Override
    public void showPolicyInfo(FragmentActivity context, CurrentConfiguration currentConfiguration) {
        // The policy name is passed both before the text and as the final argument, and null is
        // given in place of a second button text.
        AlertDialogFragment.show(context, new AlertDialogFragment(), getPolicyName(), policyText, policyPositiveButtonText, null, true, true, getPolicyName());
    }
}
