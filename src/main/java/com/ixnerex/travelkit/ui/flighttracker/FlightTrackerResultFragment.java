/*
 * Shows the full status of one flight as a list: a header with airline name, flight number and
 * logo, one row per FlightStatus, then a footer. onCreate reads the search arguments into
 * FlightTrackerFullStatusUseCase, and onResume and onPause attach and detach the fragment as its
 * listener. onFinishUseCase takes the use case's list and builds the view on the UI thread. The
 * fragment is retained, so its fields survive rotation and flightStatusLoaded tells onViewCreated
 * to rebuild the list.
 */
package com.ixnerex.travelkit.ui.flighttracker;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.util.CoreResourcesLocator;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.domain.Airline;
import com.ixnerex.travelkit.domain.flighttracker.FlightStatus;
import com.ixnerex.travelkit.usecase.flighttracker.FlightTrackerFullStatusUseCase;
import com.jdroid.java.exception.AbstractException;

import java.util.Date;
import java.util.List;

public class FlightTrackerResultFragment extends AbstractListFragment<FlightStatus> {

	public static final String AIRLINE = "airline";
	public static final String FLIGHT_NUMBER = "flightNumber";
	public static final String FLIGHT_DATE = "flightDate";
	public static final String FLIGHTS_STATUS_LIST_EXTRA = "flightStatusListExtra";
	private Airline airline;
	private String flightNumber;
	private Date flightDate;
	private List<FlightStatus> flightStatusList;
	private boolean flightStatusLoaded;

	private FlightTrackerFullStatusUseCase flightTrackerFullStatusUseCase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the use case and the loaded list across configuration
		// changes instead of recreating them.
		setRetainInstance(true);
		airline = getArgument(AIRLINE);
		flightNumber = getArgument(FLIGHT_NUMBER);
		flightDate = getArgument(FLIGHT_DATE);
		flightStatusList = getArgument(FLIGHTS_STATUS_LIST_EXTRA);
		flightTrackerFullStatusUseCase = new FlightTrackerFullStatusUseCase();
		// The list from the search seeds the use case, and its result later replaces
		// flightStatusList.
		flightTrackerFullStatusUseCase.setFlightStatus(flightStatusList);
		flightTrackerFullStatusUseCase.setFlightDate(flightDate);
		flightTrackerFullStatusUseCase.setFlightNumber(flightNumber);
		flightTrackerFullStatusUseCase.setAirline(airline);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A retained fragment gets a new list view after rotation, so the loaded list is shown on it again.
		if (flightStatusLoaded) {
			updateView();
		}
	}

	@Override
	public void onStartUseCase() {

	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeUseCase(flightTrackerFullStatusUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(flightTrackerFullStatusUseCase, this);
	}

	@Override
	public void onFinishUseCase() {
		// The view work is posted through executeOnUIThread because updateView inflates and
		// attaches views.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				flightStatusList = flightTrackerFullStatusUseCase.getFlightStatus();
				// The flag is set before updateView so that a new view created after rotation is
				// rebuilt from the retained list.
				flightStatusLoaded = true;
				updateView();
			}
		});
	}

	private void updateView() {
		View headerView = inflate(R.layout.kit_flight_tracker_result_header);
		CoreResourcesLocator coreResourcesLocator = CoreAndroidApplication.get().createResourceLocator();
		//Nombre de la aerolinea
		TextView airlineName = (TextView)headerView.findViewById(R.id.airline);
		// airline must be set from the arguments here, since its name and id are used without a
		// null check.
		airlineName.setText(airline.getName() + " " + flightNumber);
		//Logo de la aerolinea
		ImageView airIcon = (ImageView)headerView.findViewById(R.id.airlineIcon);
		int airlineIconId = coreResourcesLocator.getAirlineIconId(airline.getId());
		// A zero id is taken to mean there is no logo, and the icon view is hidden instead.
		if (airlineIconId != 0) {
			airIcon.setImageResource(airlineIconId);
		} else {
			airIcon.setVisibility(View.GONE);
		}
		// Header and footer are added as non-selectable and before setListAdapter, which older
		// ListView versions require.
		getListView().addHeaderView(headerView, null, false);
		View footerView = inflate(R.layout.kit_flight_tracker_result_footer);
		getListView().addFooterView(footerView, null, false);
		// The row layout passed here must contain every id that the adapter's view holder looks
		// up.
		FlightTrackerResultAdapter adapter = new FlightTrackerResultAdapter(getActivity(), flightStatusList, R.layout.kit_flight_tracker_status_row);
		setListAdapter(adapter);
	}

	@Override
	public void onFinishFailedUseCase(AbstractException abstractException) {
		super.onFinishFailedUseCase(abstractException);
	}

}
