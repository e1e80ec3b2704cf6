/*
 * Home-screen tile for price alerts that goes through login. Selecting it starts the login
 * activity and passes along the price alerts grid's start intent.
 */
package com.ixnerex.shopping.plugable;

import android.content.Context;
import android.os.Bundle;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.AbstractPlugableHomeItem;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.ui.pricealerts.PriceAlertsGridActivity;

public class PriceAlertsPlugableHomeItem extends AbstractPlugableHomeItem {

	/**
	 * Identifier passed to the base item along with the title, caption, icon and selector
	 * background resources.
	 */
	private static final String PRICE_ALERTS = "price_alerts";

	public PriceAlertsPlugableHomeItem() {
		super(null, PRICE_ALERTS, R.string.shpMyPriceAlerts, R.string.shpPriceAlertsCaption, R.drawable.shp_hm_alert,
				R.drawable.shp_home_item_bck_yellow_selector);
	}

	@Override
	public boolean onItemSelected(final Context context, final CurrentConfiguration currentConfiguration, final Bundle extras) {
		// Unlike the drawer item, which opens the grid directly, this hands the grid intent to the
		// account module's login flow.
		AccountApi.get().getDespegarUserManager().startLoginActivity(context, currentConfiguration,
				PriceAlertsGridActivity.getStartIntent(context, currentConfiguration));
		return true;
	}
}
