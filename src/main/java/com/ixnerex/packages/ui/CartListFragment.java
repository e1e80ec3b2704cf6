/*
 * Shows paged hotel availability for a package search, driven by CartHotelAvailabilityUseCase,
 * which this fragment both configures and listens to. onCreate restores or reads the search and
 * wires up the use case, and onResume runs it. Reaching the end of the list, picking a sort,
 * applying filters or re-searching from the header dialogs each change the use case's page,
 * sorting, facets or search and run it again. On success, onFinishUseCase refreshes the adapter,
 * header, footer and menu on the UI thread. On failure, one group of error codes shows the empty
 * view and all other codes go to the default handling. After every result the packageSearch field
 * is replaced with the use case's search.
 */
package com.ixnerex.packages.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.loading.DespegarLoadingDialogBuilder;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.hotel.HotelAvailability;
import com.ixnerex.packages.exception.PackagesErrorCode;
import com.ixnerex.packages.ui.hotels.CartHotelDetailActivity;
import com.ixnerex.packages.ui.map.CartHotelMapActivity;
import com.ixnerex.packages.ui.research.ReSearchPackageDateDialogFragment;
import com.ixnerex.packages.ui.research.ReSearchPackageDestinationDialogFragment;
import com.ixnerex.packages.ui.research.ReSearchPackageRoomDialogFragment;
import com.ixnerex.packages.usecase.CartHotelAvailabilityUseCase;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FilterItemListener;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.ui.SortingDialogFragment;
import com.ixnerex.shopping.ui.filter.FiltersDialogFragment;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;
import com.jdroid.android.application.AppModule;
import com.jdroid.android.exception.DialogErrorDisplayer;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.exception.AbstractException;

import java.util.List;

public class CartListFragment extends AbstractListFragment<HotelAvailability> implements ChoiceItemListener<SortingValue>, FilterItemListener, ReSearchBaseDialogFragment.ReSearchListener<PackageSearch2> {

	public static final String PACKAGE_SEARCH_EXTRA = "packagesSearchExtra";

	private CurrentConfiguration currentConfiguration;

	private CartHotelAvailabilityUseCase cartHotelAvailabilityUseCase;
	private PackagesHotelAvailabilityAdapter packagesHotelAvailabilityAdapter;

	private View pageLoadingFooter;
	private ShoppingSearchLoaderUseCase shoppingSearchLoaderUseCase;
	private EmptyDefaultUseCaseListener shoppingSearchLoaderListener;

	private View emptyView;
	private PackageSearch2 packageSearch;
	/**
	 * Starts false, so the map item stays hidden until a search succeeds. onFinishUseCase sets it
	 * to true and the empty-view path sets it back to false.
	 */
	private boolean hasMap = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, along with its use cases and adapter, across configuration changes
		// such as rotation.
		setRetainInstance(true);

		currentConfiguration = (CurrentConfiguration)getArgument("currentConfiguration");

		// A saved state takes precedence over the launch argument, so a recreated fragment uses
		// the last search saved by onSaveInstanceState rather than the search it was opened with.
		if (savedInstanceState != null) {
			packageSearch = (PackageSearch2)savedInstanceState.getSerializable(PACKAGE_SEARCH_EXTRA);
		} else {
			packageSearch = (PackageSearch2)getArgument(PACKAGE_SEARCH_EXTRA);
		}
		packageSearch.sanitizeDates(currentConfiguration);
		currentConfiguration = (CurrentConfiguration)getArgument("currentConfiguration");

		cartHotelAvailabilityUseCase = new CartHotelAvailabilityUseCase();
		cartHotelAvailabilityUseCase.setCurrentConfiguration(currentConfiguration);
		cartHotelAvailabilityUseCase.setPackageSearch(packageSearch);

		shoppingSearchLoaderUseCase = new ShoppingSearchLoaderUseCase();
		shoppingSearchLoaderListener = new EmptyDefaultUseCaseListener();

		setHasOptionsMenu(true);

