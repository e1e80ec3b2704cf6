/*
 * Checks that the segment request runs only for a signed-in user. A first run that is signed out
 * and sent to the background leaves no work under the request worker's id and no stored status.
 * After signing in and leaving again, the user environment gains a status whose trip status is
 * IN_TRIP. leaveApp backs out of every activity and then lets the main looper's delayed posts run.
 */
package com.ixnerex.whitelabel.auth;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus;
import com.ixnerex.whitelabel.home.ui.home.HomeActivity;
import com.ixnerex.whitelabel.services.derbia.worker.DerbiaRequestWorker;

import androidx.work.WorkManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.WhitelabelHost;

/**
 * W22: the user segment (derbia) that the stand-in computes from the signed-in user's trips: asked for by the work that
 * the app starts when it goes to the background, and kept where the app reads it (its user environment).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WhitelabelHost.ProcessStart.class)
public class UserSegmentTest {

	private static DerbiaStatus segment() {
		// Reads what the app stored, so null means no answer has been kept yet.
		return WhitelabelHost.app().getApplicationServices().getUserEnvironment().readLastUserDerbiaStatus();
	}

	private static void leaveApp() {
		while (WhitelabelHost.current() != null) {
			WhitelabelHost.pressBack();
		}
		// One second of main-looper time lets the delayed work that follows the last activity's
		// close run.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Signed out, the app doesn't ask; once Ana (travelling now) has signed in, the app learns that she is IN_TRIP. */
	@Test
	public void signedInTravellerIsInTrip() throws Exception {
		SignInSteps.startApp();
		leaveApp();
		WorkManager workManager = WorkManager.getInstance(WhitelabelHost.app());
		// A null WorkInfo means WorkManager holds no work with the request worker's id, so nothing
		// was enqueued while signed out.
		assertNull(workManager.getWorkInfoById(DerbiaRequestWorker.Companion.getRequestWorker().getId()).get());
		assertNull(segment());

		// The second launch in the same test reaches home directly, without the country screen
		// that startApp went through.
		WhitelabelHost.launch();
		WhitelabelHost.waitFor(HomeActivity.class);
		SignInSteps.logIn("ana.garcia@example.com", "Viajar2024");
		leaveApp();
		WhitelabelHost.until(() -> segment() != null, "the user segment");
		assertEquals("IN_TRIP", segment().getTripStatus());
	}
}
