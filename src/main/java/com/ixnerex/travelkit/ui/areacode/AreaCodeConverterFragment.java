/*
 * Shows two country wheels for converting phone numbers: the "from" wheel shows the selected
 * country's international access code and the "to" wheel shows the selected country's phone code.
 * AreaCodeUseCase is built in onCreate for the current site. It runs while the fragment is
 * resumed, and onFinishUseCase fills both wheels on the UI thread once the country list is ready.
 * Selected positions are kept in countryFromCurrentItem and countryToCurrentItem, either restored
 * from saved state or captured on detach, and applied when the list arrives.
 */
package com.ixnerex.travelkit.ui.areacode;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.util.CoreResourcesLocator;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.ui.wheel.OnWheelChangedListener;
import com.ixnerex.travelkit.ui.wheel.WheelView;
import com.ixnerex.travelkit.ui.wheel.adapters.AbstractWheelTextAdapter;
import com.ixnerex.travelkit.usecase.areacode.AreaCodeUseCase;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.exception.AbstractException;

import java.util.List;

public class AreaCodeConverterFragment extends AbstractFragment {

	/**
	 * Bundle keys for the two wheel positions, written in onSaveInstanceState and read in
	 * onViewCreated.
	 */
	private static final String DESTINATION_COUNTRY = "destinationCountry";
	private static final String FROM_COUNTRY = "fromCountry";

	/**
	 * Null means no remembered selection, so onFinishUseCase picks the default position instead.
	 */
	private Integer countryFromCurrentItem;
	private Integer countryToCurrentItem;
	private WheelView countryFrom;
	private WheelView countryTo;
	private LoadingLayout loadingContainer;

	private AreaCodeUseCase areaCodeUseCase;
	private Country country;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance, its use case and the remembered positions survive configuration changes,
		// so the fields still hold values when a new view is built.
		setRetainInstance(true);
		areaCodeUseCase = new AreaCodeUseCase();
		// The use case is scoped to the application's current site.
		areaCodeUseCase.setCountryCode(CoreAndroidApplication.get().getSite());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kit_area_code_converter_fragment, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadingContainer = (LoadingLayout) findView(R.id.loadingContainer);
		countryFrom = findView(R.id.country_from);
		countryTo = findView(R.id.country_to);
		
		if (savedInstanceState != null) {
			// Bundle.getInt returns 0 when a key is missing, so a restored bundle always yields
			// non-null positions and the defaults in onFinishUseCase are skipped.
			countryFromCurrentItem = savedInstanceState.getInt(FROM_COUNTRY);
			countryToCurrentItem = savedInstanceState.getInt(DESTINATION_COUNTRY);
			countryFrom.setCurrentItem(savedInstanceState.getInt(FROM_COUNTRY));
		}
		loadingContainer.stopLoading();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this fragment for the use case callbacks; onPause removes it again.
		onResumeUseCase(areaCodeUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(areaCodeUseCase, this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Positions are read from the wheels only after a successful load, because before that the
		// wheels have no adapter or items.
		if(areaCodeUseCase.isFinishSuccessful()){
			countryFromCurrentItem = countryFrom.getCurrentItem();
			countryToCurrentItem = countryTo.getCurrentItem();
		}
		areaCodeUseCase.markAsNotNotified();
	}
	
	@Override
	public void onStartUseCase() {
		loadingContainer.stopLoadingOnUIThread((ActivityIf)getActivity());
	}
	
	@Override
	public void onFinishFailedUseCase(AbstractException exception) {
		loadingContainer.stopLoadingOnUIThread((ActivityIf)getActivity());
		super.onFinishFailedUseCase(exception);
	}

	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				// The actual country only decides the default position of the "from" wheel.
				country = areaCodeUseCase.getActualCountry();
				final List<Country> countries = areaCodeUseCase.getCountries();
				// Country from

				final TextView exitCode = findView(R.id.exitCode);
				countryFrom.setViewAdapter(new CountryAdapter(getActivity(),countries));
				countryFrom.addChangingListener(new OnWheelChangedListener() {
					
					@Override
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						// Keeps the exit-code label in step with the wheel as the user scrolls.
						exitCode.setText(countries.get(newValue).getIntlAccessCode());
					}
				});
				if (countryFromCurrentItem == null) {
					// Defaults to the actual country's position in the list; List.indexOf gives -1
					// if that country is not in the list.
					countryFromCurrentItem = countries.indexOf(country);
				}
				countryFrom.setCurrentItem(countryFromCurrentItem);
				countryFrom.setVisibility(View.VISIBLE);
				// Sets the label directly from the item the wheel now shows, so it is filled even
				// before the user moves the wheel.
				exitCode.setText(countries.get(countryFrom.getCurrentItem()).getIntlAccessCode());

				// Country to:
				final TextView countryCode = findView(R.id.countryCode);
				countryTo.setViewAdapter(new CountryAdapter(getActivity(),countries));
				countryTo.addChangingListener(new OnWheelChangedListener() {
					
					@Override
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						countryCode.setText(countries.get(newValue).getPhoneCode());
					}
				});
				if (countryToCurrentItem == null) {
					// With no remembered selection, the destination wheel starts at the first
					// country.
					countryToCurrentItem = 0;
				}
				countryTo.setCurrentItem(countryToCurrentItem);
				countryTo.setVisibility(View.VISIBLE);
				// Same as the exit code above, but shows the destination country's phone code.
				countryCode.setText(countries.get(countryTo.getCurrentItem()).getPhoneCode());
				
				loadingContainer.stopLoading();
			}
		});
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Current wheel positions, restored in onViewCreated when the view is recreated.
		outState.putInt(FROM_COUNTRY, countryFrom.getCurrentItem());
		outState.putInt(DESTINATION_COUNTRY, countryTo.getCurrentItem());
	}

	/**
	 * Wheel adapter whose rows show a country's name in countryName and its flag in countryFlag;
	 * items are addressed by the wheel index.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {

		private List<Country> countries;
		private CoreResourcesLocator coreResourcesLocator;

		protected CountryAdapter(Context context, List<Country> countries) {
			super(context, R.layout.kit_country_wheel_item, NO_RESOURCE);
			this.countries = Lists.newArrayList(countries);
			this.coreResourcesLocator = CoreAndroidApplication.get().createResourceLocator();
			setItemTextResource(R.id.countryName);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			ImageView img = (ImageView) view.findViewById(R.id.countryFlag);
			// The flag is looked up by country id for each row as it is built.
			img.setImageResource(coreResourcesLocator.getFlagResourceIdOrDefault(countries.get(index).getId()));
			return view;
		}

		@Override
		public int getItemsCount() {
			return countries.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return countries.get(index).getName();
		}
	}

}
