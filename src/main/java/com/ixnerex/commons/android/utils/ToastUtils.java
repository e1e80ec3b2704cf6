/*
 * Shows toasts with the application context, resolving resource ids to text first and using the
 * short duration by default. The message is wrapped in a runnable that runs at once when the
 * caller is on the main thread and is otherwise posted to the main looper.
 */
package com.ixnerex.commons.android.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixnerex.commons.android.AbstractApplication;

/**
 * Shows toasts from any thread; they are always shown on the main thread.
 */
public class ToastUtils {

	public static void showToast(int messageResId) {
		showToast(messageResId, Toast.LENGTH_SHORT);
	}

	public static void showToast(int messageResId, int duration) {
		showToast(AbstractApplication.get().getString(messageResId), duration);
	}

	/**
	 * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
	 */
	public static void showToast(final String message, final int duration) {
		Runnable show = new Runnable() {

			@Override
			public void run() {
				Toast.makeText(AbstractApplication.get(), message, duration).show();
			}
		};
		// Looper.myLooper is null on a thread without a looper, which also takes the post branch.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			// A posted toast appears after the main thread's current work, not before this call
			// returns.
			new Handler(Looper.getMainLooper()).post(show);
		}
	}
}
