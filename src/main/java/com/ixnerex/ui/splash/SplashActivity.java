/*
 * Launcher activity that hosts the splash fragment and offers two ways to start itself. One is a
 * plain restart; the other is an intent built for notifications that carries the notification's
 * own PendingIntent for the fragment to fire later. It opts out of maintenance and force-update
 * interruptions. When coarse location is already granted, it starts localization each time it
 * becomes visible.
 */
package com.ixnerex.ui.splash;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.ixnerex.applib.R;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.permission.PermissionHelper;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;

import java.util.List;

public class SplashActivity extends DespegarFragmentContainerActivity {

	/**
	 * Action that marks a start from a notification; the splash fragment compares the incoming
	 * action with it.
	 */
	public static final String ACTION_VIEW_FROM_NOTIFICATION = "com.ixnerex.intent.ACTION_VIEW_FROM_NOTIFICATION";
	/**
	 * Extra key under which the notification's PendingIntent travels to the splash fragment.
	 */
	public static final String PENDING_INTENT_EXTRA = "pendingIntentExtra";

	@Override
	public Boolean isLauncherActivity() {
		return true;
	}

	@Override
	protected Fragment createNewFragment() {
		return new SplashFragment();
	}

	@Override
	public int getContentViewId() {
		return R.layout.splash_activity;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}

	@Override
	public boolean isInterruptibleForMaintenance() {
		return false;
	}

	@Override
	public boolean isInterruptibleForForceUpdate() {
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (PermissionHelper.verifyPermission(this, "android.permission.ACCESS_COARSE_LOCATION")) {
			LocalizationManager.get().startLocalization();
		}
	}

	public static Intent getStartIntentForNotification(Context context, Uri data, PendingIntent notificationContentIntent) {
		Intent intent = new Intent(context, SplashActivity.class);
		intent.setAction(ACTION_VIEW_FROM_NOTIFICATION);
		intent.setData(data);
		intent.putExtra(PENDING_INTENT_EXTRA, notificationContentIntent);
		// NO_HISTORY keeps the splash out of the back stack once the user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		return intent;
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, SplashActivity.class);
		// CLEAR_TOP finishes any activities above an existing instance of this activity in the
		// task, so the app restarts from the splash.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
