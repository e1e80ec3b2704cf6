/*
 * Base for a single stop or connection row. A subclass supplies the layout, and updateView sets
 * the icon, fills a formatted label and shows or hides a warning according to the FlightStopType.
 * The icon, message and warning ids come from the enum by default, but a subclass can override
 * each one.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.flights.R;

public abstract class AbstractFlightRouteStopView extends LinearLayout {

	public AbstractFlightRouteStopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AbstractFlightRouteStopView(Context context) {
		super(context);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(getLayoutResId(), this, true);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Each type carries a drawable, a format string and an optional warning string. The
	 * two-argument constructor stores 0 as the warning, meaning none, so only
	 * CONECTION_WITH_AIRPORT_CHANGE shows a warning.
	 */
	public enum FlightStopType {
		STOPOVER(R.drawable.icon_clock, R.string.flgFlightStopoverLabel),
		CONECTION_WITH_FLIGHT_CHANGE(R.drawable.icon_clock, R.string.flgFlightConectionLabel),
		CONECTION_WITH_AIRPORT_CHANGE(R.drawable.icon_bus, R.string.flgFlightConectionWithAirportChangeLabel,
				R.string.flgFlightConectionWithAirportChangeCostLabel);

		private int defaultIconResId;
		private int messageFormatStringResId;
		private int warningMessageResId;

		FlightStopType(int defaultIconResId, int messageFormatStringResId, int warningMessageResId) {
			this.defaultIconResId = defaultIconResId;
			this.messageFormatStringResId = messageFormatStringResId;
			this.warningMessageResId = warningMessageResId;
		}

		FlightStopType(int defaultIconResId, int messageFormatStringResId) {
			this(defaultIconResId, messageFormatStringResId, 0);
		}

		public int getDefaultIconResId() {
			return defaultIconResId;
		}

		public int getMessageFormatStringResId() {
			return messageFormatStringResId;
		}

		public int getWarningMessageResId() {
			return warningMessageResId;
		}
	}

	protected abstract int getLayoutResId();

	public void updateView(FlightStopType stopType, String locationDescription, String formattedDurationTime) {
		TextView stopLabelTextView = ((TextView) findViewById(R.id.stopLabel));
		// The icon is placed at the left of the label text, with no top, right or bottom
		// drawables.
		stopLabelTextView.setCompoundDrawablesWithIntrinsicBounds(this.getIconResId(stopType), 0, 0, 0);
		// The format string receives the location as its first argument and the duration text as
		// its second.
		stopLabelTextView.setText(this.getContext().getString(getMessageFormatStringResId(stopType), locationDescription,
				formattedDurationTime));
		this.updateWarningMessage(stopType);
	}

	protected int getIconResId(FlightStopType stopType) {
		return stopType.getDefaultIconResId();
	}

	protected int getMessageFormatStringResId(FlightStopType stopType) {
		return stopType.getMessageFormatStringResId();
	}

	protected int getWarningMessageResId(FlightStopType stopType) {
		return stopType.getWarningMessageResId();
	}

	protected void updateWarningMessage(FlightStopType stopType) {
		View warningLayout = findViewById(R.id.warningLayout);
		// Layouts without warningLayout skip the warning entirely. A zero warning id hides the
		// layout, so a reused view drops an earlier warning.
		if (warningLayout != null) {
			int warningMessageResId = this.getWarningMessageResId(stopType);
			if (warningMessageResId != 0) {
				((TextView) findViewById(R.id.warningLabel)).setText(warningMessageResId);
				warningLayout.setVisibility(View.VISIBLE);
			} else {
				warningLayout.setVisibility(View.GONE);
			}
		}
	}

}
