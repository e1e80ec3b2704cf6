/*
 * Fragment that shows a package hotel's details. It reads the hotel detail and the configuration
 * from its arguments in onCreate and inflates its layout. Once the view exists it hands both to
 * the HotelDetailView in the layout.
 */
package com.ixnerex.packages.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageHotelMapiDetail;
import com.ixnerex.packages.ui.booking.HotelDetailView;

public class PackageHotelDetailFragment extends AbstractFragment {
	

	private PackageHotelMapiDetail hotelDetail;
	private CurrentConfiguration currentConfiguration;
	private HotelDetailView hotelDetailView;
	
	/**
	 * This key is shared with PackageHotelDetailActivity.start, which stores the hotel detail
	 * under it.
	 */
	public static final String HOTEL_DETAIL = "hotel_detail";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps the parsed arguments across configuration changes. The view is
		// still rebuilt and refilled in onViewCreated.
		setRetainInstance(true);
		hotelDetail = (PackageHotelMapiDetail)getArgument(HOTEL_DETAIL);
		currentConfiguration = (CurrentConfiguration)getArgument("currentConfiguration");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pkg_hotel_details_fragment, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		hotelDetailView = findView(R.id.hotelDetailView);
		// The view can only be found and built here, after the layout has been inflated. The
		// activity is passed so the view can use it when it builds itself.
		hotelDetailView.build(currentConfiguration, hotelDetail, getActivity());
	}

}
