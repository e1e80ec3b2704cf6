/*
 * Fans one install referrer broadcast out to a fixed list of receivers, calling each with the same
 * context and intent.
 */
package com.ixnerex.commons.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Receives the install referrer broadcast (only one receiver per application gets it) and hands it
 * to every receiver of the list, in order. A failing receiver is logged and does not stop the rest.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

	private List<BroadcastReceiver> receivers;

	public InstallReferrerReceiver(List<BroadcastReceiver> receivers) {
		this.receivers = receivers;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		for (BroadcastReceiver each : receivers) {
			try {
				each.onReceive(context, intent);
			} catch (Exception e) {
				AbstractApplication.get().getExceptionHandler().logHandledException(e);
			}
		}
	}
}
