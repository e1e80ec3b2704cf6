/*
 * Fills a LinearLayout with one row per itinerary leg. build walks the outbound route and then the
 * inbound route. It hands each flight leg to a flight view and each transfer or between-city
 * transfer leg to a bus view, adding a grey underline after each. An undefined-transport leg seen
 * on the outbound route is kept in a field and drawn last as a warning row, after both routes are
 * done. Subclasses change the row style by overriding the two protected factory methods, which
 * populateRoute calls for each flight or transfer leg.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.Leg;
import com.ixnerex.packages.domain.LegTransportationType;
import com.ixnerex.packages.domain.PackageItinerary;
import com.ixnerex.packages.domain.PackageRoute;

public class PackageItineraryContainerView extends LinearLayout {
	
	/**
	 * Holds the last undefined-transport leg found on an outbound route; inbound undefined legs
	 * are never stored. It is read only after both routes have been walked, so its warning row
	 * sits below all other rows.
	 */
	private Leg undefinedTransportationLeg;

	public PackageItineraryContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PackageItineraryContainerView(Context context) {
		super(context);
	}
	
	public PackageItineraryContainerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void build(PackageItinerary packageItinerary) {
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		populateRoute(inflater, packageItinerary.getOutboundRoute(), true);
		populateRoute(inflater, packageItinerary.getInboundRoute(), false);
		populateUndefinedItinerary(inflater, undefinedTransportationLeg);
	}

	/**
	 * isOutbound is passed through to each leg view's build. Legs of any other type, and undefined
	 * legs on the inbound route, add nothing to the layout.
	 */
	private void populateRoute(LayoutInflater inflater, PackageRoute packageRoute, boolean isOutbound) {
		for (Leg leg : packageRoute.getLegs()) {
			if (LegTransportationType.AIR.equals(leg.getTransportationType())) {
				PackageFlightItineraryView airView = getPackageFlightItineraryView();
				airView.build(leg, isOutbound);
				addView(inflater.inflate(R.layout.underline_grey11, this, false));
			} else if (LegTransportationType.TRANSFER.equals(leg.getTransportationType()) || LegTransportationType.TRANSFER_BETWEEN_CITIES.equals(leg.getTransportationType())) {
				PackageBusItineraryView busView = getPackageBusItineraryView();
				busView.build(leg, isOutbound);
				addView(inflater.inflate(R.layout.underline_grey11, this, false));
			} else if (LegTransportationType.UNDEFINED.equals(leg.getTransportationType()) && isOutbound) {
				undefinedTransportationLeg = leg;
			}
		}
	}

	/**
	 * Adds nothing while no undefined leg has been recorded; otherwise adds the warning row
	 * followed by its underline.
	 */
	private void populateUndefinedItinerary(LayoutInflater inflater, Leg undefinedLeg) {
		if (undefinedLeg != null) {
			PackageUndefinedItineraryView undefinedView = new PackageUndefinedItineraryView(getContext());
			undefinedView.build(undefinedTransportationLeg);
			addView(undefinedView);
			addView(inflater.inflate(R.layout.underline_grey11, this, false));
		}

	}

	/**
	 * Called once per flight leg, and the new view is given this container as its second argument.
	 * Overriding this method is how subclasses swap the row style.
	 */
	protected PackageFlightItineraryView getPackageFlightItineraryView() {
		return new PackageFlightItineraryView(getContext(), this);
	}

	protected PackageBusItineraryView getPackageBusItineraryView() {
		return new PackageBusItineraryView(getContext(), this);
	}

}
