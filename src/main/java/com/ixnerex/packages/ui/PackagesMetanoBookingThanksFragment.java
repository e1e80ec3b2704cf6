/*
 * Shows the booked package's hotel, itinerary and included services inside a booking confirmation
 * detail area. onCreate reads the package detail and night group from the fragment arguments, and
 * innerInitDetailView then fills the container it is given. On 10-inch landscape screens it shows
 * a header, a hotel image, a short itinerary and two buttons that open the full itinerary and
 * hotel detail screens. Other screens get a full itinerary list and a hotel detail view instead.
 * The package detail is cached in a field, so getPackageSummary returns the same instance that the
 * views are built from.
 */
package com.ixnerex.packages.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageHotelMapiDetail;
import com.ixnerex.packages.domain.PackageSummary;
import com.ixnerex.packages.domain.PackagesByNightGroup;
import com.ixnerex.packages.domain.PackagesDetail;
import com.ixnerex.packages.ui.booking.BasePackagesBookingThanksFragment;
import com.ixnerex.packages.ui.booking.HotelDetailView;

public class PackagesMetanoBookingThanksFragment extends BasePackagesBookingThanksFragment {
	
	private PackagesByNightGroup packagesByNightGroup;
	private PackagesDetail packagesDetail;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Goes through the lazy getter, so this call and getPackageSummary share one cached
		// PackagesDetail.
		this.packagesDetail = this.getPackageDetail();
		// The night group is read only by the header in the 10-inch landscape branch.
		packagesByNightGroup = (PackagesByNightGroup) this.getArgument("groupedByNightExtra");
	}

	@Override
	protected void innerInitDetailView(ViewGroup detailContainer) {
		
		// Declared final so the hotel button's click listener can capture it. packagesDetail is
		// dereferenced without a null check, so it needs onCreate to have run first.
		final PackageHotelMapiDetail hotelDetail = this.packagesDetail.getHotel();
		
		// With attachToRoot set to true, inflate returns detailContainer itself, so the lookups on
		// detailView search the whole container.
		View detailView = this.getActivity().getLayoutInflater().inflate(R.layout.pkg_metano_thanks_detail, detailContainer, true);
		
		PackagesIncludedServicesView includedServicesContainer = (PackagesIncludedServicesView) detailView.findViewById(R.id.includedServicesContainer);
		includedServicesContainer.build(this.packagesDetail.getIncludedServices());
		
		if (ScreenUtils.is10InchesLand()) {
			PackagesHeaderView header = (PackagesHeaderView) detailView.findViewById(R.id.header);
			header.setVisibility(View.VISIBLE);
			header.build(this.getCurrentConfiguration(), packagesByNightGroup, this.getActivity());
			
			// These views are found through the fragment's findView rather than through
			// detailView.
			PackagesHotelImageView packageHotelImageView = (PackagesHotelImageView) this.findView(R.id.hotelRow);
			packageHotelImageView.build(this.getCurrentConfiguration(), hotelDetail, this.getActivity());
			
			this.findView(R.id.itineraryDetailButton).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The itinerary is read when the button is clicked, not when the listener is
					// built.
					PackageItineraryDetailsActivity.start(PackagesMetanoBookingThanksFragment.this.getActivity(), PackagesMetanoBookingThanksFragment.this.getCurrentConfiguration(), PackagesMetanoBookingThanksFragment.this.packagesDetail.getPackageItinerary());
				}
			});
			
			PackageItineraryShortContainerView itineraryContainer = (PackageItineraryShortContainerView) this.findView(R.id.itineraryContainer);
			itineraryContainer.build(this.packagesDetail.getPackageItinerary());
			
			this.findView(R.id.seeHotelDetailButton).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PackageHotelDetailActivity.start(PackagesMetanoBookingThanksFragment.this.getActivity(), PackagesMetanoBookingThanksFragment.this.getCurrentConfiguration(), hotelDetail);
				}
			});
			
		} else {
			PackageItineraryDetailsContainerView packageItineraryContainer = (PackageItineraryDetailsContainerView) findView(R.id.packageItineraryDetails);
			packageItineraryContainer.build(this.packagesDetail.getPackageItinerary());
			
			HotelDetailView hotelDetaileView = (HotelDetailView) findView(R.id.hotelDetailVew);
			hotelDetaileView.build(this.getCurrentConfiguration(), hotelDetail, this.getActivity());
		}
	}
	
	@Override
	protected PackageSummary getPackageSummary() {
		// The cached PackagesDetail doubles as the summary.
		return getPackageDetail();
	}
	
	@Override
	protected String getSuffix() {
		return "";
	}
	
	/**
	 * Reads the argument only while the field is null and caches it, so repeated calls return the
	 * same object.
	 */
	private PackagesDetail getPackageDetail() {
		if (this.packagesDetail == null) {
			this.packagesDetail = (PackagesDetail) this.getArgument("packagesDetailExtra");
		}
		return this.packagesDetail;
	}
}
