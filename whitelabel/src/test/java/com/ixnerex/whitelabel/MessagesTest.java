/*
 * Covers what the app shows the user on its own: the onboarding after the first country choice,
 * in-app campaigns on the home tab, and push notifications. deliver imitates the system by
 * resolving the app's Firebase messaging service from the manifest, building it with Robolectric
 * and handing it the intent. push builds such an intent with a message id, a sender and the data
 * fields as string extras. Campaigns are recorded in the "IN_APP_SHARE_PREFERENCES" preferences
 * under "IN_APP_CAMPAIGN_" plus the campaign id. Tests seed those preferences or the stored
 * version code before launch so that a run counts as a later start.
 */
package com.ixnerex.whitelabel;

import static com.ixnerex.whitelabel.AppStartTest.page;
import static com.ixnerex.whitelabel.AppStartTest.startWithCountry;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.Spinner;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.ixnerex.inappmessages.commons.ui.onboarding.OnBoardingActivity;
import com.ixnerex.whitelabel.app.ui.DeepLinkDispatcherActivity;
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorOnBoardingActivity;
import com.ixnerex.whitelabel.home.ui.home.HomeActivity;

import java.util.List;
import java.util.Map;

import host.Screen;
import host.WhitelabelHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Messages to the user: onboarding, in-app messages, push notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WhitelabelHost.ProcessStart.class)
public class MessagesTest {

