/*
 * Inflates a layout chosen by a subclass into this vertical LinearLayout and fills it in for one
 * flight stop. The stop type supplies an icon, a message format string and an optional warning
 * string. updateView applies these to the stopLabel view and to the warningLayout and warningLabel
 * views. Subclasses must provide the layout through getLayoutResId, and they may override the
 * icon, message and warning lookups, which by default read straight from the enum.
 */
package com.ixnerex.packages.ui.flights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.packages.R;

public abstract class AbstractFlightRouteStopView extends LinearLayout {
	
	/**
	 * Each constant pairs an icon drawable with a message format string. Only
	 * CONECTION_WITH_AIRPORT_CHANGE carries a warning string; the other two use the two-argument
	 * constructor and get 0.
	 */
	public enum FlightStopType {
		STOPOVER(R.drawable.pkg_icon_clock, R.string.pkgFlightStopoverLabel),
		CONECTION_WITH_FLIGHT_CHANGE(R.drawable.pkg_icon_clock, R.string.pkgFlightConnectionLabel),
		CONECTION_WITH_AIRPORT_CHANGE(R.drawable.pkg_icon_bus, R.string.pkgFlightConectionWithAirportChangeLabel, R.string.pkgFlightConectionWithAirportChangeCostLabel);
		
		private int defaultIconResId;
		private int messageFormatStringResId;
		/**
		 * A value of 0 means the type has no warning, and updateWarningMessage then hides the
		 * warning block.
		 */
		private int warningMessageResId;
		
		private FlightStopType(int defaultIconResId, int messageFormatStringResId, int warningMessageResId) {
			this.defaultIconResId = defaultIconResId;
			this.messageFormatStringResId = messageFormatStringResId;
			this.warningMessageResId = warningMessageResId;
		}
		
		private FlightStopType(int defaultIconResId, int messageFormatStringResId) {
			this(defaultIconResId, messageFormatStringResId, 0);
		}
		
		public int getDefaultIconResId() {
			return this.defaultIconResId;
		}
		
		public int getMessageFormatStringResId() {
			return this.messageFormatStringResId;
		}
		
		public int getWarningMessageResId() {
			return this.warningMessageResId;
		}
	}
	
	public AbstractFlightRouteStopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init calls the abstract getLayoutResId during construction, before subclass field
		// initializers have run, so an override must not depend on subclass instance fields.
		this.init();
	}
	
	public AbstractFlightRouteStopView(Context context) {
		super(context);
		this.init();
	}
	
	protected abstract int getLayoutResId();
	
	private void init(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing true attaches the inflated views as children of this view, which is why the
		// findViewById calls on this view in updateView can find stopLabel.
		inflater.inflate(this.getLayoutResId(), this, true);
		this.setOrientation(VERTICAL);
	}

	/**
	 * stopTitle and duration are passed as the first and second format arguments of the type's
	 * message string. The layout must contain a stopLabel TextView, because the cast result is
	 * used without a null check.
	 */
	public void updateView(FlightStopType stopType, String stopTitle, String duration) { 
		// set stop message
		TextView stopLabelTextView = (TextView) findViewById(R.id.stopLabel);
		// The icon goes in the left slot of the label, with no drawables on the other three sides.
		stopLabelTextView.setCompoundDrawablesWithIntrinsicBounds(this.getIconResId(stopType), 0, 0, 0);
		stopLabelTextView.setText(getContext().getString(this.getMessageFormatStringResId(stopType), stopTitle, duration));
		
		// set warning message
		updateWarningMessage(stopType);
	}
	
	protected int getIconResId(FlightStopType stopType){
		return stopType.getDefaultIconResId();
	}
	
	protected int getMessageFormatStringResId(FlightStopType stopType){
		return stopType.getMessageFormatStringResId();
	}
	
	protected int getWarningMessageResId(FlightStopType stopType) {
		return stopType.getWarningMessageResId();
	}
	
	/**
	 * The warning block is optional in a layout: if it is missing, nothing happens. If it is
	 * present, warningLabel must exist too. For example, STOPOVER has warning id 0, so the block
	 * is set to GONE.
	 */
	protected void updateWarningMessage(FlightStopType stopType) {
		View warningLayout = findViewById(R.id.warningLayout);
		if (warningLayout != null) {
			int messageResId = this.getWarningMessageResId(stopType);
			if (messageResId != 0) {
				TextView warningLabel = (TextView) findViewById(R.id.warningLabel);
				warningLabel.setText(messageResId);
				warningLayout.setVisibility(View.VISIBLE);
			} else {
				warningLayout.setVisibility(View.GONE);
			}
		}
	}
}
