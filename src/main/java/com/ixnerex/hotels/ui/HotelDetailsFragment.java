/*
 * Shows a hotel's details on a phone-sized screen: an auto-flipping image carousel, the rating, a
 * review summary, the amenity list, a search header that reopens the date and room re-search
 * dialogs, and a map with a single hotel marker. The overridden protected hooks receive hotel data
 * and fill this class's own views. The map view is given every lifecycle call the fragment gets,
 * so it can create, resume, pause, save and free its state. The marker needs both a ready map and
 * a loaded hotel, so drawing it is tried during map setup and again when the use case finishes. A
 * re-search clears the shown prices and reloads availability for the same hotel.
 */
package com.ixnerex.hotels.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.ui.PreloadImageAdapter;
import com.ixnerex.core.ui.map.ClickeableMapView;
import com.ixnerex.core.util.ScoreFormatter;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.commons.ui.research.ReSearchHotelDateDialogFragment;
import com.ixnerex.hotels.commons.ui.research.ReSearchHotelRoomDialogFragment;
import com.ixnerex.hotels.domain.Amenity;
import com.ixnerex.hotels.domain.BaseHotelMapi;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.ui.map.HotelMapActivity;
import com.ixnerex.hotels.ui.pricealerts.CreateHotelPriceAlertActivity;
import com.ixnerex.hotels.ui.reviews.HotelReviewsActivity;
import com.ixnerex.hotels.util.HotelsResourcesLocator;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class HotelDetailsFragment extends HotelDetailsBaseFragment implements ReSearchBaseDialogFragment.ReSearchListener<HotelSearch> {

	/**
	 * Delay between image flips in milliseconds, so 5000 means a new picture every five seconds
	 * once flipping starts.
	 */
	private static final int HOTEL_IMAGE_FLIP_INTERVAL = 5000;

	private AdapterViewFlipper hotelImageFlipper;
	private View hotelImageEmptyView;
	private LinearLayout amenitiesListContainer;
	private View amenitiesView;
	private TextView hotelPointsView;
	private View addressContainer;
	private TextView reviewSummaryTagView;
	/**
	 * Kept from onCreateView so that updateAmenitiesView can inflate rows later, after the view
	 * exists.
	 */
	private LayoutInflater inflater;
	private HotelDetailPriceBoxView bottomPriceBoxView;
	private View reviewTitleAndSeeMore;
	private Button reviewSeeMoreButton;
	private LinearLayout nameRatingAndPointsView;

	private HotelSearchHeaderView hotelSearchHeader;

	private ClickeableMapView mapView;
	/**
	 * Stays null until setUpMapIfNeeded gets a map from mapView. A non-null value is what stops
	 * map setup from running a second time.
	 */
	private GoogleMap map;

	private HotelImageAdapter hotelImageAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Dropping these two keys before super.onCreateView and mapView.onCreate means neither of
		// them sees search or availability entries saved by an earlier instance.
		if (savedInstanceState != null) {
			savedInstanceState.remove("hotelSearchExtra");
			savedInstanceState.remove("hotelAvailabilityExtra");
		}
		this.inflater = inflater;
		View view = super.onCreateView(inflater, container, savedInstanceState);

		hotelImageAdapter = new HotelImageAdapter(getActivity(), getCurrentConfiguration());

		hotelImageFlipper = (AdapterViewFlipper)view.findViewById(R.id.hotelImageViewFlipper);
		nameRatingAndPointsView = (LinearLayout)view.findViewById(R.id.nameRatingAndPoints);
		hotelPointsView = (TextView)view.findViewById(R.id.points);

		hotelImageEmptyView = view.findViewById(R.id.hotelImageEmpty);
		bottomPriceBoxView = (HotelDetailPriceBoxView)view.findViewById(R.id.bottomPriceBox);

		mapView = (ClickeableMapView)view.findViewById(R.id.hotelMapView);
		mapView.onCreate(savedInstanceState);
		mapView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showHotelInMap();
			}
		});
		addressContainer = view.findViewById(R.id.addressContainer);
		// The maps library has to be initialized before BitmapDescriptorFactory and camera
		// factories are used in setUpMarker.
		MapsInitializer.initialize(getActivity());
		// Clears any map taken from an earlier view, so setup runs against the newly created
		// mapView.
		map = null;
		setUpMapIfNeeded();

		hotelSearchHeader = (HotelSearchHeaderView)view.findViewById(R.id.hotelSearchHeader);


		reviewTitleAndSeeMore = view.findViewById(R.id.reviewTitleAndSeeMore);
		reviewSeeMoreButton = (Button)view.findViewById(R.id.reviewSeeMoreButton);
		reviewSummaryTagView = (TextView)view.findViewById(R.id.review_summary_tag);

		amenitiesView = view.findViewById(R.id.amenities);
		amenitiesListContainer = (LinearLayout)view.findViewById(R.id.layout);
		
		// The dialog listeners call getHotelSearch() at click time, so they always open with the
		// current search, including one changed by onReSearch.
		if (hasHotelSearch()) {
			hotelSearchHeader.updateView(getHotelSearch());
			hotelSearchHeader.setVisibility(View.VISIBLE);
			hotelSearchHeader.setOnNightsClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ReSearchHotelDateDialogFragment.show(HotelDetailsFragment.this, getHotelSearch());
				}
			});
			hotelSearchHeader.setOnPassengersClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ReSearchHotelRoomDialogFragment.show(HotelDetailsFragment.this, getHotelSearch());
				}
			});
		} else {
			bottomPriceBoxView.setVisibility(View.GONE);
			hotelSearchHeader.setVisibility(View.GONE);
		}

		// The empty view shows while the adapter has no images. Flipping does not start here;
		// setHotelImages starts it once the images are preloaded.
		hotelImageFlipper.setAdapter(hotelImageAdapter);
		hotelImageFlipper.setEmptyView(hotelImageEmptyView);
		hotelImageFlipper.setFlipInterval(HOTEL_IMAGE_FLIP_INTERVAL);

		return view;
	}

	/**
	 * The map screen gets a one-element list holding the current availability, together with the
	 * search and the price message currently displayed.
	 */
	private void showHotelInMap() {
		HotelMapActivity.startDetail(getActivity(), getCurrentConfiguration(), Lists.newArrayList(
			getHotelAvailabilityUseCase().getHotelAvailability()), getHotelSearch(), false,
			getHotelAvailabilityUseCase().getDisplayedPriceMessage());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Returns true for the map and price-alert items; for any other item it returns the base
		// class's result.
		boolean consumed = true;

		int id = item.getItemId();
		if (id == R.id.menuMapDetail) {
			showHotelInMap();
		} else if (id == R.id.menuPriceAlert) {
			HotelSearch hotelSearch = getHotelSearch();

			Long idHoteltoUse;
			String name;
			// A search that is not by id takes the hotel's id and name from the loaded
			// availability. An id search uses the search's own hotel id and destination name.
			if (!hotelSearch.isIdSearch()) {
				HotelAvailabilityMapi hotelAvailability = getHotelAvailabilityUseCase().getHotelAvailability();

				idHoteltoUse = hotelAvailability.getHotel().getIdAsLong();
				name = hotelAvailability.getHotel().getName();
			} else {
				idHoteltoUse = hotelSearch.getHotelId();
				name = hotelSearch.getDestinationName();
			}

			// When no hotel id is available, the alert targets the whole destination instead of a
			// single hotel. Both branches start the alert screen with request code 0.
			if (idHoteltoUse == null) {
				PriceAlert priceAlert = PriceAlert.createHotelPriceAlertWithDestination(CoreAndroidApplication.get().getSite(),
					hotelSearch.getDestinationId(), hotelSearch.getDestinationName());
				CreateHotelPriceAlertActivity.startForResult(getActivity(), getCurrentConfiguration(), 0, priceAlert);
			} else {
				PriceAlert priceAlert = PriceAlert.createHotelPriceAlertByHotelIdWithDestination(CoreAndroidApplication.get().getSite(),
					idHoteltoUse, name);
				CreateHotelPriceAlertActivity.startForResult(getActivity(), getCurrentConfiguration(), 0, priceAlert);
			}

		} else {
			consumed = super.onOptionsItemSelected(item);
		}

		return consumed;
	}

	@Override
	public void onReSearch(HotelSearch hotelSearch, SearchType searchType) {
		// Copying the current hotel's id into the new search keeps the re-search on this hotel.
		// Old prices are cleared first so they are not shown next to the new dates or rooms while
		// availability reloads.
		HotelAvailabilityMapi hotelAvailability = getHotelAvailability();
		hotelSearch.setHotelId(hotelAvailability.getHotel().getIdAsLong());

		hotelAvailability.clearPrices();
		updateHotelAvailability(hotelAvailability, hotelSearch, null);
	}

	@Override
	protected AbstractHotelPriceBoxView getMainPriceBoxView() {
		return bottomPriceBoxView;
	}

	@Override
	protected void onAvailabilityUseCaseFinished() {
		super.onAvailabilityUseCaseFinished();
		// Refreshes the header so it reflects the search that just finished, then shows the banner
		// container.
		if (hasHotelSearch()) {
			hotelSearchHeader.updateView(getHotelSearch());
		}
		findView(R.id.bannerContainer).setVisibility(View.VISIBLE);
	}

	@Override
	protected void updateBasicHotelDataViews(BaseHotelMapi hotel) {
		super.updateBasicHotelDataViews(hotel);

		// Hotels that should not show a rating get the whole points view hidden instead of an
		// empty label.
		if (hotel.shouldShowRating()) {
			hotelPointsView.setText(ScoreFormatter.formatReviewTag(hotel.getRating(), getActivity()));
			hotelPointsView.setVisibility(View.VISIBLE);
		} else {
			hotelPointsView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void updateReviewSummaryViews(BaseHotelMapi hotel) {
		super.updateReviewSummaryViews(hotel);

		if (hotel.hasAnyReview()) {
			reviewSeeMoreButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HotelReviewsActivity.start(getActivity(), getCurrentConfiguration(), getHotelAvailabilityUseCase().getHotel(),
						hasHotelSearch());
				}
			});
			// The review count is passed as the format argument of the summary string.
			reviewSummaryTagView.setText(getString(R.string.htlReviewSummary, hotel.getReviewsCount()));

			reviewTitleAndSeeMore.setVisibility(View.VISIBLE);
		} else {
			reviewTitleAndSeeMore.setVisibility(View.GONE);
		}
	}

	@Override
	protected void updateAmenitiesView(HotelMapi hotel) {
		// Clearing first stops repeated updates from stacking duplicate rows. A null or empty
		// amenity list hides the whole section.
		amenitiesListContainer.removeAllViewsInLayout();
		if (hotel.getAmenities() != null && !hotel.getAmenities().isEmpty()) {

			HotelsResourcesLocator resourcesLocator = new HotelsResourcesLocator();
			for (Amenity amenity : hotel.getAmenities()) {
				// The row is inflated without a parent, so its root layout params apply only once
				// addView places it in the container.
				View row = inflater.inflate(R.layout.htl_details_amenities_row, null, false);
				((TextView)row.findViewById(R.id.label)).setText(amenity.getDescription());
				ImageView amenitieIcon = ((ImageView)row.findViewById(R.id.amenityIcon));
				// The amenity id is lowercased before the icon lookup, so ids differing only in
				// case map to the same drawable.
				amenitieIcon.setImageResource(resourcesLocator.getAmenityResourceId(amenity.getId().toLowerCase()));
				amenitiesListContainer.addView(row);
			}
			amenitiesView.setVisibility(View.VISIBLE);
		} else {
			amenitiesView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onAvailabilityButtonClick() {
		ReSearchHotelDateDialogFragment.show(this, getHotelSearch());
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		// Runs again on every resume so the map is set up if Play services became available, or if
		// no map was obtained earlier.
		setUpMapIfNeeded();
	}

	@Override
	public void onPause() {
		// The map view is paused before the fragment itself, which is the reverse of the order
		// used in onResume.
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	private void setUpMapIfNeeded() {

		// With Play services present, the map replaces the text address. Without them the address
		// is shown and the map is hidden for good.
		if (GooglePlayUtils.isGooglePlayServicesAvailable(getActivity())) {
			addressContainer.setVisibility(View.GONE);
			// Do a null check to confirm that we have not already instantiated the map.
			if (map == null) {
				map = mapView.getMap();
				// Check if we were successful in obtaining the map.
				if (map != null) {
					setUpMap();
				}
			}
		} else {
			addressContainer.setVisibility(View.VISIBLE);
			mapView.setVisibility(View.GONE);
		}
	}

	private void setUpMap() {
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		// Turns off the map toolbar, then tries to place the marker right away in case the hotel
		// is already loaded.
		map.getUiSettings().setMapToolbarEnabled(false);
		setUpMarker();
	}

	private void setUpMarker() {
		HotelMapi hotel = getHotelAvailabilityUseCase().getHotel();
		// No marker is placed until the map is there and the hotel has loaded with a valid
		// location. onFinishUseCase and setUpMap call this method again to draw the marker later.
		if (map != null && hotel != null && hotel.hasValidGeoLocation()) {
			// An anchor of .5f, .5f centres the icon on the hotel's coordinates. The address
			// becomes the marker title that the info window displays.
			MarkerOptions markerOptions = new MarkerOptions()
				.position(new LatLng(hotel.getGeoLocation().getLatitude(), hotel.getGeoLocation().getLongitude()))
				.title(hotel.getAddress()).icon(BitmapDescriptorFactory.fromResource(R.drawable.htl_map_small)).anchor(.5f, .5f);
			// Removes any earlier marker, so repeated calls from setUpMap and onFinishUseCase
			// leave exactly one.
			map.clear();
			// getInfoWindow returns a complete custom window showing only the title.
			// getInfoContents is therefore never used for content and returns null.
			map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

				@Override
				public View getInfoWindow(Marker marker) {
					View view = getActivity().getLayoutInflater().inflate(R.layout.htl_details_map_marker_window, null);
					TextView title = (TextView)view.findViewById(R.id.mapMarkerTitle);
					title.setText(marker.getTitle());

					return view;
				}

				@Override
				public View getInfoContents(Marker marker) {
					return null;
				}
			});
			map.addMarker(markerOptions).showInfoWindow();
			// Zoom level 14 puts the hotel in the centre before the second camera move.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(markerOptions.getPosition(), 14));
			// Shift the camera so the marker sits slightly below the center, leaving room for the info window
			Point markerLocation = map.getProjection().toScreenLocation(markerOptions.getPosition());
			// On a screen with a density of 2.0, -24 dp becomes -48 px, so the point moves 48 px
			// up. Centring the camera on that point leaves the marker 48 px below the centre.
			markerLocation.set(markerLocation.x, markerLocation.y + ScreenUtils.convertDpToPixel(-24, getActivity()));
			map.moveCamera(CameraUpdateFactory.newLatLng(map.getProjection().fromScreenLocation(markerLocation)));
		}
	}

	@Override
	public void onLowMemory() {
		mapView.onLowMemory();
		super.onLowMemory();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The map view writes its own state into the same bundle before the fragment saves its
		// own.
		mapView.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onFinishUseCase() {
		super.onFinishUseCase();
		// The view changes are posted through executeOnUIThread. The map is made visible only
		// here, after the hotel has loaded, and only when Play services are present.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				if (GooglePlayUtils.isGooglePlayServicesAvailable(getActivity())) {
					setUpMarker();
					mapView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	protected void setHotelImages(List<String> hotelImageURLs) {
		hotelImageFlipper.stopFlipping();

		// Caps the carousel at five images; with 8 URLs only indices 0 to 4 are used. subList is a
		// view backed by the caller's list.
		if (hotelImageURLs.size() > 5) {
			hotelImageAdapter.setHotelImageURLs(hotelImageURLs.subList(0, 5));
		} else {
			hotelImageAdapter.setHotelImageURLs(hotelImageURLs);
		}

		// Flipping was stopped above and restarts only when preloading finishes, so the carousel
		// never flips onto pictures that have not loaded yet.
		hotelImageAdapter.preloadImages(new PreloadImageAdapter.OnPreloadFinishedListener() {

			@Override
			public void onPreloadFinished() {
				hotelImageFlipper.startFlipping();
			}
		});

		nameRatingAndPointsView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The gallery opens at the image currently shown in the flipper.
				startPhotoGalleryActivity(hotelImageFlipper.getDisplayedChild());
			}
		});
	}

}
