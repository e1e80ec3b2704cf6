// Stand-in for play-services-analytics' CampaignTrackingReceiver (analytics, not served): receives the install referrer broadcast and only logs the referrer; no campaign is reported.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {

	private static final String TAG = "CampaignTracking";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The real receiver hands the referrer on to Google Analytics for campaign tracking.
		Log.d(TAG, "Install referrer: " + intent.getStringExtra("referrer"));
	}
}
