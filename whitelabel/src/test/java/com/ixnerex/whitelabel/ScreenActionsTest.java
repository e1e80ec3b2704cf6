/*
 * Checks that a screen action described by the server runs through the app's command code. A
 * signed-in user leaves the app so that trip mode's answer gets kept. The next launch opens trip
 * mode, whose pull to refresh should send a track event. pullToRefresh feeds the layout a real
 * drag, then calls its listener directly. The test compares the count of matching tracked events
 * before and after the refresh.
 */
package com.ixnerex.whitelabel;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnerex.whitelabel.auth.SignInSteps;
import com.ixnerex.whitelabel.uicommon.ui.GenericFragmentActivity;

import java.lang.reflect.Field;

import host.Screen;
import host.WhitelabelHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** W27: the actions of a screen that the stand-in describes run through the app's command invoker and its commands. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WhitelabelHost.ProcessStart.class)
public class ScreenActionsTest {

	/**
	 * The user pulls the layout down from its top and lets go: it starts refreshing and, once its spinner has moved into
	 * place (an animation, which needs drawing), tells its listener.
	 */
	private static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
		long time = SystemClock.uptimeMillis();
		// The drag runs down the middle of the layout.
		float x = layout.getWidth() / 2f;
		// The press starts 10 px from the top, where a pull to refresh can begin.
		layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
		// A move to y 1200 drags far past the distance that triggers a refresh.
		layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, x, 1200, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, 1200, 0));
		// After the release the layout is refreshing, which shows the drag was taken as a pull to
		// refresh.
		assertTrue(layout.isRefreshing());
		// The listener is a private field of SwipeRefreshLayout, reached by reflection. It is
		// called here because the spinner's animation, which would call it, needs drawing.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
	}

	/** Trip mode's pull to refresh runs the screen's refresh action, a track command: its event reaches the tracking server. */
	@Test
	public void refreshOfTripModeRunsItsTrackAction() throws Exception {
		MyAccountTest.logInFromTheAccount(SignInSteps.startApp(), "ana.garcia@example.com", "Viajar2024");
		// Presses back until no activity is current, so the app has been left entirely.
		while (WhitelabelHost.current() != null) {
			WhitelabelHost.pressBack();
			WhitelabelHost.idle(300);
		}
		// Waits until trip mode's preferences hold the kept answer. The next launch relies on that
		// answer to open trip mode.
		WhitelabelHost.until(() -> !WhitelabelHost.app().getSharedPreferences("trip_mode_shared_preferences", Context.MODE_PRIVATE)
				.getAll().isEmpty(), "trip mode's answer kept");
		WhitelabelHost.launch();
		// With trip mode's answer kept, the launch opens its GenericFragmentActivity instead of
		// home.
		GenericFragmentActivity tripMode = WhitelabelHost.waitFor(GenericFragmentActivity.class);
		WhitelabelHost.until(() -> Screen.texts(tripMode).contains("Tus reservas"), "trip mode's screen");

		// An event counts as a refresh only if it holds all three JSON fragments.
		String[] refresh = {"\"action\":\"refresh\"", "\"category\":\"tripMode\"", "\"online\":\"true\""};
		// The count before the pull, so the wait below needs a new event and not an earlier one.
		long refreshes = TrackingTest.received(refresh);
		pullToRefresh(tripMode.findViewById(R.id.swipeToRefresh));
		WhitelabelHost.until(() -> TrackingTest.received(refresh) > refreshes, "the refresh event");
	}
}
