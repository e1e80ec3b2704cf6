/*
 * Tests what the app tracks around its screens by checking effects outside the UI: events the
 * local tracking server received, rows left in the app's upa-database outbox, WorkManager work
 * states, a tab's badge dot and shared preferences. Each test starts the app with
 * startWithCountry. received counts events across the whole JVM, so tests take a baseline count
 * first and then wait for the count to rise above it rather than expecting an exact number.
 * Waiting goes through WhitelabelHost.until, idle and the main looper's idleFor, so delayed work
 * and workers get their turn.
 */
package com.ixnerex.whitelabel;

import static android.os.Looper.getMainLooper;
import static com.ixnerex.whitelabel.AppStartTest.find;
import static com.ixnerex.whitelabel.AppStartTest.startWithCountry;
import static com.ixnerex.whitelabel.AppStartTest.tapLink;
import static com.ixnerex.whitelabel.AppStartTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.net.NetworkCapabilities;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.ixnerex.fingerprint_sdk.DeviceFingerprintKt;
import com.ixnerex.whitelabel.home.ui.home.HomeActivity;
import com.ixnerex.whitelabel.services.location.worker.MobileGeoWorker;
import com.ixnerex.whitelabel.upa.tracker.UpaTracker;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.DeviceLocation;
import host.Screen;
import host.WhitelabelHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What the app tracks and marks around its screens: tab badges, shares, UPA events and their sending, location, risk id. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WhitelabelHost.ProcessStart.class, DeviceLocation.FusedProvider.class, DeviceLocation.Geocoding.class})
public class TrackingTest {

	// A product page, which shows the share item in the toolbar, unlike the trips page.
	private static final String HOTELS = "https://www.ar.travelsite.example/trips/hotels";

	/** How many of the events that the stand-in tracking servers received (in this JVM) contain all those parts. */
	static long received(String... parts) {
		// Events are matched through their toString, so each part is a plain substring such as
		// "\"action\":\"show\""; with no parts, allMatch is true and every event counts.
		return WhitelabelHost.server().trackedEvents().stream().map(Object::toString)
				.filter(event -> List.of(parts).stream().allMatch(event::contains)).count();
	}

	/** The events the app keeps in its outbox until its tracking servers take them: topic, then the event. */
	private static List<String> outbox() {
		List<String> events = new ArrayList<>();
		// Until the app has created its database there is no file, and the result is an empty list
		// rather than an error.
		File file = WhitelabelHost.app().getDatabasePath("upa-database");
		if (file.exists()) {
			// The database is opened read-only, so the check never writes to the app's outbox.
			try (SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
					Cursor cursor = database.rawQuery("SELECT topic, eventJson FROM stored_event", null)) {
				while (cursor.moveToNext()) {
					// Topic and event are joined by one space; a null topic becomes the text "null
					// ", which keptEventsAreSentByTheWorkers matches on.
					events.add(cursor.getString(0) + " " + cursor.getString(1));
				}
			}
		}
		return events;
	}

	/** Whether WorkManager holds work of that unique name that is still to run. */
	private static boolean enqueued(String uniqueWork) {
		try {
			// get() blocks on the future; only ENQUEUED counts, so work that is running or already
			// finished gives false.
			return WorkManager.getInstance(WhitelabelHost.app()).getWorkInfosForUniqueWork(uniqueWork).get().stream()
					.anyMatch(work -> work.getState() == WorkInfo.State.ENQUEUED);
		} catch (Exception e) {
			// Checked exceptions from the future become a test failure.
			throw new AssertionError(e);
		}
	}

	/** The first part of the event that matches the pattern. */
	private static String part(String event, String pattern) {
		Matcher matcher = Pattern.compile(pattern).matcher(event);
		// Fails with the whole event as the message when nothing matches, e.g. the pattern
		// "\"datetime\":\\d+" on an event that has no time.
		assertTrue(event, matcher.find());
		return matcher.group();
	}

	/** Whether the tab shows its badge dot. */
	static boolean badge(HomeActivity home, String tab) {
		// Tab items are found by their view tag, e.g. "account", inside the bottom navigation
		// view.
		View item = home.findViewById(R.id.navigationView).findViewWithTag(tab);
		return item.findViewById(R.id.badgeRedDot).getVisibility() == View.VISIBLE;
	}

	/** Leaves the app with the back key, until no activity is left and the process lifecycle has stopped. */
	private static void leaveApp() {
		// Backs out until WhitelabelHost reports no current activity; the idle steps after the
		// loop let the process lifecycle reach its stopped state, so a later launch counts as a
		// new start.
		while (WhitelabelHost.current() != null) {
			WhitelabelHost.pressBack();
		}
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		WhitelabelHost.idle(20);
	}

