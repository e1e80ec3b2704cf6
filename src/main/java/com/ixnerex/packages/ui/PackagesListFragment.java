/*
 * Shows the package availability results for one search as a grid of night groups, with a header
 * for guests, destination, dates and price disclaimer. Tapping parts of the header opens dialogs
 * that let the user change the search and run it again. onCreate takes the search from saved state
 * or from the arguments and hands it to the availability use case. onResume runs that use case
 * once, and runs the shopping search loader on every resume. When the use case finishes, either a
 * single result opens the choice screen at once, or the adapter, header and empty view are filled.
 * The finished search also builds or clears the share intent, which decides whether the share menu
 * item is visible.
 */
package com.ixnerex.packages.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractGridFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.android.utils.ShareUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.loading.DespegarLoadingDialogBuilder;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PackagesByNightGroup;
import com.ixnerex.packages.ui.research.ReSearchPackageDateDialogFragment;
import com.ixnerex.packages.ui.research.ReSearchPackageDestinationDialogFragment;
import com.ixnerex.packages.ui.research.ReSearchPackageRoomDialogFragment;
import com.ixnerex.packages.uri.PackagesUriGenerator;
import com.ixnerex.packages.usecase.PackagesAvailabilitiesUseCase;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;
import com.jdroid.java.date.DateUtils;

import java.util.List;

public class PackagesListFragment extends AbstractGridFragment<PackagesByNightGroup> implements ReSearchBaseDialogFragment.ReSearchListener<PackageSearch2> {

    /**
     * One key serves both the fragment argument and the saved-state entry, so onCreate can read
     * the search from either place.
     */
    public static final String PACKAGE_SEARCH_EXTRA = "packagesSearchExtra";

    /**
     * Holds the current search; it is replaced by the use case's search after each run and saved
     * in onSaveInstanceState.
     */
    private PackageSearch2 packageSearch;
    private CurrentConfiguration currentConfiguration;
    /**
     * Null until the first run of the availability use case; then passed to the choice screen with
     * the selected group.
     */
    private String searchHash;
    private PackagesAvailabilityAdapter packagesAvailabilityAdapter;
    private PackagesAvailabilitiesUseCase packagesAvailabilitiesUseCase;
    private ShoppingSearchLoaderUseCase shoppingSearchLoaderUseCase;
    private EmptyDefaultUseCaseListener shoppingSearchLoaderListener;
    /**
     * Null until a finished run returns results; onPrepareOptionsMenu shows the share item only
     * while this is non-null.
     */
    private Intent shareIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the use cases and fields across configuration changes; the
        // saved-state bundle is read only when the fragment is recreated.
        setRetainInstance(true);
        // Read before sanitizeDates, which needs the configuration.
        this.currentConfiguration = getArgument("currentConfiguration");
        // Saved state wins over the arguments, so a search changed by re-search survives
        // recreation; a search must be present in one of the two, or the next call throws
        // NullPointerException.
        if (savedInstanceState != null) {
            this.packageSearch = (PackageSearch2)savedInstanceState.getSerializable(PACKAGE_SEARCH_EXTRA);
        } else {
            this.packageSearch = getArgument(PACKAGE_SEARCH_EXTRA);
        }
        this.packageSearch.sanitizeDates(this.currentConfiguration);
        this.currentConfiguration = getArgument("currentConfiguration");
        this.packagesAvailabilitiesUseCase = new PackagesAvailabilitiesUseCase();
        // The use case gets the same search object that this fragment holds.
        this.packagesAvailabilitiesUseCase.setPackageSearch(this.packageSearch);
        this.packagesAvailabilitiesUseCase.setCurrentConfiguration(currentConfiguration);

