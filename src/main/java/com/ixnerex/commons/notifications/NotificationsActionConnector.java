/*
 * Links the options-menu notifications item to this listener and draws a pending-notifications
 * counter badge on it. onCreateOptionsMenu registers this object as the click listener of the
 * item's NotificationsActionProvider. Callers store the count through setNotificationsCount, and
 * updateNotificationsCount later copies it onto the badge text view, so the setter must run first
 * for the badge to change. The use-case callbacks shown here are empty, and subclasses supply the
 * remaining listener methods.
 */
package com.ixnerex.commons.notifications;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.applib.R;
import com.ixnerex.commons.android.provider.TwoStateClickListener;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.jdroid.java.exception.AbstractException;

public abstract class NotificationsActionConnector implements TwoStateClickListener, DefaultUseCaseListener {
	
	/**
	 * Counts at or above this limit show the fixed text instead: 99 shows "99", while 100 or 250
	 * show "+99".
	 */
	private static final int MAX_NOTIFICATION_COUNT = 100;
	private static final String MAX_NOTIFICATION_COUNT_TEXT = "+99";
	
	private Integer notificationsCount;
	
	/**
	 * Call this from the {@link android.app.Activity#onCreateOptionsMenu(Menu)} method.
	 * 
	 * @param pMenu the options menu
	 * @param pInflater the menu inflater
	 */
	public void onCreateOptionsMenu(Menu pMenu, MenuInflater pInflater) {
		MenuItem menuItem = pMenu.findItem(R.id.notifications);
		// The cast assumes the menu item declares a NotificationsActionProvider as its action
		// provider.
		NotificationsActionProvider notificationsActionProvider = (NotificationsActionProvider)MenuItemCompat.getActionProvider(menuItem);
		notificationsActionProvider.setOnItemClickListener(this);
	}
	
	public Integer getNotificationsCount() {
		return notificationsCount;
	}
	
	public void setNotificationsCount(Integer pNotificationsCount) {
		notificationsCount = pNotificationsCount;
	}
	
	/**
	 * Changes the counter before showing the action bar menu.
	 * 
	 * @param pMenu the options menu
	 */
	public void updateNotificationsCount(Menu pMenu) {
		
		MenuItem menuItem = pMenu.findItem(R.id.notifications);
		// Does nothing when the menu has no notifications item.
		if (menuItem != null) {
			View notificationsActionView = menuItem.getActionView();
			TextView notificationsCounterTextView = (TextView)notificationsActionView.findViewById(R.id.notificationsCounter);
			// A null, zero or negative count hides the badge completely instead of showing "0".
			if (notificationsCount != null && notificationsCount > 0) {
				notificationsCounterTextView.setText(notificationsCount < MAX_NOTIFICATION_COUNT ? notificationsCount.toString() : MAX_NOTIFICATION_COUNT_TEXT);
				notificationsCounterTextView.setVisibility(View.VISIBLE);
			} else {
				notificationsCounterTextView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onStartUseCase() {}
	
	@Override
	public void onUpdateUseCase() {}
	
	@Override
	public void onFinishFailedUseCase(AbstractException e) {} 
	
}
