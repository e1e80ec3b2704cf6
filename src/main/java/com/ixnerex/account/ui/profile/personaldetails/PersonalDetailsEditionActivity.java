/*
 * Hosts the traveller edit form and receives its progress callbacks as its OnUserEditedListener.
 * start() packs the configuration, traveller, countries and optional document types into extras
 * for the fragment. When the fragment reports that storing has begun, this activity tells it to
 * show loading. When storing finishes, it returns RESULT_OK and closes. onCreate also enables
 * promotion loading for this activity.
 */
package com.ixnerex.account.ui.profile.personaldetails;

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
import com.ixnerex.promotions.PromotionsApi;

import java.util.ArrayList;
import java.util.List;

public class PersonalDetailsEditionActivity extends DespegarFragmentContainerActivity implements PersonalDetailsEditionFragment.OnUserEditedListener, NavDrawerSectionTag {

	private CurrentConfiguration currentConfiguration;
	
	public static void start(Activity activity, CurrentConfiguration currentConfiguration, Traveller me, List<Country> countries, List<DocumentType> documentTypes) {
		Intent intent = new Intent(activity, PersonalDetailsEditionActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("TRAVELLER_EXTRA", me);
		// The list is copied into an ArrayList because putExtra needs a Serializable type and List
		// is an interface. countries must not be null, or the copy throws.
		intent.putExtra("COUNTRIES_EXTRA", new ArrayList<Country>(countries));
		// Document types are optional. When null, the key is left out entirely rather than stored
		// as null.
		if (documentTypes != null) {
			intent.putExtra("DOCUMENT_TYPES_EXTRA", new ArrayList<DocumentType>(documentTypes));
		}
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Configuration passed in by start() under the same key.
		currentConfiguration = getExtra("currentConfiguration");
		PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_MYDESPEGAR;
	}
	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return PersonalDetailsEditionFragment.class;
	}

	@Override
	public void onUserEditedFinished() {
		// The result carries no data, only RESULT_OK.
		Intent data = new Intent();
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Looks up the hosted fragment by the class from getFragmentClass and casts it to reach
	 * startLoading.
	 */
	@Override
	public void onStartEditUser() {
		((PersonalDetailsEditionFragment) getFragment(getFragmentClass())).startLoading();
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
