/*
 * Builds the home screen from the configuration in its start intent, with one tile for each
 * plugged home item that reports itself visible, and keeps the notifications badge in the menu up
 * to date. The tiles are rebuilt from onResume and from maintenance updates, but only when the
 * products hidden by maintenance differ from those the tiles were last built with. Each resume
 * runs a notifications count with the connector as its listener. When the count finishes, the
 * connector hands the result to setNotificationsCount and invalidates the menu on the UI thread,
 * so that onPrepareOptionsMenu writes the new count. The listener is removed on pause.
 */
package com.ixnerex.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.AppLibApplication;
import com.ixnerex.applib.R;
import com.ixnerex.commons.notifications.NotificationsActionConnector;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.AppStatus;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.AbstractPlugableHomeItem;
import com.ixnerex.core.service.AppStatusService;
import com.ixnerex.core.ui.maintenance.MaintenanceWatcher;
import com.ixnerex.ui.config.CountryConfigurationActivity;
import com.ixnerex.ui.notifications.NotificationsActivity;
import com.ixnerex.usecase.notifications.NotificationsCountUseCase;
import com.jdroid.java.concurrent.ExecutorUtils;

import java.util.List;

/**
 * The home screen: one tile for each home item that the modules plug in (the products, the travel kit, price alerts,
 * ...), the navigation drawer, and in its menu the notifications (the count of those not seen, counted again on each
 * resume; a tap opens their list) and the change of the app's country. A tile is shown while its product is
 * enabled on the site and not hidden by a maintenance; tapping it opens the item's screen. Each load of it may bring
 * the tutorial or the request to rate the app (see HomeLoadFragment).
 */
public class HomeActivity extends DespegarAbstractFragmentActivity implements MaintenanceWatcher {

	/**
	 * The same key is written by getStartIntent and read back in onCreate.
	 */
	private static final String CURRENT_CONFIGURATION_EXTRA = "currentConfiguration";

	private CurrentConfiguration currentConfiguration;
	private ViewGroup homeItemsContainer;
	/**
	 * Null until the tiles are first built. List.equals returns false for null, so the first call
	 * to updateItemsIfNeeded always builds them.
	 */
	private List<ProductType> lastHiddenProducts;
	private NotificationsCountUseCase notificationsCountUseCase;
	private NotificationsActionConnector notificationsActionConnector;

