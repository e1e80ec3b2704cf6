/*
 * Drives the running app under Robolectric to check stored push notifications. The push helper
 * broadcasts a promotion message as the push service would, then waits until the shadow
 * notification manager holds the expected total. The tests then either tap a posted notification
 * or open the inbox from home's toolbar item. Small readers turn views into plain values (the
 * counter's text, the titles of the rows), and notSeen asks the app's own count use case, so each
 * check compares what the screen shows with what the app keeps. Every wait goes through
 * AppHost.waitUntil, because the app answers taps and broadcasts asynchronously.
 */
package com.ixnerex;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.applib.R;
import com.ixnerex.hotels.ui.HotelSearchActivity;
import com.ixnerex.ui.home.HomeActivity;
import com.ixnerex.ui.notifications.NotificationsActivity;
import com.ixnerex.usecase.notifications.NotificationsCountUseCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** K7: the notifications the app keeps, and the one that the user opens, which is then seen; the inbox of home's menu. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	@Test
	public void aNotificationOpenedIsSeen() {
		AppHost host = AppHost.start();
		host.launch();
		host.waitFor(HomeActivity.class);
		push(host, "Rio in March", 1);
		// The count can be read at once, because push returns only after the notification has been
		// posted.
		assertEquals(1, notSeen());

		NotificationManager notificationManager = (NotificationManager)host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The shadow manager lists what has been posted, and index 0 is the only entry here;
		// tapping it fires the notification's content intent.
		host.tap(shadowOf(notificationManager).getAllNotifications().get(0));
		host.waitFor(HotelSearchActivity.class);
		// This is polled rather than asserted, so the count may drop to zero after the search
		// screen has appeared.
		host.waitUntil(() -> notSeen() == 0);
	}

	@Test
	public void theInboxCountsListsOpensAndDeletesTheNotifications() {
		AppHost host = AppHost.start();
		host.launch();
		HomeActivity home = host.waitFor(HomeActivity.class);
		// The toolbar menu is built after the activity is up. Until then menuItem returns null,
		// and the click below would throw.
		host.waitUntil(() -> menuItem(home) != null);
		menuItem(home).getActionView().findViewById(R.id.notificationsIcon).performClick();
		host.waitFor(NotificationsActivity.class);
		// The empty-inbox text shows that the inbox starts with nothing stored.
		host.waitUntil(() -> host.visibleTexts().contains(home.getString(R.string.notificationsEmpty)));

		// Two pushes come while the empty inbox is open; back on home, both are counted
		push(host, "Rio in March", 1);
		push(host, "Salvador in April", 2);
		host.current().finish();
		// Both the screen and the counter are checked: "2" means the two pushes that arrived while
		// the inbox was open were stored and counted on return.
		host.waitUntil(() -> host.current() == home && "2".equals(count(home)));

		menuItem(home).getActionView().findViewById(R.id.notificationsIcon).performClick();
		NotificationsActivity inbox = host.waitFor(NotificationsActivity.class);
		host.waitUntil(() -> !titles(inbox).isEmpty());
		// The rows run newest first, so the second push is on top.
		assertEquals(Arrays.asList("Salvador in April", "Rio in March"), titles(inbox));

		host.tap("Rio in March");
		host.waitFor(HotelSearchActivity.class);
		// Opening one of the two stored notifications leaves one not seen.
		host.waitUntil(() -> notSeen() == 1);
		host.current().finish();
		host.waitFor(NotificationsActivity.class);

		// The Delete of Rio's row
		RecyclerView list = inbox.findViewById(R.id.recyclerView);
		// Only rows that are laid out are child views. With two short rows both are attached, so
		// the loop finds the Rio row.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if ("Rio in March".equals(((TextView)row.findViewById(R.id.notificationTitle)).getText().toString())) {
				row.findViewById(R.id.deleteNotification).performClick();
			}
		}
		host.waitUntil(() -> titles(inbox).size() == 1);
		assertEquals(Arrays.asList("Salvador in April"), titles(inbox));
		// This checks the store as well as the list: after the delete, one stored notification
		// remains for the current configuration.
		assertEquals(1, AppLibApplication.get().getNotificationStoreHelper().getStoredNoticiations(AppHost.configuration(home)).size());

		inbox.finish();
		// Back on home, the counter follows the store down to "1".
		host.waitUntil(() -> host.current() == home && "1".equals(count(home)));
	}

	/** What the push service hands to the app: a promotion that opens the site's hotels; it waits for its notification. */
	private static void push(AppHost host, String title, int notifications) {
		// The extras are the fields of a promotion message. The permission is granted on the app
		// before the broadcast is sent to the app's own package.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
		push.setPackage(host.app().getPackageName());
		push.putExtra("type", "PROMOTION");
		push.putExtra("title", title);
		push.putExtra("textRaw", "Hotels at half price");
		push.putExtra("minAppVersionCode", "190000000");
		push.putExtra("url", "https://mobile.site-two.example/hoteis");
		shadowOf(host.app()).grantPermissions("com.google.android.c2dm.permission.SEND");
		host.app().sendBroadcast(push);
		NotificationManager notificationManager = (NotificationManager)host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The parameter is the total expected after this push, not the number added. That is why
		// the second call in a test passes 2.
		host.waitUntil(() -> shadowOf(notificationManager).size() == notifications);
	}

	/** The notifications item of home's menu (null until the menu is built). */
	private static MenuItem menuItem(HomeActivity home) {
		return ((Toolbar)home.findViewById(R.id.appBar)).getMenu().findItem(R.id.notifications);
	}

	/** The count that the notifications item shows, empty when it shows none. */
	private static String count(HomeActivity home) {
		TextView counter = menuItem(home).getActionView().findViewById(R.id.notificationsCounter);
		// A hidden counter reads as "", so a check for "2" fails instead of matching stale text.
		return counter.getVisibility() == View.VISIBLE ? counter.getText().toString() : "";
	}

	/** The titles of the inbox's rows, top to bottom. */
	private static List<String> titles(NotificationsActivity inbox) {
		List<String> titles = new ArrayList<>();
		RecyclerView list = inbox.findViewById(R.id.recyclerView);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Each row is read through its title view. Rows that are not attached as children are
			// not included.
			titles.add(((TextView)list.getChildAt(i).findViewById(R.id.notificationTitle)).getText().toString());
		}
		return titles;
	}

	/** The count of notifications not seen yet, as the app's use case counts them. */
	private static int notSeen() {
		// A new use case is made on each call, so no earlier result is reused, and run() is called
		// before the count is read.
		NotificationsCountUseCase count = new NotificationsCountUseCase();
		count.run();
		return count.getNotificationsCount();
	}
}
