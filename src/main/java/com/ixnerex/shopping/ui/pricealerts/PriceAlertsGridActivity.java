/*
 * Hosts a tabbed grid of price alerts, one grid fragment class per product type. The constructor
 * maps FLIGHT and HOTEL to the grid fragment classes each product's API supplies, and
 * getFragmentClass picks the one for the current tab. A loader fragment, found by tag or added
 * once, fetches alerts and currencies. Its listener puts the visible grid into a waiting state
 * when loading starts, and when loading ends it pushes the alerts filtered for the current tab
 * into that grid. Selecting a tab builds a new grid fragment and fills it only if loading already
 * succeeded. Removing or updating an alert in a grid triggers a reload, which then refreshes the
 * visible grid.
 */
package com.ixnerex.shopping.ui.pricealerts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.api.PriceAlertGridFragmentProvider;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.ui.ShoppingTabLayout;
import com.jdroid.java.exception.AbstractException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceAlertsGridActivity extends DespegarFragmentContainerActivity {

	/**
	 * A value is null when a product API returns no provider; getFragmentClass then returns null
	 * for that product.
	 */
	private Map<ProductType, Class<? extends BasePriceAlertsGridFragment>> priceAlertsFragmentMap = new HashMap<ProductType, Class<? extends BasePriceAlertsGridFragment>>();

	private CurrentConfiguration currentConfiguration;
	private ShoppingTabLayout shoppingTabLayout;

	private PriceAlertLoaderFragment priceAlertLoaderFragment;
	private BasePriceAlertsGridFragment.PriceAlertsGridFragmentListener priceAlertsGridFragmentListener;

	public PriceAlertsGridActivity() {
		super();

		priceAlertsFragmentMap.put(ProductType.FLIGHT, getPriceAlertGridFragment(FlightsApi.get()));
		priceAlertsFragmentMap.put(ProductType.HOTEL, getPriceAlertGridFragment(HotelsApi.get()));

		// One listener object is handed to every grid fragment by loadDataPriceAlertsGridFragment;
		// both callbacks only rerun the loader, and its onFinishUseCase refreshes the visible
		// grid.
		this.priceAlertsGridFragmentListener = new BasePriceAlertsGridFragment.PriceAlertsGridFragmentListener() {

			@Override
			public void onRemovePriceAlert() {
				priceAlertLoaderFragment.reloadPriceAlerts();
			}

			@Override
			public void onUpdatePriceAlert() {
				priceAlertLoaderFragment.reloadPriceAlerts();
			}
		};
	}

	/**
	 * Returns null for a null provider and the provider's class when it extends
	 * BasePriceAlertsGridFragment. Any other class throws IllegalArgumentException naming both
	 * classes.
	 */
	private Class<? extends BasePriceAlertsGridFragment> getPriceAlertGridFragment(PriceAlertGridFragmentProvider priceAlertGridFragmentProvider) {
		if (priceAlertGridFragmentProvider == null) {
			return null;
		} else {
			Class<? extends BasePriceAlertsGridFragment> baseFragmentClass = BasePriceAlertsGridFragment.class;
			Class<? extends BasePriceAlertsGridFragment> fragmentClass = priceAlertGridFragmentProvider.getPriceAlertGridFragment();

			if (baseFragmentClass.isAssignableFrom(fragmentClass)) {
				return fragmentClass;
			} else {
				throw new IllegalArgumentException(fragmentClass.getName() + " must be a subclass of " + BasePriceAlertsGridFragment.class.getName());
			}
		}
	}

	public CurrentConfiguration getCurrentConfiguration() {
		return currentConfiguration;
	}

	@Override
	public int getContentViewId() {
		return R.layout.shp_base_tabs_grid_activity;
	}

	@Override
	public int getFragmentContainerId() {
		return R.id.fragmentContainer;
	}

	/**
	 * Uses the same "currentConfiguration" key as getStartIntent, which onCreate and
	 * getFragmentClass read back.
	 */
	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, PriceAlertsGridActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the tabs are built, because initializeTabs takes this configuration.
		currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");

		shoppingTabLayout = findView(R.id.slidingTabs);
		shoppingTabLayout.initializeTabs(this, false, currentConfiguration);

		shoppingTabLayout.setShoppingTabLayoutListener(new ShoppingTabLayout.ShoppingTabLayoutListener() {

			@Override
			public void onMyAccountTabSelected() {
				BasePriceAlertsGridFragment priceAlertsGridFragment = (BasePriceAlertsGridFragment) createNewFragment();

				// Only pass the alerts once the loader has finished successfully
				if (!priceAlertLoaderFragment.isInProgress() && priceAlertLoaderFragment.isFinishSuccessful()) {
					loadDataPriceAlertsGridFragment(priceAlertsGridFragment);
				}

				replaceFragment(priceAlertsGridFragment);
			}
		});

		// The listeners above and below use the priceAlertLoaderFragment field, which is assigned
		// here.
		initPriceAlertLoaderFragment();
	}

	private void initPriceAlertLoaderFragment() {
		// Looks up a loader under the class's simple name and only creates and adds one, with the
		// activity's extras and container id 0, when none is found.
		priceAlertLoaderFragment = (PriceAlertLoaderFragment) getSupportFragmentManager().findFragmentByTag(PriceAlertLoaderFragment.class.getSimpleName());
		if (priceAlertLoaderFragment == null) {
			priceAlertLoaderFragment = instanceFragment(PriceAlertLoaderFragment.class, getIntent().getExtras());
			addFragment(priceAlertLoaderFragment, 0, false);
		}
		// Set on every onCreate so the callbacks reach this activity instance, whether the loader
		// is new or was found by tag.
		priceAlertLoaderFragment.setPriceAlertLoaderListener(new DefaultUseCaseListener() {

			@Override
			public void onStartUseCase() {
				getPriceAlertsGridFragment().waitPriceAlertsLoaded();
			}

			@Override
			public void onUpdateUseCase() {
			}

			@Override
			public void onFinishFailedUseCase(AbstractException abstractException) {

			}

			@Override
			public void onFinishUseCase() {
				// Flushes pending fragment transactions first so getFragment returns a grid
				// fragment committed by a recent replace.
				getSupportFragmentManager().executePendingTransactions();
				BasePriceAlertsGridFragment currentFragment = getPriceAlertsGridFragment();
				loadDataPriceAlertsGridFragment(currentFragment);
				currentFragment.updateView();
			}

		});
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		// When called before onCreate has assigned the tab layout, the product comes from the
		// default for the extra's configuration instead of the selected tab.
		if (shoppingTabLayout == null) {
			CurrentConfiguration currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
			return priceAlertsFragmentMap.get(ShoppingTabLayout.getDefaultProductSelected(currentConfiguration));
		}

		return priceAlertsFragmentMap.get(shoppingTabLayout.getProductTypeToShow());
	}

	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, PriceAlertsGridActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		return intent;
	}

	@Override
	public Boolean isNavDrawerEnabled() {
		return true;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_MYDESPEGAR;
	}

	private BasePriceAlertsGridFragment getPriceAlertsGridFragment() {
		BasePriceAlertsGridFragment currentFragment = (BasePriceAlertsGridFragment) getFragment();
		return currentFragment;
	}

	private void loadDataPriceAlertsGridFragment(BasePriceAlertsGridFragment priceAlertsGridFragment) {
		// Filters by the product types of the tab being shown, then also attaches the shared
		// reload listener.
		List<PriceAlert> filteredAlerts = priceAlertLoaderFragment.filterPriceAlerts(shoppingTabLayout.getProductTypesToShow());
		priceAlertsGridFragment.setAlerts(filteredAlerts);
		priceAlertsGridFragment.setCurrencies(priceAlertLoaderFragment.getCurrencies());
		priceAlertsGridFragment.setPriceAlertsGridFragmentListener(this.priceAlertsGridFragmentListener);
	}

}
