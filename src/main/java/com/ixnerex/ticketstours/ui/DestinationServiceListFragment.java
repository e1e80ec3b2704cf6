/*
 * Shows a paged list of destination services for one search, driven by an availability use case
 * built in onCreate from the configuration and the search in the arguments or saved state.
 * onResume attaches that use case with this fragment as its listener, so onStartUseCase and
 * onFinishUseCase bracket each run; the finish handler pushes results into the adapter, city
 * header, empty view and options menu on the UI thread. The sorting, filter and re-search dialogs
 * call back here, and each one unchecks the row, restarts the activity's details fragment and runs
 * the use case again. Scrolling to the end loads the next page. The host must be a
 * DestinationServiceListActivity, because results and selections are sent to it through casts.
 */
package com.ixnerex.ticketstours.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixnerex.commons.android.dialog.ChoiceItem;
import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.loading.DespegarLoadingDialogBuilder;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FilterItemListener;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.ui.SortingDialogFragment;
import com.ixnerex.shopping.ui.filter.FiltersDialogFragment;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.usecase.DestinationServiceAvailabilityUseCase;

import java.util.List;

public class DestinationServiceListFragment extends AbstractListFragment<DestinationService> implements ChoiceItemListener<ChoiceItem>, FilterItemListener, ReSearchBaseDialogFragment.ReSearchListener<DestinationServiceSearch>{
	
	/**
	 * Key used both to read the search from the fragment arguments and to write it to, and restore
	 * it from, the saved-instance bundle.
	 */
	public static final String				DESTINATION_SERVICE_SEARCH_EXTRA	= "citySearchExtra";
	
	/**
	 * Set when a filter is applied and cleared on re-search; onPrepareOptionsMenu uses it to keep
	 * the filter item reachable when a filter left no results.
	 */
	private boolean							filtered							= false;
	
	private View							pageLoadingFooter;
	private View							destinationServiceSearchHeader;
	private TextView						researchHeaderCity;
	
	private DestinationServiceAvailabilityUseCase 	destinationServiceAvailabilitiesUseCase;
	private DestinationServiceAvailabilityAdapter	destinationServiceAvailabilityAdapter;
	private DestinationServiceSearch				destinationServiceSearch;
	private CurrentConfiguration					currentConfiguration;
	
	private View									emptyView;
	
	protected ShoppingSearchLoaderUseCase			shoppingSearchLoaderUseCase;
	protected com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener shoppingSearchLoaderListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment instance is kept across configuration changes, so the use case and the
		// pages it has loaded are not rebuilt on rotation.
		setRetainInstance(true);
		
		currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
		
		// A saved bundle wins over the arguments, so the latest search, possibly changed by
		// sorting or re-search, is restored instead of the one the fragment was opened with.
		if (savedInstanceState != null) {
			destinationServiceSearch = (DestinationServiceSearch) savedInstanceState.getSerializable(DESTINATION_SERVICE_SEARCH_EXTRA);
		} else {
			destinationServiceSearch = (DestinationServiceSearch) getArgument(DESTINATION_SERVICE_SEARCH_EXTRA);
		}
		
		destinationServiceAvailabilitiesUseCase = new DestinationServiceAvailabilityUseCase();
		destinationServiceAvailabilitiesUseCase.setCurrentConfiguration(currentConfiguration);
		destinationServiceAvailabilitiesUseCase.setSearch(destinationServiceSearch);
		
