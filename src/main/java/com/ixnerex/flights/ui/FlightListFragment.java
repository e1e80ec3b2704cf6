/*
 * Shows paged flight search results in a list under a header that summarizes the search, and lets
 * the user re-search, sort, filter, change currency, share or create a price alert. onCreate
 * builds the availability use case from the arguments or the saved state. onViewCreated picks the
 * single-route or multi-destination adapter and header. onResume runs the use case once, and
 * onFinishUseCase pushes its results into the adapter, header, loading footer and options menu.
 * Scrolling to the end requests the next page, while sorting, currency and filter changes go back
 * to page 1. Once the stored itinerary expiration time has passed, onResume restarts the list
 * activity.
 */
package com.ixnerex.flights.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.commons.android.dialog.ChoiceItem;
import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.android.utils.ShareUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.commons.ui.DefaultChoiceItemDialogFragment;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.loading.DespegarLoadingDialogBuilder;
import com.ixnerex.core.ui.widgets.quickreturn.QuickReturnLayout;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.BaseFlightAvailability;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.FlightSearchMulti;
import com.ixnerex.flights.domain.FlightSearchType;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.flights.ui.booking.FlightBookingActivity;
import com.ixnerex.flights.ui.pricealerts.CreateFlightPriceAlertActivity;
import com.ixnerex.flights.uri.FlightsUriGenerator;
import com.ixnerex.flights.usecase.FlightAvailabilitiesUseCase;
import com.ixnerex.flights.usecase.wishlist.FlightWishListUseCaseManager;
import com.ixnerex.flights.util.FlightDateUtils;
import com.ixnerex.promotions.PromotionsApi;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FilterItemListener;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.ui.SortingDialogFragment;
import com.ixnerex.shopping.ui.filter.FiltersDialogFragment;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;
import com.ixnerex.shopping.util.ShoppingImageUtils;

import java.util.List;

