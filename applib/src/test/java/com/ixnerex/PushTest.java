/*
 * Two Robolectric scenarios of the app's push support. In the first, a launch reaches home, and
 * the device registration is then read back field by field together with the app's own flag that
 * registration succeeded. In the second, a promotion message is broadcast as the push service
 * delivers it. Its posted notification is read through the shadow notification manager and tapped,
 * and the tap must lead through the splash to the hotel search screen, with the message's link on
 * that screen's intent.
 */
package com.ixnerex;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixnerex.commons.android.gcm.GcmPreferences;
import com.ixnerex.hotels.ui.HotelSearchActivity;
import com.ixnerex.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** K1 and K2: the device's registration for push messages, and a push message that becomes a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void theAppRegistersTheDeviceOnItsStart() {
		AppHost host = AppHost.start();
		host.launch();
		host.waitFor(HomeActivity.class);

		Map<String, Object> device = host.registeredDevice();
		assertEquals("BR", device.get("country_id"));
		assertEquals("decolar", device.get("brand"));
		assertEquals("android", device.get("device_type"));
		// The tracker id must equal the host's constant, so it follows whatever AppHost sets up.
		assertEquals(AppHost.UPA_TRACKER_ID, device.get("upa_id"));
		// Besides the record of the device, the app's stored flag must say that registration
		// succeeded.
		assertTrue(GcmPreferences.isRegisteredOnServer(host.app()));
	}

	@Test
	public void aPromotionMessageIsNotifiedAndItsTapOpensItsLink() {
		AppHost host = AppHost.start();
		host.launch();
		host.waitFor(HomeActivity.class);

		// What the push service hands to the app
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
		// The broadcast is handled asynchronously, so this waits until exactly one notification
		// has been posted.
		host.waitUntil(() -> shadowOf(notificationManager).size() == 1);
		Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
		assertEquals("Rio in March", shadowOf(notification).getContentTitle().toString());
		assertEquals("Hotels at half price", shadowOf(notification).getContentText().toString());

		// Tapping fires the notification's content intent, as a user's tap would.
		host.tap(notification);
		// Through the splash, which loads the configuration, to the screen of the message's link
		HotelSearchActivity search = host.waitFor(HotelSearchActivity.class);
		// The link arrives as an extra on the search screen's intent, not as that screen's data.
		assertEquals("https://mobile.site-two.example/hoteis", search.getIntent().getStringExtra("notificationActionUrl"));
	}
}
