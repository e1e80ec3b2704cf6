/*
 * Shows a paged list of alternative flights for a package cart and lets the user swap the cart's
 * flight before going on to booking. CartFlightAvailabilityUseCase loads the pages. Its start and
 * finish callbacks show the loading state, build the adapter on the first page, replace the
 * adapter's items on later pages and refresh the price box. Scrolling to the end requests the next
 * page, while sorting and filtering go back to page 1. The price box button either runs
 * CartChangeFlightUseCase, whose listener opens booking on success and sets a dialog strategy for
 * known failures, or opens booking directly.
 */
package com.ixnerex.packages.ui.flights;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.Cart;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.flight.Flight;
import com.ixnerex.packages.domain.flight.FlightReplaceInCartData;
import com.ixnerex.packages.domain.flight.FlightSelection;
import com.ixnerex.packages.domain.flight.FlightSelectionData;
import com.ixnerex.packages.domain.flight.Route;
import com.ixnerex.packages.exception.PackagesErrorCode;
import com.ixnerex.packages.ui.CartListLauncherErrorDialogStrategy;
import com.ixnerex.packages.ui.PriceBoxView;
import com.ixnerex.packages.ui.booking.CartBookingActivity;
import com.ixnerex.packages.usecase.CartChangeFlightUseCase;
import com.ixnerex.packages.usecase.CartFlightAvailabilityUseCase;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FilterItemListener;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.ui.SortingDialogFragment;
import com.ixnerex.shopping.ui.filter.FiltersDialogFragment;
import com.jdroid.android.application.AppModule;
import com.jdroid.android.exception.DialogErrorDisplayer;
import com.jdroid.java.exception.AbstractException;

import java.util.ArrayList;
import java.util.List;

public class CartFlightListFragment extends AbstractListFragment<Flight> implements FlightAdapterListener, ChoiceItemListener<SortingValue>, FilterItemListener {
	
	public static final String CART_EXTRA = "cartExtra";
	/**
	 * Position sent to analytics when the user continues with the flight that was already
	 * selected.
	 */
	private static final String POSITION__DEFAULT = "0";

	private CartFlightsAdapter adapter;
	private CartChangeFlightUseCase cartChangeFlightUseCase;
	private CartFlightAvailabilityUseCase flightSelectionUseCase;
	private Cart cart;
	private PackageSearch2 packageSearch;
	private CurrentConfiguration currentConfiguration;
	private LoadingLayout loadingLayout;
	private TextView mostConvenientFlightText;
	private PriceBoxView priceBoxView;
	private View pageLoadingFooterContent;
	private CartChangeFlightUseCaseListener cartChangeFlightUseCaseListener;
	/**
	 * The filter and sort menu items stay hidden until onShowMoreFlights sets this flag. Every
	 * first-page load sets it back to false.
	 */
	private boolean showSortingAndFilter = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps this fragment object, with its use cases and loaded results, across configuration
		// changes.
		setRetainInstance(true);
		
		this.currentConfiguration = (CurrentConfiguration) this.getExtra("currentConfiguration");
		// On restore, the cart and search come from the saved state, so sorting chosen on this
		// screen is kept. On first creation, any sorting carried in the search is cleared.
		if (savedInstanceState != null) {
			this.cart = (Cart) savedInstanceState.getSerializable(CART_EXTRA);
			this.packageSearch = (PackageSearch2) savedInstanceState.getSerializable("packagesSearchExtra");
		} else {
			this.cart = (Cart) this.getArgument(CART_EXTRA);
			this.packageSearch = (PackageSearch2) this.getArgument("packagesSearchExtra");
			this.packageSearch.setSortingValue(null);
		}
		
		this.cartChangeFlightUseCase = new CartChangeFlightUseCase();
		this.cartChangeFlightUseCaseListener = new CartChangeFlightUseCaseListener();
		
		// The availability use case is bound to this cart and search once here. Later,
		// onNewItemSelected changes sorting only through packageSearch before it reruns the use
		// case.
		this.flightSelectionUseCase = new CartFlightAvailabilityUseCase();
		this.flightSelectionUseCase.setCart(this.cart);
		this.flightSelectionUseCase.setPackageSearch(this.packageSearch);
		