        this.shoppingSearchLoaderUseCase = new ShoppingSearchLoaderUseCase();
        // The loader has its own listener, so its start and finish do not reach this fragment's
        // loading dialog or result handling.
        this.shoppingSearchLoaderListener = new EmptyDefaultUseCaseListener();
        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.pkg_list_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.packagesAvailabilityAdapter = new PackagesAvailabilityAdapter(getActivity(), currentConfiguration);
        setListAdapter(this.packagesAvailabilityAdapter);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The header is inflated and attached to its container before the re-search click
        // listeners are bound by id.
        inflater.inflate(R.layout.pkg_search_header_view_metano, (ViewGroup)findView(R.id.packgesListHeader), true);
        initResearchListeners();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.pkg_list_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.share);
        // Guards against a menu that has no share item.
        if (menuItem != null){
            menuItem.setVisible(shareIntent != null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int itemId = item.getItemId();
        if (itemId == R.id.share){
            // Reachable only while the item is visible, which requires shareIntent to be non-null.
            ShareUtils.sendShareIntent(shareIntent, getString(R.string.shareWith));
            handled=true;
        } else{
            handled= super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Each dialog gets this fragment as its target and the current search; a confirmed change
     * comes back through onReSearch. The destination dialog also gets the latest searched cities
     * from the shopping loader.
     */
    private void initResearchListeners() {
        findView(R.id.packageSearchDestination).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReSearchPackageDestinationDialogFragment.show(PackagesListFragment.this, packageSearch, currentConfiguration,
                    shoppingSearchLoaderUseCase.getLatestSearchedCities(true));
            }
        });

        findView(R.id.packageSearchDates).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReSearchPackageDateDialogFragment.show(PackagesListFragment.this, packageSearch);
            }
        });
        findView(R.id.reSearchPassengers).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReSearchPackageRoomDialogFragment.show(PackagesListFragment.this, packageSearch);
            }
        });
    }

    @Override
    protected int getGridResId() {
        return R.id.grid;
    }

    @Override
    public void onItemSelected(PackagesByNightGroup item) {
        // The position is 1-based: the group at adapter index 2 is passed as 3.
        PackagesChoiceActivity.start(getActivity(), currentConfiguration, packageSearch, item, searchHash,
            packagesAvailabilityAdapter.getPosition(item) + 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loader runs on every resume, but the availability search runs only once, so
        // returning to this screen does not search again.
        onResumeUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener, FragmentHelper.UseCaseTrigger.ALWAYS);
        onResumeUseCase(packagesAvailabilitiesUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener);
        onPauseUseCase(packagesAvailabilitiesUseCase, this);
    }
    
    @Override
    public void onDetach(){
    	super.onDetach();
    	// Clears the notified mark on the availability use case when the retained fragment
    	// detaches.
    	packagesAvailabilitiesUseCase.markAsNotNotified();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the latest search, including one replaced after a re-search, under the same key
        // that onCreate reads.
        outState.putSerializable(PACKAGE_SEARCH_EXTRA, this.packageSearch);
    }

    @Override
    public void onStartUseCase() {
        // The dialog is dismissed only in the multi-result branch of onFinishUseCase; in the
        // single-result branch the activity is finished instead.
        showLoadingOnUIThread(new DespegarLoadingDialogBuilder().setLoadingMessage(getString(R.string.pkgSearchDefaultDialog)));
    }

    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                // onReSearch sets the new search only on the use case, so it is copied back here
                // before the header and share text use it.
                packageSearch = packagesAvailabilitiesUseCase.getPackageSearch();
                searchHash = packagesAvailabilitiesUseCase.getSearchHash();
                // A single result goes straight to the choice screen
                if (packagesAvailabilitiesUseCase.getItems().size() == 1) {
                    // With exactly one group, the list is never filled or shown, because
                    // manageOneResultView also finishes this activity.
                    manageOneResultView(packagesAvailabilitiesUseCase.getItems().get(0));
                } else {
                    // The adapter, the header and the empty view are all updated from the same
                    // item list; zero items shows the empty view over an empty grid.
                    packagesAvailabilityAdapter.replaceAll(packagesAvailabilitiesUseCase.getItems());
                    fillHeader(packagesAvailabilitiesUseCase.getItems());
                    manageEmptyView(packagesAvailabilitiesUseCase.getItems().isEmpty());
                    dismissLoading();
                }
                if (packageSearch != null) {
                    showShareButtonIfNeeded();
                }
                // Invalidating the menu calls onPrepareOptionsMenu again, so the share item
                // follows the shareIntent that was just set or cleared.
                getActivity().invalidateOptionsMenu();
                
                
            }

        });

    }

    private void showShareButtonIfNeeded() {
        // A null or empty list clears any share intent left from an earlier search.
        boolean hasResults = packagesAvailabilitiesUseCase.getItems() != null && packagesAvailabilitiesUseCase.getItems().size() > 0;

        if (hasResults) {
            String destinationName = packageSearch.getDestination();
            String link = PackagesUriGenerator.getPackageSearchUrl(currentConfiguration, packageSearch, true);
            String shareTitle = getString(R.string.pkg_list_share_title);
            // The share text is formatted with the destination name and the search link, in that
            // order.
            String shareContent = getString(R.string.pkg_list_share_description, destinationName, link);
            this.shareIntent = ShareUtils.createShareTextContentIntent(shareTitle, shareContent);
        }else{
            this.shareIntent=null;
        }


    }

    private void manageOneResultView(PackagesByNightGroup item) {
        PackagesChoiceActivity.start(getActivity(), currentConfiguration, packageSearch, item, searchHash,
            packagesAvailabilityAdapter.getPosition(item) + 1);
        // Finishing here means Back from the choice screen skips a list that held only one item.
        getActivity().finish();
    }

    @Override
    public void onReSearch(PackageSearch2 newPackageSearch, SearchType searchType) {
        // The search runs again at once; the fragment's own packageSearch field changes only when
        // the run finishes.
        this.packagesAvailabilitiesUseCase.setPackageSearch(newPackageSearch);
        executeUseCase(this.packagesAvailabilitiesUseCase);
    }

    /**
     * Called only with zero or several groups. It rebuilds the whole header from packageSearch, so
     * it must run after the field has been refreshed.
     */
    private void fillHeader(List<PackagesByNightGroup> items) {
        findView(R.id.packageReSearchHeader).setVisibility(View.VISIBLE);
        ((TextView)findView(R.id.guestsCount)).setText(String.valueOf(this.packageSearch.getGuestCount()));
        int guestLabelId;
        // Plural label only above one guest: 2 guests use pkgPassengers, while 1 (or 0) uses
        // pkgGuestPackages.
        if (this.packageSearch.getGuestCount() > 1) {
            guestLabelId = R.string.pkgPassengers;
        } else {
            guestLabelId = R.string.pkgGuestPackages;
        }
        ((TextView)findView(R.id.guestLabel)).setText(getActivity().getString(guestLabelId));
        ((TextView)findView(R.id.productCity)).setText(StringUtils.getFirstToken(this.packageSearch.getDestinationName()));
        ((TextView)findView(R.id.priceDisclaimer)).setText(PackageSearch2.getPriceDisclaimer(getActivity(), PackagesByNightGroup.isFinalPrice(items)));
        ViewGroup dateHeaderConitaner = (ViewGroup)findView(R.id.packageSearchDates);
        // The date area is cleared first, so repeated searches do not stack date headers; the
        // click listener set on the container itself stays.
        dateHeaderConitaner.removeAllViews();
        // A month search shows the check-in month in full (for example "March") and its year; an
        // exact-date search shows short check-in and check-out labels, and the calendar icon only
        // on screens of 7 inches or more.
        if (!this.packageSearch.isExactDateSearch()) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            inflater.inflate(R.layout.pkg_list_date_header_view, dateHeaderConitaner, true);
            ((TextView)findView(R.id.dateMonth)).setText(StringUtils.capitalize(DateUtils.format(this.packageSearch.getCheckin(),
                "MMMM")));
            String year = getActivity().getString(R.string.pkgYear, DateUtils.getYear(this.packageSearch.getCheckin()));
            ((TextView)findView(R.id.dateYear)).setText(year);
        } else {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            inflater.inflate(R.layout.pkg_list_exact_date_header_view, dateHeaderConitaner, true);

            ((TextView)findView(R.id.checkinDate)).setText(CoreDateUtils.formatShortFormLabel(this.packageSearch.getExactCheckin()));
            ((TextView)findView(R.id.checkoutDate)).setText(CoreDateUtils.formatShortFormLabel(this.packageSearch.getExactCheckout()));
            ((ImageView)findView(R.id.calendarIcon)).setVisibility(ScreenUtils.is7InchesOrLarger() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * With no items, the message names the destination, plus the check-in month when the search is
     * not for exact dates. It also wires a button that returns to the search form.
     */
    private void manageEmptyView(boolean itemsIsEmpty) {

        View emptyView = findView(R.id.packageListEmpty);
        if (itemsIsEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            String noPackagesAvailable;
            if (this.packageSearch.isExactDateSearch()) {
                noPackagesAvailable = getString(R.string.pkgNoPackagesAvailableOnDate, this.packageSearch.getDestinationName());
            } else {
                noPackagesAvailable = getString(R.string.pkgNoPackagesAvailable, DateUtils.format(this.packageSearch.getCheckin(),
                    "MMMM"), this.packageSearch.getDestinationName());
            }
            ((TextView)findView(R.id.noPackagesAvailable)).setText(noPackagesAvailable);

            emptyView.findViewById(R.id.newSearchButton).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // finish() does not destroy the activity at once, so getActivity() on the next
                    // line still returns it for starting the search screen.
                    getActivity().finish();
                    PackagesSearchActivity.startWithClearTop(getActivity(), packageSearch, currentConfiguration);
                }
            });
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

}
