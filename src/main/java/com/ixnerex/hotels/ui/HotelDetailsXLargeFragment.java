/*
 * Large-screen hotel details that can open as a dialog or sit in a layout, showing a gallery
 * preview, a two-column amenity list, a side price box and a nested reviews fragment. newInstance
 * packs the configuration, search, availability and flags into arguments; show opens the fragment
 * as a dialog with no search and the availability button off. The reviews fragment is attached
 * when the view is built and enabled only after availability finishes loading. Availability
 * searches go to the host activity when it implements OnSearchForAvailabilityListener, and the map
 * menu item expects the host to be an AbstractHotelListActivity.
 */
package com.ixnerex.hotels.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.Amenity;
import com.ixnerex.hotels.domain.BaseHotelMapi;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.ui.reviews.CreateReviewActivity;
import com.ixnerex.hotels.ui.reviews.HotelReviewsXLargeFragment;
import com.ixnerex.hotels.util.HotelsResourcesLocator;
import com.ixnerex.shopping.ui.GalleryPreviewView;
import com.ixnerex.shopping.util.ShoppingImageUtils;

import java.util.ArrayList;
import java.util.List;

public class HotelDetailsXLargeFragment extends HotelDetailsBaseFragment {

	private LayoutInflater inflater;
	private AbstractHotelPriceBoxView lateralPriceBoxView;
	private TextView amenityTitle;
	private HotelReviewsXLargeFragment hotelReviewsXLargeFragment;
	/**
	 * Set in onAttach only when the host implements the interface. While it is null,
	 * onAvailabilityButtonClick does nothing.
	 */
	private OnSearchForAvailabilityListener onSearchForAvailabilityListener;
	private GalleryPreviewView galleryPreviewView;
	private LinearLayout amenitiesLeftLayout;
	private LinearLayout amenitiesRightLayout;

	/**
	 * Implemented by the host activity to start an availability search for a hotel, given its id
	 * and name.
	 */
	public static interface OnSearchForAvailabilityListener {
		void onSearchForAvailability(Long hotelId, String hotelName);
	}

	/**
	 * Two of these argument keys are the same ones HotelDetailsFragment removes from saved state.
	 * The result-list position is stored only when it is non-null, so a missing key means no
	 * position.
	 */
	public static HotelDetailsXLargeFragment newInstance(CurrentConfiguration currentConfiguration, HotelSearch hotelSearch,
		HotelAvailabilityMapi hotelAvailabilityMapi, Boolean showAvailabilityView, Integer hotelPositionInResultsList) {
		HotelDetailsXLargeFragment detailsXLargeFragment = new HotelDetailsXLargeFragment();
		Bundle args = new Bundle();
		args.putSerializable("currentConfiguration", currentConfiguration);
		args.putSerializable("hotelSearchExtra", hotelSearch);
		args.putSerializable("hotelAvailabilityExtra", hotelAvailabilityMapi);
		args.putBoolean("availabilityButtonEnabled", showAvailabilityView);
		if (hotelPositionInResultsList != null) {
			args.putInt("hotelPositionInResultList", hotelPositionInResultsList);
		}
		detailsXLargeFragment.setArguments(args);
		return detailsXLargeFragment;
	}

	public static void show(Fragment from, CurrentConfiguration currentConfiguration,
		HotelAvailabilityMapi hotelAvailabilityMapi) {
		HotelDetailsXLargeFragment detailsXLargeFragment;
		// Opens as a dialog with no search and the availability button disabled, tagged with the
		// class's simple name.
		detailsXLargeFragment = newInstance(currentConfiguration, null, hotelAvailabilityMapi, false, null);
		detailsXLargeFragment.show(from.getFragmentManager(), HotelDetailsXLargeFragment.class.getSimpleName());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ViewGroup view = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);

		this.inflater = inflater;

		LinearLayout hotelAmenitiesContainer = (LinearLayout)view.findViewById(R.id.hotelAmenities);
		amenitiesLeftLayout = (LinearLayout)hotelAmenitiesContainer.findViewById(R.id.hotelAmenitiesLeftSide);
		amenitiesRightLayout = (LinearLayout)hotelAmenitiesContainer.findViewById(R.id.hotelAmenitiesRightSide);
		amenityTitle = (TextView)hotelAmenitiesContainer.findViewById(R.id.amenityTitle);
		lateralPriceBoxView = (AbstractHotelPriceBoxView)view.findViewById(R.id.lateralPriceBox);
		// As in the phone layout, the price box is hidden when there is no hotel search.
		if (!hasHotelSearch()) {
			lateralPriceBoxView.setVisibility(View.GONE);
		}

		// getDialog() is null when the fragment is embedded in a layout. When it is shown as a
		// dialog, the title feature must be requested before the dialog's content is set.
		if (getDialog() != null) {
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}

		galleryPreviewView = (GalleryPreviewView)view.findViewById(R.id.galleryPreview);
		galleryPreviewView.setOnImageClickListener(new GalleryPreviewView.OnImageClickListener() {

			@Override
			public void onImageClick(int position) {
				startPhotoGalleryActivity(position);
			}
		});

