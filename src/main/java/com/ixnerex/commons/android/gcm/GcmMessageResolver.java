package com.ixnerex.commons.android.gcm;

import android.content.Intent;

/**
 * Finds the kind of a received push message.
 */
public interface GcmMessageResolver {

	/**
	 * @return the message the intent (a received push) is, or null when its kind is unknown.
	 */
	GcmMessage resolve(Intent intent);
}
