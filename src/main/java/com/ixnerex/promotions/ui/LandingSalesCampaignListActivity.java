/*
 * Hosts the campaign list screen. The start() and getStartIntent() methods put the current
 * configuration into the intent, and getStartIntent() can also add URI parameters and arbitrary
 * extras. onCreate() hands that same extras bundle to the list fragment as its arguments, which is
 * how the fragment receives the configuration and the parameters. Fragments are added to
 * promoListContainer only on first creation, and activity results are forwarded to the list
 * fragment.
 */
package com.ixnerex.promotions.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.fragment.EmptyToolBarFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.promotions.R;
import com.ixnerex.promotions.domain.LandingSalesCampaign;
import com.ixnerex.promotions.uri.PromotionsParameters;

import java.util.List;

public class LandingSalesCampaignListActivity extends DespegarAbstractFragmentActivity {

	/**
	 * Key under which the PromotionsParameters travel. LandingSalesCampaignListFragment reads its
	 * argument under this same key, so both sides must use this constant.
	 */
	public static final String URI_PARAMETERS = "uriParameters";

	private CurrentConfiguration currentConfiguration;
	private LandingSalesCampaign currentSelection;

	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, LandingSalesCampaignListActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		context.startActivity(intent);
	}

	/**
	 * Caller extras are applied last, and Intent.putExtras overwrites existing keys, so a
	 * "currentConfiguration" or URI_PARAMETERS entry in extras replaces the value set above.
	 */
	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, Bundle extras, PromotionsParameters uriParameters) {
		Intent intent = new Intent(context, LandingSalesCampaignListActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		if (uriParameters != null) {
			intent.putExtra(URI_PARAMETERS, uriParameters);
		}
		if (extras != null) {
			intent.putExtras(extras);
		}
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prm_landing_sales_campaign_activity);
		currentConfiguration = (CurrentConfiguration)getExtra("currentConfiguration");
		// On large landscape tablets an empty toolbar fragment goes into the container before the
		// list. Both blocks check for a null savedInstanceState because the fragment manager
		// restores added fragments on recreation, and adding them again would duplicate them.
		if (savedInstanceState == null && ScreenUtils.is10InchesLand()) {
			addFragment(new EmptyToolBarFragment(), R.id.promoListContainer, false);
		}
		if (savedInstanceState == null) {
			Fragment promoListFragment = new LandingSalesCampaignListFragment();
			// The whole intent extras bundle becomes the fragment's arguments, so the fragment's
			// onCreate can read "currentConfiguration" and URI_PARAMETERS from it.
			promoListFragment.setArguments(getIntent().getExtras());
			addFragment(promoListFragment, R.id.promoListContainer, false);
		}
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Returns null rather than a list, so callers of this override get no product types.
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on to the fragment that getFragment finds by the
		// LandingSalesCampaignListFragment class.
		getViewFragment().onActivityResult(requestCode, resultCode, data);
	}

	private Fragment getViewFragment() {
		return getFragment(LandingSalesCampaignListFragment.class);
	}

	public LandingSalesCampaign getCurrentSelection() {
		return currentSelection;
	}

	private LandingSalesCampaignListFragment getPromoListFragment() {
		return (LandingSalesCampaignListFragment)getFragment(LandingSalesCampaignListFragment.class);
	}
}
