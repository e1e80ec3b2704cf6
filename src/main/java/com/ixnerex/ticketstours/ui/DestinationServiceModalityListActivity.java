/*
 * Hosts the modality list for one destination service and returns the chosen modality id to its
 * caller. On first creation it reads the service from the intent and picks one of two list
 * fragment subclasses by the service type's subtype. It passes the intent extras as the fragment's
 * arguments and registers itself as the selection listener. onSelectedModality returns the
 * configuration and modality id with RESULT_OK and closes the activity.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceType;

import java.util.List;

public class DestinationServiceModalityListActivity extends DespegarAbstractFragmentActivity implements DestinationServiceModalityListFragment.onSelectedModalityListener{
	
	/**
	 * Request code exposed for callers; this class does not read it.
	 */
	public static final int 	PICK_MODALITY_REQUEST 		= 1;
	
	private CurrentConfiguration  	currentConfiguration;
	
	private DestinationService 		destinationService;
		
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_DESTINATION_SERVICE;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tkt_details_modality_list_activity);
		
		currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
		
		// After recreation the fragment manager restores the fragment, so this block is skipped
		// and destinationService is not read again.
		if (savedInstanceState == null){
			// The extras must hold a "destinationService" whose type and subtype are non-null, or
			// the subtype check throws.
			destinationService = (DestinationService) getIntent().getExtras().getSerializable("destinationService");
			DestinationServiceModalityListFragment modalityListFragment;
			if (destinationService.getType().getSubtype().equals(DestinationServiceType.SubType.UNIVERSAL)){
				modalityListFragment = instanceFragment(DestinationServiceUniversalModalityListFragment.class, getIntent().getExtras());
			} else {
				modalityListFragment = instanceFragment(DestinationServiceDisneyModalityListFragment.class, getIntent().getExtras());
			}
			modalityListFragment.setSelectedModalityListener(this);
			addFragment(modalityListFragment, R.id.modalityListContainer, false);
		}
	}

	@Override
	public void onSelectedModality(String selectedModalityId) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("currentConfiguration", currentConfiguration);
		returnIntent.putExtra("selectedModality", selectedModalityId);
		setResult(RESULT_OK, returnIntent);
		finish();
		
	}

	
}
