/*
 * Checks that requests the app sends to its constant base URLs are answered by the test server,
 * which logs each request as a method, host and path line and counts tracked events by kind. A
 * Wi-Fi network marked validated lets the WorkManager jobs run. A data message starts the geo IP
 * track. Advancing the main looper's clock then makes the start's UPA events leave in their batch.
 */
package com.ixnerex.whitelabel;

import static android.os.Looper.getMainLooper;
import static com.ixnerex.whitelabel.AppStartTest.startWithCountry;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.NetworkCapabilities;

import com.google.firebase.messaging.RemoteMessage;
import com.ixnerex.whitelabel.communications.messaging.WhitelabelMessagingService;

import java.time.Duration;
import java.util.List;

import host.WhitelabelHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's constant base URLs (geo IP, UPA tracking) reach the stand-in server through the host's network settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WhitelabelHost.ProcessStart.class)
public class RouteTest {

	/** A silent geo request push sends the geo IP track; the UPA events of the start go out in their batch a minute later. */
	@Test
	public void geoIpTrackAndUpaEventsReachTheirServers() {
		// A device whose connection works: the active network is validated too, as WorkManager asks.
		WhitelabelHost.onWifi(WhitelabelHost.app(), NetworkCapabilities.NET_CAPABILITY_VALIDATED);
		startWithCountry(0);
		// setupService creates the messaging service, and the data message with actionType
		// "georequest" goes straight to onMessageReceived.
		Robolectric.setupService(WhitelabelMessagingService.class)
				.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("actionType", "georequest").build());
		WhitelabelHost.until(() -> WhitelabelHost.server().trackedEventCounts().containsKey("geoip"), "the geo IP track");

		// Advances the main looper's clock by 61 seconds, past the one minute after which the UPA
		// batch is sent.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
		WhitelabelHost.until(() -> WhitelabelHost.server().trackedEventCounts().containsKey("batch"), "a UPA batch");
		List<String> requests = WhitelabelHost.server().requests();
		// The track request keeps the app's constant host in the logged line and carries the
		// chosen country as site=AR.
		assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith("POST api.travel-app.example/backend-mobile/v1/tracks?")
				&& r.contains("site=AR")));
		assertTrue(requests.toString(), requests.contains("POST www.tracker.example/tracker-api/front/t/batch"));
	}
}
