package com.ixnerex.whitelabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkCapabilities;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.ixnerex.whitelabel.auth.SignInSteps;
import com.ixnerex.whitelabel.home.ui.home.HomeActivity;
import com.ixnerex.whitelabel.reels.view.ReelsActivity;
import com.ixnerex.whitelabel.reels.view.adapter.ReelsAdapter;
import com.ixnerex.whitelabel.tripmode.flow.TripModeDetailVoucherActivity;
import com.ixnerex.whitelabel.tripmode.flow.TripModeFragment;
import com.ixnerex.whitelabel.tripmode.worker.FlightNotificationWorker;
import com.ixnerex.whitelabel.uicommon.ui.GenericFragmentActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Screen;
import host.WhitelabelHost;

/** Trip mode: the screen of a trip under way, its voucher, and the notification before a flight of the trip. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WhitelabelHost.ProcessStart.class)
public class TripModeTest {

	/**
	 * The user signs in from the account tab and leaves the app, which then asks in the background for the user's trip
	 * status and trip mode; it keeps trip mode's answer.
	 */
	private static void signInAndLeave(String email, String password) {
		MyAccountTest.logInFromTheAccount(SignInSteps.startApp(), email, password);
		leave();
	}

	/** The user leaves the app; trip mode's answer from the background is kept. */
	private static void leave() {
		while (WhitelabelHost.current() != null) {
			WhitelabelHost.pressBack();
			WhitelabelHost.idle(300);
		}
		SharedPreferences tripMode = WhitelabelHost.app().getSharedPreferences("trip_mode_shared_preferences", Context.MODE_PRIVATE);
		WhitelabelHost.until(() -> !tripMode.getAll().isEmpty(), "trip mode's answer kept");
	}

	/**
	 * W11: back in the app, a user whose trip is under way lands on trip mode: the trip, today's city, the flight's live
	 * status, the cities near, and the bookings, whose vouchers the app keeps to show offline (and no voucher of an
	 * earlier trip).
	 */
	@Test
	public void tripUnderWayOpensTripModeAndItsVouchers() throws Exception {
		File vouchers = WhitelabelHost.app().getDir("vouchers", Context.MODE_PRIVATE);
		// A voucher kept from a trip that is no longer among the user's bookings.
		File stale = new File(vouchers, "stale.pdf");
		Files.write(stale.toPath(), "%PDF-".getBytes(StandardCharsets.ISO_8859_1));
		signInAndLeave("ana.garcia@example.com", "Viajar2024");
		WhitelabelHost.until(() -> !stale.exists() && vouchers.list().length == 3, "the trip's three vouchers kept offline, no other");

		WhitelabelHost.launch();
		GenericFragmentActivity tripMode = WhitelabelHost.waitFor(GenericFragmentActivity.class);
		assertTrue(tripMode.getSupportFragmentManager().getFragments().stream().anyMatch(TripModeFragment.class::isInstance));
		WhitelabelHost.until(() -> Screen.texts(tripMode).contains("Hotel Lago Nahuel"), "the trip's bookings");
		List<String> texts = Screen.texts(tripMode);
		assertTrue(texts.toString(), texts.containsAll(List.of("Viaje a San Carlos de Bariloche", "Hoy estás en San Carlos de Bariloche",
				"Estado de tu vuelo", "AR 1691: BRC - AEP", "3 vouchers para ver sin conexión", "Vuelos de tu viaje")));

		Screen.click(tripMode, "Tu vuelo");
		WhitelabelHost.until(() -> Screen.texts(tripMode).contains("Aerolíneas Argentinas (AR1691)"), "the flight's status");
		assertTrue(Screen.texts(tripMode).containsAll(List.of("Demorado", "+ 25m")));
		assertTrue(Screen.texts(tripMode).stream().anyMatch(text -> text.matches("Actualizado \\d\\d:\\d\\d")));
		closeSheet(tripMode);
		Screen.click(tripMode, "Cerca");
		WhitelabelHost.until(() -> Screen.texts(tripMode).contains("Cerca de San Carlos de Bariloche"), "the cities near today's");
		assertTrue(Screen.texts(tripMode).containsAll(List.of("Santiago de Chile", "A 856 km")));
		closeSheet(tripMode);

		Screen.click(tripMode, "Hotel Lago Nahuel");
		TripModeDetailVoucherActivity voucher = WhitelabelHost.waitFor(TripModeDetailVoucherActivity.class);
		String pdf = new String(Files.readAllBytes(Path.of(voucher.getIntent().getStringExtra("FILE_URI"))), StandardCharsets.ISO_8859_1);
		assertTrue(pdf, pdf.startsWith("%PDF-") && pdf.contains("Hotel Lago Nahuel") && pdf.contains("Ana Garc"));
	}

	/** Trip mode shows a carousel of the reels of today's city; a tap on one opens the reels screen at that reel. */
	@Test
	public void tripModeShowsTheCitysReels() {
		signInAndLeave("ana.garcia@example.com", "Viajar2024");
		WhitelabelHost.launch();
		GenericFragmentActivity tripMode = WhitelabelHost.waitFor(GenericFragmentActivity.class);
		WhitelabelHost.until(() -> Screen.texts(tripMode).containsAll(List.of("Esquí en el Cerro Catedral", "El Circuito Chico en bici",
				"La ruta del chocolate")), "the carousel of Bariloche's reels");

		Screen.click(tripMode, "El Circuito Chico en bici");
		ViewPager2 pager = WhitelabelHost.waitFor(ReelsActivity.class).findViewById(R.id.reels_view_pager);
		WhitelabelHost.until(() -> pager.getAdapter() != null, "the reels");
		assertEquals("reel-brc-circuito", ((ReelsAdapter) pager.getAdapter()).getReels().get(pager.getCurrentItem()).getId());
	}

	/** W11: a trip still to come (a harmless mistake: the link to trip mode) shows no trip mode until the trip starts. */
	@Test
	public void tripToComeShowsNoTripModeYet() {
		signInAndLeave("lucas.fernandez@example.com", "Montes2025");

		WhitelabelHost.launch();
		HomeActivity home = WhitelabelHost.waitFor(HomeActivity.class);
		WhitelabelHost.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(SignInSteps.SITE + "/app/tripMode")));
		WhitelabelHost.idle(1000);
		assertEquals(home, WhitelabelHost.current());
		assertFalse(WhitelabelHost.history().stream().anyMatch(GenericFragmentActivity.class::isInstance));
	}

	/**
	 * W12: the app puts off a notification for the trip's next flight (the flight that has landed gets none); when
	 * WorkManager runs it, it posts the notification, which opens trip mode. The phone is in Tokyo (UTC+9), set as its
	 * settings set it, through AlarmManager, whose Robolectric shadow puts back the zone it first saw at the end of each
	 * test (a zone set around it could become the one put back for the later tests): the flight times are GMT, and the
	 * notification time of the next flight, 12 h before its departure in under 6 h, has passed, so
	 * it comes in five minutes. The app is set to Brazil: the notification and the flight's status are in Portuguese.
	 */
	@Test
	public void flightNotificationIsPostedBeforeTheFlight() {
		TimeZone zone = TimeZone.getDefault();
		AlarmManager alarms = WhitelabelHost.app().getSystemService(AlarmManager.class);
		alarms.setTimeZone("Asia/Tokyo");
		try {
			WhitelabelHost.onWifi(WhitelabelHost.app(), NetworkCapabilities.NET_CAPABILITY_VALIDATED);
			AppStartTest.startWithCountry(1);
			SignInSteps.logIn("ana.garcia@example.com", "Viajar2024");
			leave();
			SharedPreferences schedule = WhitelabelHost.app().getSharedPreferences("flight_schedule_shared_preferences", Context.MODE_PRIVATE);
			WhitelabelHost.until(() -> !schedule.getAll().isEmpty(), "the flights' notifications put off for later");
		} finally {
			alarms.setTimeZone(zone.getID());
		}
		WorkManager workManager = WorkManager.getInstance(WhitelabelHost.app());
		String tag = FlightNotificationWorker.class.getName();
		assertEquals(1, works(workManager, tag).size());
		assertEquals(WorkInfo.State.ENQUEUED, works(workManager, tag).get(0).getState());
		assertEquals(5 * 60_000, works(workManager, tag).get(0).getInitialDelayMillis());

		SignInSteps.advance(works(workManager, tag).get(0).getInitialDelayMillis());
		NotificationManager notifications = WhitelabelHost.app().getSystemService(NotificationManager.class);
		WhitelabelHost.until(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), "the flight notification");
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Seu voo sai em breve", shadowOf(notification).getContentTitle().toString());

		WhitelabelHost.launch(shadowOf(notification.contentIntent).getSavedIntent());
		GenericFragmentActivity tripMode = WhitelabelHost.waitFor(GenericFragmentActivity.class);
		assertTrue(tripMode.getSupportFragmentManager().getFragments().stream().anyMatch(TripModeFragment.class::isInstance));
		WhitelabelHost.until(() -> Screen.texts(tripMode).contains("Status do seu voo"), "the flight's card");
		Screen.click(tripMode, "Seu voo");
		WhitelabelHost.until(() -> Screen.texts(tripMode).contains("Aerolíneas Argentinas (AR1691)"), "the flight's status");
		assertTrue(Screen.texts(tripMode).containsAll(List.of("Atrasado", "Partida", "Portão", "Chegada", "Duração")));
	}

	/** The user swipes the bottom sheet away. */
	private static void closeSheet(FragmentActivity activity) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof DialogFragment) {
				((DialogFragment) fragment).dismiss();
			}
		}
		WhitelabelHost.idle(300);
	}

	private static List<WorkInfo> works(WorkManager workManager, String tag) {
		try {
			return workManager.getWorkInfosByTag(tag).get();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
