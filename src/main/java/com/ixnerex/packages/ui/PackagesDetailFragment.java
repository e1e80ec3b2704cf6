/*
 * Shows the detail of one package. onCreate reads the search context from the arguments and
 * configures a PackagesDetailLoaderUseCase, onResume runs it, and onFinishUseCase fills the
 * header, included services, itinerary, hotel, price box and alternatives button on the UI thread.
 * Picking an alternative comes back through onActivityResult, which swaps the package id, hides
 * and clears the content and runs the loader again. The current package id and a first-load flag
 * are kept in the saved state, so a recreated fragment reloads the chosen package and does not
 * repeat the first-load price comparison.
 */
package com.ixnerex.packages.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.DetailPriceBoxView;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageHotelMapiDetail;
import com.ixnerex.packages.domain.PackageItem;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PackagesByNightGroup;
import com.ixnerex.packages.domain.PackagesDetail;
import com.ixnerex.packages.usecase.PackagesDetailLoaderUseCase;

public class PackagesDetailFragment extends AbstractFragment {

    /**
     * Argument keys filled by PackagesDetailActivity.getStartIntent; PACKAGE_ID_EXTRA is also the
     * saved-state key for the package id currently shown.
     */
    public static final String CLUSTER_ID_EXTRA = "clusterIdExtra";
    public static final String PACKAGE_ID_EXTRA = "packageIdExtra";
    public static final String PACKAGE_ITEM_SELECTED = "packageItemSelected";
    public static final String PACKAGE_POSITION_IN_RESULTS_LIST = "packagePositionInResultsList";
    public static final String SEARCH_HASH_EXTRA = "searchHashExtra";
    /**
     * Saved-state key for firstLoad.
     */
    private static final String FIRST_LOAD = "firstLoad";

    private LoadingLayout loadingContainer;

    private CurrentConfiguration currentConfiguration;
    private PackageSearch2 packageSearch;
    private PackagesByNightGroup packagesByNightGroup;
    private PackagesDetail packagesDetail;
    private PackageItem packageItemSelected;

    private PackagesDetailLoaderUseCase packagesDetailLoaderUseCase;

    /**
     * Stays true until fillBottomPrice has compared prices once; it is kept across recreation so
     * the comparison is not run again.
     */
    private boolean firstLoad = true;
    private PackageItineraryContainerView itineraryContainer;
    private PackagesIncludedServicesView includedServicesContainer;
	private Integer packagePositionInResultsList;
    /**
     * The book button's own label, captured once so it can be put back after an unavailable
     * package is replaced by an available one.
     */
    private CharSequence bookButtonText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.currentConfiguration = getArgument("currentConfiguration");
        this.packageSearch = getArgument("packageSearchExtra");
        this.packagesByNightGroup = getArgument("groupedByNightExtra");
        this.packageItemSelected = getArgument(PACKAGE_ITEM_SELECTED);
        this.packagePositionInResultsList = getArgument(PACKAGE_POSITION_IN_RESULTS_LIST);

        this.packagesDetailLoaderUseCase = new PackagesDetailLoaderUseCase();
        this.packagesDetailLoaderUseCase.setCurrentConfiguration(currentConfiguration);
        // Set the data from the arguments
        this.packagesDetailLoaderUseCase.setClusterId((String) getArgument(CLUSTER_ID_EXTRA));
        this.packagesDetailLoaderUseCase.setHashSearch((String) getArgument(SEARCH_HASH_EXTRA));
        this.packagesDetailLoaderUseCase.setPackageSearch((PackageSearch2) getArgument("packageSearchExtra"));

        String packageId = null;
        // Set the data from the save instance state
        if (savedInstanceState == null) {
            packageId = getArgument(PACKAGE_ID_EXTRA);
        } else {
            packageId = savedInstanceState.getString(PACKAGE_ID_EXTRA);
            this.firstLoad = savedInstanceState.getBoolean(FIRST_LOAD, true);
        }
        this.packagesDetailLoaderUseCase.setPackageId(packageId);
        this.packagesDetailLoaderUseCase.setPackagePositionInResultsList(packagePositionInResultsList);

