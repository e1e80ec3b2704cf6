/*
 * Fills in the package-specific parts of the booking screen for its base booking fragment: product
 * id, summary, loader use case, error strategy, thanks screen and detail views. The package detail
 * comes from a fragment argument and is cached on first read. The night group argument is only
 * carried through to the thanks screen. The detail views depend on screen size: 10-inch landscape
 * gets a header, a hotel row and an itinerary summary with buttons that open detail screens, while
 * other screens show the full itinerary and hotel detail inline.
 */
package com.ixnerex.packages.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.exception.ErrorDialogStrategy;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageHotelMapiDetail;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PackageSummary;
import com.ixnerex.packages.domain.PackagesByNightGroup;
import com.ixnerex.packages.domain.PackagesDetail;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;
import com.ixnerex.packages.ui.booking.HotelDetailView;
import com.ixnerex.packages.usecase.BasePackagesBookingLoaderUseCase;
import com.ixnerex.packages.usecase.MetanoPackagesBookingLoaderUseCase;

public class PackagesMetanoBookingFragment extends BasePackagesBookingFragment {

    private PackagesDetail packagesDetail;
    private PackagesByNightGroup packagesByNightGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The getter loads the argument if the field is still null, so the overrides below work
        // even if they are called before this line runs.
        this.packagesDetail = getPackageDetail();
        // Kept only to be forwarded to the thanks activity and, on large landscape screens, to the
        // header view.
        this.packagesByNightGroup = getArgument("groupedByNightExtra");
    }

    @Override
    protected String getSuffix() {
        return "";
    }

    @Override
    protected String getProductId() {
        return this.getPackageDetail().getProductId();
    }

    @Override
    protected PackageSummary getPackageSummary() {
        // The package detail doubles as the summary that the base class works with.
        return this.getPackageDetail();
    }

    /**
     * Reads the argument on first use and caches it; a missing argument stays null, and the next
     * call tries again.
     */
    private PackagesDetail getPackageDetail() {
        if (this.packagesDetail == null) {
            this.packagesDetail = getArgument("packagesDetailExtra");
        }

        return this.packagesDetail;
    }

    @Override
    protected void startThanksActivity(PackageSearch2 packageSearch, PackageSummary packageSummary, PackagesBookingPriceCalculator priceCalculator,
                                       String idCro) {
        // Passes the night group and the booking id on to the thanks activity, in addition to the
        // base class's arguments.
        PackagesMetanoBookingThanksActivity.start(getActivity(), getCurrentConfiguration(), packageSearch, packageSummary, priceCalculator,
                this.packagesByNightGroup, idCro);
    }

    @Override
    protected ErrorDialogStrategy getPackageNotFoundErrorDialogStrategy(PackageSearch2 packageSearch,
                                                                        CurrentConfiguration currentConfiguration) {
        return new PackagesBookingErrorDialogStrategy(packageSearch, currentConfiguration);
    }

    @Override
    protected BasePackagesBookingLoaderUseCase createBookingLoaderUseCase() {
        return new MetanoPackagesBookingLoaderUseCase();
    }

    @Override
    protected void innerInitDetailView(ViewGroup detailContainer) {
        // Declared final so that the click listeners below can capture them.
        final PackagesDetail packagesDetail = getPackageDetail();
        final PackageHotelMapiDetail hotelDetail = packagesDetail.getHotel();

        // With attachToRoot true, inflate returns detailContainer itself, so the lookups on
        // detailView search the whole container.
        View detailView = getActivity().getLayoutInflater().inflate(R.layout.pkg_metano_booking_detail, detailContainer, true);

        PackagesIncludedServicesView includedServicesContainer = (PackagesIncludedServicesView)detailView
                .findViewById(R.id.includedServicesContainer);
        includedServicesContainer.build(packagesDetail.getIncludedServices());

        if (ScreenUtils.is10InchesLand()) {
            PackagesHeaderView header = (PackagesHeaderView)detailView.findViewById(R.id.header);
            header.setVisibility(View.VISIBLE);
            header.build(getCurrentConfiguration(), packagesByNightGroup, getActivity());
            // In this branch some views are found through the fragment's root view rather than
            // through detailView.
            PackagesHotelImageView packageHotelImageView = (PackagesHotelImageView)findView(R.id.hotelRow);
            packageHotelImageView.build(getCurrentConfiguration(), hotelDetail, getActivity());

            // Go to itinerary detail screen
            findView(R.id.itineraryDetailButton).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PackageItineraryDetailsActivity.start(getActivity(), getCurrentConfiguration(), packagesDetail.getPackageItinerary());
                }
            });

            // Shows the itinerary summary
            PackageItineraryShortContainerView itineraryContainer = (PackageItineraryShortContainerView)findView(R.id.itineraryContainer);
            itineraryContainer.build(packagesDetail.getPackageItinerary());

            // Go to hotel detail screen
            findView(R.id.seeHotelDetailButton).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PackageHotelDetailActivity.start(getActivity(), getCurrentConfiguration(), hotelDetail);
                }
            });
        } else {
            PackageItineraryDetailsContainerView packageItineraryContainer = (PackageItineraryDetailsContainerView)detailView
                    .findViewById(R.id.pkgItineraryDetails);
            packageItineraryContainer.build(packagesDetail.getPackageItinerary());

            HotelDetailView hotelDetaileView = (HotelDetailView)detailView.findViewById(R.id.hotelDetailVew);
            hotelDetaileView.build(getCurrentConfiguration(), hotelDetail, getActivity());
        }
        // Runs for both layouts, so each of them must contain a ticketConditionsLink view.
        PackageItineraryDetailsFragment.setUpTicketConditionsLink(this, findView(R.id.ticketConditionsLink),
                packagesDetail.getPackageItinerary());
    }

}
