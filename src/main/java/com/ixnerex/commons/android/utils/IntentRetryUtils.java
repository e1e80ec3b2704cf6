/*
 * Delivers a failed service intent again through AlarmManager and counts the attempts in an extra
 * carried by the intent itself. Each call reads the count and stops once it reaches the limit.
 * Otherwise it schedules a copy, with the count raised by one, as a one-shot service pending
 * intent. The count only grows when retry is later called with the intent that was delivered
 * again.
 */
package com.ixnerex.commons.android.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.ixnerex.commons.android.AbstractApplication;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

/**
 * Delivers again, later, a service intent whose work failed. Each retry waits twice as long as the
 * previous one (1, 2, 4, 8 and 16 minutes); after the last one the intent is dropped.
 */
public class IntentRetryUtils {

	private static final Logger LOGGER = LoggerUtils.getLogger(IntentRetryUtils.class);

	private static final String RETRY_COUNT_EXTRA = "com.ixnerex.commons.retryCount";
	private static final int MAX_RETRIES = 5;
	private static final long FIRST_RETRY_DELAY_MILLIS = 60 * 1000;

	/**
	 * Schedules the intent (which must name the service that handles it) to be started again.
	 * 
	 * @return false when the intent was already retried the maximum number of times.
	 */
	public static boolean retry(Intent intent) {
		// A first failure has no extra and reads as 0.
		int retryCount = intent.getIntExtra(RETRY_COUNT_EXTRA, 0);
		// With MAX_RETRIES at 5, the counts 0 to 4 are scheduled, so at most five retries follow
		// the first delivery.
		if (retryCount >= MAX_RETRIES) {
			LOGGER.warn("Intent dropped after " + retryCount + " retries: " + intent);
			return false;
		}
		// A copy is scheduled, so the caller's intent keeps its old count.
		Intent retryIntent = new Intent(intent);
		retryIntent.putExtra(RETRY_COUNT_EXTRA, retryCount + 1);

		Context context = AbstractApplication.get();
		// One-shot: the pending intent can be sent only once, matching the single alarm.
		int flags = PendingIntent.FLAG_ONE_SHOT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		// A distinct request code for each retry keeps pending retries of different intents apart.
		int requestCode = (int)(SystemClock.elapsedRealtime() & Integer.MAX_VALUE);
		PendingIntent pendingIntent = PendingIntent.getService(context, requestCode, retryIntent, flags);

		// Doubles per attempt: retryCount 3 gives 60000 << 3 = 480000 ms, eight minutes.
		long delay = FIRST_RETRY_DELAY_MILLIS << retryCount;
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// The elapsed-realtime clock counts time since boot, including sleep, and the wakeup type
		// wakes the device when the alarm is due.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, pendingIntent);
		LOGGER.debug("Intent retry " + (retryCount + 1) + " scheduled in " + delay + " ms: " + intent);
		return true;
	}
}