	/**
	 * W21: home marks the account tab with the badge of the badges configuration; a tap on another tab leaves it, a tap
	 * on the account tab clears it and keeps the tap (for the badge's frequency).
	 */
	@Test
	public void accountTabBadgeShowsUntilTapped() {
		String[] showEvent = {"\"action\":\"show\"", "\"category\":\"badges\"", "\"badgeId\":\"account-new\""};
		// Baseline taken before the start, since received also counts events from earlier tests in
		// the JVM.
		long shown = received(showEvent);
		HomeActivity home = startWithCountry(0);
		assertTrue(badge(home, "account"));
		// The show event reaches the server asynchronously, so the test waits for the count to
		// pass the baseline.
		WhitelabelHost.until(() -> received(showEvent) > shown, "the badge's show event");

		// A tap on another tab must leave the badge in place.
		Screen.click(home, "Viajes");
		WhitelabelHost.idle(300);
		assertTrue(badge(home, "account"));
		Screen.click(home, "Cuenta");
		WhitelabelHost.idle(300);
		assertFalse(badge(home, "account"));
		// The taps are kept under a key carrying the country code, here AR for the country at
		// position 0.
		String taps = home.getSharedPreferences("badge_storage", 0).getString("badges_AR", "");
		assertTrue(taps, taps.contains("\"view_id\":\"account\",\"badge_id\":\"account-new\""));
	}

	/** The share item of the toolbar over the web view, once the web engine has reported the page it shows. */
	private static MenuItem shareItem(HomeActivity home, WebView webView) {
		// Robolectric's web view has no real engine, so the client's doUpdateVisitedHistory is
		// called by hand with the last loaded URL; the toolbar's share item is only valid after
		// this call.
		shadowOf(webView).getWebViewClient().doUpdateVisitedHistory(webView, shadowOf(webView).getLastLoadedUrl(), false);
		WhitelabelHost.idle(100);
		return find(home.findViewById(R.id.fragment_container), Toolbar.class).getMenu().findItem(R.id.share);
	}

	/**
	 * W26: a product page offers the share button (the trips page doesn't); a share opens the system's chooser with the
	 * page's link, and the app the user picks there is tracked.
	 */
	@Test
	public void sharingAPageTracksTheChosenApp() throws Exception {
		HomeActivity home = startWithCountry(0);
		Screen.click(home, "Viajes");
		WhitelabelHost.idle(300);
		WebView trips = webView(home);
		// The trips page offers no share item.
		assertFalse(shareItem(home, trips).isVisible());

		tapLink(trips, HOTELS);
		WebView hotels = webView(home);
		MenuItem share = shareItem(home, hotels);
		assertTrue(share.isVisible());
		// Runs the share menu action as a tap on it would.
		find(home.findViewById(R.id.fragment_container), Toolbar.class).getMenu().performIdentifierAction(R.id.share, 0);
		// The web engine answers the page's script that looks for its picture: the page has none.
		shadowOf(hotels).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
		// outside collects the intents the app sends beyond itself; the chooser is the last one.
		WhitelabelHost.until(() -> !WhitelabelHost.outside().isEmpty(), "the chooser");

		Intent chooser = WhitelabelHost.outside().get(WhitelabelHost.outside().size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the page's URL with mobileShareSource=button appended.
		assertEquals(HOTELS + "?mobileShareSource=button", sent.getStringExtra(Intent.EXTRA_TEXT));
		// The user picks an app: the system reports it to the app.
		long picked = received("\"action\":\"click\"", "\"category\":\"share-sheet\"", "\"Option\":\"com.example.messenger\"");
		IntentSender report = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
		// Sending the chooser's result IntentSender with EXTRA_CHOSEN_COMPONENT plays the system's
		// report of the app the user picked.
		report.sendIntent(home, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
				new ComponentName("com.example.messenger", "com.example.messenger.ShareActivity")), null, null);
		WhitelabelHost.until(() -> received("\"action\":\"click\"", "\"category\":\"share-sheet\"",
				"\"Option\":\"com.example.messenger\"", "\"Url\":\"" + HOTELS + "\"") > picked, "the tracked choice");
	}

