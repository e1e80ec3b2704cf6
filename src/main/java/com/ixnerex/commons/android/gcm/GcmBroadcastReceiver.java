/*
 * Entry point for push messages: it asks the application's resolver what kind each message is and
 * lets that kind handle it inside onReceive, on the main thread.
 */
package com.ixnerex.commons.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnerex.commons.android.AbstractApplication;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

/**
 * Receives the push messages (com.google.android.c2dm.intent.RECEIVE, the message data as extras) and hands each one
 * to the message kind that the application's {@link GcmMessageResolver} finds for it. Messages of unknown kinds are
 * dropped.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

	private static final Logger LOGGER = LoggerUtils.getLogger(GcmBroadcastReceiver.class);

	@Override
	public void onReceive(Context context, Intent intent) {
		GcmMessageResolver gcmMessageResolver = AbstractApplication.get().getGcmResolver();
		// An application without a resolver drops every message, and so does a resolver that
		// returns null.
		GcmMessage gcmMessage = gcmMessageResolver != null ? gcmMessageResolver.resolve(intent) : null;
		if (gcmMessage != null) {
			LOGGER.debug("Push message received: " + gcmMessage.getMessageKey());
			gcmMessage.handle(intent);
		}
	}
}
