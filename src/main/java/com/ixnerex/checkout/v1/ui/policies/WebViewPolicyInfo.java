/*
 * Policy entry whose details open in a web view activity, started with the current configuration,
 * the stored address and the policy name.
 */
package com.ixnerex.checkout.v1.ui.policies;

import android.support.v4.app.FragmentActivity;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.WebViewActivity;

public class WebViewPolicyInfo extends PolicyInfo {

    String policyURL;

    public WebViewPolicyInfo(String policyName, String policyURL) {
        super(policyName);
        this.policyURL = policyURL;
    }

    @Override
    public void showPolicyInfo(FragmentActivity context, CurrentConfiguration currentConfiguration) {
        WebViewActivity.start(context, currentConfiguration, policyURL, getPolicyName());
    }
}