		this.setHasOptionsMenu(true);
	}
	
	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.pkg_flight_list_fragment;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The footer is added as not selectable, and its content stays hidden until a next page is
		// being fetched.
		View pageLoadingFooter = inflate(R.layout.pkg_cart_list_footer);
		this.pageLoadingFooterContent = pageLoadingFooter.findViewById(R.id.cartListFooterContent);
		this.pageLoadingFooterContent.setVisibility(View.GONE);
		TextView pageLoadingFooterLabel = (TextView) pageLoadingFooter.findViewById(R.id.label);
		pageLoadingFooterLabel.setText(R.string.pkgSearchingFlights);
		getListView().addFooterView(pageLoadingFooter, null, false);
		
		getListView().addHeaderView(this.createHeaderView());
		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			
			private int scrollState;
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				this.scrollState = scrollState;
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Acts only while the user is scrolling, so that onScroll calls made while the
				// list is idle do not start loading.
				if (this.scrollState != SCROLL_STATE_IDLE) {
					// The end of the list is reached when the last visible position covers the
					// total count, which includes the header and footer rows. For example, 10 + 6
					// >= 16 triggers a load. A load is skipped if one is already running or if the
					// last page has been loaded.
					if (firstVisibleItem + visibleItemCount >= totalItemCount && !CartFlightListFragment.this.flightSelectionUseCase.isInProgress() && !CartFlightListFragment.this.flightSelectionUseCase.isLastPage()) {
						// When only the preselected flight is shown out of several loaded flights,
						// further pages are not fetched.
						if(!isShowingDefaultFlightOnly()) {
							CartFlightListFragment.this.pageLoadingFooterContent.setVisibility(View.VISIBLE);
							// The page number is advanced before the call, so analytics and the
							// request both use the new page.
							CartFlightListFragment.this.flightSelectionUseCase.setPage(CartFlightListFragment.this.flightSelectionUseCase.getPage() +1);
							PackagesAppModule.get().getAnalyticsSender().trackCartFlightPage(String.valueOf(CartFlightListFragment.this.flightSelectionUseCase.getPage()));
							executeUseCase(CartFlightListFragment.this.flightSelectionUseCase);
						}
					}
				}
			}
		});
		
		this.loadingLayout = (LoadingLayout) view.findViewById(R.id.loadingLayout);
		this.mostConvenientFlightText = (TextView) view.findViewById(R.id.mostConvenientFlightText);
		this.priceBoxView = (PriceBoxView) view.findViewById(R.id.priceboxView);
		this.priceBoxView.setButtonListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If the adapter's selection differs from the cart's current selection, the cart
				// must first be changed on the server. Otherwise booking starts straight away.
				if (!flightSelectionUseCase.getFlightSelection().equals(adapter.getFlightSelection())) {
					if (isValidFlightSelection(adapter.getFlightSelection())) {
						PackagesAppModule.get().getAnalyticsSender().trackCartFlightChangeFlight();
						// Builds one REPLACE request holding a single FLIGHT entry with the
						// selection id and its outbound and inbound choices.
						FlightSelectionData flightSelectionData = new FlightSelectionData(adapter.getFlightSelection().getId(), adapter.getFlightSelection().getOutboundChoice().toString(), adapter.getFlightSelection().getInboundChoice().toString(), "FLIGHT");
						ArrayList<FlightSelectionData> flightSelectionDataList = new ArrayList<FlightSelectionData>();
						flightSelectionDataList.add(flightSelectionData);
						FlightReplaceInCartData flightReplaceInCartData = new FlightReplaceInCartData(flightSelectionDataList, "REPLACE");
						cartChangeFlightUseCase.setCart(cart);
						cartChangeFlightUseCase.setPackageSearch(packageSearch);
						cartChangeFlightUseCase.setFlightReplaceInCartData(flightReplaceInCartData);
						CartFlightListFragment.this.executeUseCase(cartChangeFlightUseCase);
					}
				} else {
					// The selection is unchanged, so the tracked position is the fixed default
					// "0".
					PackagesAppModule.get().getAnalyticsSender().trackCartFlightSelectFlight(packageSearch.getFromId() + "_" +packageSearch.getDestinationId(), POSITION__DEFAULT);
					CartBookingActivity.start(getActivity(), currentConfiguration, packageSearch, cart);
				}
			}
		});
	}
	
	/**
	 * Finds where a selection sits among the loaded flights by comparing ids one by one, and
	 * returns -1 if it is not loaded. The change listener uses the result as the analytics
	 * position.
	 */
	public int getPositionItem(FlightSelection item){
		for (int positionLastSearch = 0; positionLastSearch < flightSelectionUseCase.getItems().size(); positionLastSearch++) {
			if(flightSelectionUseCase.getItems().get(positionLastSearch).getId().equals(item.getId())){
				return positionLastSearch;
			}
		}
		return -1;
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Each use case is paired with its own listener here and in onPause: this fragment for the
		// availability search, and the inner listener for the cart change.
		this.onResumeUseCase(this.flightSelectionUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
		this.onResumeUseCase(this.cartChangeFlightUseCase, this.cartChangeFlightUseCaseListener);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		this.onPauseUseCase(this.flightSelectionUseCase, this);
		this.onPauseUseCase(this.cartChangeFlightUseCase, this.cartChangeFlightUseCaseListener);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same keys that onCreate reads back from savedInstanceState.
		outState.putSerializable(CART_EXTRA, this.cart);
		outState.putSerializable("packagesSearchExtra", this.packageSearch);
	}
	
	@Override
	public Integer getMenuResourceId() {
		return R.menu.pkg_flight_list_menu;
	}
	
	@Override
	public void onPrepareAppBarOptionsMenu(Menu menu) {
		super.onPrepareAppBarOptionsMenu(menu);
		// Each menu item needs both the flag set by onShowMoreFlights and data from the last
		// search.
		boolean hasFilters = this.flightSelectionUseCase.hasFilterFacets();
		boolean hasSorting = this.flightSelectionUseCase.hasSorting();

		menu.findItem(R.id.menuFilter).setVisible(this.showSortingAndFilter && hasFilters);
		menu.findItem(R.id.menuOrder).setVisible(this.showSortingAndFilter && hasSorting);
	}
	
	@Override
	public void onNewItemSelected(SortingValue selectedItem) {
		// The chosen sorting travels in packageSearch, which the availability use case holds.
		// Resetting to page 1 makes onStartUseCase and onFinishUseCase treat the result as a fresh
		// list.
		this.packageSearch.setSortingValue(selectedItem);
		this.flightSelectionUseCase.setPage(1);
		// Clears the checked row, because the list is about to be rebuilt.
		this.getListView().setItemChecked(this.getListView().getCheckedItemPosition(), false);
		this.flightSelectionUseCase.setSearchType(SearchType.SORT);
		this.executeUseCase(this.flightSelectionUseCase);
	}

	@Override
	public void onCurrentItemSelected(SortingValue selectedItem) {
	}

	@Override
	public void onApplyFilterSelected(List<Facet> facets) {
		// Same reset as sorting: new facets, page 1, FILTER search type, and the checked row
		// cleared.
		this.flightSelectionUseCase.setFilterFacets(facets);
		this.flightSelectionUseCase.setPage(1);
		this.flightSelectionUseCase.setSearchType(SearchType.FILTER);
        this.getListView().setItemChecked(this.getListView().getCheckedItemPosition(), false);
		this.executeUseCase(this.flightSelectionUseCase);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.menuFilter) {
			FiltersDialogFragment.show(this, this.getAppModule(), this.flightSelectionUseCase.getFilterFacets());

		} else if (itemId == R.id.menuOrder) {
			SortingDialogFragment.show(this, this.flightSelectionUseCase.getSorting().getValues(), this.flightSelectionUseCase.getSortingValue(), R.string.shpSortBy,
					this.getAppModule());

		}
		// Reports every item as handled, including ones not matched above.
		return true;
	}
	
	private AppModule getAppModule() {
		return PackagesAppModule.get();
	}
	
	@Override
	public void onStartUseCase() {
		// Called only for the availability use case, because this fragment is its listener. On
		// page 1 it shows the full loading layout and hides the filter and sort items again. On
		// later pages it shows only the footer, posted to the UI thread.
		if (this.flightSelectionUseCase.isFirstPage()) {
			this.loadingLayout.startLoadingOnUIThread(this);
			this.showSortingAndFilter = false;
			this.getActivity().supportInvalidateOptionsMenu();
		} else {
			this.getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					CartFlightListFragment.this.pageLoadingFooterContent.setVisibility(View.VISIBLE);
				}
			});
		}
	}
	
	@Override
	public void onFinishUseCase() {
		// Results are applied on the UI thread, because the views below are touched.
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				CartFlightListFragment.this.loadingLayout.stopLoadingOnUIThread(CartFlightListFragment.this);
				List<Flight> flights = CartFlightListFragment.this.flightSelectionUseCase.getItems();
				// Tell the user there are no other flights when only one is available
				if(flights.size()==1){
					String noMoreFlightsMessage = CartFlightListFragment.this.getString(R.string.pkgFlightNoOtherFlightsAvailable);
					CartFlightListFragment.this.mostConvenientFlightText.setText(noMoreFlightsMessage);
				}
				// On page 1 a new adapter is built with the current selection and the total count.
				// On later pages the adapter's contents are replaced with the use case's full item
				// list instead of being appended to.
				if (CartFlightListFragment.this.flightSelectionUseCase.isFirstPage()) {
					CartFlightListFragment.this.adapter = new CartFlightsAdapter(CartFlightListFragment.this, flights, CartFlightListFragment.this.flightSelectionUseCase.getFlightSelection(), CartFlightListFragment.this.flightSelectionUseCase.getTotalItemCount());
					CartFlightListFragment.this.adapter.setFlightAdapterListener(CartFlightListFragment.this);
					CartFlightListFragment.this.setListAdapter(CartFlightListFragment.this.adapter);
					PackagesAppModule.get().getAnalyticsSender().trackCartFlightPage(String.valueOf(CartFlightListFragment.this.flightSelectionUseCase.getPage()));
				} else {
					CartFlightListFragment.this.adapter.replaceAll(flights);
				}
				CartFlightListFragment.this.pageLoadingFooterContent.setVisibility(View.GONE);
				CartFlightListFragment.this.priceBoxView.setIsLastStep(true);
				// The price box always reflects the cart returned with the latest flights
				// response.
				CartFlightListFragment.this.priceBoxView.updateView(CartFlightListFragment.this.flightSelectionUseCase.getFlightsResponse().getCart());
			}
		});
	}
	
	private View createHeaderView() {
		LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		return li.inflate(R.layout.pkg_flight_list_header, null);
	}
	
	/**
	 * Returns true when several flights are loaded but the adapter shows only one. For example, 5
	 * loaded and a count of 1 gives true, while a single loaded flight gives false.
	 */
	private boolean isShowingDefaultFlightOnly() {
		int totalFlights = this.flightSelectionUseCase.getItems().size();
		int displayedFlights = this.adapter.getCount();
		return totalFlights > 1 && displayedFlights == 1;
	}
	
	@Override
	public void onFlightSelected(Flight item, Route selectedRoute) {
		// Only the price is refreshed on each pick. A dialog appears only when the route changes
		// the hotel stay.
		CartFlightListFragment.this.priceBoxView.updateViewOnlyPrice(item.getPrice());
		if (selectedRoute != null && selectedRoute.getStayDifference() != 0) {
			showMessageDialog(this.getStayDifferenceMessage(selectedRoute.getStayDifference()));
		}
		
	}

	@Override
	public void onShowMoreFlights() {
		PackagesAppModule.get().getAnalyticsSender().trackCartFlightShowMoreFlight();
		// Reveals the filter and sort items by rebuilding the options menu.
		this.showSortingAndFilter = true;
		this.getActivity().supportInvalidateOptionsMenu();
	}
	
	/**
	 * Inbound is checked before outbound, so if both are missing only the inbound message is
	 * shown. The result is true only when both choices are set.
	 */
	private boolean isValidFlightSelection(FlightSelection flightSelection) {
		boolean isValid = false;
		if (flightSelection.getInboundChoice() == null) {
			this.showMessageDialog(getString(R.string.pkgFlightSelectInboundFlightMessage));
		} else {
			if (flightSelection.getOutboundChoice() == null) {
				this.showMessageDialog(getString(R.string.pkgFlightSelectOutboundFlightMessage));
			} else {
				isValid = true;
			}
		}
		return isValid;
	}
	
	private void showMessageDialog(String message) {
		AlertDialogFragment.show(this, null, message, getString(R.string.accept), null, Boolean.TRUE, true);
	}

	/**
	 * Picks the plural resource by sign and passes the absolute count. For example, +2 uses
	 * pkgFlightAddNights with 2, and -3 uses pkgFlightRemovesNights with 3 and tracks "3". A value
	 * of 0 would take the remove branch, but the only caller skips 0.
	 */
	private String getStayDifferenceMessage(int stayDifference) {
		String quantityString;
		if (stayDifference > 0) {
			PackagesAppModule.get().getAnalyticsSender().trackCartFlightHotelNightMore(String.valueOf(stayDifference));
			quantityString = getResources().getQuantityString(R.plurals.pkgFlightAddNights, stayDifference, stayDifference);
		} else {
			PackagesAppModule.get().getAnalyticsSender().trackCartFlightHotelNightLess(String.valueOf(Math.abs(stayDifference)));
			quantityString = getResources().getQuantityString(R.plurals.pkgFlightRemovesNights, Math.abs(stayDifference), Math.abs(stayDifference));
		}
		return quantityString;
	}

	/**
	 * Listener for the cart change use case. On success it tracks where the chosen flight sits and
	 * opens booking.
	 */
	private class CartChangeFlightUseCaseListener extends AndroidUseCaseListener {
		
		@Override
		protected ActivityIf getActivityIf() {
			return (ActivityIf) getActivity();
		}
		
		@Override
		public void onFinishUseCase() {
			CartFlightListFragment.this.executeOnUIThread(new Runnable() {
				
				@Override
				public void run() {
					// The position comes from getPositionItem, so a selection that is not among
					// the loaded items is tracked as "-1".
					PackagesAppModule.get().getAnalyticsSender().trackCartFlightSelectFlight(packageSearch.getFromId() + "_" +packageSearch.getDestinationId(), String.valueOf(getPositionItem(adapter.getFlightSelection())));
					CartBookingActivity.start(getActivity(), currentConfiguration, packageSearch, cart);

				}
			});
		}
		
		@Override
		public void onFinishFailedUseCase(AbstractException abstractException) {
			// manageExceptions runs first, so the dialog strategy is attached before the default
			// failure handling in super runs.
			manageExceptions(abstractException);
			// Sends one analytics event for the first matching code. Other codes send nothing.
			if(DefaultExceptionHandler.matchAnyErrorCode(abstractException, PackagesErrorCode.PACKAGES_TRIP_EXPIRED)) {
				PackagesAppModule.get().getAnalyticsSender().trackCartFlightNotAvailabilityFlight(PackagesErrorCode.PACKAGES_TRIP_EXPIRED.getStatusCode());
			} else if(DefaultExceptionHandler.matchAnyErrorCode(abstractException, PackagesErrorCode.PACKAGES_FLIGHT_NOT_FOUND_ERROR)) {
				PackagesAppModule.get().getAnalyticsSender().trackCartFlightNotAvailabilityFlight(PackagesErrorCode.PACKAGES_FLIGHT_NOT_FOUND_ERROR.getStatusCode());
			} else if(DefaultExceptionHandler.matchAnyErrorCode(abstractException, PackagesErrorCode.PACKAGES_FLIGHT_NOT_AVAILABLE)) {
				PackagesAppModule.get().getAnalyticsSender().trackCartFlightNotAvailabilityFlight(PackagesErrorCode.PACKAGES_FLIGHT_NOT_AVAILABLE.getStatusCode());
			} else if(DefaultExceptionHandler.matchAnyErrorCode(abstractException, PackagesErrorCode.PACKAGES_HOTEL_NOT_AVAILABLE_FOR_FLIGHT_DATES)) {
				PackagesAppModule.get().getAnalyticsSender().trackCartFlightStayModifiedNotAvailabilityHotel();
			} 
			super.onFinishFailedUseCase(abstractException);
		}
	}
	
	private void manageExceptions(AbstractException abstractException) {
		// Only these four codes get CartListLauncherErrorDialogStrategy, and any other error keeps
		// the default dialog behaviour.
		if(DefaultExceptionHandler.matchAnyErrorCode(abstractException, 
				PackagesErrorCode.PACKAGES_FLIGHT_NOT_AVAILABLE,
				PackagesErrorCode.PACKAGES_FLIGHT_NOT_FOUND_ERROR,
				PackagesErrorCode.PACKAGES_HOTEL_NOT_AVAILABLE_FOR_FLIGHT_DATES, 
				PackagesErrorCode.PACKAGES_TRIP_EXPIRED)) {
			DialogErrorDisplayer.setErrorDialogStrategy(abstractException, new CartListLauncherErrorDialogStrategy(currentConfiguration, packageSearch));
		}
	}
}
