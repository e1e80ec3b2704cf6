package com.ixnerex.whitelabel;

import static com.ixnerex.whitelabel.AppStartTest.startWithCountry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;

import com.ixnerex.whitelabel.home.newHome.view.HomeFragment;
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorOnBoardingActivity;
import com.ixnerex.whitelabel.home.ui.home.HomeActivity;

import java.util.List;

import host.Screen;
import host.WhitelabelHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;

/** What runs around the screens: app updates, remote config and A/B tests, shake-to-debug, connectivity tracking. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WhitelabelHost.ProcessStart.class)
public class AppServicesTest {

	/** W18: where the remote config suggests a newer version (Brazil), home offers the update, which opens the store. */
	@Test
	public void suggestedUpdateOpensTheStore() {
		HomeActivity home = startWithCountry(1);

		List<String> texts = Screen.texts(home);
		assertTrue(texts.toString(), texts.containsAll(List.of(home.getString(R.string.suggested_update_title),
				"Há uma nova versão do aplicativo.", home.getString(R.string.btnActualizar), home.getString(R.string.btnIgnorar))));
		Screen.click(home, home.getString(R.string.btnActualizar));
		WhitelabelHost.idle(300);

		Intent store = WhitelabelHost.outside().get(WhitelabelHost.outside().size() - 1);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.ixnerex.whitelabel"), store.getData());
	}

	/**
	 * W25: the remote config's A/B features (default values: loaded by the start loader) choose what the user sees: the
	 * country selector without the skip action (CANCELABLE_ONBOARDING forced to control) and the native home
	 * (SHIFU_NATIVE forced to test).
	 */
	@Test
	public void abFeaturesOfTheRemoteConfigChooseTheVariants() {
		WhitelabelHost.launch();
		CountrySelectorOnBoardingActivity selector = WhitelabelHost.waitFor(CountrySelectorOnBoardingActivity.class);
		assertFalse(Screen.texts(selector).contains("Omitir"));

		Screen.click(selector, "Configurar");
		HomeActivity home = WhitelabelHost.waitFor(HomeActivity.class);
		WhitelabelHost.idle(300);
		assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(HomeFragment.class::isInstance));
	}

	/** W28: home listens to the accelerometer while it is on screen; a shake by a user who is no company employee opens nothing. */
	@Test
	public void homeListensForShakesOnlyWhileShown() {
		HomeActivity home = startWithCountry(0);
		SensorManager sensors = home.getSystemService(SensorManager.class);
		assertEquals(1, shadowOf(sensors).getListeners().size());

		int started = WhitelabelHost.history().size();
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {40f, 0f, 0f}).build());
		WhitelabelHost.idle(300);
		assertEquals(home, WhitelabelHost.current());
		assertEquals(started, WhitelabelHost.history().size());

		WhitelabelHost.pressBack();
		WhitelabelHost.pressBack();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	/** W30: when the app comes to the foreground it reports whether the phone is online (a UPA event to its tracking server). */
	@Test
	public void appStartReportsTheConnectivity() {
		long before = onlineEvents();
		startWithCountry(0);

		WhitelabelHost.until(() -> onlineEvents() > before, "an online event at the tracking server");
	}

	/** The "online" connection events that the stand-in tracking server received (in this JVM). */
	private static long onlineEvents() {
		return WhitelabelHost.server().trackedEvents().stream().map(Object::toString)
				.filter(e -> e.contains("\"action\":\"online\"") && e.contains("\"category\":\"connection\"")).count();
	}
}