		PackagesAppModule.get().getAnalyticsSender().trackCartListResultsSearchCart(packageSearch);
	}

	@Override
	public Integer getMenuResourceId() {
		return R.menu.pkg_cart_list_menu;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.pkgMenuMap) {
			PackagesAppModule.get().getAnalyticsSender().trackCartListResultsIconMaps();
			// Passes the use case's current items, cart and cache key to the map. The item is only
			// visible once hasMap is true.
			CartHotelMapActivity.start(getActivity(), currentConfiguration, cartHotelAvailabilityUseCase.getItems(), packageSearch, cartHotelAvailabilityUseCase.getCart(), cartHotelAvailabilityUseCase.getCacheKey());
		} else if (itemId == R.id.pkgMenuFilter) {
			FiltersDialogFragment.show(this, getAppModule(), cartHotelAvailabilityUseCase.getFilterFacets());
		} else if (itemId == R.id.pkgMenuOrder) {
			SortingDialogFragment.show(this, cartHotelAvailabilityUseCase.getSorting().getValues(), cartHotelAvailabilityUseCase.getSortingValue(), R.string.shpSortBy, getAppModule());
		}
		// Returns true for any item id, including ids not matched above.
		return true;
	}

	@Override
	public void onPrepareAppBarOptionsMenu(Menu menu) {
		super.onPrepareAppBarOptionsMenu(menu);
		// onFinishUseCase and the empty-view runnable call supportInvalidateOptionsMenu, so these
		// visibilities are recomputed after every result.
		boolean hasFilters = cartHotelAvailabilityUseCase.hasFilterFacets();
		boolean hasSorting = cartHotelAvailabilityUseCase.hasSorting();
		menu.findItem(R.id.pkgMenuFilter).setVisible(hasFilters);
		menu.findItem(R.id.pkgMenuOrder).setVisible(hasSorting);
		menu.findItem(R.id.pkgMenuMap).setVisible(hasMap);
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.pkg_cart_list_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		emptyView = findView(R.id.packageListEmpty);

		pageLoadingFooter = inflate(R.layout.loading_footer);
		// Hidden at first. onFinishUseCase shows it only while more pages remain.
		pageLoadingFooter.setVisibility(View.GONE);
		AppCompatActivity activity = (AppCompatActivity)getActivity();
		activity.getSupportActionBar().setElevation(0);

		getAppBar().setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends a different analytics event depending on whether any hotels were loaded
				// when the user navigates back.
				if (cartHotelAvailabilityUseCase.getItems().size() > 0) {
					PackagesAppModule.get().getAnalyticsSender().trackCartListResultsBack();
				} else {
					PackagesAppModule.get().getAnalyticsSender().trackCartListResultsNoResultsBack();
				}
				getActivity().onBackPressed();
			}
		});

		// Added with isSelectable set to false, and before setListAdapter, because on older
		// Android releases a ListView accepts footers only before its adapter is set.
		getListView().addFooterView(pageLoadingFooter, null, false);

		packagesHotelAvailabilityAdapter = new PackagesHotelAvailabilityAdapter(getActivity(), currentConfiguration);
		setListAdapter(packagesHotelAvailabilityAdapter);

		// Loads the next page when the user scrolls to the end of the list
		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

			private int scrollState;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				this.scrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Idle-state calls are ignored, so onScroll calls that come from layout changes
				// such as replaceAll do not request a page. Only user scrolling or flinging can.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// totalItemCount includes the footer. For example, with 10 hotels plus the
					// footer the total is 11, and when the first visible position is 6 with 5 rows
					// visible, 6 + 5 >= 11 triggers the next page.
					if (firstVisibleItem + visibleItemCount >= totalItemCount) {
						// These checks stop duplicate requests while a page is loading and stop
						// paging once the last page has arrived.
						if (!cartHotelAvailabilityUseCase.isInProgress()) {
							if (!cartHotelAvailabilityUseCase.isLastPage()) {
								cartHotelAvailabilityUseCase.setPage(cartHotelAvailabilityUseCase.getPage() + 1);
								PackagesAppModule.get().getAnalyticsSender().trackCartListResultsPage(String.valueOf(cartHotelAvailabilityUseCase.getPage()));
								executeUseCase(cartHotelAvailabilityUseCase);
							}
						}
					}
				}
			}
		});

		initResearchListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The loader uses the ALWAYS trigger and the availability search uses the ONCE trigger.
		// The listeners attached here are detached again in onPause.
		onResumeUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener, FragmentHelper.UseCaseTrigger.ALWAYS);
		onResumeUseCase(cartHotelAvailabilityUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener);
		onPauseUseCase(cartHotelAvailabilityUseCase, this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the field that onFinishUseCase keeps in step with the use case, so a re-search
		// survives recreation.
		outState.putSerializable(PACKAGE_SEARCH_EXTRA, packageSearch);
	}

	@Override
	public void onNewItemSelected(SortingValue selectedItem) {
		// Resetting the page to 1 restarts the results from the top. It also makes onStartUseCase
		// show the full loading dialog.
		packageSearch.setSortingValue(selectedItem);
		cartHotelAvailabilityUseCase.setPage(1);
		// Unchecks the highlighted row so no stale selection remains after the list is replaced.
		// The same step appears in onApplyFilterSelected and onReSearch.
		getListView().setItemChecked(getListView().getCheckedItemPosition(), false);
		cartHotelAvailabilityUseCase.setSearchType(SearchType.SORT);
		executeUseCase(cartHotelAvailabilityUseCase);
	}

	@Override
	public void onCurrentItemSelected(SortingValue selectedItem) {
		//NOP
	}

	@Override
	public void onItemSelected(HotelAvailability item) {
		PackagesAppModule.get().getAnalyticsSender().trackCartListResultsItemSelected(currentConfiguration, packageSearch, item.getHotel().getId(), String.valueOf(cartHotelAvailabilityUseCase.getPositionItem(item)));
		CartHotelDetailActivity.start(getActivity(), currentConfiguration, item, cartHotelAvailabilityUseCase.getCart(), packageSearch, cartHotelAvailabilityUseCase.getCacheKey());
	}

	@Override
	public void onApplyFilterSelected(List<Facet> facets) {
		cartHotelAvailabilityUseCase.setFilterFacets(facets);
		cartHotelAvailabilityUseCase.setPage(1);
		cartHotelAvailabilityUseCase.setSearchType(SearchType.FILTER);
		getListView().setItemChecked(getListView().getCheckedItemPosition(), false);
		executeUseCase(cartHotelAvailabilityUseCase);
	}

	@Override
	public void onReSearch(PackageSearch2 search, SearchType searchType) {
		// Clears the use case before setting the new search, so results from the previous search
		// are not carried into the new one.
		cartHotelAvailabilityUseCase.clear();
		cartHotelAvailabilityUseCase.setPackageSearch(search);
		cartHotelAvailabilityUseCase.setSearchType(searchType);
		getListView().setItemChecked(getListView().getCheckedItemPosition(), false);
		executeUseCase(cartHotelAvailabilityUseCase);
	}

	private void initResearchListeners() {
		findView(R.id.packageSearchDestination).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReSearchPackageDestinationDialogFragment.show(CartListFragment.this, packageSearch, currentConfiguration, shoppingSearchLoaderUseCase.getLatestSearchedCities(true));

			}
		});
		findView(R.id.packageSearchDates).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ReSearchPackageDateDialogFragment.show(CartListFragment.this, packageSearch);
			}
		});
		findView(R.id.packageSearchPassenger).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ReSearchPackageRoomDialogFragment.show(CartListFragment.this, packageSearch);
			}
		});
	}

	@Override
	public void onStartUseCase() {
		// Only the first page gets the blocking dialog. Later pages rely on the list footer as
		// their progress indicator.
		if (cartHotelAvailabilityUseCase.isFirstPage()) {
			showLoadingOnUIThread(new DespegarLoadingDialogBuilder().setLoadingMessage(getString(R.string.pkgSearchDefaultDialog)));
		}
	}

	@Override
	public void onFinishUseCase() {
		// Every view update here runs inside executeOnUIThread.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				packageSearch = cartHotelAvailabilityUseCase.getPackageSearch();
				packagesHotelAvailabilityAdapter.setFlight(cartHotelAvailabilityUseCase.getFlight());
				packagesHotelAvailabilityAdapter.replaceAll(Lists.newArrayList(cartHotelAvailabilityUseCase.getItems()));

				emptyView.setVisibility(View.GONE);
				getListView().setVisibility(View.VISIBLE);
				hasMap = true;

				// The warning appears only with the first page, so loading later pages does not
				// show it again.
				if (cartHotelAvailabilityUseCase.isFirstPage() && cartHotelAvailabilityUseCase.hasWarningMessage()) {
					AlertDialogFragment.show(CartListFragment.this, cartHotelAvailabilityUseCase.getWarningMessage().getTitle(), cartHotelAvailabilityUseCase.getWarningMessage().getDescription(), getString(R.string.accept), null, false, false);
				}

				// For example, after page 3 of 3 the footer is gone. After page 1 of 3 it stays
				// visible below the list.
				pageLoadingFooter.setVisibility(cartHotelAvailabilityUseCase.isLastPage() ? View.GONE : View.VISIBLE);

				fillHeader();

				dismissLoading();
				// Triggers onPrepareAppBarOptionsMenu again, so the map, filter and sort items
				// reflect the new result.
				getActivity().supportInvalidateOptionsMenu();
			}
		});
	}

	/**
	 * Reads the packageSearch field, so callers refresh that field from the use case first, as
	 * both callers here do.
	 */
	private void fillHeader() {
		findView(R.id.packagesCartListHeader).setVisibility(View.VISIBLE);
		((TextView)findView(R.id.packageSearchPassengerText)).setText(String.valueOf(packageSearch.getGuestCount()));
		((TextView)findView(R.id.productCity)).setText(StringUtils.getFirstToken(packageSearch.getDestinationName()));
		((TextView)findView(R.id.packageSearchDatesText)).setText(getString(R.string.pkgReSearchFromAndTo, CoreDateUtils.formatShortFormLabel(packageSearch.getExactCheckin()), CoreDateUtils.formatShortFormLabel(packageSearch.getExactCheckout())));
	}

	/**
	 * Empty-result path for the error codes in isExceptionsCustom. It runs through runOnUiThread
	 * because it updates views.
	 */
	private Runnable manageEmptyView = new Runnable() {

		@Override
		public void run() {
			packageSearch = cartHotelAvailabilityUseCase.getPackageSearch();
			fillHeader();
			emptyView.setVisibility(View.VISIBLE);
			getListView().setVisibility(View.GONE);
			hasMap = false;
			getActivity().supportInvalidateOptionsMenu();
			PackagesAppModule.get().getAnalyticsSender().trackCartListResultsNoResultsDestination(packageSearch.getDestinationId());
			dismissLoading();
		}
	};

	private AppModule getAppModule() {
		return PackagesAppModule.get();
	}

	@Override
	public void onFinishFailedUseCase(final AbstractException abstractException) {
		// These codes show the empty view instead of an error dialog. super is not called for
		// them, so the default failure handling is skipped.
		if (isExceptionsCustom(abstractException)) {
			getActivity().runOnUiThread(manageEmptyView);
		} else {
			// The description and dialog strategy are set before super.onFinishFailedUseCase, so
			// the error handled there already carries them.
			if (DefaultExceptionHandler.matchAnyErrorCode(abstractException, PackagesErrorCode.PACKAGES_RESULT_SEARCH_NO_HOTEL_AVAILABLE_AFTER_FLIGHT_SELECTION, PackagesErrorCode.PACKAGES_SEARCH_PAST_DATE)) {
				abstractException.setDescription(getString(R.string.pkgNoResultHotelAfterSelectionFlight));
				DialogErrorDisplayer.setErrorDialogStrategy(abstractException, new CartSearchLauncherErrorDialogStrategy(currentConfiguration, packageSearch));
			}
			// An expired trip is only tracked here, then still goes through the default handling
			// below.
			if (DefaultExceptionHandler.matchAnyErrorCode(abstractException, PackagesErrorCode.PACKAGES_TRIP_EXPIRED)) {
				PackagesAppModule.get().getAnalyticsSender().trackCartListResultsPackagesNoAvailability();
			}
			super.onFinishFailedUseCase(abstractException);
		}
	}

	/**
	 * True when the exception matches any of the six listed no-result codes.
	 */
	private boolean isExceptionsCustom(AbstractException abstractException) {
		return DefaultExceptionHandler.matchAnyErrorCode(abstractException, PackagesErrorCode.PACKAGES_RESULT_SEARCH_FLIGHT_BLACKLIST,
				PackagesErrorCode.PACKAGES_RESULT_SEARCH_NO_AIRPORT,
				PackagesErrorCode.PACKAGES_RESULT_SEARCH_NO_FLIGHT_AVAILABLE,
				PackagesErrorCode.PACKAGES_RESULT_SEARCH_NO_HOTEL_AVAILABLE,
				PackagesErrorCode.PACKAGES_RESULT_SEARCH_NO_HOTEL_AVAILABLE_CITY,
				PackagesErrorCode.PACKAGES_RESULT_SEARCH_NO_HOTEL_AVAILABLE_CITY_2);
	}

}
