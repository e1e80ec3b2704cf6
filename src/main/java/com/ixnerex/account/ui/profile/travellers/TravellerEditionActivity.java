/*
 * Runs the screen that adds or edits one traveller. startForResult puts the configuration, the
 * traveller, the countries and the document types into an Intent and launches this activity for a
 * result. The extra keys match the argument keys that TravellerEditionFragment.newInstance uses.
 * The activity hosts a TravellerEditionFragment and listens to it through
 * OnTravellerStoredListener. When a store starts it asks the fragment to show loading, and when
 * the store ends it returns RESULT_OK and closes.
 */
package com.ixnerex.account.ui.profile.travellers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.plugable.NavDrawerSection;
import com.ixnerex.account.plugable.NavDrawerSectionTag;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.places.Country;

import java.io.Serializable;
import java.util.List;

public class TravellerEditionActivity extends DespegarFragmentContainerActivity implements TravellerEditionFragment.OnTravellerStoredListener, NavDrawerSectionTag {

	public static void startForResult(Activity activity, int requestCode, CurrentConfiguration currentConfiguration, Traveller traveller, List<Country> countries, List<DocumentType> documentTypes) {
		Intent intent = new Intent(activity, TravellerEditionActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("TRAVELLER_EXTRA", traveller);
		// The list is cast to Serializable so putExtra can take it; a List implementation that is
		// not Serializable fails here with a ClassCastException.
		intent.putExtra("COUNTRIES_EXTRA", (Serializable)countries);
		intent.putExtra("DOCUMENT_TYPES_EXTRA", (Serializable)documentTypes);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Traveller traveller = getExtra("TRAVELLER_EXTRA");
		// The edit title is set only for an existing traveller off 10-inch landscape; a null
		// traveller, as sent by the list's add button, keeps the default title.
		if (!ScreenUtils.is10InchesLand() && traveller != null) {
			setTitle(getString(R.string.accEditPassenger));
		}
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return TravellerEditionFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_MYDESPEGAR;
	}

	@Override
	public void onStartStoreTraveller() {
		// The cast assumes the fragment found for getFragmentClass() is the
		// TravellerEditionFragment that getFragmentClass names.
		TravellerEditionFragment travellerEditionFragment = (TravellerEditionFragment) getFragment(getFragmentClass());
		travellerEditionFragment.startLoading();
	}

	@Override
	public void onTravellerStoredFinished() {
		// TravellerListActivity checks for RESULT_OK under its REQUEST_CODE and then reloads its
		// list, so leaving without a store refreshes nothing.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public Boolean isNavDrawerEnabled() {
		return true;
	}

	@Override
	public NavDrawerSection getNavDrawerSection() {
		return NavDrawerSection.PROFILE_SECTION;
	}
}
