/*
 * Looks up the nearest airport from the first usable GPS fix, then has the host activity start a
 * flight search. It listens for locations only while resumed, copies each accepted fix into the
 * use case as strings and runs it by hand. Success and failure both end in the same activity call,
 * so a failed lookup still leads to the search.
 */
package com.ixnerex.flights.ui;

import android.location.Location;

import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.fragment.UseCaseFragment;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.flights.usecase.NearestAirportUseCase;
import com.jdroid.java.exception.AbstractException;

public class NearestAirportUseCaseFragment extends UseCaseFragment<NearestAirportUseCase> implements LocalizationManager.OnLocationChangedListener {

	@Override
	protected Class<NearestAirportUseCase> getUseCaseClass() {
		return NearestAirportUseCase.class;
	}
	
	@Override
	protected FragmentHelper.UseCaseTrigger getUseCaseTrigger() {
		// Manual, so the use case does not start until onLocationChanged has set the coordinates.
		return FragmentHelper.UseCaseTrigger.MANUAL;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Ignores fixes that arrive while a lookup is running or after one has succeeded.
		if (!getUseCase().isInProgress() && !getUseCase().isFinishSuccessful()) {
			getUseCase().setLatitude(Double.toString(location.getLatitude()));
			getUseCase().setLongitude(Double.toString(location.getLongitude()));
			executeUseCase();
		}
		
	}
	
	@Override
	public Boolean goBackOnError(AbstractException e) {
		// Returning false means an error does not navigate back; onFinishFailedUseCase handles
		// leaving this screen instead.
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LocalizationManager.get().addLocationListener(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		LocalizationManager.get().removeLocationListener(this);
	}
	
	@Override
	public void onFinishUseCase() {
		super.onFinishUseCase();
		((NearestAirportUseCaseActivity)getActivity()).finishActivityAndStartFlightSearch();
	}
	
	@Override
	public void onFinishFailedUseCase(AbstractException e) {
		((NearestAirportUseCaseActivity)getActivity()).finishActivityAndStartFlightSearch();
	}
}