		// The reviews fragment is built with the hotel the use case currently holds, and
		// onAvailabilityUseCaseFinished enables it later.
		hotelReviewsXLargeFragment = HotelReviewsXLargeFragment.newInstance(getHotelAvailabilityUseCase().getHotel(),
			getCurrentConfiguration(), false, hasHotelSearch());
		attachNestedFragment(R.id.hotelReviewsFragmentContainer, hotelReviewsXLargeFragment);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The width is applied in onStart, when the dialog window exists and is about to be shown.
		if (getDialog() != null) {
			adjustDialogWidth(getDialog(), R.dimen.htlRoomSelectionDialogSuggestedWidth);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnSearchForAvailabilityListener) {
			onSearchForAvailabilityListener = (OnSearchForAvailabilityListener)activity;
		}
	}

	/**
	 * Left empty, so this fragment adds no behavior of its own when a use case starts.
	 */
	@Override
	public void onStartUseCase() {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Returns true only for the map item, which is handled by casting the host to
		// AbstractHotelListActivity. Every other item is passed to the base class.
		boolean consumed = false;
		if (id == R.id.menuMapDetail) {
			AbstractHotelListActivity activity = (AbstractHotelListActivity)getActivity();
			activity.showHotelInMap(getHotelAvailability());
			consumed = true;
		} else {
			super.onOptionsItemSelected(item);
		}
		return consumed;
	}

	public void onAddReviewClick() {
		// The create-review intent for the current hotel is passed to the login flow, not started
		// directly.
		AccountApi.get().getDespegarUserManager().startLoginActivity(getActivity(), getCurrentConfiguration(),
			CreateReviewActivity.getIntent(getActivity(), getCurrentConfiguration(), getHotelAvailabilityUseCase().getHotel()));
	}

	@Override
	protected void updateAmenitiesView(HotelMapi hotel) {
		// Both columns are emptied first so that repeated updates do not duplicate rows.
		amenitiesLeftLayout.removeAllViews();
		amenitiesRightLayout.removeAllViews();

		if (hotel != null && hotel.hasAmenities()) {

			HotelsResourcesLocator resourcesLocator = new HotelsResourcesLocator();
			List<LinearLayout> linearLayouts = new ArrayList<LinearLayout>();
			linearLayouts.add(0, amenitiesLeftLayout);
			linearLayouts.add(1, amenitiesRightLayout);

			// Alternate amenity rows between the left and right columns
			int amenitiesSize = hotel.getAmenities().size();
			// With 5 amenities, indices 0, 2 and 4 go to the left column (3 rows) and indices 1
			// and 3 go to the right (2 rows).
			for (int i = 0; i < amenitiesSize; i++) {
				linearLayouts.get(i % 2).addView(inflateAmenityRow(resourcesLocator, hotel.getAmenities().get(i)));
			}
			amenityTitle.setVisibility(View.VISIBLE);
		} else {
			amenityTitle.setVisibility(View.GONE);
		}
	}

	private View inflateAmenityRow(HotelsResourcesLocator resourcesLocator, Amenity amenity) {
		View row = inflater.inflate(R.layout.htl_details_amenities_row, null, false);
		TextView amenityDescription = (TextView)row.findViewById(R.id.label);
		amenityDescription.setText(amenity.getDescription());
		ImageView amenityIcon = (ImageView)row.findViewById(R.id.amenityIcon);
		// As in the phone fragment, the amenity id is lowercased before the icon lookup.
		amenityIcon.setImageResource(resourcesLocator.getAmenityResourceId(amenity.getId().toLowerCase()));

		return row;
	}

	@Override
	protected void onAvailabilityUseCaseFinished() {
		super.onAvailabilityUseCaseFinished();
		enableReviewsFragment();
	}

	private void enableReviewsFragment() {
		hotelReviewsXLargeFragment.setEnabled(true);
	}

	@Override
	protected AbstractHotelPriceBoxView getMainPriceBoxView() {
		return lateralPriceBoxView;
	}

	@Override
	protected void onAvailabilityButtonClick() {
		// Needs both a hotel search and a listening host. The hotel's id and name come from the
		// loaded availability.
		if (hasHotelSearch() && onSearchForAvailabilityListener != null) {
			BaseHotelMapi hotel = getHotelAvailability().getHotel();
			onSearchForAvailabilityListener.onSearchForAvailability(hotel.getIdAsLong(), hotel.getName());
		}
	}

	@Override
	protected void setHotelImages(List<String> hotelImageURLs) {
		// The URLs are converted to picture base URLs for the current configuration. Unlike the
		// phone carousel, the number of images is not capped.
		galleryPreviewView.setImages(ShoppingImageUtils.getPictureBaseUrls(hotelImageURLs, getCurrentConfiguration()));
	}

	@Override
	public Boolean isSecondaryFragment() {
		return true;
	}

	@Override
	public boolean shouldHideAppBar() {
		// The app bar is hidden when there is no hotel search, which is the case when the fragment
		// is opened through show.
		return !hasHotelSearch();
	}
}
