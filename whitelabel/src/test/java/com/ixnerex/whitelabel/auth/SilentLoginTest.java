/*
 * Checks that sending the app to the background renews an old session. While the user signs in,
 * the server's login clock is shifted back, so the session dates from more than a day earlier.
 * Then every activity is closed, and the test waits for a new access token that the server takes
 * and that was created within the last minute. It also waits for the work tagged with the worker's
 * class name to succeed.
 */
package com.ixnerex.whitelabel.auth;

import static com.ixnerex.whitelabel.auth.SignInSteps.serverTakes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.ixnerex.whitelabel.auth.api.AuthApi;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.WhitelabelHost;

/** W8: the background work that the app starts when it goes to the background renews a session older than a day. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WhitelabelHost.ProcessStart.class)
public class SilentLoginTest {

	@Test
	public void leavingTheAppRenewsASessionOlderThanADay() throws Exception {
		// The user signed in yesterday: the server's clock runs 25 hours behind while it hands out the session.
		WhitelabelHost.server().setLoginClockOffset(Duration.ofHours(-25));
		try {
			SignInSteps.startApp();
			SignInSteps.logIn("ana.garcia@example.com", "Viajar2024");
		} finally {
			// The offset is reset in finally so that the renewal, and any later sign-in on the
			// shared server, gets real-time sessions even if signing in fails.
			WhitelabelHost.server().setLoginClockOffset(Duration.ZERO);
		}
		String yesterdays = AuthApi.get().getAccessToken();

		// Backs out one activity at a time, with half a second of looper time after each, until
		// none is current and the app is in the background.
		while (WhitelabelHost.current() != null) {
			WhitelabelHost.pressBack();
			SignInSteps.advance(500);
		}
		SignInSteps.advance(1000);
		WhitelabelHost.until(() -> !yesterdays.equals(AuthApi.get().getAccessToken()), "a renewed session");

		assertNotEquals(yesterdays, AuthApi.get().getAccessToken());
		assertTrue(serverTakes(AuthApi.get().getAccessToken()));
		// The renewed token's creation date must lie within 60 000 ms of now, not 25 hours back.
		assertTrue(System.currentTimeMillis() - AuthApi.get().getAccessTokenCreationDate().getTime() < 60_000);
		WhitelabelHost.until(() -> silentLoginState() == WorkInfo.State.SUCCEEDED, "the silent login work to succeed");
	}

	private static WorkInfo.State silentLoginState() {
		try {
			List<WorkInfo> works = WorkManager.getInstance(WhitelabelHost.app()).getWorkInfosByTag(
					com.ixnerex.whitelabel.auth.work.SilentLoginWorker.class.getName()).get();
			// The last WorkInfo listed for the tag is read. With no work, the result is null,
			// which keeps the caller's wait going.
			return works.isEmpty() ? null : works.get(works.size() - 1).getState();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
