/*
 * Checks how the app reacts to the status the server reports. Each test launches to home, changes
 * the server's status, moves the device clock two hours so the next poll is due, and waits for the
 * app's reaction. The finally blocks put the server's status back, since the same server serves
 * every later test.
 */
package com.ixnerex;

import android.app.Dialog;

import com.ixnerex.applib.R;
import com.ixnerex.hotels.ui.HotelSearchActivity;
import com.ixnerex.ui.home.HomeActivity;
import com.ixnerex.ui.maintenace.MaintenanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A5: the app's status on the server, polled by the app: products under maintenance, and updates. */
@RunWith(RobolectricTestRunner.class)
public class AppStatusTest {

	@Test
	public void aProductUnderMaintenanceShowsTheMaintenanceScreen() {
		AppHost host = AppHost.start();
		host.launch();
		HomeActivity home = host.waitFor(HomeActivity.class);
		try {
			AppHost.server().setMaintenance("BR", "HOTELS", "DISABLED");
			// The app asks the server for its status again an hour after it last did
			host.passTime(Duration.ofHours(2));
			host.tap(home.getString(R.string.htlHotels));
			host.waitFor(HotelSearchActivity.class);

			// The hotel search opens first, and only after it does the maintenance screen come up
			// on top.
			MaintenanceActivity maintenance = host.waitFor(MaintenanceActivity.class);
			assertTrue(host.visibleTexts().contains(maintenance.getString(R.string.htlHotels)));
		} finally {
			AppHost.server().setMaintenance("BR", "HOTELS", null);
		}
	}

	@Test
	public void aForcedUpdateCannotBeDismissed() {
		AppHost host = AppHost.start();
		host.launch();
		host.waitFor(HomeActivity.class);
		try {
			// Sets both update thresholds to the same value, which the test expects to force an
			// update; the finally restores the earlier pair even when an assertion fails.
			AppHost.server().setUpdateThresholds(190060000, 190060000);
			host.passTime(Duration.ofHours(2));
			// Launching again opens a new home over the running one through open().
			host.launch();
			host.waitFor(HomeActivity.class);

			host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			Dialog dialog = ShadowDialog.getLatestDialog();
			List<String> texts = AppHost.texts(dialog.getWindow().getDecorView());
			assertEquals("[Atualize o aplicativo, Esta versão não é mais compatível. Instale a versão mais recente para continuar., Atualizar]",
					texts.toString());
			// A dialog that cannot be cancelled cannot be dismissed with back or a tap outside it.
			assertFalse(shadowOf(dialog).isCancelable());
		} finally {
			AppHost.server().setUpdateThresholds(190000000, 190040000);
		}
	}
}
