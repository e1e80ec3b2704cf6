package com.ixnerex.commons.android.gcm;

import android.content.Intent;

/**
 * A kind of push message, told apart by its message key; handle does the message's work.
 */
public interface GcmMessage {

	/**
	 * The key the push carries to say it is a message of this kind.
	 */
	String getMessageKey();

	/**
	 * Does the work of the received message, whose data are the intent's extras.
	 */
	void handle(Intent intent);
}