public class FlightListFragment extends AbstractFragment implements FlightAvailabilitySelectionListener, ChoiceItemListener<ChoiceItem>, FilterItemListener,
                                                        ReSearchBaseDialogFragment.ReSearchListener<FlightSearch>{

    /**
     * Keys shared by the fragment arguments and the saved-instance bundle; FLIGHT_SEARCH_EXTRA and
     * ITINERARY_EXPIRATION_TIME are also written in onSaveInstanceState and read back in onCreate,
     * so both sides must use the same key.
     */
    public static final String          FLIGHT_SEARCH_EXTRA                       = "flightSearchExtra";
    public static final String          ORIGINAL_PRICE_EXTRA                      = "originalPriceExtra";
    public static final String          SINGLE_FLIGHT_AVAILABILITY                = "singleFlightAvailability";
    public static final String          SINGLE_FLIGHT_AVAILABILITY_OUTBOUND_CHOICE = "singleFlightAvailabilityOutboundChoice";
    public static final String          SINGLE_FLIGHT_AVAILABILITY_INBOUND_CHOICE = "singleFlightAvailabilityInboundChoice";
    public static final String          ITINERARY_EXPIRATION_TIME                 = "itineraryExpirationtime";

    /**
     * Set by onApplyFilterSelected and cleared by onReSearch; onPrepareOptionsMenu uses it to keep
     * the filter item reachable when a filter leaves zero results.
     */
    private boolean                     filtered                                  = false;

    private ListView                    flightListView;
    /**
     * Only one of these two adapters is created, chosen by trip type in onViewCreated; the other
     * stays null for the fragment's life.
     */
    private FlightListAdapter           flightAvailabilityAdapter;
    private FlightListMultiAdapter      flightAvailabilityMultiAdapter;
    private Intent                      shareIntent;
    private CurrentConfiguration        currentConfiguration;
    private FlightSearchBase            flightSearchBase;

    private EmptyDefaultUseCaseListener shoppingSearchLoaderListener;
    private FlightAvailabilitiesUseCase flightAvailabilitiesUseCase;
    private ShoppingSearchLoaderUseCase shoppingSearchLoaderUseCase;
    private FlightWishListUseCaseManager flightWishListUseCaseManager;

    private ViewGroup                   pageLoadingFooter;

    private ImageView                   flightDestinationCityImageView;
    private FrameLayout                 flightDestinationCityImageContainer;

    /**
     * Filled only when a specific flight is passed in the arguments; for ID_SEARCH searches it
     * restores the chosen outbound and inbound options on the first result and drops the item
     * index when booking.
     */
    private BaseFlightAvailability singleFlightAvailability;
    private Integer singleFlightAvailabilityOutboundChoice;
    private Integer singleFlightAvailabilityInboundChoice;

    private ViewGroup flightReSearchHeaderView;
    private boolean shouldShowFlightDestinationCityBackgroundImage = false;
    /**
     * Starts at -1, outside the 0..255 alpha range, so the first setHeaderAlpha call always
     * applies.
     */
    private int lastHeaderAlpha = -1;
    private boolean useHeaderAlphaEnabled = false;
    private static final int MAX_HEADER_ALPHA = 255;
    /**
     * Resting header opacity at 60%: 255 * 0.6 = 153 after the int cast.
     */
    private static final int BASE_SEARCH_HEADER_ALPHA = (int)(MAX_HEADER_ALPHA * 0.6);
    /**
     * calculateHeaderAlpha rounds down to multiples of 5, so small scroll moves yield the same
     * value and setHeaderAlpha skips the redraw.
     */
    private static final int HEADER_ALPHA_STEP = 5;
    private View reselectForFlightNotAvailableWarning;
    /**
     * When non-null, onViewCreated shows the reselectForFlightNotAvailableWarning view; onReSearch
     * hides it again.
     */
    private Long originalPrice;
    /**
     * Epoch milliseconds from the use case, compared with System.currentTimeMillis in
     * availabilityIsExpired; only present in saved state, never in the arguments.
     */
    private Long itineraryExpirationTime;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so adapters, use cases and loaded
        // results survive; onViewCreated therefore reuses existing adapters instead of building
        // new ones.
        setRetainInstance(true);

        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");

        originalPrice = (Long) getArgument(ORIGINAL_PRICE_EXTRA);

        singleFlightAvailability = (BaseFlightAvailability)getArgument(SINGLE_FLIGHT_AVAILABILITY);
        // The outbound and inbound choices are read only when a specific flight came in.
        if(singleFlightAvailability != null) {
            singleFlightAvailabilityOutboundChoice = (Integer)getArgument(SINGLE_FLIGHT_AVAILABILITY_OUTBOUND_CHOICE);
            singleFlightAvailabilityInboundChoice = (Integer)getArgument(SINGLE_FLIGHT_AVAILABILITY_INBOUND_CHOICE);
        }

        // Saved state wins over the arguments because the search can be replaced after a re-search
        // (onFinishUseCase copies it back from the use case), and only the saved state carries the
        // expiration time.
        if (savedInstanceState != null) {
            flightSearchBase = (FlightSearchBase) savedInstanceState.getSerializable(FLIGHT_SEARCH_EXTRA);
            itineraryExpirationTime = (Long) savedInstanceState.getSerializable(ITINERARY_EXPIRATION_TIME);
        } else {
            flightSearchBase = (FlightSearchBase) getArgument(FLIGHT_SEARCH_EXTRA);
        }

        // The use case is fully configured here but not executed; onResume starts it.
        flightAvailabilitiesUseCase = new FlightAvailabilitiesUseCase();
        flightAvailabilitiesUseCase.setFlightSearchBase(flightSearchBase);
        flightAvailabilitiesUseCase.setCurrentConfiguration(currentConfiguration);
        flightAvailabilitiesUseCase.setSingleFlightAvailability(singleFlightAvailability);

        shoppingSearchLoaderUseCase = new ShoppingSearchLoaderUseCase();
        shoppingSearchLoaderListener = new EmptyDefaultUseCaseListener();

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.flg_flight_list_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if(itemId == R.id.menuPriceAlert){
            // The cast to FlightSearch depends on onPrepareOptionsMenu hiding this item for
            // multi-destination searches.
            FlightSearch flightSearch = (FlightSearch) flightSearchBase;

            // When an endpoint is an airport, the airport's city code and name are used instead,
            // so the alert covers the whole city.
            String fromIATA = flightSearch.IsFromAirport() ? flightSearch.getFromAirportCityCode(): flightSearch.getFromId();
            String fromName = flightSearch.IsFromAirport() ? flightSearch.getFromAirportCityName(): flightSearch.getFromName();
            String destinationIATA = flightSearch.isDestinationAirport() ? flightSearch.getDestinationAirportCityCode(): flightSearch.getDestinationId();
            String destinationName = flightSearch.isDestinationAirport() ? flightSearch.getDestinationAirportCityName(): flightSearch.getDestinationName();

            // The last argument flags one-way trips.
            PriceAlert priceAlert = PriceAlert.createFlightPriceAlertWithOriginAndDestination(//
                    CoreAndroidApplication.get().getSite(), fromIATA, fromName, destinationIATA, destinationName, flightSearch.getTripType().equals(TripType.ONE_WAY));
            CreateFlightPriceAlertActivity.startForResult(getActivity(), currentConfiguration, 0, priceAlert);
            return true;
        } else if(itemId == R.id.menuFilter){
            FiltersDialogFragment.show(this, FlightsAppModule.get(), flightAvailabilitiesUseCase.getFilterFacets());
            return true;
        } else if(itemId == R.id.menuOrder){
            SortingDialogFragment.show(this, flightAvailabilitiesUseCase.getSorting().getValues(), flightAvailabilitiesUseCase.getSortingValue(), R.string.shpSortBy, FlightsAppModule.get());
            return true;
        } else if(itemId == R.id.menuCurrencyFilter){
            DefaultChoiceItemDialogFragment.show(this, flightAvailabilitiesUseCase.getCurrencyFilter().getValues(), flightAvailabilitiesUseCase.getCurrencyFilterValue(), R.string.currency, FlightsAppModule.get());
            return true;
        } else if(itemId == R.id.share){
            // shareIntent is built in updateShareIntent; the share item is only visible when it is
            // non-null.
            ShareUtils.sendShareIntent(shareIntent, getString(R.string.shareWith));
            return true;
        }
        // Returning false leaves unhandled items to other handlers.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.flg_redesign_flight_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        flightListView = (ListView) findView(R.id.flights);
        // The empty view is registered here but hidden near the end of this method until results
        // arrive.
        flightListView.setEmptyView(findView(R.id.list_empty));
        
        if(originalPrice != null) {
            reselectForFlightNotAvailableWarning = findView(R.id.reselectForFlightNotAvailableWarning);
            reselectForFlightNotAvailableWarning.setVisibility(View.VISIBLE);
        }

        // The footer is added before setAdapter, which older ListView versions require, and with
        // isSelectable false; it stays hidden until onFinishUseCase finds more pages to load.
        pageLoadingFooter = (ViewGroup) inflate(R.layout.loading_footer);
        flightListView.addFooterView(pageLoadingFooter, null, false);
        pageLoadingFooter.setVisibility(View.GONE);

        FlightListBaseAdapter<?, ?> flightListAdapter;
        int headerId;
        // Multi-destination searches use their own adapter, built from the search routes, and a
        // different header layout.
        if(flightSearchBase.getTripType().equals(TripType.MULTIPLE_DESTINATION)){
            // Reuses the retained adapter so results already loaded are kept when the view is
            // recreated.
            if (flightAvailabilityMultiAdapter == null) {
                flightAvailabilityMultiAdapter = new FlightListMultiAdapter(currentConfiguration, this, this, ((FlightSearchMulti)flightSearchBase).getRoutes());
            }
            flightListAdapter = flightAvailabilityMultiAdapter;

            headerId = R.layout.flg_redesign_flight_multi_search_results_header;
        } else {
            if (flightAvailabilityAdapter == null) {
                // The wish list manager exists only for single-route searches and is created
                // together with the adapter; setFragment below rebinds it to this instance each
                // time the view is recreated.
                flightWishListUseCaseManager = new FlightWishListUseCaseManager(this, currentConfiguration, flightSearchBase);
                flightAvailabilityAdapter = new FlightListAdapter(currentConfiguration, this, this, flightWishListUseCaseManager, flightListView);
            }
            flightListAdapter = flightAvailabilityAdapter;

            flightWishListUseCaseManager.setFragment(this);
            headerId = R.layout.flg_redesign_flight_search_results_header;

            // Adapter and wish list state are restored only here, matching what
            // onSaveInstanceState saves when these objects are non-null.
            if(savedInstanceState != null) {
                flightAvailabilityAdapter.onRestoreInstanceState(savedInstanceState);
                if(flightWishListUseCaseManager != null){
                    flightWishListUseCaseManager.onRestoreInstanceState(savedInstanceState);
                }
            }
        }

        flightListView.setAdapter(flightListAdapter);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The header layout is attached to the flight_header container; flightReSearchHeader is
        // looked up after this so the view can be found inside the inflated header.
        inflater.inflate(headerId, (ViewGroup) findView(R.id.flight_header), true);

        flightReSearchHeaderView = (ViewGroup)findView(R.id.flightReSearchHeader);
        // Must run after the header is inflated, since the listeners go on views it contains.
        initResearchListeners();
        
        final QuickReturnLayout quickReturnLayout = (QuickReturnLayout)findView(R.id.quickReturnLayout);

        // On 10-inch landscape screens quick return is off, and header fading and the destination
        // city image are never enabled.
        if (ScreenUtils.is10InchesLand()) {
            quickReturnLayout.setQuickReturnEnable(false);
        } else {
            // Keeps the sticky line just under the quick-return header and tells the adapter the
            // header height when it changes.
            if (flightListView instanceof StickyListView) {
                final StickyListView stickyListView = (StickyListView) flightListView;
                final FlightListBaseAdapter<?, ?> adapter = flightListAdapter;
                quickReturnLayout.setOnHeaderChangeListener(new QuickReturnLayout.OnHeaderChangeListener() {
                    @Override
                    public void onHeaderPositionChange(QuickReturnLayout quickReturnLayout, int quickReturnHeaderBottom) {
                        stickyListView.setStickyViewTopLine(quickReturnHeaderBottom);
                    }

                    @Override
                    public void onHeaderHeightChange(QuickReturnLayout quickReturnLayout, int headerHeight) {
                        adapter.setHeaderHeight(headerHeight);
                    }
                });
            }

            // Drawables are cloned before the first alpha change so that mutating one child's
            // background later does not affect other views sharing the same drawable state.
            useHeaderAlphaEnabled = true;
            cloneHeaderDrawablesForAlpha();
            setHeaderAlpha(BASE_SEARCH_HEADER_ALPHA);
            shouldShowFlightDestinationCityBackgroundImage = true;
        }

        quickReturnLayout.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pages load only while the user scrolls, so onScroll calls during layout do not
                // trigger them. Example: first 15, visible 6, total 21 gives 21 >= 21, so if no
                // request is running and this is not the last page, page + 1 is requested.
                if (scrollState != SCROLL_STATE_IDLE) {
                    if ((firstVisibleItem + visibleItemCount) >= totalItemCount && !flightAvailabilitiesUseCase.isInProgress() && !flightAvailabilitiesUseCase.isLastPage()) {
                        flightAvailabilitiesUseCase.setPage(flightAvailabilitiesUseCase.getPage() + 1);
                        executeUseCase(flightAvailabilitiesUseCase);
                    }
                }

                // The header fade is recomputed on every scroll event, including idle ones.
                if(useHeaderAlphaEnabled) {
                    setHeaderAlpha(calculateHeaderAlpha(absListView));
                }
            }
        });
        
        // Hidden so the empty message does not show before the first response; the list updates it
        // again when the adapter's data changes.
        flightListView.getEmptyView().setVisibility(View.GONE);

        flightDestinationCityImageContainer = (FrameLayout) findView(R.id.flightDestinationCityImageContainer);
        flightDestinationCityImageView = (ImageView) findView(R.id.flightDestinationCityImage);
    }

    private void initResearchListeners(){

        // Re-search buttons exist only for single-route searches, because each dialog takes a
        // FlightSearch.
        if(!flightSearchBase.getTripType().equals(TripType.MULTIPLE_DESTINATION)) {
            findView(R.id.flightReSearchCities).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReSearchFlightCitiesDialogFragment.show(FlightListFragment.this,//
                            (FlightSearch) flightSearchBase,//
                            currentConfiguration,//
                            shoppingSearchLoaderUseCase.getLatestSearchedCities(true));
                }
            });
            findView(R.id.flightReSearchDates).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReSearchFlightDatesDialogFragment.show(FlightListFragment.this, (FlightSearch) flightSearchBase);
                }
            });
            findView(R.id.reSearchPassengers).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReSearchFlightPassengersDialogFragment.show(FlightListFragment.this, (FlightSearch) flightSearchBase);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loader runs on every resume and supplies the latest searched cities for the city
        // re-search dialog.
        onResumeUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener, FragmentHelper.UseCaseTrigger.ALWAYS);

        // Expired prices restart the list activity with clear-top instead of showing stale
        // results, and the use case is not resumed.
        if(availabilityIsExpired()) {
            FlightListActivity.startWithClearTop(getActivity(), currentConfiguration, flightSearchBase);
        } else {
            if(flightWishListUseCaseManager != null){
                flightWishListUseCaseManager.onResume();
            }
            // ONCE keeps a completed search from running again each time the user returns to this
            // screen.
            onResumeUseCase(flightAvailabilitiesUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
            PromotionsApi.get().getPromotionsManager().registerForSearchResultsBanner(this, ProductType.FLIGHT, R.id.bannerContainer);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause mirrors onResume: the wish list, both use cases and the banner registration are
        // released.
        if(flightWishListUseCaseManager != null){
            flightWishListUseCaseManager.onPause();
        }

        onPauseUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener);
        onPauseUseCase(flightAvailabilitiesUseCase, this);
        PromotionsApi.get().getPromotionsManager().unregisterForBanners(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The retained use case outlives the host activity, so its notification state is reset on
        // detach.
        flightAvailabilitiesUseCase.markAsNotNotified();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        boolean hasResults = flightAvailabilitiesUseCase.getTotalFlightsCount() > 0;
        boolean hasFilters = flightAvailabilitiesUseCase.hasFilterFacets();
        boolean hasSorting = flightAvailabilitiesUseCase.hasSorting();
        boolean hasAlternativeCurrency = flightAvailabilitiesUseCase.hasAlternativeCurrency();

        // Mostrar alarma solo cuando no es multidestino
        menu.findItem(R.id.menuPriceAlert).setVisible(!flightSearchBase.getTripType().equals(TripType.MULTIPLE_DESTINATION));

        // When filters leave zero results, only the filter item stays (if facets exist) so the
        // user can widen the filters; sort and currency are hidden. Otherwise each item needs
        // results plus its own option.
        if(filtered && !hasResults){
            menu.findItem(R.id.menuFilter).setVisible(hasFilters);
            menu.findItem(R.id.menuOrder).setVisible(false);
            menu.findItem(R.id.menuCurrencyFilter).setVisible(false);
        }else{
            menu.findItem(R.id.menuOrder).setVisible(hasResults && hasSorting);
            menu.findItem(R.id.menuFilter).setVisible(hasResults && hasFilters);
            menu.findItem(R.id.menuCurrencyFilter).setVisible(hasResults && hasAlternativeCurrency);
        }
        MenuItem shareItem = menu.findItem(R.id.share);
        shareItem.setVisible(shareIntent != null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current search, which may differ from the arguments after a re-search.
        outState.putSerializable(FLIGHT_SEARCH_EXTRA, flightSearchBase);

        if(itineraryExpirationTime != null) {
            outState.putSerializable(ITINERARY_EXPIRATION_TIME, itineraryExpirationTime);
        }

        if(flightAvailabilityAdapter != null) {
            flightAvailabilityAdapter.onSaveInstanceState(outState);
        }

        if(flightWishListUseCaseManager != null) {
            flightWishListUseCaseManager.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStartUseCase() {
        // A blocking loading dialog is shown only for the first page; later pages use the list
        // footer.
        if (flightAvailabilitiesUseCase.isFirstPage()) {
            showLoadingOnUIThread(new DespegarLoadingDialogBuilder().setLoadingMessage(getString(R.string.flgFlightSearchDialog)));
        }
    }

    @Override
    public void onFinishUseCase() {
        // Views may only be touched on the main thread, so all updates go through
        // executeOnUIThread.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Reads the search back from the use case because onReSearch replaces it there,
                // not in this field.
                flightSearchBase = flightAvailabilitiesUseCase.getFlightSearchBase();

                if(flightSearchBase.getTripType().equals(TripType.MULTIPLE_DESTINATION)){
                    flightAvailabilityMultiAdapter.replaceAll(flightAvailabilitiesUseCase.getFlightAvailabilities());
                    fillMultiHeader(flightAvailabilitiesUseCase.getTotalFlightsCount(), flightAvailabilitiesUseCase.isFinalPrice());
                } else {
                    flightAvailabilityAdapter.replaceAll(flightAvailabilitiesUseCase.getFlightAvailabilities());
                    fillHeader(flightAvailabilitiesUseCase.getTotalFlightsCount(), flightAvailabilitiesUseCase.isFinalPrice());
                }

                // Refreshed on every completion, so any page load moves the expiration time
                // forward.
                itineraryExpirationTime = flightAvailabilitiesUseCase.getItineraryExpiration();

                // Only first-page results scroll to the top, restore the specific flight's choices
                // and rebuild the share intent.
                if (flightAvailabilitiesUseCase.isFirstPage()) {
                    flightListView.setSelection(0);
                    // For an ID_SEARCH with a given flight, the first row gets back the outbound
                    // and inbound options chosen earlier.
                    if(FlightSearchType.ID_SEARCH.equals(flightSearchBase.getSearchType()) && singleFlightAvailability != null) {
                        // Búsqueda por id: se vuelve a seleccionar la opción del vuelo específico en la primera posición
                        flightAvailabilityAdapter.setInitialSelection(0, singleFlightAvailabilityOutboundChoice, singleFlightAvailabilityInboundChoice);
                    }

                    updateShareIntent();
                }

                if (shouldShowFlightDestinationCityBackgroundImage) {
                    loadFlightDestinationCityBackgroundImage();
                }

                // The footer stays visible while more pages remain and serves as the page-loading
                // indicator.
                pageLoadingFooter.setVisibility(flightAvailabilitiesUseCase.isLastPage() ? View.GONE : View.VISIBLE);
                
                // Invalidating the menu makes onPrepareOptionsMenu recompute item visibility from
                // the new counts.
                getActivity().invalidateOptionsMenu();

                findView(R.id.bannerContainer).setVisibility(View.VISIBLE);

                dismissLoading();
            }
        });
    }

    private void updateShareIntent() {
        // Sharing needs results, a single-route search, and no specific flight from an id search;
        // otherwise the intent is cleared and the share item hides.
        if(flightAvailabilitiesUseCase.getTotalFlightsCount() > 0 && !flightSearchBase.getTripType().equals(TripType.MULTIPLE_DESTINATION) && (!FlightSearchType.ID_SEARCH.equals(flightSearchBase.getSearchType()) || singleFlightAvailability == null)){
            FlightSearch flightSearch = (FlightSearch) flightSearchBase;
            String fromCityName = flightSearch.getFromName();
            String destinationCityName = flightSearch.getDestinationName();
            String flightSearchUrl = FlightsUriGenerator.getFlightSearchUrl(currentConfiguration, flightSearch, flightSearchBase);
            String subject = getString(R.string.flgFlightListShareTitle);
            String text = getString(R.string.flgFlightListShareDescription, fromCityName, destinationCityName, flightSearchUrl);
            shareIntent = ShareUtils.createShareTextContentIntent(subject, text);
        } else {
            shareIntent = null;
        }
    }

    /**
     * Replaces each child background with a new drawable from its constant state, so the mutate
     * calls in setHeaderAlpha act on this header only.
     */
    private void cloneHeaderDrawablesForAlpha() {
        for (int i = 0; i < flightReSearchHeaderView.getChildCount(); i++) {
            Drawable backgroundDrawable = flightReSearchHeaderView.getChildAt(i).getBackground();
            if (backgroundDrawable != null) {
                flightReSearchHeaderView.getChildAt(i).setBackgroundDrawable(backgroundDrawable.getConstantState().newDrawable());
            }
        }
    }

    private void setHeaderAlpha(int alpha) {
        // Skips the loop when the alpha has not changed since the last call.
        if (lastHeaderAlpha != alpha) {
            lastHeaderAlpha = alpha;
            for (int i = 0; i < flightReSearchHeaderView.getChildCount(); i++) {
                Drawable backgroundDrawable = flightReSearchHeaderView.getChildAt(i).getBackground();
                if (backgroundDrawable != null) {
                    backgroundDrawable.mutate().setAlpha(alpha);
                }
            }
        }
    }

    /**
     * Fades the header from 153 to 255 as the first row scrolls away. Example: first row height
     * 200, top -50: 50 * 102 / 200 = 25 by integer division, plus 153 gives 178, capped at 255,
     * rounded down to 175. Once the first row is off screen, alpha is 255.
     */
    private int calculateHeaderAlpha(AbsListView view) {
        int headerAlpha;
        int firstVisibleItem = view.getFirstVisiblePosition();
        if (firstVisibleItem == 0) {
            View firstChildView = view.getChildAt(0);
            if (firstChildView != null) {
                int firstChildViewTop = firstChildView.getTop();
                if (firstChildViewTop < 0) {
                    int alphaIncrement = MAX_HEADER_ALPHA - BASE_SEARCH_HEADER_ALPHA;
                    headerAlpha = (-firstChildViewTop * alphaIncrement / firstChildView.getHeight()) + BASE_SEARCH_HEADER_ALPHA;
                    headerAlpha = Math.min(headerAlpha, MAX_HEADER_ALPHA);
                    headerAlpha = (headerAlpha / HEADER_ALPHA_STEP) * HEADER_ALPHA_STEP;
                } else {
                    headerAlpha = BASE_SEARCH_HEADER_ALPHA;
                }
            } else {
                headerAlpha = BASE_SEARCH_HEADER_ALPHA;
            }
        } else {
            headerAlpha = MAX_HEADER_ALPHA;
        }
        return headerAlpha;
    }

    /**
     * Fills the single-route header with city ids, flight count, dates and passengers from the
     * current search.
     */
    private void fillHeader(int total, Boolean isFinalPrice) {

        FlightSearch flightSearch = (FlightSearch)flightSearchBase;
        
        flightReSearchHeaderView.setVisibility(View.VISIBLE);

        ((TextView) findView(R.id.departureCity)).setText(flightSearch.getFromId());
        ((TextView) findView(R.id.arrivalCity)).setText(flightSearch.getDestinationId());
        ((TextView) findView(R.id.flightsCount)).setText(getResources().getQuantityString(R.plurals.flgNumberOfFlights, total, total));

        int departureStringResId;
        String departureDateString;
        // One-way trips hide the arrival block and use a day-and-date format; round trips show the
        // return date and short labels.
        if (flightSearch.getTripType().equals(TripType.ONE_WAY)) {
            ((ImageView) findView(R.id.flightIcon)).setImageResource(R.drawable.flg_oneway_white_small_icon);
            departureStringResId = R.string.flgOneway;
            departureDateString = FlightDateUtils.formatDayAndShortDate(flightSearch.getDepartureDate());
            ((LinearLayout) findView(R.id.arrival)).setVisibility(View.GONE);
        } else {
            ((LinearLayout) findView(R.id.arrival)).setVisibility(View.VISIBLE);
            ((TextView) findView(R.id.arrivalDate)).setText(CoreDateUtils.formatShortFormLabel(flightSearch.getBackDate()));
            ((ImageView) findView(R.id.flightIcon)).setImageResource(R.drawable.flg_roundtrip_white_snall_icon);
            ((TextView) findView(R.id.arrivalLabel)).setText(getString(R.string.flgRoundTripIn));
            departureStringResId = R.string.flgRoundTripOut;
            departureDateString = CoreDateUtils.formatShortFormLabel(flightSearch.getDepartureDate());
        }

        ((TextView) findView(R.id.departureDate)).setText(departureDateString);
        ((TextView) findView(R.id.departureLabel)).setText(getString(departureStringResId));
        ((TextView) findView(R.id.guestsCount)).setText(flightSearch.getPassengersCount().toString());
        ((TextView) findView(R.id.guestLabel)).setText(getResources().getQuantityString(R.plurals.passengers, flightSearch.getPassengersCount()));
    }

    /**
     * Fills the multi-destination header with the flight count, first departure date and passenger
     * breakdown.
     */
    private void fillMultiHeader(int total, Boolean isFinalPrice) {

        FlightSearchMulti flightSearch = (FlightSearchMulti) flightSearchBase;

        flightReSearchHeaderView.setVisibility(View.VISIBLE);

        ((TextView) findView(R.id.productTitle)).setText(getResources().getQuantityString(R.plurals.flgNumberOfFlights, total, total));
        ((TextView) findView(R.id.productCity)).setText(getString(R.string.flgMultipleCities));

        ((TextView) findView(R.id.datesTitle)).setText(getString(R.string.flgDeparture));
        ((TextView) findView(R.id.dates)).setText(CoreDateUtils.formatInfoLabel(flightSearch.getDepartureDate()));

        ((TextView) findView(R.id.customersTitle)).setText(getResources().getQuantityString(R.plurals.numberOfPassengers, flightSearch.getPassengersCount(), flightSearch.getPassengersCount()));
        int adults = flightSearch.getTotalAdultCount();
        ((TextView) findView(R.id.customersAdults)).setText(getResources().getQuantityString(R.plurals.numberOfAdults, adults, adults));
        // Children and infants are counted together as minors, for example 2 children and 1 infant
        // give 3.
        int minors = flightSearch.getChildrenCount() + flightSearch.getInfantCount();
        ((TextView) findView(R.id.customersMinors)).setText(getResources().getQuantityString(R.plurals.numberOfMinors, minors, minors));
    }

    /**
     * The URL stays null when the use case has no destination city; the default city background
     * resource is passed to displayImage as well.
     */
    private void loadFlightDestinationCityBackgroundImage() {
        flightDestinationCityImageContainer.setVisibility(View.VISIBLE);
        String flightDestinationCityImageUrl = null;
        if (flightAvailabilitiesUseCase.getDestinationCity() != null) {
            float width = getResources().getDimension(R.dimen.listItemWidth);
            float height = getResources().getDimension(R.dimen.flgFlightDestinationCityItemHeight);
            flightDestinationCityImageUrl = ShoppingImageUtils.buildImageUrl(flightAvailabilitiesUseCase.getDestinationCity().getPicture(), ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(width, height, getActivity()), currentConfiguration);
        }
        ImageLoaderUtils.displayImage(flightDestinationCityImageUrl, flightDestinationCityImageView, R.drawable.background_default_flight_city, null, true, true);
    }

    @Override
    public void onCurrentItemSelected(ChoiceItem selectedItem) {
    }

    /**
     * A new sort or currency is stored on the search, the search type is tagged for analytics, and
     * the list reloads from page 1.
     */
    @Override
    public void onNewItemSelected(ChoiceItem choiceItem) {
        switch (choiceItem.getChoiceType()) {
        case SORTING:
            SortingValue sortingValue = (SortingValue)choiceItem;
            flightSearchBase.setSortingValue(sortingValue);
            flightAvailabilitiesUseCase.setSearchType(SearchType.SORT);
            break;
        case CURRENCY:
        	CurrencyFilterValue currencyOptionValue = (CurrencyFilterValue)choiceItem;
        	flightSearchBase.setCurrencyFilterValue(currencyOptionValue);
        	flightAvailabilitiesUseCase.setSearchType(SearchType.CURRENCY);
        	FlightsAppModule.get().getAnalyticsSender().trackCurrencyChange();
        default:
            break;
        }
        flightAvailabilitiesUseCase.setPage(1);
        executeUseCase(flightAvailabilitiesUseCase);
    }

    @Override
    public void onApplyFilterSelected(List<Facet> selectedFacets) {
        flightAvailabilitiesUseCase.setFilterFacets(selectedFacets);
        flightAvailabilitiesUseCase.setPage(1);
        flightAvailabilitiesUseCase.setSearchType(SearchType.FILTER);
        filtered = true;
        executeUseCase(flightAvailabilitiesUseCase);
    }

    @Override
    public void onReSearch(FlightSearch flightSearch, SearchType searchType) {
        if(reselectForFlightNotAvailableWarning != null) {
            reselectForFlightNotAvailableWarning.setVisibility(View.GONE);
        }
        flightSearch.setSearchType(FlightSearchType.NORMAL_SEARCH);
        flightAvailabilitiesUseCase.clear();
        filtered = false;
        flightAvailabilitiesUseCase.setFlightSearchBase(flightSearch);
        flightAvailabilitiesUseCase.setSearchType(searchType);
        executeUseCase(flightAvailabilitiesUseCase);
    }

    @Override
    public void onSelectedFlightAvailability(BaseFlightAvailability flightAvailabilityBase, Integer outboundChoice, Integer inboundChoice, Integer selectedItemIndex) {
        // For an ID_SEARCH with a given flight, no item index is passed to booking.
        Integer itemIndex = FlightSearchType.ID_SEARCH.equals(flightSearchBase.getSearchType()) && singleFlightAvailability != null ? null : selectedItemIndex;
        FlightBookingActivity.start(getActivity(), currentConfiguration, flightSearchBase, flightAvailabilityBase, outboundChoice, inboundChoice, itemIndex);
    }

    /**
     * A null expiration time never counts as expired.
     */
    private boolean availabilityIsExpired() {
        return itineraryExpirationTime != null && System.currentTimeMillis() > itineraryExpirationTime;
    }

}
