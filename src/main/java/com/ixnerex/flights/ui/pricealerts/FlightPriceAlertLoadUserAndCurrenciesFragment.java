/*
 * Loads the current user and then the updated flight currencies, and reports both to the hosting
 * activity. The user use case always runs through the UseCaseFragment base. When it finishes, it
 * starts the currency use case, whose trigger is MANUAL, so that second step runs only after the
 * user has loaded. When the currencies arrive, the activity is cast to
 * CreatePriceAlertLoadUserAndCurrenciesListener and onLoadFinish is called with the user and the
 * currencies.
 */
package com.ixnerex.flights.ui.pricealerts;

import android.os.Bundle;

import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.fragment.UseCaseFragment;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.usecase.LoadCurrentUserUseCase;
import com.ixnerex.shopping.usecase.pricealerts.CreatePriceAlertLoadUserAndCurrenciesListener;
import com.ixnerex.shopping.usecase.pricealerts.GetUpdatedCurrenciesUseCase;

public class FlightPriceAlertLoadUserAndCurrenciesFragment extends UseCaseFragment<LoadCurrentUserUseCase> {

	private CurrentConfiguration currentConfiguration;
	private GetUpdatedCurrenciesUseCase getUpdatedCurrenciesUseCase;
	private AndroidUseCaseListener getUpdatedCurrenciesUseCaseListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first creation, setCurrentConfiguration must be called before onCreate, because the
		// next line reads the configuration's currency codes. On recreation, getExtra reads it
		// under the same key that onSaveInstanceState writes.
		if (savedInstanceState != null) {
			currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
		}
		// Only the currency codes configured for the FLIGHT product are requested.
		getUpdatedCurrenciesUseCase = new GetUpdatedCurrenciesUseCase(currentConfiguration.getCurrencyCodes(ProductType.FLIGHT));
		getUpdatedCurrenciesUseCaseListener = new AndroidUseCaseListener() {

			@Override
			public void onStartUseCase() {
			}

			@Override
			public void onFinishUseCase() {
				((CreatePriceAlertLoadUserAndCurrenciesListener)getActivity()).onLoadFinish(getUseCase().getUser(), getUpdatedCurrenciesUseCase.getCurrencies());
			}

			@Override
			protected ActivityIf getActivityIf() {
				return (ActivityIf) getActivity();
			}
		};
	}

	@Override
	protected Class<LoadCurrentUserUseCase> getUseCaseClass() {
		return LoadCurrentUserUseCase.class;
	}

	@Override
	public void onStartUseCase() {
	}

	@Override
	protected FragmentHelper.UseCaseTrigger getUseCaseTrigger() {
		return FragmentHelper.UseCaseTrigger.ALWAYS;
	}

	@Override
	public void onFinishUseCase() {
		executeUseCase(getUpdatedCurrenciesUseCase);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		getUseCase().markAsNotNotified();
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		// The listener is attached on resume and detached on pause. The MANUAL trigger keeps
		// resume from starting the request, which is started in onFinishUseCase instead.
		onResumeUseCase(getUpdatedCurrenciesUseCase, getUpdatedCurrenciesUseCaseListener, FragmentHelper.UseCaseTrigger.MANUAL);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(getUpdatedCurrenciesUseCase, getUpdatedCurrenciesUseCaseListener);
	}	

	public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("currentConfiguration", this.currentConfiguration);
	}
}
