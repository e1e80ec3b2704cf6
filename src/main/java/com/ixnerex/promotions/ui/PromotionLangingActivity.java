/*
 * Activity that hosts a PromotionLandingFragment for one landing promotion id. The static helpers
 * put the configuration and the id into the launch intent as extras, and the configuration extra
 * is read back in onBackPressed. The class also supplies the fragment class to its container base
 * class and lists hotel and flight as its related product types.
 */
package com.ixnerex.promotions.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class PromotionLangingActivity extends DespegarFragmentContainerActivity {

	/**
	 * Public extra key for the promotion id, so code that reads the intent can use the same
	 * constant.
	 */
	public static final String LANDING_PROMOTION_ID = "landingPromotionId";
	
	public static void start(Context context, CurrentConfiguration currentConfiguration, String landingPromotionId) {
		Intent intent = getStartIntent(context, currentConfiguration, landingPromotionId);
		context.startActivity(intent);
	}
	
	/**
	 * Builds the intent without starting it, so callers can launch it themselves; start() just
	 * fires this intent.
	 */
	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, String landingPromotionId) {
		Intent intent = new Intent(context, PromotionLangingActivity.class);
		// This literal key must match the one onBackPressed passes to getExtra, or
		// startHomeActivity would receive null.
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(LANDING_PROMOTION_ID, landingPromotionId);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return PromotionLandingFragment.class;
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_HOTEL_AND_FLIGHT;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// al presionar el botón atrás vamos a la homeActivity de la configuración recibida
		CoreAndroidApplication.get().startHomeActivity(this, (CurrentConfiguration) getExtra("currentConfiguration"));
		// Removes this activity from the stack after the home activity has been launched in its
		// place.
		finish();
	}
}
