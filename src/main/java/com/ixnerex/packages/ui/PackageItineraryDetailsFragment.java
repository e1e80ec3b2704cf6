/*
 * Shows the detail of a package itinerary. onCreate reads the itinerary from the fragment
 * arguments, and onViewCreated builds the details container from it and wires the
 * ticket-conditions link. The link setup is a static helper that takes any fragment, so other
 * screens can call it with their own views.
 */
package com.ixnerex.packages.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageItinerary;

public class PackageItineraryDetailsFragment extends AbstractFragment {

	public static final String ITINERARY = "packageItinerary";
	private PackageItineraryDetailsContainerView flightDetailsContainerView;
	private PackageItinerary packageItinerary;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this fragment instance, and the itinerary it read, across configuration changes of
		// the host activity.
		setRetainInstance(true);
		packageItinerary = (PackageItinerary) getArgument(ITINERARY);

	}
	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.pkg_flight_details_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		flightDetailsContainerView = findView(R.id.flightRouteContainer);
		flightDetailsContainerView.build(packageItinerary);
		setUpTicketConditionsLink(this, findView(R.id.ticketConditionsLink), packageItinerary);
	}

	/**
	 * A null link view is ignored. With ticket rules, the link is shown, and a tap opens an alert
	 * dialog titled with the ticket-conditions string that shows the rules text with an accept
	 * button. Without ticket rules, the link is set to GONE so it takes no space.
	 */
	public static void setUpTicketConditionsLink(final Fragment fragment, View ticketConditionsLink, final PackageItinerary packagesItinerary) {
		if (ticketConditionsLink != null) {
			if (packagesItinerary.hasTicketRules()) {
				ticketConditionsLink.setVisibility(View.VISIBLE);
				ticketConditionsLink.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialogFragment.show(fragment,fragment.getString(R.string.pkgTicketConditions),
								packagesItinerary.getTicketRules().getText(), fragment.getString(R.string.accept), null, true, true);
					}
				});
			} else {
				ticketConditionsLink.setVisibility(View.GONE);
			}
		}
	}
}
