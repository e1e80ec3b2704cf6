/*
 * Runs the reservation push flow end to end under Robolectric. A flight reservation is added to
 * the server's data and a push broadcast is sent for it. The resulting notification is checked by
 * its title and tapped to open the reservation's detail. The same reservation is then set
 * cancelled on the server and pushed again, so the detail must show the new state. Notifications
 * pile up in the notification manager between pushes, which is why the expected total climbs from
 * 1 to 2.
 */
package com.ixnerex.account;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixnerex.AppHost;
import com.ixnerex.account.ui.reservations.detail.flights.ReservationDetailActivity;
import com.ixnerex.applib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Reservations;
import stubs.server.Reservations.Reservation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** K3: the pushes of an issued and of a cancelled flight reservation, each notified and opening the reservation. */
@RunWith(RobolectricTestRunner.class)
public class ReservationPushTest {

	@Test
	public void anIssuedThenCancelledFlightIsNotifiedAndOpensTheReservation() {
		AppHost host = AppHost.start();
		AccountSteps.home(host);
		// The new reservation's detail is based on another user's first reservation, with pnr and
		// type replaced, and it is added under a different user id and email.
		Reservation flight = AppHost.server().reservations().add("5f1c2a9e7b3d4e01a1b2c3d6", "maria.lopez@example.com", "FLIGHT",
				AppHost.server().reservations().ofUser("5f1c2a9e7b3d4e01a1b2c3d5").get(0).detail.deepCopy().put("pnr", "MLX9QA").put("type", "ROUND_TRIP"));

		Notification issued = push(host, "RESERVATION_ISSUED", flight.transactionId, 1);
		assertEquals(host.app().getString(R.string.accReservationIssuedContentTitle), shadowOf(issued).getContentTitle().toString());
		host.tap(issued);
		host.waitFor(ReservationDetailActivity.class);
		host.waitUntil(() -> host.visibleTexts().contains("Passagens emitidas"));

		// The airline cancels the flight
		flight.setState(Reservations.CANCELLED);
		// The first notification is still held, so the manager must now hold two.
		Notification cancelled = push(host, "RESERVATION_CANCELED", flight.transactionId, 2);
		assertEquals(host.app().getString(R.string.accReservationCanceledContentTitle), shadowOf(cancelled).getContentTitle().toString());
		host.tap(cancelled);
		host.waitUntil(() -> host.visibleTexts().contains("Voo cancelado"));
	}

	/** What the push service hands to the app; the notification it makes, the n-th one. */
	private static Notification push(AppHost host, String type, String transactionId, int count) {
		NotificationManager notificationManager = (NotificationManager)host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> before = shadowOf(notificationManager).getAllNotifications();
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
		push.setPackage(host.app().getPackageName());
		push.putExtra("type", type);
		push.putExtra("idCro", transactionId);
		push.putExtra("minAppVersionCode", "190000000");
		shadowOf(host.app()).grantPermissions("com.google.android.c2dm.permission.SEND");
		host.app().sendBroadcast(push);
		// count is the total the manager should hold once this push is notified, not the number of
		// new notifications.
		host.waitUntil(() -> shadowOf(notificationManager).size() == count);
		List<Notification> after = new ArrayList<>(shadowOf(notificationManager).getAllNotifications());
		// Removing the snapshot taken before the broadcast leaves only the notification this push
		// made, and the first of those is returned.
		after.removeAll(before);
		return after.get(0);
	}
}