	/**
	 * Any activity above an existing home screen is closed, and that home screen is created again with the given
	 * configuration.
	 */
	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, HomeActivity.class);
		intent.putExtra(CURRENT_CONFIGURATION_EXTRA, currentConfiguration);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		context.startActivity(getStartIntent(context, currentConfiguration));
	}

	/**
	 * Starts the home screen in a new task; with clearTask, the activities of the app's current task are closed.
	 */
	public static void startInNewTask(Context context, CurrentConfiguration currentConfiguration, boolean clearTask) {
		Intent intent = getStartIntent(context, currentConfiguration);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (clearTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		// Read from the intent on every creation, including after a restore, so the tiles and menu
		// actions always use the configuration the screen was started with.
		currentConfiguration = getExtra(CURRENT_CONFIGURATION_EXTRA);

		ImageView logo = findView(R.id.homeLogo);
		logo.setImageResource(AppLibApplication.get().getAppLogoResId());
		homeItemsContainer = findView(R.id.homeItemsContainer);

		notificationsCountUseCase = new NotificationsCountUseCase();
		// Links the notifications menu item to this screen: a tap opens the list, and a finished
		// count refreshes the badge.
		notificationsActionConnector = new NotificationsActionConnector() {

			@Override
			public void onClick() {
				NotificationsActivity.start(HomeActivity.this, currentConfiguration);
			}

			@Override
			public void onFinishUseCase() {
				// This runs on the thread that finished the count; only the menu invalidation is
				// posted to the UI thread.
				setNotificationsCount(notificationsCountUseCase.getNotificationsCount());
				executeOnUIThread(new Runnable() {

					@Override
					public void run() {
						// Makes the framework call onPrepareOptionsMenu again, which writes the
						// new count into the menu.
						supportInvalidateOptionsMenu();
					}
				});
			}
		};

		// Only on a fresh creation. After a restore, the fragment manager brings back the retained
		// HomeLoadFragment, so neither the tracking nor the load is repeated.
		if (savedInstanceState == null) {
			AppLibApplication.get().getAnalyticsSender().trackHomeScreen(currentConfiguration);
			addFragment(instanceFragment(HomeLoadFragment.class, HomeLoadFragment.createArguments(currentConfiguration)), 0, false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs before the count so that the tiles reflect maintenance changes made while the
		// screen was away.
		updateItemsIfNeeded();
		// The listener is attached before the use case starts, so an early finish still reaches
		// it.
		notificationsCountUseCase.addListener(notificationsActionConnector);
		ExecutorUtils.execute(notificationsCountUseCase);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Detached so that a count finishing while the screen is paused does not invalidate its
		// menu.
		notificationsCountUseCase.removeListener(notificationsActionConnector);
	}

	@Override
	public void onMaintenanceUpdate() {
		updateItemsIfNeeded();
	}

	/**
	 * The tiles are built again only when the products hidden by a maintenance changed since they were last built.
	 */
	private void updateItemsIfNeeded() {
		List<ProductType> hiddenProducts = AppStatus.getUnderMaintenanceHiddenProducts(AppStatusService.getUnderMaintenanceItems());
		// The comparison also depends on order: the same products listed in another order count as
		// a change and trigger a full rebuild. Equal lists leave the current views untouched.
		if (!hiddenProducts.equals(lastHiddenProducts)) {
			lastHiddenProducts = hiddenProducts;
			// Every tile is removed and rebuilt in the manager's order, rather than updated one by
			// one.
			homeItemsContainer.removeAllViews();
			for (AbstractPlugableHomeItem each : AppLibApplication.get().getPlugableHomeItemsManager().getAll()) {
				if (each.isVisible(currentConfiguration, hiddenProducts)) {
					homeItemsContainer.addView(createItemView(each));
				}
			}
		}
	}

	private View createItemView(final AbstractPlugableHomeItem homeItem) {
		View itemView = getLayoutInflater().inflate(R.layout.home_item, homeItemsContainer, false);
		// A selector id of 0 means the item has none, so the background from the layout stays.
		if (homeItem.getItemSelectorResId() != 0) {
			itemView.setBackgroundResource(homeItem.getItemSelectorResId());
		}
		((ImageView)itemView.findViewById(R.id.homeItemIcon)).setImageResource(homeItem.getIconResId());
		((TextView)itemView.findViewById(R.id.homeItemName)).setText(homeItem.getNameResId());
		TextView caption = (TextView)itemView.findViewById(R.id.homeItemCaption);
		String captionText = homeItem.getCaptionString(this);
		// A null caption hides the caption view, and the tile shows only its icon and name.
		if (captionText != null) {
			caption.setText(captionText);
		} else {
			caption.setVisibility(View.GONE);
		}
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The item's screen opens with the same configuration as this home screen.
				homeItem.onItemSelected(HomeActivity.this, currentConfiguration, null);
			}
		});
		return itemView;
	}

	@Override
	public Integer getMenuResourceId() {
		return R.menu.home_menu;
	}

	/**
	 * Builds of the Brazilian brand are pinned to Brazil, so they offer no change of country.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.findItem(R.id.changeCountry).setVisible(!AppLibApplication.get().getAppContext().isDecolar());
		// The connector adds its notifications item after super.onCreateOptionsMenu has run.
		notificationsActionConnector.onCreateOptionsMenu(menu, getMenuInflater());
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs after each supportInvalidateOptionsMenu, so the badge shows the latest count.
		notificationsActionConnector.updateNotificationsCount(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.changeCountry) {
			CountryConfigurationActivity.start(this, currentConfiguration);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public Boolean isNavDrawerEnabled() {
		return true;
	}

	/**
	 * The home screen needs no product: each tile follows the maintenance of its own product.
	 */
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}

	/**
	 * The home screen is where the app starts, so it shows the updates that the app asks for on its start.
	 */
	@Override
	public boolean isEligibleForOnAppStartUpdate() {
		return true;
	}
}