		shoppingSearchLoaderUseCase = new ShoppingSearchLoaderUseCase();
		shoppingSearchLoaderListener = new EmptyDefaultUseCaseListener();
		
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.tkt_destination_service_list_menu, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean itemSelected = true;
		if (menuItem.getItemId() == R.id.menuFilter) {
			FiltersDialogFragment.show(this, TicketsToursAppModule.get(), destinationServiceAvailabilitiesUseCase.getFilterFacets());
		} else if (menuItem.getItemId() == R.id.menuOrder) {
			SortingDialogFragment.show(this, destinationServiceAvailabilitiesUseCase.getSorting().getValues(), 
					destinationServiceAvailabilitiesUseCase.getSortingValue(), R.string.shpSortBy, TicketsToursAppModule.get());
		} else {
			itemSelected = false;
		}
		return itemSelected;
	}
	
	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.tkt_list_fragment;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		emptyView = findView(R.id.destinationServiceEmptyView);
		
		// The footer stays hidden until onFinishUseCase knows whether more pages remain; it is
		// added as a non-selectable footer, so taps on it are not list selections.
		pageLoadingFooter = inflate(R.layout.loading_footer);
		pageLoadingFooter.setVisibility(View.GONE);
		
		getListView().addFooterView(pageLoadingFooter, null, false);
		
		destinationServiceAvailabilityAdapter = new DestinationServiceAvailabilityAdapter(getActivity(), currentConfiguration);
		getListView().setAdapter(destinationServiceAvailabilityAdapter);
		// Single choice mode is used only on large landscape screens, where the chosen row stays
		// checked next to its details.
		if (ScreenUtils.is10InchesLand()) {
			getListView().setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		}
		
		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			private int scrollState;
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				this.scrollState = scrollState;
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Reacting only while the user is scrolling stops layout passes and adapter
				// updates, which also call onScroll while idle, from requesting pages on their
				// own.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// The total count includes the footer. Example: first 0, visible 10, total 10
					// gives 10 >= 10, so page 2 is requested, unless a request is already running
					// or the last page was reached.
					if (firstVisibleItem + visibleItemCount >= totalItemCount && !destinationServiceAvailabilitiesUseCase.isInProgress()
							&& !destinationServiceAvailabilitiesUseCase.isLastPage()) {
						destinationServiceAvailabilitiesUseCase.setPage(destinationServiceAvailabilitiesUseCase.getPage() + 1);
						executeUseCase(destinationServiceAvailabilitiesUseCase);
					}
				}
			}
		});
		
		// The host must be an AppCompatActivity with a support action bar; its elevation is set to
		// zero.
		AppCompatActivity ab = (AppCompatActivity) getActivity();
		ab.getSupportActionBar().setElevation(0);
		
		destinationServiceSearchHeader = findView(R.id.tktReSearchHeader);
		destinationServiceSearchHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the re-search dialog with the current search, the configuration and the
				// latest searched cities from the loader use case.
				ReSearchDestinationServicesDialogFragment.show(DestinationServiceListFragment.this, destinationServiceSearch, currentConfiguration,
						shoppingSearchLoaderUseCase.getLatestSearchedCities(false));
			}
		});
		researchHeaderCity = (TextView) findView(R.id.tktResearchCity);
	}
	
	@Override
	public void onItemSelected(final DestinationService destinationService) {
		destinationService.setSelected(true);
		destinationServiceAvailabilityAdapter.setItemSelected(destinationService);
		
		String destinationServiceId = destinationServiceSearch.getSelectedDestinationServiceId();
		// On phones every tap notifies the activity. On large landscape screens, tapping the
		// service already stored as selected in the search does nothing further, so the same
		// details are not reopened. The activity receives a 1-based position.
		if (!ScreenUtils.is10InchesLand() || (destinationServiceId == null || !destinationServiceId.equals(destinationService.getId()))) {
			int position = destinationServiceAvailabilityAdapter.getPosition(destinationService);
			getListView().setItemChecked(position, true);
			destinationServiceSearch.changeSelectedDestinationService(destinationService.getId());
			destinationServiceSearch.setDestinationServiceType(destinationService.getType());
			
			((DestinationServiceListActivity) getActivity()).onDestinationServiceSelected(currentConfiguration, destinationServiceSearch,
					destinationServiceAvailabilityAdapter.getPosition(destinationService) + 1);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The city loader is resumed with the ALWAYS trigger, while the availability search uses
		// ONCE.
		onResumeUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener, FragmentHelper.UseCaseTrigger.ALWAYS);
		onResumeUseCase(destinationServiceAvailabilitiesUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener);
		// Detaches the same use case and listener pairs that onResume attached.
		onPauseUseCase(destinationServiceAvailabilitiesUseCase, this);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		destinationServiceAvailabilitiesUseCase.markAsNotNotified();
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		boolean hasResults = destinationServiceAvailabilitiesUseCase.getAvailability().size() > 0;
		boolean hasFilters = destinationServiceAvailabilitiesUseCase.hasFilterFacets();
		boolean hasSorting = destinationServiceAvailabilitiesUseCase.hasSorting();
		
		// If a filter produced no results, only the filter item is kept (when facets exist) so the
		// filter can be loosened. Otherwise both items need results, and each also needs its own
		// sorting or facets.
		if (filtered && !hasResults) {
			menu.findItem(R.id.menuFilter).setVisible(hasFilters);
			menu.findItem(R.id.menuOrder).setVisible(false);
		} else {
			menu.findItem(R.id.menuOrder).setVisible(hasResults && hasSorting);
			menu.findItem(R.id.menuFilter).setVisible( hasResults && hasFilters ? true : false);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the current search, which onFinishUseCase may have replaced with the use case's
		// copy.
		outState.putSerializable(DESTINATION_SERVICE_SEARCH_EXTRA, destinationServiceSearch);
	}
	
	/**
	 * Shows the empty view and hides the paging footer when the adapter has no rows, and wires its
	 * new-search button. Large landscape screens open the re-search dialog in place; other screens
	 * finish this activity and start the search activity with clear-top. It runs after every
	 * result update.
	 */
	private void manageEmptyView() {
		if (destinationServiceAvailabilityAdapter.isEmpty()) {
			pageLoadingFooter.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			
			android.view.View.OnClickListener newSearchClickListener;
			if (ScreenUtils.is10InchesLand()) {
				newSearchClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ReSearchDestinationServicesDialogFragment.show(DestinationServiceListFragment.this, destinationServiceSearch, currentConfiguration,
								shoppingSearchLoaderUseCase.getLatestSearchedCities(false));
					}
				};
				
			} else {
				newSearchClickListener = new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						getActivity().finish();
						DestinationServiceSearchActivity.startWithClearTop(getActivity(), currentConfiguration);
					}
				};
			}
			emptyView.findViewById(R.id.newSearchButton).setOnClickListener(newSearchClickListener);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onStartUseCase() {
		// A blocking loading dialog is shown only for the first page; later pages rely on the
		// footer.
		if (destinationServiceAvailabilitiesUseCase.isFirstPage()) {
			showLoadingOnUIThread(new DespegarLoadingDialogBuilder().setLoadingMessage(getString(R.string.tktSearchDialog)));
		}
	}
	
	@Override
	public void onFinishUseCase() {
		// Use case callbacks may not arrive on the main thread, so every view update is posted to
		// the UI thread.
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				// Takes the search back from the use case, so the header, saved state and later
				// dialogs use its version.
				destinationServiceSearch = destinationServiceAvailabilitiesUseCase.getSearch();
				
				if (destinationServiceAvailabilitiesUseCase.isFirstPage() ) {
					// A new first page scrolls the list back to the first item after the headers.
					getListView().setSelectionAfterHeaderView();
				}
				
				// The adapter's contents are replaced wholesale by the use case's availability
				// list on each run.
				destinationServiceAvailabilityAdapter.replaceAll(destinationServiceAvailabilitiesUseCase.getAvailability());
				// The footer stays visible while more pages remain.
				pageLoadingFooter.setVisibility(destinationServiceAvailabilitiesUseCase.isLastPage() ? View.GONE : View.VISIBLE);
				
				// Uses the search's full city name when it has one, and otherwise builds one from
				// the city parts.
				if (StringUtils.isNotBlank(destinationServiceSearch.getCityFullName())) {
					researchHeaderCity.setText(destinationServiceSearch.getCityFullName());
				} else {
					researchHeaderCity.setText(buildCityName());
				}
				manageEmptyView();
				// Invalidating the menu makes onPrepareOptionsMenu recompute item visibility from
				// the new results.
				getActivity().invalidateOptionsMenu();
				((DestinationServiceListActivity) getActivity()).onDestinationServicesLoaded(destinationServiceAvailabilitiesUseCase.getAvailability());
				dismissLoading();
				destinationServiceSearchHeader.setVisibility(View.VISIBLE);
			}
		});
	}
	
	@Override
	public void onNewItemSelected(ChoiceItem selectedItem) {
		// Only a sorting choice changes the search, but any choice type still restarts the details
		// fragment and reloads from page 1.
		switch (selectedItem.getChoiceType()) {
		case SORTING:
			SortingValue sortingValue = (SortingValue) selectedItem;
			destinationServiceSearch.setSortingValue(sortingValue);
			break;
		
		default:
			break;
		}
		
		((DestinationServiceListActivity) getActivity()).restartDetailsFragment();
		// The order has changed, so loading restarts at page 1 and the checked row, which may no
		// longer match, is cleared.
		destinationServiceAvailabilitiesUseCase.setPage(1);
		getListView().setItemChecked(getListView().getCheckedItemPosition(), false);
		executeUseCase(destinationServiceAvailabilitiesUseCase);
	}
	
	@Override
	public void onCurrentItemSelected(ChoiceItem selectedItem) {
		// Nothing to do
	}
	
	@Override
	public void onApplyFilterSelected(List<Facet> facets) {
		// New facets change the result set, so loading restarts from page 1.
		destinationServiceAvailabilitiesUseCase.setFilterFacets(facets);
		destinationServiceAvailabilitiesUseCase.setPage(1);
		
		filtered = true;
		((DestinationServiceListActivity) getActivity()).restartDetailsFragment();
		getListView().setItemChecked(getListView().getCheckedItemPosition(), false);
		executeUseCase(destinationServiceAvailabilitiesUseCase);
	}

	@Override
	public void onReSearch(DestinationServiceSearch search, SearchType searchType) {
		// The use case state is cleared before the new search is set, and filtered is reset so the
		// menu treats the new results as unfiltered.
		destinationServiceAvailabilitiesUseCase.clear();
		
		filtered = false;
		destinationServiceSearch = search;
		destinationServiceAvailabilitiesUseCase.setSearch(destinationServiceSearch);
		
		((DestinationServiceListActivity) getActivity()).restartDetailsFragment();
		getListView().setItemChecked(getListView().getCheckedItemPosition(), false);
		executeUseCase(destinationServiceAvailabilitiesUseCase);
	}
	
	/**
	 * Called by the host, since this is not a fragment callback. It sets RESULT_OK with the
	 * current configuration so the caller gets it back.
	 */
	public void onBackPressed() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("currentConfiguration", currentConfiguration);
		getActivity().setResult(Activity.RESULT_OK, returnIntent);
	}
	
	/**
	 * Joins the city name, state and country with ", " and skips blank parts. Example: name
	 * "Lyon", blank state, country "France" gives "Lyon, France"; only a country gives "France".
	 */
	private String buildCityName() {
		StringBuilder sb = new StringBuilder();
		
		CityMapi city = destinationServiceSearch.getCity();
		
		if (StringUtils.isNotBlank(city.getName())) {
			sb.append(city.getName());
		}
		
		if (StringUtils.isNotBlank(city.getStateName())) {
			if (StringUtils.isNotBlank(city.getName())) {
				sb.append(",").append(" ");
			}
			sb.append(city.getStateName());
		}
		
		if (StringUtils.isNotBlank(city.getCountryName())) {
			if (StringUtils.isNotBlank(city.getName()) || StringUtils.isNotBlank(city.getStateName())) {
				sb.append(",").append(" ");
			}
			
			sb.append(city.getCountryName());
		}
		
		return sb.toString();
	}

}