        getActivity().setTitle(getString(R.string.pkgPackageDetail));

    }

    @Override
    public void onStartUseCase() {
        // Starts the loading indicator on the UI thread while the loader runs.
        loadingContainer.startLoadingOnUIThread(this);
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.pkg_details_fragment;
    }

    @Override
    public Boolean isSecondaryFragment() {
        // On 10-inch landscape screens the fragment is treated as a secondary pane, and the app
        // bar is hidden as well.
        return ScreenUtils.is10InchesLand();
    }

    @Override
    public boolean shouldHideAppBar() {
        return ScreenUtils.is10InchesLand();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Main custom views
        loadingContainer = (LoadingLayout) view.findViewById(R.id.container);

        findView(R.id.itineraryDetailButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the detail from the most recent finished load.
				PackageItineraryDetailsActivity.start(getActivity(), currentConfiguration, packagesDetail.getPackageItinerary());
			}
		});
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPauseUseCase in onPause.
        onResumeUseCase(this.packagesDetailLoaderUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(this.packagesDetailLoaderUseCase, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the loader's current id, which is the alternative's id if one was chosen.
        outState.putString(PACKAGE_ID_EXTRA, this.packagesDetailLoaderUseCase.getPackageId());
        outState.putBoolean(FIRST_LOAD, firstLoad);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onFinishUseCase() {
        // The body runs on the UI thread because it changes views.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                packagesDetail = packagesDetailLoaderUseCase.getPackagesDetail();
                // Set to stop the loading layout
                loadingContainer.stopLoading();
                // Scrolls back to the top and shows the content that onActivityResult hides during
                // a reload.
                findView(R.id.scrollContainer).scrollTo(0, 0);
                findView(R.id.mainContainer).setVisibility(View.VISIBLE);
                buildView();
                dismissLoading();
            }
        });
    }

    /**
     * Every fill step reads packagesDetail, so this runs only after the loader has finished.
     */
    private void buildView() {

        checkIfFlightChanged();
        fillHeader();
        fillIncludedServices();
        fillItinerary();
        fillHotelInfo();
        fillBottomPrice();

        if (packagesDetail.hasAlternatives()) {
            // The listener is set again on each build so it uses the current detail's price and
            // alternatives.
            findView(R.id.changePackagesButton).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The result returns to onActivityResult with CHANGE_PACKAGE_REQUEST_CODE.
                    PackagesAlternativeActivity.startForResult(PackagesDetailFragment.this, currentConfiguration, packagesDetail.getPrice(), packagesDetail.getAlternatives());
                }
            });
        } else {
            findView(R.id.changePackagesButton).setVisibility(View.GONE);
        }
    }

    private void checkIfFlightChanged() {
        // Shows the flight-changed notice when the loaded package reports a changed flight.
        if (packagesDetail.hasFLightChanged()) {
            findView(R.id.flightChangedContainer).setVisibility(View.VISIBLE);
        }
    }

    private void fillHeader() {
        // The header is skipped on 10-inch landscape screens.
        if (!ScreenUtils.is10InchesLand()) {
            //Header
            PackagesHeaderView header = (PackagesHeaderView) findView(R.id.header);
            header.setVisibility(View.VISIBLE);
            header.build(currentConfiguration, packagesByNightGroup, getActivity());
        }
    }

    private void fillBottomPrice() {
        ((TextView) findView(R.id.bookLabel)).setText(R.string.pkgPriceAdult);

        DetailPriceBoxView bottomPriceBox = (DetailPriceBoxView) findView(R.id.bottomPriceBox);
        bottomPriceBox.updatePrice(packagesDetail.getPrice());

        if (packagesDetail.getPrice().hasDiscount()) {
            bottomPriceBox.updateDiscountPercentage(packagesDetail.getPrice().getPromoType(), packagesDetail.getPrice().getDiscountPercentage());
        }

        // Check if prices have changed.
        if (firstLoad) {
            bottomPriceBox.comparePrice(packageItemSelected.getPrice(), packagesDetail.getPrice());
            firstLoad = false;
        }

        bottomPriceBox.updateBookingLabel(PackageSearch2.getPriceDisclaimer(getActivity(), packagesDetail.isFinalPrice()));

        bottomPriceBox.setBookingButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PackagesBookingActivity.start(getActivity(), currentConfiguration, packageSearch, packagesByNightGroup, packagesDetail);
            }
        });

        Button bookButton = (Button) findView(R.id.buttonBook);
        // Captured only the first time, before any "not available" text can overwrite the label.
        if (bookButtonText == null) {
            bookButtonText = bookButton.getText();
        }
        // An unavailable package turns the button off and shows a notice; an available one
        // restores the original label and turns it on.
        if (!packagesDetail.isAvailable()) {
            bookButton.setText(R.string.pkgNotAvailable);
            bookButton.setEnabled(false);
        } else {
            bookButton.setText(bookButtonText);
            bookButton.setEnabled(true);
        }
    }

    private void fillHotelInfo() {
        final PackageHotelMapiDetail hotel = packagesDetail.getHotel();
        PackagesHotelImageView packageHotelImageView = (PackagesHotelImageView) findView(R.id.hotelRow);
        packageHotelImageView.build(currentConfiguration, hotel, getActivity());
        View.OnClickListener clickHotel = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the hotel details only when the hotels module is available; otherwise the
                // click does nothing.
                if (HotelsApi.isAvailable()) {
                    HotelsApi.get().startHotelDetailsActivity(getActivity(), PackagesDetailFragment.this, hotel.getId(), currentConfiguration);
                }
            }
        };
        packageHotelImageView.setClickListener(clickHotel);
    }

    private void fillItinerary() {
        itineraryContainer = (PackageItineraryContainerView) findView(R.id.itineraryContainer);
        itineraryContainer.build(packagesDetail.getPackageItinerary());
    }

    private void fillIncludedServices() {
        includedServicesContainer = (PackagesIncludedServicesView) findView(R.id.includedServicesContainer);
        includedServicesContainer.build(packagesDetail.getIncludedServices());
    }

    /**
     * Removes the children of the services and itinerary containers so the next build does not add
     * to the old content. The null checks cover the case where no build has run yet.
     */
    private void cleanViews() {
        if (includedServicesContainer != null) {
            includedServicesContainer.removeAllViews();
        }
        if (itineraryContainer != null) {
            itineraryContainer.removeAllViews();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results are handled, and the new id is read from the
        // "alternativePackageId" extra.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PackagesAlternativeFragment.CHANGE_PACKAGE_REQUEST_CODE:
                    String newPackageId = data.getStringExtra("alternativePackageId");
                    packagesDetailLoaderUseCase.setPackageId(newPackageId);
                    // Hides and resets the content while the loader runs again; onFinishUseCase
                    // shows it and rebuilds it.
                    findView(R.id.mainContainer).setVisibility(View.GONE);
                    findView(R.id.scrollContainer).scrollTo(0, 0);
                    cleanViews();
                    executeUseCase(packagesDetailLoaderUseCase);

                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
