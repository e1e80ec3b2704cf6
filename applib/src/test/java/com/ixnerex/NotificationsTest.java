package com.ixnerex;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixnerex.hotels.ui.HotelSearchActivity;
import com.ixnerex.ui.home.HomeActivity;
import com.ixnerex.usecase.notifications.NotificationsCountUseCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** K7: the notifications the app keeps, and the one that the user opens, which is then seen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	@Test
	public void aNotificationOpenedIsSeen() {
		AppHost host = AppHost.start();
		host.launch();
		host.waitFor(HomeActivity.class);
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
		push.setPackage(host.app().getPackageName());
		push.putExtra("type", "PROMOTION");
		push.putExtra("title", "Rio in March");
		push.putExtra("textRaw", "Hotels at half price");
		push.putExtra("minAppVersionCode", "190000000");
		push.putExtra("url", "https://mobile.site-two.example/hoteis");
		shadowOf(host.app()).grantPermissions("com.google.android.c2dm.permission.SEND");
		host.app().sendBroadcast(push);
		NotificationManager notificationManager = (NotificationManager)host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		host.waitUntil(() -> shadowOf(notificationManager).size() == 1);
		assertEquals(1, notSeen());

		host.tap(shadowOf(notificationManager).getAllNotifications().get(0));
		host.waitFor(HotelSearchActivity.class);
		host.waitUntil(() -> notSeen() == 0);
	}

	/** The count of notifications not seen yet, as the app's use case counts them. */
	private static int notSeen() {
		NotificationsCountUseCase count = new NotificationsCountUseCase();
		count.run();
		return count.getNotificationsCount();
	}
}
