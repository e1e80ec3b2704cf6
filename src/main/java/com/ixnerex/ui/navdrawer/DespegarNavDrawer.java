/*
 * Builds a NavigationView as the drawer's content, with a header inflated by the account module
 * when that module is available, and a menu of the plugged nav drawer items. Each menu item's id
 * is its index in shownItems, which is how the selection listener maps a tapped entry back to its
 * item, so the menu and shownItems must always be rebuilt together. init registers a local
 * broadcast receiver that refreshes the header or the items on request, and release unregisters
 * it. A refresh called before createContentView does nothing, because navigationView is still
 * null.
 */
package com.ixnerex.ui.navdrawer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ixnerex.AppLibApplication;
import com.ixnerex.account.api.AccountApi;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.navdrawer.NavDrawer;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.AppStatus;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.plugable.AbstractPlugableNavDrawerItem;
import com.ixnerex.core.service.AppStatusService;
import com.ixnerex.ui.AppBroadcastSender;
import com.jdroid.java.collections.Lists;

import java.util.List;

/**
 * The app's navigation drawer: the header that the account module inflates (the user, or the logged out or loading
 * state) and the items that the modules plug in, in the order of their priority. Both are built again when the app
 * asks for it through the {@link AppBroadcastSender} broadcasts (for example, once the user is loaded).
 */
public class DespegarNavDrawer extends NavDrawer {

	private CurrentConfiguration currentConfiguration;
	private NavigationView navigationView;
	private View headerView;
	/**
	 * Runs parallel to the menu: the entry with id i is shownItems.get(i).
	 */
	private List<AbstractPlugableNavDrawerItem> shownItems = Lists.newArrayList();
	/**
	 * Non-null only between init and release; release checks it so it unregisters only once.
	 */
	private BroadcastReceiver invalidateReceiver;

	public DespegarNavDrawer(AbstractFragmentActivity activity, Toolbar appBar, CurrentConfiguration currentConfiguration) {
		super(activity, appBar);
		this.currentConfiguration = currentConfiguration;
	}

	@Override
	protected View createContentView() {
		navigationView = new NavigationView(getActivity());
		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

			@Override
			public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
				// Closed before the target starts, so the drawer is not left open behind it.
				close();
				// For example, the third shown item was added with id 2, so it is found at index
				// 2.
				AbstractPlugableNavDrawerItem item = shownItems.get(menuItem.getItemId());
				item.startTargetActivity(getActivity(), currentConfiguration);
				// The checked item follows the activity on screen, so the selection does not change it.
				return false;
			}
		});
		// The header and items are built once here; later changes arrive through the broadcasts.
		refreshHeader();
		refreshItems();
		return navigationView;
	}

	@Override
	public void init() {
		super.init();
		invalidateReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The drawer is not told when its activity goes away, so it lets go of the broadcasts on the next one.
				if (getActivity().isFinishing() || getActivity().isDestroyed()) {
					release();
				} else if (AppBroadcastSender.INVALIDATE_HEADER_NAV_DRAWER_ACTION.equals(intent.getAction())) {
					refreshHeader();
				} else {
					// Any other action is the items action, because the filter admits only these
					// two.
					refreshItems();
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AppBroadcastSender.INVALIDATE_HEADER_NAV_DRAWER_ACTION);
		intentFilter.addAction(AppBroadcastSender.INVALIDATE_ITEMS_NAV_DRAWER_ACTION);
		// Local broadcasts reach only receivers registered in this app's process.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(invalidateReceiver, intentFilter);
	}

	@Override
	public void release() {
		// The guard allows release to be called more than once, from the receiver as well as from
		// the drawer's owner.
		if (invalidateReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(invalidateReceiver);
			invalidateReceiver = null;
		}
		super.release();
	}

	private void refreshHeader() {
		if (navigationView != null && AccountApi.isAvailable()) {
			if (headerView != null) {
				navigationView.removeHeaderView(headerView);
			}
			// Kept so the next refresh can remove it before inflating a new one.
			headerView = AccountApi.get().inflateHeaderView(getActivity(), navigationView);
		}
	}

	/**
	 * Shows the items enabled on the site whose product is not hidden by a maintenance; the item id of each menu entry is
	 * its index in the shown items.
	 */
	private void refreshItems() {
		if (navigationView == null) {
			return;
		}
		List<ProductType> hiddenProducts = AppStatus.getUnderMaintenanceHiddenProducts(AppStatusService.getUnderMaintenanceItems());
		Menu menu = navigationView.getMenu();
		// The menu and shownItems are cleared together so that ids keep matching indexes.
		menu.clear();
		shownItems.clear();
		for (AbstractPlugableNavDrawerItem each : AppLibApplication.get().getPlugableNavDrawerItemManager().getAll()) {
			if (each.isEnabled(currentConfiguration) && !each.isUnderMaintenance(hiddenProducts)) {
				// The index is taken before the item is added: the first shown item gets id and
				// order 0, so the ids stay consecutive even when some items are skipped.
				int index = shownItems.size();
				shownItems.add(each);
				MenuItem menuItem = menu.add(Menu.NONE, index, index, each.getDescriptionRes());
				menuItem.setIcon(each.getIconRes());
				menuItem.setCheckable(true);
				// The checked state is decided against the activity currently on screen.
				menuItem.setChecked(each.shouldBeShownAsChecked(getActivity()));
			}
		}
	}
}
