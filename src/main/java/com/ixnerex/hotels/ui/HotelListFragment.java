/*
 * Shows hotel availability search results as a paged list and drives HotelsAvailabilitiesUseCase,
 * which holds the current search, page, filter facets and sorting. onStartUseCase shows a loading
 * dialog for new searches, and onFinishUseCase rebuilds the header, list, empty view, footer,
 * share intent and options menu from the use case's state. A finished quick search immediately
 * starts a forced full search on the same use case, and scrolling near the end of the list
 * requests the next page. Sorting, filtering and re-searches each replace the use case with a
 * fresh one before running it. The HOTEL_NEW_LIST_EXPERIMENT variant picks between two layouts and
 * empty-view styles.
 */
package com.ixnerex.hotels.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnerex.commons.analytics.ExperimentHelper;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.ui.maps.StreetViewActivity;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.android.utils.ShareUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.android.utils.ToastUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.DefaultExperimentVariant;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.places.City;
import com.ixnerex.core.ui.loading.DespegarLoadingDialogBuilder;
import com.ixnerex.core.ui.widgets.quickreturn.QuickReturnLayout;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.analytics.HotelsExperiment;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.commons.ui.research.ReSearchHotelDateDialogFragment;
import com.ixnerex.hotels.commons.ui.research.ReSearchHotelDestinationDialogFragment;
import com.ixnerex.hotels.commons.ui.research.ReSearchHotelRoomDialogFragment;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.ui.map.HotelMapFragment;
import com.ixnerex.hotels.ui.pricealerts.CreateHotelPriceAlertActivity;
import com.ixnerex.hotels.uri.HotelsUriGenerator;
import com.ixnerex.hotels.usecase.HotelAvailabilityBaseUseCase;
import com.ixnerex.hotels.usecase.HotelsAvailabilitiesUseCase;
import com.ixnerex.hotels.util.HotelsIntentConstants;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.ixnerex.shopping.domain.filter.FilterItemListener;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.date.DateUtils;
import com.jdroid.java.utils.CopyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.List;

/**
 * Receives sorting and filter choices, re-search dialog results, availability requests from the
 * detail pane and promotion-filter clicks, and turns each one into a new run of the availability
 * use case.
 */
