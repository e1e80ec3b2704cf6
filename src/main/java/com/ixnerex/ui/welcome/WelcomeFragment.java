/*
 * Country-selection screen. A loader use case runs once and fills a grid of countries. Tapping a
 * country sets its id on WelcomeUseCase and executes it. When that finishes, the separate listener
 * opens the URI target if the activity holds a VIEW action with data, or the home screen
 * otherwise. The two use cases report to different listeners: loading reports to the fragment
 * itself, and selection reports to welcomeUseCaseListener.
 */
package com.ixnerex.ui.welcome;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ixnerex.AppLibApplication;
import com.ixnerex.applib.R;
import com.ixnerex.commons.analytics.AppLoadingSource;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.ui.config.CountryRecyclerViewType;
import com.ixnerex.usecase.ConfigurableCountriesLoaderUseCase;
import com.jdroid.android.recycler.AbstractRecyclerFragment;
import com.jdroid.android.recycler.RecyclerViewAdapter;

public class WelcomeFragment extends AbstractRecyclerFragment {

	private ConfigurableCountriesLoaderUseCase configurableCountriesLoaderUseCase;
	private AndroidUseCaseListener welcomeUseCaseListener;
	private WelcomeUseCase welcomeUseCase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Retained, so both use cases and the listener outlive configuration changes instead of
		// being rebuilt.
		setRetainInstance(true);

		configurableCountriesLoaderUseCase = new ConfigurableCountriesLoaderUseCase();
		welcomeUseCase = new WelcomeUseCase();
		welcomeUseCaseListener = new AndroidUseCaseListener() {

			@Override
			public void onFinishUseCase() {
				WelcomeFragment.this.executeOnUIThread(new Runnable() {
					@Override
					public void run() {
						Intent intent = getActivity().getIntent();
						Uri uri = intent.getData();
						// Routes the same way as the splash: a VIEW action plus data goes through
						// the URI mapper with the configuration just loaded by welcomeUseCase.
						if ((uri != null) && Intent.ACTION_VIEW.equals(intent.getAction())) {
							AppLibApplication.get().getUriMapper().startActivityFromUri(getActivity(), welcomeUseCase.getCurrentConfiguration(), uri);
						} else {
							intent = CoreAndroidApplication.get().createHomeActivityIntent(getActivity(), welcomeUseCase.getCurrentConfiguration());
							AppLoadingSource.NORMAL.flagIntent(intent);
							startActivity(intent);
						}
						// The activity is finished before loading is dismissed, so the welcome
						// screen is not left in the back stack.
						getActivity().finish();
						getActivityIf().dismissLoading();
					}
				});
			}

			@Override
			protected ActivityIf getActivityIf() {
				return (ActivityIf) getActivity();
			}
		};
	}

	@NonNull
	@Override
	protected RecyclerView.LayoutManager createLayoutManager() {
		int columnSize = ScreenUtils.convertDimenToPixel(R.dimen.countryItemWidth);
		// Integer division gives whole columns. For example, a 1080 px screen with 300 px items
		// yields 3 columns and leaves the remainder unused.
		int columnCount = ScreenUtils.getScreenWidthPx() / columnSize;

		return new GridLayoutManager(getActivity(), columnCount);
	}

	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				RecyclerViewAdapter countryRecyclerViewAdapter = new RecyclerViewAdapter(new CountryRecyclerViewType() {

					@Override
					public void onItemSelected(Country country, View view) {
						// Each tap re-executes the same welcomeUseCase with the tapped country's
						// id.
						welcomeUseCase.setCountryCode(country.getId());
						executeUseCase(welcomeUseCase);
					}

					@Override
					public AbstractRecyclerFragment getAbstractRecyclerFragment() {
						return WelcomeFragment.this;
					}

				}, configurableCountriesLoaderUseCase.getCountries());

				setAdapter(countryRecyclerViewAdapter);
				dismissLoading();
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The loader is triggered once. The welcome use case gets no trigger here; it is only
		// reattached to its listener, and it runs when a country is tapped.
		onResumeUseCase(configurableCountriesLoaderUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
		onResumeUseCase(welcomeUseCase, welcomeUseCaseListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(configurableCountriesLoaderUseCase, this);
		onPauseUseCase(welcomeUseCase, welcomeUseCaseListener);
	}
	
	@Override
	public void afterInitAppBar(Toolbar appBar) {
		// Removes the navigation icon and hides the toolbar title on this screen.
		appBar.setNavigationIcon(null);
		((AbstractFragmentActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
	}

}
