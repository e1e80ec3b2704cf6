/*
 * Navigation drawer entry that opens the price alerts grid. It is labelled with the price alerts
 * string and a gray alert icon, and sits at medium priority with its class name as the item name.
 */
package com.ixnerex.shopping.plugable;

import android.content.Context;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.AbstractPlugableNavDrawerItem;
import com.ixnerex.core.plugable.PlugableComponent;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.ui.pricealerts.PriceAlertsGridActivity;

public class AlertsPlugableNavDrawerItem extends AbstractPlugableNavDrawerItem {

	private static final long serialVersionUID = -1103095529580539810L;

	public AlertsPlugableNavDrawerItem() {
		// A null product type is passed, unlike the wishlist drawer item.
		super(null, AlertsPlugableNavDrawerItem.class.getName(), PlugableComponent.PlugablePriority.MEDIUM, PriceAlertsGridActivity.class);
	}

	@Override
	protected boolean doStartTargetActivity(Context context, CurrentConfiguration currentConfiguration) {
		// The grid opens directly with no login step, unlike the price alerts home item.
		PriceAlertsGridActivity.start(context, currentConfiguration);
		return true;
	}

	@Override
	public int getDescriptionRes() {
		return R.string.shpMyPriceAlerts;
	}

	@Override
	public int getIconRes() {
		return R.drawable.shp_alert_medium_gray;
	}
}
