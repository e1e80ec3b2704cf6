/*
 * Hosts the car search screen. On large landscape screens it uses a two-pane layout with daily
 * deals and a promotions banner; otherwise it uses a single container. The intent extras,
 * including the current configuration, are passed on as fragment arguments. The layout mode is
 * saved with the instance state and compared on recreation, so a change of mode drops the saved
 * state and the fragments are added afresh to the new layout's containers.
 */
package com.ixnerex.cars.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnerex.cars.R;
import com.ixnerex.cars.ui.deals.CarDailyDealsFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.promotions.PromotionsApi;

import java.util.List;

public class CarSearchActivity extends DespegarAbstractFragmentActivity {
	
	public static final String CAR_RENTAL_LANDING_DESCRIPTION = "CarRentalLandingDescription";
	
	private static final String TWO_PANE_LAYOUT = "twoPaneLayout";
	
	/**
	 * The context must be an Activity, since it is cast to one to start the screen.
	 */
	public static void start(Context context, CurrentConfiguration currentConfiguration, Bundle bundle) {
		Intent starter = getStartIntent(context, currentConfiguration, bundle);
		((Activity)context).startActivity(starter);
	}

	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, Bundle extras) {
		Intent starter = new Intent(context, CarSearchActivity.class);
		// CarSearchFragment reads this entry back as its "currentConfiguration" argument. Extras
		// added afterwards replace it if they use the same key.
		starter.putExtra("currentConfiguration", currentConfiguration);
		if (extras != null) {
			starter.putExtras(extras);
		}
		return starter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// For example, state saved in two-pane mode (true) and restored on a single-pane screen
		// (false) is discarded, because the saved fragments belong to the other layout's
		// containers.
		if (savedInstanceState != null && savedInstanceState.getBoolean(TWO_PANE_LAYOUT) != ScreenUtils.is10InchesLand()) {
			savedInstanceState = null;
		}
		super.onCreate(savedInstanceState);
		
		// The chosen layout decides which container ids the fragments below are added to.
		setContentView(ScreenUtils.is10InchesLand() ? R.layout.car_search_activity : R.layout.fragment_container_activity);
		
		String carRentalLandingDescription = (String)getExtra(CAR_RENTAL_LANDING_DESCRIPTION);
		
		// Fragments are added only on first creation or when the layout changed; after recreation
		// with the same layout the framework restores them, and adding again would duplicate them.
		if(savedInstanceState == null) {
			
			CarSearchFragment carSearchFragment = new CarSearchFragment();
			carSearchFragment.setArguments(getIntent().getExtras());
			
			if (ScreenUtils.is10InchesLand()) {
				
				addFragment(carSearchFragment, R.id.leftContainer, false);
				
				CarDailyDealsFragment dailyDealsCarsFragment = new CarDailyDealsFragment();
				dailyDealsCarsFragment.setArguments(getIntent().getExtras());
				addFragment(dailyDealsCarsFragment, R.id.rightContainer, false);
				
				// Promotion loading is enabled before the car daily offers banner is attached to
				// its container; onDailyDealsUseCaseFinish makes that container visible.
				PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
                PromotionsApi.get().getPromotionsManager().addFragmentForDailyOffersBanner(this, ProductType.CAR, R.id.bannerFragmentContainer);
			} else {
				addFragment(carSearchFragment, R.id.fragmentContainer, false);
			}

			setUpCarRentalHeaderIfNecessary(carRentalLandingDescription);
		}
		
		setTitle(getString(R.string.cars));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate to detect a change of layout mode.
		outState.putBoolean(TWO_PANE_LAYOUT, ScreenUtils.is10InchesLand());
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_CAR;
	}
	
	public void onDailyDealsUseCaseFinish() {
		findViewById(R.id.bannerFragmentContainer).setVisibility(View.VISIBLE);
	}
	
	private void setUpCarRentalHeaderIfNecessary(String carRentalLandingDescription) {
		// The header is added only for a non-blank description. It goes in the same container in
		// either layout, with the description under the key the header fragment reads.
		if(StringUtils.isNotBlank(carRentalLandingDescription)) {
			CarRentalHeaderFragment carHeaderFragment = new CarRentalHeaderFragment();
			Bundle bundle = new Bundle();
			bundle.putString(CAR_RENTAL_LANDING_DESCRIPTION, carRentalLandingDescription);
			carHeaderFragment.setArguments(bundle);
			addFragment(carHeaderFragment, R.id.car_rental_fragment_container, false);			
		}
	}
}