	/**
	 * W23: while the tracking servers are down, the app keeps its events; once they are up again, WorkManager's runs of
	 * the send workers that the app enqueued send them: the topic events one by one, the others in a batch.
	 */
	@Test
	public void keptEventsAreSentByTheWorkers() {
		WhitelabelHost.onWifi(WhitelabelHost.app(), NetworkCapabilities.NET_CAPABILITY_VALIDATED);
		// With tracking down, the app cannot deliver its events and keeps them in the outbox.
		WhitelabelHost.server().setTrackingUp(false);
		try {
			startWithCountry(0);
			// Waits for both kinds: topic events under mobile_interactions and the OpenApp event,
			// which has no topic.
			WhitelabelHost.until(() -> outbox().stream().anyMatch(e -> e.startsWith("mobile_interactions "))
					&& outbox().stream().anyMatch(e -> e.startsWith("null ") && e.contains("\"eventtype\":\"OpenApp\"")),
					"topic events and the open-app event in the outbox");
			WhitelabelHost.until(() -> enqueued(UpaTracker.UPA_WITH_TOPIC_WORK_NAME)
					&& enqueued(UpaTracker.UPA_WITHOUT_TOPIC_WORK_NAME), "the send workers' work");
			// The outbox is copied while the servers are still down, so each kept event can be
			// looked for on the server after sending.
			List<String> kept = outbox();
			WhitelabelHost.server().setTrackingUp(true);

			// Advances the main looper 61 seconds, so sends scheduled within that time come due.
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
			WhitelabelHost.until(() -> outbox().isEmpty(), "an empty outbox");
			for (String event : kept) {
				// Each kept event reached the tracking server (its time, to the millisecond, names it).
				assertTrue(event, received(part(event, "\"datetime\":\\d+")) > 0);
			}
		} finally {
			// Tracking is switched back on even when the test fails, because the server serves
			// every later test in this JVM.
			WhitelabelHost.server().setTrackingUp(true);
		}
	}

	/**
	 * W24: at each start the app reports where the phone is (its last location, named by the geocoder) to the mobile geo
	 * topic, once the user allows the location; before that it reports nothing.
	 */
	@Test
	public void startReportsThePhonesLocation() {
		WhitelabelHost.onWifi(WhitelabelHost.app(), NetworkCapabilities.NET_CAPABILITY_VALIDATED);
		Address bariloche = new Address(new Locale("es", "AR"));
		bariloche.setLatitude(-41.1335);
		bariloche.setLongitude(-71.3103);
		bariloche.setLocality("San Carlos de Bariloche");
		bariloche.setAdminArea("Río Negro");
		bariloche.setCountryCode("AR");
		// Sets where the phone is and what the geocoder answers for it, before the app starts.
		DeviceLocation.at(WhitelabelHost.app(), bariloche);
		String[] report = {"\"cityName\":\"San Carlos de Bariloche\"", "\"ip_latitude\":\"-41.1335\"", "\"referrer\":\"openApp\""};
		// Baseline of matching reports from earlier tests.
		long reports = received(report);

		startWithCountry(0);
		// Without the permission, the start's geo work still succeeds; the count must not have
		// grown.
		WhitelabelHost.until(() -> geoWorkDone(), "the start's mobile geo work");
		assertEquals(reports, received(report));

		// Location is granted now, then the app is left and launched again, so the next start
		// reports.
		shadowOf(WhitelabelHost.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION);
		leaveApp();
		WhitelabelHost.launch();
		WhitelabelHost.until(() -> received(report) > reports, "the location report");
		// The new report also carries the state and the selected country.
		assertTrue(received(report[0], "\"stateName\":\"Río Negro\"", "\"selected_country_code\":\"AR\"") > reports);
	}

	private static boolean geoWorkDone() {
		try {
			WorkInfo work = WorkManager.getInstance(WhitelabelHost.app())
					.getWorkInfoById(MobileGeoWorker.Companion.getRequestWorker().getId()).get();
			return work != null && work.getState() == WorkInfo.State.SUCCEEDED;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** W29: the app's first start creates the device's risk session id; later starts keep it. */
	@Test
	public void riskSessionIdIsKeptAcrossStarts() {
		startWithCountry(0);
		// The session id is read from the fingerprint SDK's own preferences; a missing entry gives
		// null.
		String id = WhitelabelHost.app().getSharedPreferences(DeviceFingerprintKt.RiskSDKPreferences, 0)
				.getString(DeviceFingerprintKt.RiskSDKSessionId, null);
		assertNotNull(id);

		// A full leave and relaunch; the id must match the first start's.
		leaveApp();
		WhitelabelHost.launch();
		WhitelabelHost.waitFor(HomeActivity.class);
		assertEquals(id, WhitelabelHost.app().getSharedPreferences(DeviceFingerprintKt.RiskSDKPreferences, 0)
				.getString(DeviceFingerprintKt.RiskSDKSessionId, null));
	}
}
