/*
 * Each time the user is loaded, asks through the given BroadcastSender for both the drawer header
 * and its items to be rebuilt; the receiver in DespegarNavDrawer handles both requests.
 */
package com.ixnerex.ui.navdrawer;

import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.core.ui.BroadcastSender;

/**
 * Refreshes the nav drawer when the user is loaded: its header shows the user, and its items depend on whether the
 * user is logged in.
 */
public class DrawerDespegarUserManagerListener implements DespegarUserManager.DespegarUserManagerListener {

	private BroadcastSender broadcastSender;

	public DrawerDespegarUserManagerListener(BroadcastSender broadcastSender) {
		this.broadcastSender = broadcastSender;
	}

	@Override
	public void onLoadedUser(IUser user) {
		// The app itself asks, so no module is named as the origin.
		broadcastSender.sendInvalidateHeaderNavDrawer(null);
		broadcastSender.sendInvalidateItemsNavDrawer(null);
	}
}
