/*
 * Edits a single traveller and saves it through StoreAndSyncPassengerUseCase. Tapping the apply
 * menu item checks the form, builds a Traveller from the view and runs the use case. The fragment
 * listens to the use case between onResume and onPause. On start and on finish it calls the
 * hosting activity, which must implement OnTravellerStoredListener because getActivity() is cast
 * to it. A failure stops the loading view and hands the error to the base class.
 */
package com.ixnerex.account.ui.profile.travellers;

import android.os.Bundle;
import android.view.MenuItem;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.ui.profile.AbstractTravellerEditionFragment;
import com.ixnerex.account.usecase.user.StoreAndSyncPassengerUseCase;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.places.Country;
import com.jdroid.java.exception.AbstractException;

import java.io.Serializable;
import java.util.List;

public class TravellerEditionFragment extends AbstractTravellerEditionFragment {

	/**
	 * The hosting activity must implement this interface; TravellerEditionActivity does, and it
	 * drives loading and closing from these calls.
	 */
	public interface OnTravellerStoredListener {

		public void onStartStoreTraveller();

		public void onTravellerStoredFinished();
	}

	private StoreAndSyncPassengerUseCase storeUseCase;

	/**
	 * The argument keys match the Intent extras that TravellerEditionActivity.startForResult
	 * writes.
	 */
	public static TravellerEditionFragment newInstance(CurrentConfiguration currentConfiguration, Traveller traveller, List<Country> countries,
			List<DocumentType> documentTypes) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("currentConfiguration", currentConfiguration);
		bundle.putSerializable("TRAVELLER_EXTRA", traveller);
		bundle.putSerializable("COUNTRIES_EXTRA", (Serializable)countries);
		bundle.putSerializable("DOCUMENT_TYPES_EXTRA", (Serializable)documentTypes);
		TravellerEditionFragment travellerEditionFragment = new TravellerEditionFragment();
		travellerEditionFragment.setArguments(bundle);
		return travellerEditionFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		storeUseCase = new StoreAndSyncPassengerUseCase();
	}

	@Override
	protected Traveller getTravellerFromView() {
		Traveller result = super.getTravellerFromView();
		// The form builds a fresh Traveller, so the id of the one being edited is copied over;
		// when adding (traveller null) the result keeps whatever id the base class gave it.
		if (traveller != null) {
			result.setId(traveller.getId());
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fragment is attached as the use case's listener only while resumed; onPause detaches
		// it with the matching call.
		onResumeUseCase(storeUseCase, this);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(storeUseCase, this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		storeUseCase.markAsNotNotified();
	}

	@Override
	public void onStartUseCase() {
		((OnTravellerStoredListener) getActivity()).onStartStoreTraveller();
	}

	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				// The traveller field takes the stored result before the activity is told to
				// finish.
				traveller = storeUseCase.getStoredTraveller();
				((OnTravellerStoredListener) getActivity()).onTravellerStoredFinished();
			}
		});
	}

	@Override
	public void onFinishFailedUseCase(AbstractException exception) {
		// Loading is stopped before the base class handles the error, so the form is shown again
		// with the failure.
		stopLoading();
		super.onFinishFailedUseCase(exception);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		if (item.getItemId() == R.id.apply) {
			// Taps during a running store or on a form that fails validation do nothing, but the
			// item still counts as handled because result becomes true.
			if (!storeUseCase.isInProgress() && validate()) {
				storeUseCase.setTraveller(getTravellerFromView());
				executeUseCase(storeUseCase);
			}
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	public void startLoading() {
		loadingContainer.startLoadingOnUIThread(this);
	}

	public void stopLoading() {
		loadingContainer.stopLoadingOnUIThread(this);
	}

}
