/*
 * Shows the user's saved travellers and opens the edit screen for the chosen one, or for a new
 * one. The Intent carries the configuration, the travellers, the countries and the document types,
 * under the same keys TravellerListFragment.newInstance uses. The activity hosts a
 * TravellerListFragment and implements its TravellerListListener. A selection launches
 * TravellerEditionActivity for a result, and RESULT_OK under REQUEST_CODE makes the fragment
 * reload the list. Deletion start and end calls from the fragment turn its loading view on and
 * off.
 */
package com.ixnerex.account.ui.profile.travellers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.plugable.NavDrawerSection;
import com.ixnerex.account.plugable.NavDrawerSectionTag;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.places.Country;

import java.io.Serializable;
import java.util.List;

public class TravellerListActivity extends DespegarFragmentContainerActivity implements TravellerListFragment.TravellerListListener, NavDrawerSectionTag {

	/**
	 * The same code is used to launch the edit screen and to match its result in onActivityResult.
	 */
	public static final int REQUEST_CODE = 204;

	/**
	 * Kept only so it can be passed on to the edit screen in onTravellerSelected.
	 */
	private CurrentConfiguration currentConfiguration;

	public static void start(Activity activity, CurrentConfiguration currentConfiguration, List<Traveller> travellers, List<Country> countries,
			List<DocumentType> documentTypes) {
		Intent intent = getIntent(activity, currentConfiguration, travellers, countries, documentTypes);
		activity.startActivity(intent);
	}

	/**
	 * Split out from start so callers can build the Intent without starting it.
	 */
	public static Intent getIntent(Activity activity, CurrentConfiguration currentConfiguration, List<Traveller> travellers, List<Country> countries,
			List<DocumentType> documentTypes) {
		Intent intent = new Intent(activity, TravellerListActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("TRAVELLERS_EXTRA", (Serializable)travellers);
		intent.putExtra("COUNTRIES_EXTRA", (Serializable)countries);
		intent.putExtra("DOCUMENT_TYPES_EXTRA", (Serializable)documentTypes);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.currentConfiguration = getExtra("currentConfiguration");
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return TravellerListFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_MYDESPEGAR;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For example, request 204 with RESULT_OK calls refreshList; a cancelled edit or a
		// different request code leaves the list as it is.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			TravellerListFragment travellerListFragment = (TravellerListFragment) getFragment(getFragmentClass());
			travellerListFragment.refreshList();
		}
	}

	@Override
	public void onStartDeleteTraveller() {
		// Deletion runs in the fragment, which reports its start here; this call shows that
		// fragment's loading view.
		TravellerListFragment travellerListFragment = (TravellerListFragment) getFragment(getFragmentClass());
		travellerListFragment.startLoading();
	}

	@Override
	public void onTravellerDeleted() {
		TravellerListFragment travellerListFragment = (TravellerListFragment) getFragment(getFragmentClass());
		travellerListFragment.stopLoading();
	}

	@Override
	public void onTravellerSelected(Traveller traveller, List<Country> countries, List<DocumentType> documentTypes) {
		// The traveller is null when the add button was pressed, which makes the edit screen
		// create a new traveller.
		TravellerEditionActivity.startForResult(this, REQUEST_CODE, currentConfiguration, traveller, countries, documentTypes);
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
