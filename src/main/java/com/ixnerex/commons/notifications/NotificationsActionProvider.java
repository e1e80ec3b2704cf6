/*
 * Notifications variant of SingleStateActionProvider, supplying the counter-icon layout, the id of
 * its icon view and the notifications string shown as the long-press hint.
 */
package com.ixnerex.commons.notifications;

import android.content.Context;

import com.ixnerex.applib.R;

public class NotificationsActionProvider extends SingleStateActionProvider {
	
	public NotificationsActionProvider(Context context) {
		super(context);
	}
	
	@Override
	protected Integer getLayoutResId() {
		return R.layout.notifications_counter_icon;
	}
	
	@Override
	protected Integer getImageViewId() {
		return R.id.notificationsIcon;
	}
	
	@Override
	protected Integer getCheatSheetResId() {
		return R.string.notifications;
	}
}
