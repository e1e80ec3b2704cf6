/*
 * Builds the warning row for a leg with undefined transport. The constructor inflates the warning
 * layout and caches its text view. build then fills the message with the leg's departure and
 * arrival city names.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.Leg;

public class PackageUndefinedItineraryView extends LinearLayout {

	private TextView warningMessageTextView;

	public PackageUndefinedItineraryView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Create the internal components
	 */
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addView(inflater.inflate(R.layout.pkg_htl_warning_message, this, false));
		this.warningMessageTextView = (TextView) findViewById(R.id.warningMessageText);
	}
	
	/**
	 * Relies on init having run in the constructor. The leg and both of its cities must be
	 * non-null, or the name lookups fail.
	 */
	public void build(Leg leg) {
		warningMessageTextView.setText(getResources().getString(
		        R.string.pkgUndefinedTransportationType, leg.getDepartureCity().getName(), leg.getArrivalCity().getName()));		
	}

}