	/**
	 * What Google Play services and the system do with a message for the app: start the service that the manifest
	 * registers for messaging events, which handles the message's intent.
	 */
	private static void deliver(Intent message) {
		// The manifest must declare a service for this action in the app's package. With none,
		// resolveService gives null and the next line fails.
		ResolveInfo service = WhitelabelHost.app().getPackageManager().resolveService(
				new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(WhitelabelHost.app().getPackageName()), 0);
		try {
			// asSubclass throws ClassCastException if the declared service isn't a
			// FirebaseMessagingService.
			Class<? extends FirebaseMessagingService> type = Class.forName(service.serviceInfo.name)
					.asSubclass(FirebaseMessagingService.class);
			// create() runs the service's onCreate before the intent is handed over, as the system
			// would do for a freshly started service.
			Robolectric.buildService(type).create().get().handleIntent(message);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Builds the intent in the form Firebase delivers a data message: an id and a sender, plus
	 * each data entry as a string extra.
	 */
	private static Intent push(String id, Map<String, String> data) {
		Bundle extras = new Bundle();
		extras.putString("google.message_id", id);
		extras.putString("from", "1234567890");
		// Data keys share the same extras bundle, so a data key named like one of the fields above
		// would overwrite it.
		data.forEach(extras::putString);
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(extras);
	}

	private static List<Notification> notifications() {
		return shadowOf(WhitelabelHost.app().getSystemService(NotificationManager.class)).getAllNotifications();
	}

	/**
	 * W15: after the first country choice (Chile) the onboarding shows its pages; the user says no to the notifications
	 * permission (a harmless mistake the onboarding goes on from), reads the next page and goes on to home.
	 */
	@Test
	public void onboardingAfterTheFirstCountryChoiceLeadsHome() {
		WhitelabelHost.launch();
		CountrySelectorOnBoardingActivity selector = WhitelabelHost.waitFor(CountrySelectorOnBoardingActivity.class);
		((Spinner) selector.findViewById(R.id.sp_country_selector)).setSelection(3);
		Screen.click(selector, "Configurar");

		OnBoardingActivity onboarding = WhitelabelHost.waitFor(OnBoardingActivity.class);
		WhitelabelHost.until(() -> Screen.texts(onboarding).contains("Enterate de todo sobre tu viaje"), "the first page");
		assertTrue(Screen.texts(onboarding).containsAll(List.of("Activar notificaciones", "Ahora no")));
		Screen.click(onboarding, "Activar notificaciones");
		// The permission request leaves the app as an outside intent, which the host records for
		// answering.
		WhitelabelHost.until(() -> !WhitelabelHost.outside().isEmpty(), "the system's permission dialog");
		// Denies the permission; the onboarding must still go on to its next page.
		WhitelabelHost.answerPermissions(false);

		WhitelabelHost.until(() -> Screen.texts(onboarding).contains("Tus viajes en un solo lugar"), "the second page");
		Screen.click(onboarding, "Aceptar");
		WhitelabelHost.waitFor(HomeActivity.class);
		assertEquals("CL", WhitelabelHost.app().getApplicationServices().getEnvironment().getCountryCode());
	}

	/**
	 * W14: on the first return to the home tab the stand-in's welcome campaign for the country shows once, in the
	 * country's language, and is recorded; a campaign that the stand-in sends without content (a harmless mistake the
	 * app checks for) is left out.
	 */
	@Test
	public void welcomeCampaignShowsOnceOnTheHomeTab() {
		HomeActivity home = startWithCountry(1);
		// A trip to another tab and back gives the first return to the home tab, which is when the
		// campaign appears.
		Screen.click(home, "Viagens");
		WhitelabelHost.idle(300);
		Screen.click(home, "Início");
		WhitelabelHost.until(() -> Screen.texts(home).contains("Bem-vindo!"), "the welcome message");
		assertTrue(Screen.texts(home).containsAll(List.of("Encontre voos, hotéis e pacotes em um só lugar.", "Começar")));

		Screen.click(home, "Começar");
		// The campaign counts as recorded once its key exists in the campaign preferences.
		WhitelabelHost.until(() -> home.getSharedPreferences("IN_APP_SHARE_PREFERENCES", Context.MODE_PRIVATE)
				.contains("IN_APP_CAMPAIGN_welcome-first-open"), "the campaign recorded as shown");
		// The campaign without content is never recorded, because it was never shown.
		assertFalse(home.getSharedPreferences("IN_APP_SHARE_PREFERENCES", Context.MODE_PRIVATE).contains("IN_APP_CAMPAIGN_winter-sale"));

		Screen.click(home, "Viagens");
		WhitelabelHost.idle(300);
		Screen.click(home, "Início");
		WhitelabelHost.idle(1000);
		// A second return doesn't show the welcome again, since it is already recorded.
		assertFalse(Screen.texts(home).contains("Bem-vindo!"));
	}

	/**
	 * W14: on a later start of the app (an earlier one kept the app's version code), the home tab shows the small message
	 * that asks for the notifications the phone hasn't allowed; a tap on it asks for the permission.
	 */
	@Test
	public void notificationsMessageAsksForThePermission() {
		// A stored version code makes this run count as a later start rather than the first one.
		// The notifications message appears only then, as the test's description says.
		WhitelabelHost.app().getSharedPreferences(WhitelabelHost.app().getPackageName(), Context.MODE_PRIVATE).edit()
				.putInt("versionCodeKey", 1).apply();
		HomeActivity home = startWithCountry(0);
		Screen.click(home, "Viajes");
		WhitelabelHost.idle(300);
		Screen.click(home, "Inicio");
		String message = "Te avisamos cuando cambie el estado de tu viaje.";
		WhitelabelHost.until(() -> Screen.texts(home).contains(message), "the notifications message");
		Screen.click(home, message);
		WhitelabelHost.until(() -> !WhitelabelHost.outside().isEmpty(), "the system's permission dialog");
		// The request names exactly one permission, POST_NOTIFICATIONS.
		assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS},
				WhitelabelHost.outside().get(0).getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
		WhitelabelHost.answerPermissions(true);
		// After the permission is granted, the same home is current again.
		assertEquals(home, WhitelabelHost.waitFor(HomeActivity.class));
	}

	/** W14: the notifications message, last shown four days ago, shows again: the stand-in's campaign comes back every three days. */
	@Test
	public void notificationsMessageShowsAgainDaysLater() {
		WhitelabelHost.app().getSharedPreferences(WhitelabelHost.app().getPackageName(), Context.MODE_PRIVATE).edit()
				.putInt("versionCodeKey", 1).apply();
		// Records the campaign as last shown 4 days ago: 4 × 24 × 3,600,000 = 345,600,000 ms
		// before now, stored as a string. This is more than the three-day repeat, so the campaign
		// is due again.
		WhitelabelHost.app().getSharedPreferences("IN_APP_SHARE_PREFERENCES", Context.MODE_PRIVATE).edit().putString(
				"IN_APP_CAMPAIGN_notifications-permission", String.valueOf(System.currentTimeMillis() - 4 * 24 * 3600_000L)).apply();
		HomeActivity home = startWithCountry(0);
		Screen.click(home, "Viajes");
		WhitelabelHost.idle(300);
		Screen.click(home, "Inicio");
		WhitelabelHost.until(() -> Screen.texts(home).contains("Te avisamos cuando cambie el estado de tu viaje."), "the notifications message");
	}

	/**
	 * W16: the push token that Firebase hands the app reaches the stand-in with the app's open event; a push arrives on
	 * the channel that the app made from its configuration, shows a notification, and a tap opens the page it names; the
	 * same notification sent again (a harmless mistake the app checks for) shows no second one.
	 */
	@Test
	public void pushShowsANotificationThatOpensItsPage() {
		// The token reaches the service before the app starts, so it must be kept until the app's
		// open event sends it.
		deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-1"));
		HomeActivity home = startWithCountry(0);
		WhitelabelHost.until(() -> WhitelabelHost.server().trackedEvents().stream()
				.anyMatch(event -> "fcm-token-1".equals(event.path("data").path("fcm_token").asText())), "the push token in the app's open event");
		NotificationManager manager = home.getSystemService(NotificationManager.class);
		// Channels come from the configuration after start, so the test polls until the "trips"
		// channel exists.
		WhitelabelHost.until(() -> manager.getNotificationChannel("trips") != null, "the channels of the configuration");
		assertEquals("Tus viajes", manager.getNotificationChannel("trips").getName());

		Intent message = push("m-1", Map.of("id", "trip-42", "android_channel_id", "trips", "title", "Tu vuelo sale mañana",
				"message", "Hacé el check-in", "deeplink", "https://www.ar.travelsite.example/trips/42"));
		deliver(message);
		WhitelabelHost.until(() -> notifications().size() == 1, "a notification");
		Notification notification = notifications().get(0);
		assertEquals("trips", notification.getChannelId());
		assertEquals("Tu vuelo sale mañana", notification.extras.getString(Notification.EXTRA_TITLE));

		// A new Firebase message id but the same data "id", trip-42. The single notification that
		// remains shows the app recognises a repeat by the data id.
		deliver(push("m-2", Map.of("id", "trip-42", "android_channel_id", "trips", "title", "Tu vuelo sale mañana")));
		WhitelabelHost.idle(500);
		assertEquals(1, notifications().size());

		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		// Replays the intent saved in the notification's pending intent, with NEW_TASK, as a tap
		// from outside an activity would start it.
		WhitelabelHost.launch(new Intent(tap).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		// The tap passes through DeepLinkDispatcherActivity, which then hands the page to the
		// existing home.
		assertTrue(WhitelabelHost.history().stream().anyMatch(DeepLinkDispatcherActivity.class::isInstance));
		assertEquals(home, WhitelabelHost.current());
		// The opened page carries an added "rnd-pn" parameter, so only the prefix is matched.
		WhitelabelHost.until(() -> page(home).startsWith("https://www.ar.travelsite.example/trips/42?rnd-pn="), "the trip's page");
	}
}
