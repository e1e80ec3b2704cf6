/*
 * Wraps a NotificationCompat.Builder bound to the shared default channel and fills it through
 * setters that mostly forward to it, resolving string resources through the context first. Content
 * and action taps become activity pending intents, each with a random request code so that earlier
 * ones are not overwritten. Content intents are tagged with the loading source and the
 * notification name. The name must be set before setContentIntent(Intent), because it is copied
 * into the intent at that moment. build is called last, e.g. by
 * NotificationUtils.sendNotification.
 */
package com.ixnerex.commons.android.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ixnerex.commons.analytics.AppLoadingSource;
import com.ixnerex.commons.android.AbstractApplication;
import com.jdroid.java.utils.LoggerUtils;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.slf4j.Logger;

import java.util.UUID;

/**
 * Builds the app's system notifications. The content intent is marked as opened from a
 * notification (see {@link AppLoadingSource}) and carries the notification name.
 */
public class NotificationBuilder {

	private static final Logger LOGGER = LoggerUtils.getLogger(NotificationBuilder.class);

	/**
	 * Key under which createContentPendingIntent stores the notification name in the content
	 * intent.
	 */
	public static final String NOTIFICATION_NAME_EXTRA = "notificationName";
	/**
	 * Shared with NotificationUtils, which creates the channel under this id before posting.
	 */
	public static final String NOTIFICATION_CHANNEL_ID = "default";

	/**
	 * The light blinks on for one second and off for five.
	 */
	private static final int LIGHT_ON_MILLIS = 1000;
	private static final int LIGHT_OFF_MILLIS = 5000;
	private static final String NOTIFICATION_URI_PATH = "notification";

	/**
	 * Holds every setting until build; this class only adds the name and the intent handling
	 * around it.
	 */
	private NotificationCompat.Builder builder;
	/**
	 * Null unless set; it is then stored as a null extra and reported to analytics as a null name.
	 */
	private String notificationName;

	public NotificationBuilder() {
		builder = new NotificationCompat.Builder(getContext(), NOTIFICATION_CHANNEL_ID);
		// Auto cancel removes the notification when the user taps it.
		builder.setAutoCancel(true);
	}

	/**
	 * Overridable, so a subclass can supply another context; every resource lookup and pending
	 * intent here goes through it.
	 */
	protected Context getContext() {
		return AbstractApplication.get();
	}

	public void setNotificationName(String notificationName) {
		this.notificationName = notificationName;
	}

	public String getNotificationName() {
		return notificationName;
	}

	public void setSmallIcon(int iconResId) {
		builder.setSmallIcon(iconResId);
	}

	public void setLargeIcon(Bitmap largeIcon) {
		builder.setLargeIcon(largeIcon);
	}

	/**
	 * Downloads the image and uses it as large icon; blocks until it is loaded. Without the image
	 * (e.g. when the download fails) the notification has no large icon.
	 */
	public void setLargeIcon(String largeIconUrl) {
		try {
			// The platform's large icon width is used for both sides, so the downloaded image is
			// scaled to a square of that size.
			int size = getContext().getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
			Bitmap largeIcon = ImageLoaderUtils.loadBitmap(largeIconUrl, ImageScaleType.EXACTLY, size, size);
			if (largeIcon != null) {
				builder.setLargeIcon(largeIcon);
			}
		} catch (Exception e) {
			// Any failure is only logged, so the notification is still built, without the icon.
			LOGGER.warn("Large icon not loaded: " + largeIconUrl, e);
		}
	}

	public void setTicker(int tickerResId) {
		// The resource overloads resolve the text through the context and then forward to the
		// string overload.
		setTicker(getContext().getString(tickerResId));
	}

	public void setTicker(String ticker) {
		builder.setTicker(ticker);
	}

	public void setContentTitle(int contentTitleResId) {
		setContentTitle(getContext().getString(contentTitleResId));
	}

	public void setContentTitle(String contentTitle) {
		builder.setContentTitle(contentTitle);
	}

	public void setContentText(int contentTextResId) {
		setContentText(getContext().getString(contentTextResId));
	}

	public void setContentText(String contentText) {
		builder.setContentText(contentText);
	}

	public void setWhen(long when) {
		builder.setWhen(when);
	}

	public void setWhiteLight() {
		builder.setLights(Color.WHITE, LIGHT_ON_MILLIS, LIGHT_OFF_MILLIS);
	}

	public void setBlueLight() {
		builder.setLights(Color.BLUE, LIGHT_ON_MILLIS, LIGHT_OFF_MILLIS);
	}

	/**
	 * Plays the given raw resource when the notification is shown.
	 */
	public void setSound(int soundResId) {
		builder.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getContext().getPackageName() + "/" + soundResId));
	}

	/**
	 * The notification shows no content on a locked screen.
	 */
	public void setPrivateVisibility() {
		builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
	}

	/**
	 * The notification shows its content on a locked screen too.
	 */
	public void setPublicVisibility() {
		builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
	}

	public void setCategory(String category) {
		builder.setCategory(category);
	}

	/**
	 * The expanded notification shows the big title and the whole text.
	 */
	public void setBigTextStyle(String bigContentTitle, String bigText) {
		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		style.setBigContentTitle(bigContentTitle);
		style.bigText(bigText);
		builder.setStyle(style);
	}

	/**
	 * Opens the given activity intent when the notification is tapped.
	 */
	public void setContentIntent(Intent intent) {
		// The caller's intent object is changed: the loading-source flag and the name extra are
		// added to it before it is wrapped.
		setContentIntent(createContentPendingIntent(intent));
	}

	public void setContentIntent(PendingIntent pendingIntent) {
		builder.setContentIntent(pendingIntent);
	}

	/**
	 * Adds a button that offers the apps that handle the intent (e.g. a share intent).
	 */
	public void addAction(int iconResId, String title, Intent intent) {
		// The chooser makes the system list the matching apps on each tap instead of going
		// straight to a default one.
		Intent chooser = Intent.createChooser(intent, title);
		PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), createRequestCode(), chooser, getPendingIntentFlags());
		builder.addAction(iconResId, title, pendingIntent);
	}

	/**
	 * The activity intent, marked as opened from this notification, wrapped in a pending intent.
	 */
	protected PendingIntent createContentPendingIntent(Intent intent) {
		// Because the caller's object is marked, reusing the same intent for another notification
		// carries the earlier name unless it is set again.
		AppLoadingSource.NOTIFICATION.flagIntent(intent);
		intent.putExtra(NOTIFICATION_NAME_EXTRA, notificationName);
		return PendingIntent.getActivity(getContext(), createRequestCode(), intent, getPendingIntentFlags());
	}

	/**
	 * A uri no other notification has, so that intents of different notifications are never taken
	 * as the same one.
	 */
	protected Uri createUniqueNotificationUri() {
		// The scheme is the package name, the authority is fixed and the path is a random UUID,
		// giving <package>://notification/<uuid>; intents with different data never compare as
		// equal.
		return new Uri.Builder().scheme(getContext().getPackageName()).authority(NOTIFICATION_URI_PATH).appendPath(UUID.randomUUID().toString()).build();
	}

	private int createRequestCode() {
		// Hash of a random UUID, so each pending intent normally gets its own request code; the
		// system tells pending intents apart by intent and request code.
		return UUID.randomUUID().hashCode();
	}

	private int getPendingIntentFlags() {
		// Update-current replaces the extras of a matching pending intent instead of keeping the
		// old ones.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// From API 23, the immutable flag stops the app that receives the pending intent from
			// filling in the intent.
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		return flags;
	}

	public Notification build() {
		return builder.build();
	}
}
