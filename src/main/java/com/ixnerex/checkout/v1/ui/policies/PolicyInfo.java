/*
 * Serializable base for a named policy entry, which lets a list of them travel in fragment
 * arguments; each subclass decides how showPolicyInfo presents the details.
 */
package com.ixnerex.checkout.v1.ui.policies;

import android.support.v4.app.FragmentActivity;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.io.Serializable;

public abstract class PolicyInfo implements Serializable {

	private String policyName;

	protected PolicyInfo(String policyName) {
		this.policyName = policyName;
	}

	public String getPolicyName() {
		return policyName;
	}

	/**
	 * Show policy information
	 *
	 * @param context              activity context
	 */
	public abstract void showPolicyInfo(FragmentActivity context, CurrentConfiguration currentConfiguration);
}
