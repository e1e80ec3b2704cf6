/*
 * Hands the parent install-referrer receiver a fixed list of three broadcast receivers, in this
 * order: InstallationDateReceiver, Google Analytics' CampaignTrackingReceiver and the Adjust SDK's
 * AdjustReferrerReceiver.
 */
package com.ixnerex.analytics;

import android.content.BroadcastReceiver;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.ixnerex.analytics.google.InstallationDateReceiver;
import com.ixnerex.commons.android.InstallReferrerReceiver;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.jdroid.java.collections.Lists;

public class AndroidInstallReferrerReceiver extends InstallReferrerReceiver {

	public AndroidInstallReferrerReceiver() {
		super(Lists.<BroadcastReceiver> newArrayList(new InstallationDateReceiver(), new CampaignTrackingReceiver(), new AdjustReferrerReceiver()));
	}
}
