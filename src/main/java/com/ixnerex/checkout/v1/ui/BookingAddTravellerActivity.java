/*
 * Opens a screen for entering or editing one traveller during booking and returns the result to a
 * calling fragment. The static starter packs the passenger metadata, the chosen traveller, the
 * country and document-type lists, the title and other settings into an intent and starts this
 * activity for a result. The activity then hosts BookingAddTravellerFragment, which reads those
 * values back under the same keys. On a 10-inch landscape screen it shows as a dialog with a fixed
 * width.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.ViewGroup.LayoutParams;

import com.ixnerex.account.api.domain.user.IDocumentType;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.places.Country;
import com.jdroid.android.application.AppModule;

import java.io.Serializable;
import java.util.List;

public class BookingAddTravellerActivity extends DespegarFragmentContainerActivity {

	public static final int ADD_TRAVELLER_REQUEST_CODE = 13;

	/**
	 * Starts the screen under request code 13, so the caller's onActivityResult must check
	 * ADD_TRAVELLER_REQUEST_CODE. On success it gets the saved traveller and the same
	 * travellerIndex back.
	 */
	public static void startAddTravellerForResult(Fragment fragment, AbstractPassengerDefinitionMetadata metadata, int maxFullNameLenght,
			int travellerIndex, ITraveller selectedTraveller, boolean isInternationalFlight, List<Country> countries,
			List<? extends IDocumentType> documentTypes, String title, @NonNull AppModule appModule, CurrentConfiguration currentConfiguration) {
		startForResult(fragment, metadata, maxFullNameLenght, travellerIndex, selectedTraveller, isInternationalFlight, countries, documentTypes,
				title, appModule, currentConfiguration, ADD_TRAVELLER_REQUEST_CODE);
	}

	/**
	 * Each extra key must match the key BookingAddTravellerFragment reads, or the form gets a
	 * default or null value. The lists are cast to Serializable, so a list class that does not
	 * implement it throws ClassCastException here. appModule must be non-null because only its
	 * name is sent.
	 */
	private static void startForResult(Fragment fragment, AbstractPassengerDefinitionMetadata metadata, int maxFullNameLenght, int travellerIndex,
			ITraveller selectedTraveller, boolean isInternationalFlight, List<Country> countries, List<? extends IDocumentType> documentTypes,
			String title, @NonNull AppModule appModule, CurrentConfiguration currentConfiguration, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), BookingAddTravellerActivity.class);
		intent.putExtra("metadataExtra", metadata);
		intent.putExtra(BookingAddTravellerFragment.MAX_FULL_NAME_LENGHT_EXTRA, maxFullNameLenght);
		intent.putExtra("selectedTraveller", selectedTraveller);
		intent.putExtra(BookingAddTravellerFragment.IS_INTERNATIONAL_EXTRA, isInternationalFlight);
		intent.putExtra(BookingAddTravellerFragment.COUNTRIES_EXTRA, (Serializable) countries);
		intent.putExtra(BookingAddTravellerFragment.DOCUMENT_TYPES_EXTRA, (Serializable) documentTypes);
		intent.putExtra("travellerIndexExtra", travellerIndex);
		intent.putExtra(BookingAddTravellerFragment.TITLE_EXTRA, title);
		intent.putExtra(BookingAddTravellerFragment.APP_MODULE_NAME_EXTRA, appModule.getName());
		intent.putExtra("currentConfiguration", currentConfiguration);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fixes the width from a dimension resource and lets the height wrap its content, matching
		// the dialog theme chosen in isDialogTheme under the same check.
		if (ScreenUtils.is10InchesLand()) {
			getWindow().setLayout(this.getResources().getDimensionPixelSize(R.dimen.chkBigDialogWidth), LayoutParams.WRAP_CONTENT);
		}
		// The title comes from the extra set by the starter. If the caller passed no title, the
		// value is null.
		setTitle(getIntent().getStringExtra(BookingAddTravellerFragment.TITLE_EXTRA));
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return BookingAddTravellerFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}

	@Override
	public Boolean isDialogTheme() {
		// Uses the same screen check as onCreate, so the dialog theme and the fixed window width
		// always apply together.
		return ScreenUtils.is10InchesLand();
	}
}
