/*
 * Turns a FlightStatus into display resources: a string resource for the status label, and color
 * resource ids for the label text, the label background and the delay text. The static factory
 * checks states in a fixed order: scheduled, active, landed, cancelled, unknown or not
 * operational, then diverted or redirected. A status with several flags true takes the earliest
 * matching branch. The result adapter calls it once for each row's label and again for each row's
 * departure and arrival delay colors.
 */
package com.ixnerex.travelkit.ui.flighttracker;

import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.domain.flighttracker.FlightStatus;

public class FlightStatusRepresentation {

	/**
	 * These constants hold Android color resource ids, not ARGB values, so callers resolve them
	 * through Resources.getColor before applying them.
	 */
	private static final int GREEN = R.color.green;
	private static final int YELLOW_ORANGE = R.color.yellowOrange;
	private static final int ORANGE = R.color.orange;
	private static final int RED = R.color.red;
	private static final int GRAY = R.color.grey10;
	private static final int WHITE = R.color.white;
	private static final int BLACK = R.color.black;

	/**
	 * Each field holds a resource id, and a getter returns 0 for any field the factory left unset.
	 */
	private int statusLabelColor;
	private int statusLabelBackgroundColor;
	private int statusDelayColor;
	private int statusLabelText;

	public int getStatusLabelColor() {
		return statusLabelColor;
	}

	public void setStatusLabelColor(int statusLabelColor) {
		this.statusLabelColor = statusLabelColor;
	}

	public int getStatusLabelBackgroundColor() {
		return statusLabelBackgroundColor;
	}

	public void setStatusLabelBackgroundColor(int statusLabelBackgroundColor) {
		this.statusLabelBackgroundColor = statusLabelBackgroundColor;
	}

	public int getStatusDelayColor() {
		return statusDelayColor;
	}

	public void setStatusDelayColor(int statusDelayColor) {
		this.statusDelayColor = statusDelayColor;
	}

	public int getStatusLabelText() {
		return statusLabelText;
	}

	public void setStatusLabelText(int statusLabelText) {
		this.statusLabelText = statusLabelText;
	}

	public static FlightStatusRepresentation getFlightRepresentation(FlightStatus flightStatus) {
		FlightStatusRepresentation flightStatusRepresentation = new FlightStatusRepresentation();
		// These defaults are label text id 0 and white label text. They remain when no branch
		// below matches, and only the unknown branch replaces the white text color.
		flightStatusRepresentation.setStatusLabelText(0);
		flightStatusRepresentation.setStatusLabelColor(WHITE);
		// For scheduled, active and landed flights, the delay flag alone picks the color: orange
		// for both the delay text and the label background when delayed, green otherwise. For
		// example, a landed and delayed flight gets the landed label on orange.
		if (flightStatus.isScheduled()) {
			flightStatusRepresentation.setStatusLabelText(R.string.kitScheduled);
			if (flightStatus.isDelayed()) {
				flightStatusRepresentation.setStatusDelayColor(ORANGE);
				flightStatusRepresentation.setStatusLabelBackgroundColor(ORANGE);
			} else {
				flightStatusRepresentation.setStatusDelayColor(GREEN);
				flightStatusRepresentation.setStatusLabelBackgroundColor(GREEN);
			}
		} else if (flightStatus.isActive()) {
			flightStatusRepresentation.setStatusLabelText(R.string.kitActive);
			if (flightStatus.isDelayed()) {
				flightStatusRepresentation.setStatusDelayColor(ORANGE);
				flightStatusRepresentation.setStatusLabelBackgroundColor(ORANGE);
			} else {
				flightStatusRepresentation.setStatusDelayColor(GREEN);
				flightStatusRepresentation.setStatusLabelBackgroundColor(GREEN);
			}
		} else if (flightStatus.isLanded()) {
			flightStatusRepresentation.setStatusLabelText(R.string.kitLanded);
			if (flightStatus.isDelayed()) {
				flightStatusRepresentation.setStatusDelayColor(ORANGE);
				flightStatusRepresentation.setStatusLabelBackgroundColor(ORANGE);
			} else {
				flightStatusRepresentation.setStatusDelayColor(GREEN);
				flightStatusRepresentation.setStatusLabelBackgroundColor(GREEN);
			}
		} else if (flightStatus.isCancelled()) {
			flightStatusRepresentation.setStatusLabelText(R.string.kitCancelled);
			flightStatusRepresentation.setStatusDelayColor(RED);
			flightStatusRepresentation.setStatusLabelBackgroundColor(RED);
		} else if (flightStatus.isUnknown() || flightStatus.isNotOperational()) {
			flightStatusRepresentation.setStatusLabelText(R.string.kitUnknown);
			flightStatusRepresentation.setStatusDelayColor(BLACK);
			flightStatusRepresentation.setStatusLabelColor(GRAY);
			flightStatusRepresentation.setStatusLabelBackgroundColor(WHITE);
		} else if (flightStatus.isDiverted() || flightStatus.isRedirected()) {
			flightStatusRepresentation.setStatusLabelText(R.string.kitDiverted);
			flightStatusRepresentation.setStatusDelayColor(YELLOW_ORANGE);
			flightStatusRepresentation.setStatusLabelBackgroundColor(YELLOW_ORANGE);
		}
		return flightStatusRepresentation;
	}

}