public class HotelListFragment extends HotelListBaseFragment
        implements FilterItemListener, ReSearchBaseDialogFragment.ReSearchListener<HotelSearch>,
        HotelDetailsXLargeFragment.OnSearchForAvailabilityListener, OnPromotionsFilterItemClickListener {

    private QuickReturnLayout quickReturnLayout;
    /**
     * Replaced on every sort, filter or re-search by replaceHotelsAvailabilitiesUseCase, so other
     * code must read this field again rather than keep an old reference.
     */
    private HotelsAvailabilitiesUseCase hotelsAvailabilitiesUseCase;
    private HotelAvailabilityAdapter hotelAvailabilityAdapter;
    private HotelSearchHeaderView hotelSearchHeader;
    /**
     * Refreshed from the use case after each finished run and read by the near-city offers in the
     * empty view and the footer; null means no offer is shown.
     */
    private CityMapi nearbyCity;
    /**
     * Used only by the price-alert menu item, which takes its destination code and name from this
     * city on location searches.
     */
    private CityMapi searchCity;
    private View emptyView;
    private ViewGroup listFooterContainer;
    /**
     * Set when filters are applied and cleared by onReSearch; onPrepareOptionsMenu uses it to keep
     * the filter item reachable when a filtered search returns nothing.
     */
    private boolean filtered = false;
    /**
     * Rebuilt after each finished run by showShareButtonIfNeeded; null hides the share menu item.
     */
    private Intent shareIntent;
    /**
     * Set when a nearby-city search starts and kept across recreation, so the empty view does not
     * offer another near-city jump after the user has taken one.
     */
    private boolean comesFromSearchHotelsInNearCity = false;
    /**
     * Set by onFilterChange and read, then reset, by onApplyFilterSelected to choose between the
     * footer and header discount-filter analytics events.
     */
    private Boolean comesFromPromotionsFilterContainer = false;

    /**
     * Preference key for the one-time discounts toast; it defaults to true and is saved as false
     * once the toast has been shown.
     */
    private static final String SHOULD_SHOW_DISCOUNTS_FILTER = "shouldShowDiscountsFilter";

    /**
     * Bundle keys under which onSaveInstanceState stores the two navigation flags and onCreate
     * restores them.
     */
    private static final String COMES_FROM_SEARCH_HOTELS_IN_NEAR_CITY = "comesFromSearchHotelsInNearCityButton";
    private static final String COMES_FROM_PROMOTIONS_FILTER_CONTAINER = "comesFromPromotionsFilterContainer";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are restored as Serializable Booleans, matching the putSerializable calls in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            comesFromSearchHotelsInNearCity = (Boolean) savedInstanceState.getSerializable(COMES_FROM_SEARCH_HOTELS_IN_NEAR_CITY);
            comesFromPromotionsFilterContainer = (Boolean) savedInstanceState.getSerializable(COMES_FROM_PROMOTIONS_FILTER_CONTAINER);
        }
        // Detail and map fragments left by an earlier instance are removed, so the list starts
        // with no hotel detail or map showing.
        removeFragment(HotelDetailsXLargeFragment.class);
        removeFragment(HotelMapFragment.class);
        setHasOptionsMenu(true);
    }

    @Override
    public Integer getMenuResourceId() {
        return (R.menu.htl_list_menu);
    }

    @Override
    public Integer getContentFragmentLayout() {
        // Variant A uses the plain list layout and any other variant uses the card layout;
        // manageEmptyView and manageFooterView branch on the same variant and expect the matching
        // views.
        return DefaultExperimentVariant.A.equals(ExperimentHelper.getExperimentVariant(HotelsExperiment.HOTEL_NEW_LIST_EXPERIMENT)) ? R.layout.htl_list_fragment : R.layout.htl_list_card_fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class gets the first chance at the item, and this method handles the item only
        // when the base class did not.
        boolean processed = super.onOptionsItemSelected(item);
        if (!processed) {
            int itemId = item.getItemId();
            if (itemId == R.id.menuPriceAlert) {
                // The price alert targets the selected hotel's search when a detail is open, and
                // otherwise the list search.
                HotelSearch targetHotelSearch;
                if (hotelDetailSearch == null) {
                    targetHotelSearch = hotelSearch;
                } else {
                    targetHotelSearch = hotelDetailSearch;
                }

                String destinationId;
                // Location searches have no destination of their own, so the code and name come
                // from searchCity, which the last finished run stored.
                if (hotelSearch.isLocationSearch()) {
                    destinationId = searchCity.getCode();
                } else {
                    destinationId = targetHotelSearch.getDestinationId();
                }

                String destinationName;
                if (hotelSearch.isLocationSearch()) {
                    destinationName = searchCity.getName();
                } else {
                    destinationName = targetHotelSearch.getDestinationName();
                }

                PriceAlert priceAlert;
                // Without a hotel id the alert is for the destination; with one it is for that
                // hotel, and only the destination name is passed along.
                if (targetHotelSearch.getHotelId() == null) {
                    priceAlert = PriceAlert.createHotelPriceAlertWithDestination(CoreAndroidApplication.get().getSite(), destinationId,
                            destinationName);
                    CreateHotelPriceAlertActivity.startForResult(getActivity(), currentConfiguration, 0, priceAlert);
                } else {
                    priceAlert = PriceAlert.createHotelPriceAlertByHotelIdWithDestination(CoreAndroidApplication.get().getSite(),
                            targetHotelSearch.getHotelId(), destinationName);
                    CreateHotelPriceAlertActivity.startForResult(getActivity(), currentConfiguration, 0, priceAlert);
                }

                processed = true;
            } else if (itemId == R.id.streetViewMenu) {
                // This item is shown only when onPrepareOptionsMenu found a valid geolocation on
                // hotelDetailSearch.
                StreetViewActivity.start(getActivity(), hotelDetailSearch.getGeoLocation().getLatitude(),
                        hotelDetailSearch.getGeoLocation().getLongitude());
                processed = true;
            } else if (itemId == R.id.share) {
                // shareIntent is non-null here because onPrepareOptionsMenu hides this item
                // whenever it is null.
                ShareUtils.sendShareIntent(shareIntent, getString(R.string.shareWith));
                processed = true;
            }
        }
        return processed;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Variant B flattens the action bar and adds a banner row as a list header, and that
        // header then counts in the list's item positions.
        if (DefaultExperimentVariant.B.equals(ExperimentHelper.getExperimentVariant(HotelsExperiment.HOTEL_NEW_LIST_EXPERIMENT))) {
            AppCompatActivity baseActivity = (AppCompatActivity) getActivity();
            ActionBar actionBar = baseActivity.getSupportActionBar();
            actionBar.setElevation(0);
            getListView().addHeaderView(inflate(R.layout.htl_list_banner_container));
        }

        emptyView = findView(R.id.hotel_list_empty);
        // The footer is added as a non-selectable view and stays hidden until manageFooterView
        // decides what it shows after a run.
        listFooterContainer = (ViewGroup) inflate(R.layout.htl_list_footer_container);
        getListView().addFooterView(listFooterContainer, null, false);
        listFooterContainer.setVisibility(View.GONE);
        hotelAvailabilityAdapter = new HotelAvailabilityAdapter(getActivity(), currentConfiguration);
        getListView().setAdapter(hotelAvailabilityAdapter);
        // Single choice on 10-inch landscape lets the checked row mark the hotel shown beside the
        // list; onFinishUseCase reads that checked position to keep the selection after a full
        // search.
        if (ScreenUtils.is10InchesLand()) {
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
        quickReturnLayout = (QuickReturnLayout) findView(R.id.quickReturnLayout);
        if (ScreenUtils.is10InchesLand()) {
            // Quick return is turned off on 10-inch landscape screens.
            quickReturnLayout.setQuickReturnEnable(false);
        }
        // PauseOnScrollListener pauses image loading during touch scrolls and flings and passes
        // each event on to the inner listener, which handles paging.
        quickReturnLayout.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new AbsListView.OnScrollListener() {

            // Keeps the most recent scroll state, because onScroll also fires while the list is
            // idle, for example after new data is bound.
            private int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pages load only while the user is scrolling. With first visible 12, 8 visible
                // and a total of 20 (headers and footer included), 12+8 >= 20 triggers a load,
                // provided no run is in progress, the current result is final and more pages
                // exist.
                if (scrollState != SCROLL_STATE_IDLE) {
                    if (firstVisibleItem + visibleItemCount >= totalItemCount && !hotelsAvailabilitiesUseCase.isInProgress()
                            && hotelsAvailabilitiesUseCase.isFinalResult() && !hotelsAvailabilitiesUseCase.isLastPage()) {
                        // The page number is raised before the run, so a second trigger is blocked
                        // by isInProgress rather than asking for the same page twice.
                        hotelsAvailabilitiesUseCase.setPage(hotelsAvailabilitiesUseCase.getPage() + 1);
                        executeUseCase(hotelsAvailabilitiesUseCase);
                    }
                }
            }
        }));

        hotelSearchHeader = (HotelSearchHeaderView) findView(R.id.hotelSearchHeader);
        // Each header segment opens a re-search dialog with this fragment as target; the fragment
        // implements ReSearchListener<HotelSearch>, whose onReSearch runs the new search.
        hotelSearchHeader.setOnDestinationClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The destination dialog also gets recently searched cities from the shopping
                // search loader, excluding whatever the false flag selects.
                ReSearchHotelDestinationDialogFragment.show(HotelListFragment.this, hotelSearch, currentConfiguration, shoppingSearchLoaderUseCase.getLatestSearchedCities(false));
            }
        });

        hotelSearchHeader.setOnNightsClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReSearchHotelDateDialogFragment.show(HotelListFragment.this, hotelSearch);
            }
        });

        hotelSearchHeader.setOnPassengersClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReSearchHotelRoomDialogFragment.show(HotelListFragment.this, hotelSearch);
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Every visibility below comes from the use case's latest state, so the menu has to be
        // invalidated after each run or selection change.
        boolean resultsOk = hotelsAvailabilitiesUseCase.getTotalCount() > 0;
        boolean hasFilters = hotelsAvailabilitiesUseCase.hasFilterFacets();
        boolean hasSorting = hotelsAvailabilitiesUseCase.hasSorting();
        boolean finalResult = hotelsAvailabilitiesUseCase.isFinalResult();
        MenuItem mapItem = menu.findItem(R.id.menuMap);

        // Id searches target a single hotel, so filtering and sorting are hidden.
        if (hotelSearch.isIdSearch()) {
            menu.findItem(R.id.menuFilter).setVisible(false);
            menu.findItem(R.id.menuOrder).setVisible(false);
        } else if (filtered && !resultsOk) {
            menu.findItem(R.id.menuFilter).setVisible(hasFilters);
            menu.findItem(R.id.menuOrder).setVisible(false);
            if (mapItem != null) {
                mapItem.setVisible(false);
            }
        } else {
            // In the normal case sorting, filtering and the map each need at least one result, and
            // the first two also need the use case to provide sorting or facets.
            menu.findItem(R.id.menuOrder).setVisible(resultsOk && hasSorting);
            menu.findItem(R.id.menuFilter).setVisible(resultsOk && hasFilters);
            if (mapItem != null) {
                mapItem.setVisible(resultsOk);
            }
        }

        MenuItem shareItem = menu.findItem(R.id.share);
        shareItem.setVisible(shareIntent != null);

        // A price alert needs results from a final, not quick, search.
        menu.findItem(R.id.menuPriceAlert).setVisible(resultsOk && finalResult);

        MenuItem street = menu.findItem(R.id.streetViewMenu);
        if (street != null) {
            // Street view shows only when a detail search exists and its geolocation is non-null
            // and valid.
            street.setVisible(!(hotelDetailSearch == null || hotelDetailSearch.getGeoLocation() == null || !hotelDetailSearch.getGeoLocation()
                    .isValid()));
        }
    }

    /**
     * Returns true only when the use case exists, has filter facets, and its promo-percentage
     * facet has a positive summed value count.
     */
    public boolean shouldShowDiscountsFilters() {
        boolean shouldShowDiscountsFilters = false;
        if (hotelsAvailabilitiesUseCase != null) {
            List<Facet> filterFacets = hotelsAvailabilitiesUseCase.getFilterFacets();
            if (filterFacets != null) {
                Facet promoPercentageFacet = hotelsAvailabilitiesUseCase.getPromoPercentageFacet(filterFacets);
                if ((promoPercentageFacet != null) && (promoPercentageFacet.getValuesCountSum() > 0)) {
                    shouldShowDiscountsFilters = true;
                }
            }
        }
        return shouldShowDiscountsFilters;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The flags go in as Serializable so onCreate can read them back with getSerializable.
        super.onSaveInstanceState(outState);
        outState.putSerializable(COMES_FROM_SEARCH_HOTELS_IN_NEAR_CITY, comesFromSearchHotelsInNearCity);
        outState.putSerializable(COMES_FROM_PROMOTIONS_FILTER_CONTAINER, comesFromPromotionsFilterContainer);
    }

    @Override
    public void onHotelSelected(HotelAvailabilityMapi hotelAvailability, boolean scrollList) {
        super.onHotelSelected(hotelAvailability, scrollList);
        // Selecting a hotel changes hotelDetailSearch, which decides the street view and
        // price-alert targets, so the menu is rebuilt.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onStartUseCase() {
        // The dialog appears only for the first page of a new search; later pages and the full
        // search that follows a quick search load without one.
        if (hotelsAvailabilitiesUseCase.isFirstPage() && !hotelsAvailabilitiesUseCase.isFullAfterQuickSearch()) {
            HotelSearch hotelSearch = hotelsAvailabilitiesUseCase.getHotelSearch();
            String loadingMessage;
            // Id searches and searches with a blank destination name get the generic message,
            // location searches the nearby message, and others a message naming the destination.
            if (hotelSearch.isIdSearch()) {
                loadingMessage = getString(R.string.htlSearchDialogGeneric);
            } else if (hotelSearch.isLocationSearch()) {
                loadingMessage = getString(R.string.htlSearchDialogNearby);
            } else if (StringUtils.isBlank(hotelSearch.getDestinationName())) {
                loadingMessage = getString(R.string.htlSearchDialogGeneric);
            } else {
                loadingMessage = getString(R.string.htlSearchDialog, hotelSearch.getDestinationName());
            }
            showLoadingOnUIThread(new DespegarLoadingDialogBuilder().setLoadingMessage(loadingMessage));
        }
    }

    @Override
    public void onFinishUseCase() {
        // Use case callbacks are not assumed to arrive on the UI thread, so every view update
        // below is posted there.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                // The use case's search becomes the fragment's current search, so menus, dialogs
                // and later runs start from what was actually searched.
                hotelSearch = hotelsAvailabilitiesUseCase.getHotelSearch();
                setLastLocation(hotelsAvailabilitiesUseCase.getLocation());
                // The result count is passed to the header only for final results; quick results
                // update the header without a count.
                if (hotelsAvailabilitiesUseCase.isFinalResult()) {
                    hotelSearchHeader.updateView(hotelSearch, hotelsAvailabilitiesUseCase.getTotalCount(), hotelsAvailabilitiesUseCase.getDisplayedPriceMessage());
                } else {
                    hotelSearchHeader.updateView(hotelSearch, hotelsAvailabilitiesUseCase.getDisplayedPriceMessage());
                }
                hotelSearchHeader.setVisibility(View.VISIBLE);

                if (DefaultExperimentVariant.B.equals(ExperimentHelper.getExperimentVariant(HotelsExperiment.HOTEL_NEW_LIST_EXPERIMENT))) {
                    findView(R.id.toolbarShadowView).setVisibility(View.VISIBLE);
                }
                HotelAvailabilityMapi hotelAvailabilityForUpdateUI = null;
                List<HotelAvailabilityMapi> availabilitiesList = hotelsAvailabilitiesUseCase.getAvailabilities();
                Activity activity = getActivity();
                // A new search reports its results to the activity as a changed list; later pages
                // and the full search after a quick one report them as added.
                if (hotelsAvailabilitiesUseCase.isFirstPage() && !hotelsAvailabilitiesUseCase.isFullAfterQuickSearch()) {
                    ((AbstractHotelListActivity) activity).onHotelsAvailabilitiesChanged(availabilitiesList, hotelSearch);
                } else {
                    // After the full search replaces quick results, the checked hotel stays
                    // selected only if an equal entry is still in the new list; otherwise the
                    // choice is cleared.
                    if (hotelsAvailabilitiesUseCase.isFirstPage() && hotelsAvailabilitiesUseCase.isFullAfterQuickSearch()) {
                        int checkedItemPos = getListView().getCheckedItemPosition();
                        if (checkedItemPos != ListView.INVALID_POSITION) {
                            hotelAvailabilityForUpdateUI = (HotelAvailabilityMapi) getListView().getItemAtPosition(checkedItemPos);
                            if (availabilitiesList.indexOf(hotelAvailabilityForUpdateUI) == -1) {
                                hotelAvailabilityForUpdateUI = null;
                                getListView().clearChoices();
                            }
                        }

                        // The user is told when the full results differ from the quick results
                        // already shown.
                        if (hotelsAvailabilitiesUseCase.isQuickSearchAndFullSearchResultDifferent()) {
                            ToastUtils.showToast(R.string.htlDifferencesBetweenQuickAndFullSearch, Toast.LENGTH_LONG);
                        }
                    }
                    ((AbstractHotelListActivity) activity).onHotelsAvailabilitiesAdded(availabilitiesList);
                }

                // The discounts toast appears at most once per install, the first time a result
                // offers a discount facet.
                if (shouldShowDiscountsFilters() && SharedPreferencesUtils.loadPreference(SHOULD_SHOW_DISCOUNTS_FILTER, true)) {
                    ToastUtils.showToast(R.string.htlDiscountsFilter, Toast.LENGTH_LONG);
                    SharedPreferencesUtils.savePreferenceAsync(SHOULD_SHOW_DISCOUNTS_FILTER, false);
                }

                // The adapter is refilled with the use case's list before any reselection, so
                // position lookups find the new items.
                hotelAvailabilityAdapter.replaceAll(availabilitiesList);

                // Reselecting after the refill keeps the detail pane on the same hotel and scrolls
                // the list to it.
                if (hotelAvailabilityForUpdateUI != null) {
                    onHotelSelected(hotelAvailabilityForUpdateUI, true);
                }
                nearbyCity = hotelsAvailabilitiesUseCase.getNearbyCity();
                searchCity = hotelsAvailabilitiesUseCase.getSearchCity();
                // The footer is emptied here so manageFooterView starts from an empty container
                // each time.
                listFooterContainer.removeAllViews();

                manageEmptyView();
                manageFooterView();

                getActivity().supportInvalidateOptionsMenu();
                // The banner row appears only once there are results; the view with this id comes
                // from the list header or the layout.
                if (!hotelAvailabilityAdapter.isEmpty()) {
                    findView(R.id.bannerContainer).setVisibility(View.VISIBLE);
                }
                // A new search scrolls back to the first row after the headers.
                if (hotelsAvailabilitiesUseCase.isFirstPage() && !hotelsAvailabilitiesUseCase.isFullAfterQuickSearch()) {
                    quickReturnLayout.setSelectionAfterHeaderView();
                }
                // An id search checks the first row, which is the searched hotel.
                if (hotelSearch.isIdSearch() && availabilitiesList.size() > 0) {
                    getListView().setItemChecked(0, true);
                }

                // A quick result is followed at once by a forced full search on the same use case;
                // this pass still finishes the share and loading steps below.
                if (hotelsAvailabilitiesUseCase.isQuickSearch()) {
                    hotelsAvailabilitiesUseCase.setForceFullSearch(true);
                    executeUseCase(hotelsAvailabilitiesUseCase);
                }
                showShareButtonIfNeeded();
                dismissLoading();
            }
        });
    }

    private void showShareButtonIfNeeded() {
        // Reads the search from the use case rather than the field, although the two match after
        // onFinishUseCase.
        HotelSearch hotelSearch = hotelsAvailabilitiesUseCase.getHotelSearch();
        boolean hasResults = hotelsAvailabilitiesUseCase.getTotalCount() > 0;
        // Sharing needs a destination name plus either a destination id or a city with a code, so
        // that HotelsUriGenerator can build a search URL.
        boolean hasDestination = hotelSearch.getDestinationName() != null &&
                ((hotelSearch.getDestinationId() != null) || (hotelSearch.getDestinationCity() != null && hotelSearch.getDestinationCity().getCode() != null));
        if (hasResults && hasDestination) {
            String destination = hotelSearch.getDestinationName();
            String shareUrl = HotelsUriGenerator.getHotelSearchUrl(currentConfiguration, hotelSearch);
            String shearTitle = getString(R.string.htlListShareTitle);
            String shearDescription = getString(R.string.htlListShareDescription, destination, shareUrl);
            shareIntent = ShareUtils.createShareTextContentIntent(shearTitle, shearDescription);
        } else {
            shareIntent = null;
        }
    }

    private void manageEmptyView() {
        // With no rows, the empty view replaces the list content; variant A gets a rich view with
        // tomorrow and nearby options, and other variants a text plus the shared options panel.
        if (hotelAvailabilityAdapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            if (DefaultExperimentVariant.A.equals(ExperimentHelper.getExperimentVariant(HotelsExperiment.HOTEL_NEW_LIST_EXPERIMENT))) {
                TextView noHotelsDescription = (TextView) emptyView.findViewById(R.id.noHotelDescription);
                View hotelForTomorrowImage = emptyView.findViewById(R.id.hotelForTomorrow);

                emptyView.findViewById(R.id.newSearchButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity finishes and the search screen is started with the current
                        // search, which clears the activities above it.
                        getActivity().finish();
                        HotelSearchActivity.startWithClearTop(getActivity(), hotelSearch, currentConfiguration);
                    }
                });

                // Today's searches offer the same destination for tomorrow; for any other date the
                // text says the search is invalid and that option is hidden.
                if (hotelSearch.isTodaySearch()) {
                    ImageView imageCity = (ImageView) emptyView.findViewById(R.id.image);

                    // Id and location searches have no city to name, so only the check-in date
                    // goes in the text.
                    if (hotelSearch.isIdSearch() || hotelSearch.isLocationSearch()) {
                        noHotelsDescription.setText(getString(R.string.htlNoHotelsForTodayWithoutCity,
                                CoreDateUtils.formatShortFormLabel(hotelSearch.getCheckin())));
                    } else {
                        noHotelsDescription.setText(getString(R.string.htlNoHotelsForTodayWithCity,
                                CoreDateUtils.formatShortFormLabel(hotelSearch.getCheckin()),
                                hotelSearch.getDestinationNameFirstPart()));
                    }

                    hotelForTomorrowImage.setVisibility(View.VISIBLE);
                    // Without a destination city a default image is shown; otherwise the city
                    // image is requested at the window width, halved on 10-inch landscape, for
                    // example 1280 px becomes 640 px.
                    if (hotelSearch.getDestinationCity() == null) {
                        imageCity.setImageResource(R.drawable.hotel_tomorrow_default);
                    } else {
                        int cityImageHeight = getResources().getDimensionPixelSize(R.dimen.cityImageItemHeight);
                        int requestedImageWidth = ScreenUtils.getWindowWidth();
                        if (ScreenUtils.is10InchesLand()) {
                            requestedImageWidth = requestedImageWidth / 2;
                        }
                        String mediaContent = currentConfiguration.getDomain().getMediaContent();
                        // The destination city is cast to City to build the image URL from the
                        // site's media content domain.
                        ImageLoaderUtils.displayImage(((City) hotelSearch.getDestinationCity()).getImageUrl(mediaContent, cityImageHeight, requestedImageWidth),
                                imageCity,
                                R.drawable.hotel_tomorrow_default, null, true, false);
                    }

                    ((ImageView) emptyView.findViewById(R.id.imageProduct)).setImageResource(R.drawable.mydespegar_hotel_logo);

                    ((TextView) emptyView.findViewById(R.id.city)).setText(R.string.htlForTomorrow);
                    // Tapping the tomorrow card searches the same destination one day later.
                    hotelForTomorrowImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            doSearchForTomorrow();
                        }
                    });
                } else {
                    noHotelsDescription.setText(R.string.htlInvalidHotelSearch);
                    hotelForTomorrowImage.setVisibility(View.GONE);
                }

                View searchHotelsInNearCityCointainer = emptyView.findViewById(R.id.searchHotelsInNearCityCointainer);
                // The near-city offer needs a nearby city from the last run and a non-location
                // search, and is withheld once the user has arrived through a near-city search.
                if (nearbyCity != null && !hotelSearch.isLocationSearch() && !comesFromSearchHotelsInNearCity) {
                    searchHotelsInNearCityCointainer.setVisibility(View.VISIBLE);
                    TextView hotelInNearCityButton = (TextView) emptyView.findViewById(R.id.searchHotelsInNearCity);
                    hotelInNearCityButton.setText(getString(R.string.htlMoreHotelsInNearCity, nearbyCity.getName()));
                    TextView hotelInNearCityButtonDistance = (TextView) emptyView.findViewById(R.id.searchHotelsInNearCityDistance);
                    hotelInNearCityButtonDistance.setText(getString(R.string.htlNearbyDistance,
                            Utils.formatDistance(nearbyCity.getDistance(), true),
                            hotelSearch.getDestinationNameFirstPart()));

                    searchHotelsInNearCityCointainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doSearchForHotelsNearby(nearbyCity);
                        }
                    });
                } else {
                    searchHotelsInNearCityCointainer.setVisibility(View.GONE);
                }
            } else {
                // Non-A variants name the destination city when there is one and fall back to the
                // invalid-search text.
                TextView emptyResultsTextView = (TextView) emptyView.findViewById(R.id.htlNoResultForYourSearch);
                if (hotelSearch.getDestinationCity() == null) {
                    emptyResultsTextView.setText(R.string.htlInvalidHotelSearch);
                } else {
                    emptyResultsTextView.setText(getContext().getString(R.string.htlHotelEmpty, hotelSearch.getDestinationCity().getName()));
                }
                // Passes forTomorrow as false, so this panel can only offer the nearby city.
                handleSearchOptionsView(emptyView, false, true);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void manageFooterView() {
        // The footer has three states: hidden when empty, tomorrow and nearby options on the last
        // page, or a loading row while more final pages remain.
        if (hotelAvailabilityAdapter.isEmpty()) {
            listFooterContainer.setVisibility(View.GONE);
        } else if (hotelsAvailabilitiesUseCase.isLastPage()) {
            listFooterContainer.setVisibility(View.VISIBLE);

            if (DefaultExperimentVariant.A.equals(ExperimentHelper.getExperimentVariant(HotelsExperiment.HOTEL_NEW_LIST_EXPERIMENT))) {
                // The tomorrow footer is inflated into the container emptied in onFinishUseCase,
                // and its layout depends on the experiment variant.
                LayoutInflater.from(getActivity()).inflate(R.layout.htl_footer_tomorrow, listFooterContainer, true);
            } else {
                LayoutInflater.from(getActivity()).inflate(R.layout.htl_recycler_footer_tomorrow, listFooterContainer, true);
            }

            // handleSearchOptionsView may hide the whole footer again when neither option applies.
            handleSearchOptionsView(listFooterContainer, true, true);
        } else {
            // The click listener is cleared as well, so a loading row left from a previous state
            // is not clickable.
            listFooterContainer.removeAllViews();
            listFooterContainer.setOnClickListener(null);
            // Partial quick results have no further pages to load, so the loading row appears only
            // for final results.
            if (hotelsAvailabilitiesUseCase.isFinalResult()) {
                LayoutInflater.from(getActivity()).inflate(R.layout.loading_footer, listFooterContainer, true);
                listFooterContainer.setVisibility(View.VISIBLE);
            } else {
                listFooterContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the whole container unless at least one option applies. Id searches never show either
     * option.
     */
    private void handleSearchOptionsView(View searchOptionsContainer, boolean forTomorrow, boolean forNearby) {
        boolean searchForTomorrow = false;
        boolean searchForNearby = false;
        if (!hotelSearch.isIdSearch()) {
            // The tomorrow date shown is check-in plus one day; a check-in on the 10th displays
            // the 11th.
            if (hotelSearch.isTodaySearch() && forTomorrow) {
                searchForTomorrow = true;
                TextView tomorrowDate = (TextView) searchOptionsContainer.findViewById(R.id.tomorrowDate);
                tomorrowDate.setVisibility(View.VISIBLE);
                tomorrowDate.setText(CoreDateUtils.formatFormLabel(DateUtils.addDays(hotelSearch.getCheckin(), 1)));
                View container = searchOptionsContainer.findViewById(R.id.searchHotelForTomorrowContainer);
                container.setVisibility(View.VISIBLE);
                container.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        doSearchForTomorrow();
                    }
                });
            }
            // forNearby only allows the option; the city itself comes from the nearbyCity field.
            if (this.nearbyCity != null && !hotelSearch.isLocationSearch() && forNearby) {
                searchForNearby = true;
                View container = searchOptionsContainer.findViewById(R.id.searchHotelInNearCitiesCointainer);
                container.setVisibility(View.VISIBLE);
                TextView moreHotelsInNearCity = (TextView) container.findViewById(R.id.moreHotelsInNearCity);
                moreHotelsInNearCity.setText(getString(R.string.htlMoreHotelsInNearCity, this.nearbyCity.getName()));
                TextView distanceInKm = (TextView) searchOptionsContainer.findViewById(R.id.distanceKm);
                distanceInKm.setText(getString(R.string.htlNearbyDistance,
                        Utils.formatDistance(this.nearbyCity.getDistance(), true),
                        hotelSearch.getDestinationNameFirstPart()));
                container.setVisibility(View.VISIBLE);
                container.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        doSearchForHotelsNearby(HotelListFragment.this.nearbyCity);
                    }
                });
            }
        }
        // When neither option was enabled the container is hidden, and when either was it is
        // shown.
        if (!searchForTomorrow && !searchForNearby) {
            searchOptionsContainer.setVisibility(View.GONE);
        } else {
            searchOptionsContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNewItemSelected(SortingValue selectedItem) {
        // Sorting keeps the current filter facets on the new use case.
        replaceHotelsAvailabilitiesUseCase(true, this);

        // The use case gets a copy of the search, so the sorting value is not written into the
        // field; onFinishUseCase copies the searched copy back.
        HotelSearch hotelSearch = CopyUtils.cloneSerializable(this.hotelSearch);
        hotelsAvailabilitiesUseCase.setHotelSearch(hotelSearch);

        hotelSearch.setSortingValue(selectedItem);
        // A new sort starts again from page 1, and the search type labels the run as a sort.
        hotelsAvailabilitiesUseCase.setPage(1);
        hotelsAvailabilitiesUseCase.setSearchType(SearchType.SORT);

        // The checked row is cleared because the hotel order is about to change.
        getListView().setItemChecked(getListView().getCheckedItemPosition(), false);

        executeUseCase(hotelsAvailabilitiesUseCase);

    }

    /**
     * Builds a fresh use case and detaches this fragment from the old one, so results that arrive
     * late from the old one are not delivered here; removeListener always removes this fragment,
     * whatever listener is passed.
     */
    private void replaceHotelsAvailabilitiesUseCase(boolean preserveFilters, DefaultUseCaseListener listener) {

        HotelsAvailabilitiesUseCase newHotelsAvailabilitiesUseCase = new HotelsAvailabilitiesUseCase();
        if (hotelsAvailabilitiesUseCase != null) {
            hotelsAvailabilitiesUseCase.removeListener(HotelListFragment.this);
            if (preserveFilters) {
                // Only sorting passes true; filtering supplies its own facets and re-searches
                // start without any.
                newHotelsAvailabilitiesUseCase.setFilterFacets(hotelsAvailabilitiesUseCase.getFilterFacets());
            }
        }
        newHotelsAvailabilitiesUseCase.setCurrentConfiguration(currentConfiguration);
        // The new use case takes the configuration and last known location, but not the search or
        // the page; callers set those.
        newHotelsAvailabilitiesUseCase.setLocation(getLastLocation());
        newHotelsAvailabilitiesUseCase.addListener(listener);
        hotelsAvailabilitiesUseCase = newHotelsAvailabilitiesUseCase;
    }

    /**
     * Picking the sort that is already active does nothing.
     */
    @Override
    public void onCurrentItemSelected(SortingValue selectedItem) {}

    @Override
    public void onApplyFilterSelected(List<Facet> facets) {
        // Old facets are not carried over because the facets passed in replace them completely.
        replaceHotelsAvailabilitiesUseCase(false, this);

        HotelSearch hotelSearch = CopyUtils.cloneSerializable(this.hotelSearch);
        hotelsAvailabilitiesUseCase.setHotelSearch(hotelSearch);

        hotelsAvailabilitiesUseCase.setFilterFacets(facets);
        hotelsAvailabilitiesUseCase.setPage(1);
        hotelsAvailabilitiesUseCase.setSearchType(SearchType.FILTER);
        // Marks the results as filtered so an empty result keeps the filter menu available.
        filtered = true;

        getListView().setItemChecked(getListView().getCheckedItemPosition(), false);
        // Each checked discount value is tracked as a footer or header selection, depending on
        // whether onFilterChange started this call.
        Facet discount = hotelsAvailabilitiesUseCase.getPromoPercentageFacet(facets);
        if (discount != null) {
            for (FacetValue selectedFacetValue : discount.getCheckedFacetValues()) {
                if (comesFromPromotionsFilterContainer) {
                    HotelsAppModule.get().getAnalyticsSender().trackHotelSelectFooterDiscountFilter(selectedFacetValue);
                } else {
                    HotelsAppModule.get().getAnalyticsSender().trackHotelSelectHeaderDiscountFilter(selectedFacetValue);
                }
            }
        }
        // Resetting the flag makes a later filter from the header count as a header selection.
        comesFromPromotionsFilterContainer = false;

        executeUseCase(hotelsAvailabilitiesUseCase);
    }

    @Override
    public List<HotelAvailabilityMapi> getHotelAvailabilities() {
        // Reads from the current use case, which holds the latest run's list.
        return hotelsAvailabilitiesUseCase.getAvailabilities();
    }

    private void doSearchForTomorrow() {
        // Check-in moves one day forward and check-out is set from the already-moved check-in, so
        // check-in 10 and check-out 13 become 11 and 12; the field is changed in place before the
        // re-search.
        hotelSearch.setCheckin(DateUtils.addDays(hotelSearch.getCheckin(), 1));
        hotelSearch.setCheckout(DateUtils.addDays(hotelSearch.getCheckin(), 1));
        onReSearch(hotelSearch, SearchType.SEARCH_FOR_TOMORROW);

    }

    private void doSearchForHotelsNearby(CityMapi city) {
        // The flag is set before the search so the next empty view does not offer another nearby
        // city.
        comesFromSearchHotelsInNearCity = true;
        hotelSearch.setDestinationCity(City.getCityFromCityMapi(city));
        hotelSearch.setDestinationId(city.getCode());
        hotelSearch.setDestinationOid(city.getId());
        // The old country id is cleared, since the nearby city may belong to another country.
        hotelSearch.setDestinationCountryId(null);
        // The destination name is set from the name of the nearby city.
        hotelSearch.setDestinationName(city.getName());

        onReSearch(hotelSearch, SearchType.SEARCH_FOR_NEAR_CITY);
    }

    @Override
    public void onReSearch(HotelSearch hotelSearch, SearchType searchType) {
        // Location searches go ahead only when checkLocationAvailable allows it; other searches
        // always run.
        if (!hotelSearch.isLocationSearch() || checkLocationAvailable()) {
            replaceHotelsAvailabilitiesUseCase(false, this);
            filtered = false;
            // The fresh use case is cleared and gets no facets, and filtered is reset, so the new
            // search starts unfiltered.
            hotelsAvailabilitiesUseCase.clear();
            hotelsAvailabilitiesUseCase.setHotelSearch(hotelSearch);

            hotelsAvailabilitiesUseCase.setSearchType(searchType);
            // When no location is known yet, the current one is taken from LocalizationManager and
            // given to the use case, which got the null last location when it was built.
            if (hotelSearch.isLocationSearch() && getLastLocation() == null) {
                setLastLocation(LocalizationManager.get().getLocation());
                hotelsAvailabilitiesUseCase.setLocation(getLastLocation());
            }
            // The checked row is cleared because the old list is about to be replaced.
            getListView().setItemChecked(getListView().getCheckedItemPosition(), false);
            executeUseCase(hotelsAvailabilitiesUseCase);
        }
    }

    @Override
    public void onSearchForAvailability(Long hotelId, String hotelName) {
        // The current search becomes an id search for the chosen hotel; the date dialog then sends
        // the result back through onReSearch.
        hotelSearch.setSearchType(HotelSearchType.NORMAL_ID_SEARCH);
        hotelSearch.setHotelId(hotelId);
        hotelSearch.setDestinationName(hotelName);

        ReSearchHotelDateDialogFragment.show(this, hotelSearch);
    }

    @Override
    public int getPositionInAdapter(HotelAvailabilityMapi hotelAvailability) {
        // Positions come from the adapter alone, so header rows are not counted.
        return this.hotelAvailabilityAdapter.getPosition(hotelAvailability);
    }

    @Override
    public void scrollListToPosition(int position) {
        // Smooth scrolling only for short lists
        if (hotelsAvailabilitiesUseCase.getAvailabilities().size() <= HotelsIntentConstants.MAX_HOTEL_TO_SCROLL) {
            getListView().smoothScrollToPosition(position);
        } else {
            getListView().setSelection(position);
        }
    }

    @Override
    public HotelsAvailabilitiesUseCase buildHotelAvailabilityUseCase() {
        // Builds and stores a use case from the current search, configuration and location; unlike
        // replaceHotelsAvailabilitiesUseCase it adds no listener.
        hotelsAvailabilitiesUseCase = new HotelsAvailabilitiesUseCase();
        hotelsAvailabilitiesUseCase.setHotelSearch(hotelSearch);
        hotelsAvailabilitiesUseCase.setCurrentConfiguration(currentConfiguration);
        hotelsAvailabilitiesUseCase.setLocation(getLastLocation());
        return hotelsAvailabilitiesUseCase;
    }

    @Override
    protected HotelAvailabilityBaseUseCase getAvailabilityUseCase() {
        // The use case is built on first request, so later calls get the same instance until
        // something replaces it.
        if (hotelsAvailabilitiesUseCase == null) {
            hotelsAvailabilitiesUseCase = buildHotelAvailabilityUseCase();
        }
        return hotelsAvailabilitiesUseCase;
    }

    @Override
    protected AppModule getAppModule() {
        return HotelsAppModule.get();
    }

    @Override
    public void onFilterChange() {
        // A change from the promotions filter container reapplies the use case's current facets,
        // with the flag set so the discount choice is tracked as a footer selection.
        comesFromPromotionsFilterContainer = true;
        onApplyFilterSelected(hotelsAvailabilitiesUseCase.getFilterFacets());
    }
}
