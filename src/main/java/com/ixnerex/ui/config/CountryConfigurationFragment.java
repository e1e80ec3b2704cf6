/*
 * Runs two use cases. A loader fetches the configurable countries and fills the recycler list, and
 * a configuration use case runs each time a row is chosen. The fragment itself listens to the
 * loader, while the configuration use case has its own listener that opens the home screen with
 * the resulting configuration and closes this screen. Both listeners are attached in onResume and
 * detached in onPause, and the retained instance keeps both use cases across configuration
 * changes.
 */
package com.ixnerex.ui.config;

import android.os.Bundle;
import android.view.View;

import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.usecase.ConfigurableCountriesLoaderUseCase;
import com.ixnerex.usecase.CountryConfigurationUseCase;
import com.jdroid.android.recycler.AbstractRecyclerFragment;
import com.jdroid.android.recycler.RecyclerViewAdapter;

/**
 * Lists the countries the app can be configured for; choosing one switches the app to that country's site and
 * opens the home screen with its configuration.
 */
public class CountryConfigurationFragment extends AbstractRecyclerFragment {

	private ConfigurableCountriesLoaderUseCase configurableCountriesLoaderUseCase;
	private CountryConfigurationUseCase countryConfigurationUseCase;
	/**
	 * Needed because the fragment's own onFinishUseCase already answers the loader.
	 */
	private AndroidUseCaseListener countryConfigurationUseCaseListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);

		configurableCountriesLoaderUseCase = new ConfigurableCountriesLoaderUseCase();
		countryConfigurationUseCase = new CountryConfigurationUseCase();
		// Choosing the country the app already has changes nothing, and the home screen opens with this configuration.
		countryConfigurationUseCase.setCurrentConfiguration((CurrentConfiguration)getArgument("currentConfiguration"));
		countryConfigurationUseCaseListener = new AndroidUseCaseListener() {

			@Override
			public void onFinishUseCase() {
				super.onFinishUseCase();
				executeOnUIThread(new Runnable() {

					@Override
					public void run() {
						// Reads the configuration from the use case after it has run, so home
						// receives whatever configuration it ends with.
						CoreAndroidApplication.get().startHomeActivity(getActivity(), countryConfigurationUseCase.getCurrentConfiguration());
						getActivity().finish();
					}
				});
			}

			@Override
			protected ActivityIf getActivityIf() {
				// The cast requires the host activity to implement ActivityIf.
				return (ActivityIf)getActivity();
			}
		};
	}

	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				setAdapter(new RecyclerViewAdapter(new CountryRecyclerViewType() {

					@Override
					public void onItemSelected(Country country, View view) {
						// The country's id is passed as the code; each choice reuses the same use
						// case instance and runs it again.
						countryConfigurationUseCase.setCountryCode(country.getId());
						executeUseCase(countryConfigurationUseCase);
					}

					@Override
					public AbstractRecyclerFragment getAbstractRecyclerFragment() {
						return CountryConfigurationFragment.this;
					}
				}, configurableCountriesLoaderUseCase.getCountries()));
				// The loading indicator is hidden only once the list has been set.
				dismissLoading();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeUseCase(configurableCountriesLoaderUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
		// Given no trigger, unlike the loader; the use case is started only by executeUseCase when
		// a row is chosen.
		onResumeUseCase(countryConfigurationUseCase, countryConfigurationUseCaseListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(configurableCountriesLoaderUseCase, this);
		onPauseUseCase(countryConfigurationUseCase, countryConfigurationUseCaseListener);
	}
}
