/*
 * Contract for requesting invalidation of the navigation drawer's items or header, given the
 * originating module.
 */
package com.ixnerex.core.ui;

import com.jdroid.android.application.AppModule;

public interface BroadcastSender {

	void sendInvalidateItemsNavDrawer(AppModule origin);

	void sendInvalidateHeaderNavDrawer(AppModule origin);
}
