/*
 * Reads from its intent the products the interrupted screen needs, the products under maintenance,
 * and whether all the needed products are required. It then lists by name the needed products that
 * are under maintenance. The names come from the plugged home items, so only a product that some
 * home item carries can be named, and the text view is hidden when nothing matches. On every
 * maintenance update it checks the current under-maintenance products through
 * ProductRelated.MaintenanceHelper and finishes once the screen is no longer under maintenance.
 * Going back opens the home screen with the configuration from the intent.
 */
package com.ixnerex.ui.maintenace;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.AppLibApplication;
import com.ixnerex.applib.R;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.commons.android.activity.ProductRelated;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.AbstractPlugableHomeItem;
import com.ixnerex.core.service.AppStatusService;
import com.ixnerex.core.ui.maintenance.MaintenanceWatcher;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown instead of a screen whose products are under maintenance, naming those products. It closes by itself once the
 * screen's products are out of maintenance, which brings the screen back; going back leads to the home screen, since
 * the screen behind would only show this one again.
 */
public class MaintenanceActivity extends DespegarAbstractFragmentActivity implements MaintenanceWatcher {

	/**
	 * Each key is written by start and read back in onCreate or onBackPressed.
	 */
	private static final String CURRENT_CONFIGURATION_EXTRA = "currentConfiguration";
	private static final String RELATED_PRODUCTS_EXTRA = "relatedProductsExtra";
	private static final String UNDER_MAINTENANCE_PRODUCTS_EXTRA = "underMaintenanceProductsExtra";
	private static final String ALL_RELATED_PRODUCTS_REQUIRED_EXTRA = "allRelatedProductsRequiredExtra";

	private List<ProductType> relatedProducts;
	/**
	 * Kept together with relatedProducts for the check in onMaintenanceUpdate.
	 */
	private boolean allRelatedProductsRequired;

	/**
	 * @param relatedProducts the products that the interrupted screen needs
	 * @param underMaintenanceProducts the products under maintenance
	 * @param areAllRelatedProductTypesRequired whether the screen needs each of its products, or only one of them
	 */
	public static void start(Context context, CurrentConfiguration currentConfiguration, List<ProductType> relatedProducts,
			List<ProductType> underMaintenanceProducts, Boolean areAllRelatedProductTypesRequired) {
		Intent intent = new Intent(context, MaintenanceActivity.class);
		intent.putExtra(CURRENT_CONFIGURATION_EXTRA, currentConfiguration);
		// Both lists are copied into ArrayLists, which are Serializable, so any List the caller
		// passes can be stored as an extra.
		intent.putExtra(RELATED_PRODUCTS_EXTRA, new ArrayList<>(relatedProducts));
		intent.putExtra(UNDER_MAINTENANCE_PRODUCTS_EXTRA, new ArrayList<>(underMaintenanceProducts));
		// Boolean.TRUE.equals turns null into false, so the extra is always a plain boolean.
		intent.putExtra(ALL_RELATED_PRODUCTS_REQUIRED_EXTRA, Boolean.TRUE.equals(areAllRelatedProductTypesRequired));
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintenance_activity);
		relatedProducts = getExtra(RELATED_PRODUCTS_EXTRA);
		// The default of false matches what start writes when the argument was null or false.
		allRelatedProductsRequired = getIntent().getBooleanExtra(ALL_RELATED_PRODUCTS_REQUIRED_EXTRA, false);

		List<ProductType> underMaintenanceProducts = getExtra(UNDER_MAINTENANCE_PRODUCTS_EXTRA);
		List<String> productNames = Lists.newArrayList();
		// Items are walked in the manager's order, so the names appear in that order. An item
		// without a product is skipped, and two items with the same product would both be named.
		for (AbstractPlugableHomeItem each : AppLibApplication.get().getPlugableHomeItemsManager().getAll()) {
			ProductType productType = each.getProductType();
			// For example, if the screen needs A and B and the maintenance covers B and C, only
			// the name of B's item is listed.
			if (productType != null && relatedProducts.contains(productType) && underMaintenanceProducts.contains(productType)) {
				productNames.add(getString(each.getNameResId()));
			}
		}
		TextView maintenanceProducts = findView(R.id.maintenanceProducts);
		if (productNames.isEmpty()) {
			maintenanceProducts.setVisibility(View.GONE);
		} else {
			// Two matches give text such as "X, Y".
			maintenanceProducts.setText(TextUtils.join(", ", productNames));
		}
	}

	/**
	 * Called on each app status update while this screen is shown.
	 */
	@Override
	public void onMaintenanceUpdate() {
		// Checks the live under-maintenance products rather than the list from the intent, so
		// changes made after this screen started are taken into account.
		if (!ProductRelated.MaintenanceHelper.isUnderMaintenance(relatedProducts, allRelatedProductsRequired,
			AppStatusService.getUnderMaintenanceProducts())) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// The configuration is read from the intent again because this screen keeps no field for
		// it.
		CoreAndroidApplication.get().startHomeActivity(this, (CurrentConfiguration)getExtra(CURRENT_CONFIGURATION_EXTRA));
		// Finished so that going back from the home screen does not return here.
		finish();
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}

	/**
	 * This screen is the one that a maintenance shows, so it is not interrupted by one.
	 */
	@Override
	public boolean isInterruptibleForMaintenance() {
		return false;
	}
}
