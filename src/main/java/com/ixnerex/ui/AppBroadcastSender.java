/*
 * Implements BroadcastSender with broadcasts that stay inside the app. Each request becomes an
 * Intent with the items action or the header action, plus the origin module's name when there is
 * one. It is sent through the LocalBroadcastManager of the application.
 */
package com.ixnerex.ui;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.core.ui.BroadcastSender;
import com.jdroid.android.application.AppModule;

/**
 * Sends the nav drawer refresh requests as local broadcasts, which the drawers on screen (DespegarNavDrawer) receive.
 */
public class AppBroadcastSender implements BroadcastSender {

	/**
	 * Receivers match on these exact action strings.
	 */
	public static final String INVALIDATE_ITEMS_NAV_DRAWER_ACTION = "com.ixnerex.intent.action.INVALIDATE_ITEMS_NAV_DRAWER";
	public static final String INVALIDATE_HEADER_NAV_DRAWER_ACTION = "com.ixnerex.intent.action.INVALIDATE_HEADER_NAV_DRAWER";

	/**
	 * Name of the module that asked for the refresh; absent when the app itself asked.
	 */
	public static final String ORIGIN_MODULE_EXTRA = "originModuleExtra";

	@Override
	public void sendInvalidateItemsNavDrawer(AppModule origin) {
		sendBroadcast(INVALIDATE_ITEMS_NAV_DRAWER_ACTION, origin);
	}

	@Override
	public void sendInvalidateHeaderNavDrawer(AppModule origin) {
		sendBroadcast(INVALIDATE_HEADER_NAV_DRAWER_ACTION, origin);
	}

	private void sendBroadcast(String action, AppModule origin) {
		Intent intent = new Intent(action);
		if (origin != null) {
			intent.putExtra(ORIGIN_MODULE_EXTRA, origin.getName());
		}
		// LocalBroadcastManager delivers only to receivers registered within this app, and it is
		// obtained from the application so no activity is needed.
		LocalBroadcastManager.getInstance(AbstractApplication.get()).sendBroadcast(intent);
	}
}
