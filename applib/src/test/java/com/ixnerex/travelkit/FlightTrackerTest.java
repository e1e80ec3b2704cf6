/*
 * Drives the flight tracker end to end through AppHost: home, the travel kit menu, the search
 * screen and the result screen, for one airline and flight number. The first search has no flight
 * number, so it fails validation and the error dialog path is covered; the second search succeeds.
 * The result is checked once more after the activity is recreated. errorDialog and accept are the
 * only helpers, and both work on the search activity's support fragment manager and its dialog.
 */
package com.ixnerex.travelkit;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnerex.AppHost;
import com.ixnerex.commons.android.exception.ErrorDialogFragment;
import com.ixnerex.travelkit.ui.TravelKitActivity;
import com.ixnerex.travelkit.ui.flighttracker.FlightTrackerResultActivity;
import com.ixnerex.travelkit.ui.flighttracker.FlightTrackerSearchActivity;
import com.ixnerex.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** M1: the flight tracker, from home's Travel kit tile, through the stand-in server's airlines and flight status. */
@RunWith(RobolectricTestRunner.class)
public class FlightTrackerTest {

	@Test
	public void theTrackerShowsTheStatusOfTheFlightOfTheDay() {
		AppHost host = AppHost.start();
		host.launch();
		host.waitFor(HomeActivity.class);
		host.tap("Travel kit");
		host.waitFor(TravelKitActivity.class);
		host.tap("Flight tracker");
		FlightTrackerSearchActivity search = host.waitFor(FlightTrackerSearchActivity.class);

		// The user types part of the airline's name and picks it from the list
		AutoCompleteTextView airline = search.findViewById(R.id.airline);
		airline.requestFocus();
		airline.setText("rio");
		// The popup is waited for before its first suggestion is clicked; the assertion below then
		// shows that the pick replaced the partial text "rio" with the full name.
		host.waitUntil(() -> airline.isPopupShowing());
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
		assertEquals("Rio Atlântico", airline.getText().toString());
		((RadioButton)search.findViewById(R.id.flightDayTomorrow)).setChecked(true);

		// Without the flight number
		host.tap("Track flight");
		// An empty flight number keeps the search screen and adds an ErrorDialogFragment, so the
		// wait polls errorDialog until one is attached.
		host.waitUntil(() -> errorDialog(search) != null);
		DialogFragment error = errorDialog(search);
		assertEquals("Flight number: this field is required.", ((TextView)error.getDialog().findViewById(android.R.id.message)).getText().toString());
		// Pressing the positive button dismisses the dialog; waiting for errorDialog to return
		// null, then checking the current activity, shows the user is still on the search screen.
		accept(error);
		host.waitUntil(() -> errorDialog(search) == null);
		assertTrue(host.current() == search);

		((EditText)search.findViewById(R.id.flightNumber)).setText("2040");
		host.tap("Track flight");
		host.waitFor(FlightTrackerResultActivity.class);
		// "Scheduled" is awaited before the other texts are read; each assertion prints the whole
		// text list as its failure message.
		host.waitUntil(() -> host.visibleTexts().contains("Scheduled"));
		List<String> texts = host.visibleTexts();
		assertTrue(texts.toString(), texts.contains("Rio Atlântico 2040"));
		assertTrue(texts.toString(), texts.contains("07:10 h"));
		assertTrue(texts.toString(), texts.contains("3/B12"));
		assertTrue(texts.toString(), texts.contains("A/7"));

		// The screen turns: the airline still heads the status
		host.current().recreate();
		// recreate() rebuilds the activity as a configuration change would, so the status is
		// awaited again before the heading is checked.
		host.waitUntil(() -> host.visibleTexts().contains("Scheduled"));
		assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Rio Atlântico 2040"));
	}

	/**
	 * Returns the first ErrorDialogFragment still attached to the activity, or null; the isAdded
	 * check skips fragments no longer added.
	 */
	private static DialogFragment errorDialog(FragmentActivity activity) {
		for (Fragment each : activity.getSupportFragmentManager().getFragments()) {
			if (each instanceof ErrorDialogFragment && each.isAdded()) {
				return (DialogFragment)each;
			}
		}
		return null;
	}

	/**
	 * Presses android.R.id.button1, the positive button of the dialog the fragment is showing, the
	 * way a user accepts the error.
	 */
	private static void accept(DialogFragment dialog) {
		Dialog shown = dialog.getDialog();
		((Button)shown.findViewById(android.R.id.button1)).performClick();
	}
}
