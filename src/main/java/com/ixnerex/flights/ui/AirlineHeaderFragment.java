/*
 * Shows the name and logo of an airline identified from the "LandingAirlineDescription" extra.
 * onCreate builds a LandingAirlineIdentifierUseCase with that text. onResume registers this
 * fragment with it under the ONCE trigger, and onPause unregisters it. When the use case finishes,
 * the result is drawn on the UI thread; on failure the header is hidden and the error is logged.
 */
package com.ixnerex.flights.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.core.util.CoreResourcesLocator;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.Airline;
import com.ixnerex.flights.usecase.LandingAirlineIdentifierUseCase;
import com.jdroid.java.exception.AbstractException;

public class AirlineHeaderFragment extends AbstractFragment {

	private CoreResourcesLocator resourcesLocator;
	private LandingAirlineIdentifierUseCase landingAirlineIdentifierUseCase;
	private String landingAirlineDescription;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained across configuration changes, so onCreate doesn't run again and the use case
		// and its result are kept.
		setRetainInstance(true);
		landingAirlineDescription = getExtra("LandingAirlineDescription");

		resourcesLocator = new CoreResourcesLocator();
		// Must run after landingAirlineDescription is read, because the use case gets the
		// description when it is created.
		setUpAirlineIdentifierUseCase();
	}

	private void setUpAirlineIdentifierUseCase() {
		landingAirlineIdentifierUseCase = new LandingAirlineIdentifierUseCase();
		landingAirlineIdentifierUseCase.setAirlineToIdentify(landingAirlineDescription);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPauseUseCase in onPause; the ONCE trigger is handed to the helper, which
		// decides whether later resumes run the use case again.
		onResumeUseCase(landingAirlineIdentifierUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(landingAirlineIdentifierUseCase, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout root's params are not resolved against
		// container.
		return inflater.inflate(R.layout.flg_airline_header, null);
	}

	/**
	 * Nothing is shown while identification runs.
	 */
	@Override
	public void onStartUseCase() {
		
	}

	@Override
	public void onFinishUseCase() {
		// The use case may report from a background thread, so view updates are posted to the UI
		// thread.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				Airline airline = landingAirlineIdentifierUseCase.getAirline();
				TextView airlineName = findView(R.id.airline_name);
				ImageView airlineIcon = findView(R.id.airline_logo);
				airlineName.setText(airline.getName());
				// 0 is Android's no-resource value and means no bundled icon for this airline id,
				// so the default flight drawable is shown.
				int airlineIconId = resourcesLocator.getAirlineIconId(airline.getId());
				if (airlineIconId != 0) {
					airlineIcon.setImageResource(airlineIconId);
				} else {
					airlineIcon.setImageResource(R.drawable.flg_flight_default);
				}
			}
		});
	}
	
	@Override
	public void onFinishFailedUseCase(AbstractException e) {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				// GONE removes the whole header instead of leaving an empty gap.
				findView(R.id.airline_header).setVisibility(View.GONE);
			}
		});
		// Logged as handled, so the failure is recorded without being shown to the user.
		AbstractApplication.get().getExceptionHandler().logHandledException(e);
	}
	
}
