/*
 * Shows the details of one hotel in a package cart. onCreate takes the configuration, the search,
 * the hotel availability, the cart and the cache key from the arguments or from saved state, and
 * hands them to a CartHotelDetailUseCase. onResume runs that use case, and its finish callback
 * fills the name, review, image, condition and amenity views from the use case's response and then
 * places the map marker. The embedded map view receives every lifecycle call the fragment gets,
 * and it is only set up when Google Play services are available. Three specific error codes get a
 * dialog strategy that leads back to the cart list. Buttons open the rooms, gallery, reviews,
 * amenities and map screens, and most of them log an analytics event first.
 */
package com.ixnerex.packages.ui.hotels;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.android.fragment.AbstractMapFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.map.ClickeableMapView;
import com.ixnerex.core.ui.widgets.ExpandableTextView;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.Cart;
import com.ixnerex.packages.domain.CartHotelDetailResponse;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.hotel.Amenity;
import com.ixnerex.packages.domain.hotel.ExtraCondition;
import com.ixnerex.packages.domain.hotel.HotelAvailability;
import com.ixnerex.packages.domain.hotel.HotelDetail;
import com.ixnerex.packages.exception.PackagesErrorCode;
import com.ixnerex.packages.ui.CartListLauncherErrorDialogStrategy;
import com.ixnerex.packages.ui.ExtraConditionView;
import com.ixnerex.packages.ui.PriceBoxView;
import com.ixnerex.packages.ui.map.CartHotelDetailMapActivity;
import com.ixnerex.packages.ui.util.CartUIUtils;
import com.ixnerex.packages.usecase.CartHotelDetailUseCase;
import com.ixnerex.shopping.ui.PhotoGalleryActivity;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jdroid.android.exception.DialogErrorDisplayer;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.exception.AbstractException;

import java.util.List;

/**
 * Implements the expand listener so that expanding and collapsing the hotel description can be
 * reported to analytics.
 */
public class CartHotelDetailFragment extends AbstractDialogFragment implements ExpandableTextView.OnExpandListener {

	/**
	 * These three keys are used both for the fragment arguments and for the saved-instance bundle.
	 */
	public static final String HOTEL_AVAILABILITY_EXTRA = "hotelAvailabilityExtra";
	public static final String CART_EXTRA = "cartExtra";
	public static final String CACHE_KEY_EXTRA = "cacheKey";
	/**
	 * setUpMarker first zooms the camera to this level and only then recentres it, so the offset
	 * projection is computed at this zoom.
	 */
	private static final int MAP_ZOOM_LEVEL = 15;
	/**
	 * Caps the number of amenity icons drawn in the row; the full list is only reachable through
	 * the amenities button.
	 */
	private static final int MAX_AMENITIES = 4;

	private StarRatingView hotelRatingView;
	private TextView reviewSeeMoreButton;
	private ExpandableTextView hotelDescriptionView;
	private TextView hotelImagesCount;
	private TextView hotelNameView;
	private TextView hotelAddressView;
	private TextView hotelStateView;
	private View hotelDescriptionHeaderView;
	private View addressContainer;
	private CartHotelRatingView cartHotelRatingView;
	private View hotelReviewsUnderline;
	private View hotelRatingPanel;
	private View conditionPanelView;
	private TextView checkinTimeTextView;
	private TextView checkoutTimeTextView;
	private LinearLayout extraConditionsContainer;
	private LinearLayout amenitiesListContainer;
	private View amenitiesRow;
	private View amenitiesButton;

	private ImageView hotelImage;
	private LinearLayout nameRatingAndPointsView;
	private ClickeableMapView mapView;
	private PriceBoxView priceBoxView;
	private LoadingLayout loadingLayout;

	/**
	 * Stays null until mapView.getMap() returns a map. It is reset in onViewCreated so that every
	 * new view fetches and configures its own map.
	 */
	private GoogleMap map;
	private PackageSearch2 search;
	private Cart cart;
	private String cacheKey;
	private HotelAvailability hotelAvailability;
	private CurrentConfiguration currentConfiguration;
	private CartHotelDetailUseCase cartHotelDetailUseCase;

	/**
	 * Becomes true on the first expand and is never reset. Collapses that happen before any expand
	 * are therefore not tracked.
	 */
	private boolean isAvailableTrackerCollapse;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AbstractMapFragment.doMapToolbarWorkaround(savedInstanceState);
		super.onCreate(savedInstanceState);
		// The instance is retained across configuration changes, so the fields and the use case
		// outlive the activity.
		setRetainInstance(true);

		currentConfiguration = (CurrentConfiguration)getArgument("currentConfiguration");
		search = (PackageSearch2)getArgument("packagesSearchExtra");

		// Saved state takes priority over the arguments. The trackCartHotel event is sent only on
		// a first creation, not on a restore.
		if (savedInstanceState != null) {
			hotelAvailability = (HotelAvailability)savedInstanceState.getSerializable(HOTEL_AVAILABILITY_EXTRA);
			cart = (Cart)savedInstanceState.getSerializable(CART_EXTRA);
			cacheKey = savedInstanceState.getString(CACHE_KEY_EXTRA);
		} else {
			hotelAvailability = (HotelAvailability)getArgument(HOTEL_AVAILABILITY_EXTRA);
			cart = (Cart)getArgument(CART_EXTRA);
			cacheKey = (String)getArgument(CACHE_KEY_EXTRA);
			PackagesAppModule.get().getAnalyticsSender().trackCartHotel(search);
		}
		// The use case must receive all four inputs here, before onResume runs it.
		cartHotelDetailUseCase = new CartHotelDetailUseCase();
		cartHotelDetailUseCase.setHotelAvailability(hotelAvailability);
		cartHotelDetailUseCase.setCart(cart);
		cartHotelDetailUseCase.setCacheKey(cacheKey);
		cartHotelDetailUseCase.setPackageSearch(search);
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.pkg_cart_hotel_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		hotelNameView = (TextView)view.findViewById(R.id.name);
		hotelRatingView = (StarRatingView)view.findViewById(R.id.rating);
		hotelImagesCount = (TextView)view.findViewById(R.id.imagesCount);
		hotelDescriptionView = (ExpandableTextView)view.findViewById(R.id.descriptionContent);
		hotelDescriptionHeaderView = view.findViewById(R.id.descriptionHeader);
		hotelAddressView = (TextView)view.findViewById(R.id.address);
		hotelStateView = (TextView)view.findViewById(R.id.state);
		addressContainer = view.findViewById(R.id.addressContainer);
		cartHotelRatingView = (CartHotelRatingView)view.findViewById(R.id.ratingView);
		reviewSeeMoreButton = (TextView)view.findViewById(R.id.reviewSeeMoreButton);
		hotelReviewsUnderline = view.findViewById(R.id.reviewsUnderline);
		hotelRatingPanel = view.findViewById(R.id.reviewTitleAndSeeMore);
		conditionPanelView = view.findViewById(R.id.hotelConditions);
		checkinTimeTextView = (TextView)view.findViewById(R.id.checkin);
		checkoutTimeTextView = (TextView)view.findViewById(R.id.checkout);
		extraConditionsContainer = (LinearLayout)view.findViewById(R.id.extraConditionsContainer);
		amenitiesListContainer = (LinearLayout)view.findViewById(R.id.amenitiesLayout);
		amenitiesRow = view.findViewById(R.id.amenitiesRow);
		amenitiesButton = view.findViewById(R.id.amenitiesButton);
		hotelImage = (ImageView)view.findViewById(R.id.hotelImage);
		nameRatingAndPointsView = (LinearLayout)view.findViewById(R.id.nameRatingAndPoints);
		mapView = (ClickeableMapView)view.findViewById(R.id.hotelMapView);
		// A MapView needs its host's lifecycle calls forwarded to it. The same is done in
		// onResume, onPause, onSaveInstanceState, onLowMemory and onDestroy.
		mapView.onCreate(savedInstanceState);
		mapView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showHotelInMap();
			}
		});
		MapsInitializer.initialize(getActivity());
		// The map must be cleared before setUpMapIfNeeded, or a map object from a previous view
		// would be kept and the new view's map would never be configured.
		map = null;
		setUpMapIfNeeded();

		loadingLayout = (LoadingLayout)view.findViewById(R.id.loadingLayout);

		priceBoxView = (PriceBoxView)view.findViewById(R.id.priceboxView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
		// onCreate has already read these two entries by the time this runs, so removing them only
		// keeps them away from the superclass. The cache key entry is left in place.
		if (savedInstanceState != null) {
			savedInstanceState.remove(HOTEL_AVAILABILITY_EXTRA);
			savedInstanceState.remove(CART_EXTRA);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fragment passes itself as the listener, so the use case callbacks below are
		// delivered to it. The call to setUpMapIfNeeded afterwards retries a map that was still
		// null when the view was created.
		onResumeUseCase(cartHotelDetailUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
		mapView.onResume();
		setUpMapIfNeeded();
	}

	@Override
	public void onPause() {
		// The map is paused before the superclass, which mirrors onResume, where the superclass
		// runs first.
		mapView.onPause();
		super.onPause();
		onPauseUseCase(cartHotelDetailUseCase, this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The map view's state goes into the same bundle that onViewCreated later passes back to
		// mapView.onCreate.
		mapView.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
		outState.putSerializable(HOTEL_AVAILABILITY_EXTRA, hotelAvailability);
		outState.putSerializable(CART_EXTRA, cart);
		outState.putSerializable(CACHE_KEY_EXTRA, cacheKey);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		cartHotelDetailUseCase.markAsNotNotified();
	}

	@Override
	public void onLowMemory() {
		mapView.onLowMemory();
		super.onLowMemory();
	}

	@Override
	public void onStartUseCase() {
		loadingLayout.startLoadingOnUIThread(this);
	}

	@Override
	public void onFinishUseCase() {
		// The UI work is posted to the UI thread. The hotel views are filled first and the loading
		// indicator is stopped next. Only then, and only if Play services are available, is the
		// marker placed and the map shown. This call to setUpMarker covers the case where the map
		// was ready before the response arrived, because setUpMap's own marker call found no
		// response at that time.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				onAvailabilityUseCaseFinished();
				loadingLayout.stopLoadingOnUIThread(CartHotelDetailFragment.this);
				if (GooglePlayUtils.isGooglePlayServicesAvailable(getActivity())) {
					setUpMarker();
					mapView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onFinishFailedUseCase(AbstractException exception) {
		// The dialog strategy is attached to the exception before the superclass handles it.
		manageExceptions(exception);
		super.onFinishFailedUseCase(exception);
	}

	private CartHotelDetailUseCase getCartHotelDetailUseCase() {
		return cartHotelDetailUseCase;
	}

	private CurrentConfiguration getCurrentConfiguration() {
		return currentConfiguration;
	}

	/**
	 * Draws nothing and hides the row when the main amenity list is null or empty. Otherwise the
	 * container is cleared and up to MAX_AMENITIES icons are added; for example, six amenities
	 * give four icons. The row is still shown when HotelsApi is unavailable, even though no icons
	 * are drawn in that case.
	 */
	protected void updateAmenitiesView(CartHotelDetailResponse hotelDetailResponse) {
		final HotelDetail hotel = hotelDetailResponse.getHotel();
		if (!Lists.isNullOrEmpty(hotel.getMainAmenities())) {
			amenitiesListContainer.removeAllViewsInLayout();

			if (HotelsApi.isAvailable()) {
				for (int i = 0; i < hotel.getMainAmenities().size() && i < MAX_AMENITIES; i++) {
					Amenity amenity = hotel.getMainAmenities().get(i);
					// The amenity id is lowercased before it is used to look up the drawable.
					amenitiesListContainer.addView(CartUIUtils.createAmenityIcon(HotelsApi.get().getAmenityDrawable(amenity.getId().toLowerCase()), true, false, getActivity()));
				}
			}
			amenitiesRow.setVisibility(View.VISIBLE);
			amenitiesButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PackagesAppModule.get().getAnalyticsSender().trackCartHotelDetailLinkAmenities();
					CartHotelAmenitiesActivity.start(getActivity(), getCurrentConfiguration(), hotel.getAmenitiesCategories());
				}
			});
		} else {
			amenitiesRow.setVisibility(View.GONE);
		}
	}

	/**
	 * Check-in and check-out times are always set. One ExtraConditionView is appended per extra
	 * condition, in list order. The panel is made visible even when there are no extra conditions.
	 */
	protected void updateConditionView(CartHotelDetailResponse cartHotelDetailResponse) {

		checkinTimeTextView.setText(cartHotelDetailResponse.getHotel().getCheckInTime());
		checkoutTimeTextView.setText(cartHotelDetailResponse.getHotel().getCheckOutTime());

		List<ExtraCondition> conditions = cartHotelDetailResponse.getExtraConditions();

		for (int i = 0; i < conditions.size(); i++) {
			ExtraCondition condition = conditions.get(i);
			final ExtraConditionView extraConditionView = new ExtraConditionView(getActivity());
			extraConditionView.setText(condition.getTitle(), condition.getDescription());

			extraConditionsContainer.addView(extraConditionView);
		}

		conditionPanelView.setVisibility(View.VISIBLE);
	}

	/**
	 * The response is used without a null check, so this method needs the use case to have
	 * finished with a response.
	 */
	protected void onAvailabilityUseCaseFinished() {

		CartHotelDetailResponse hotelDetailResponse = cartHotelDetailUseCase.getHotelDetailResponse();

		updateBasicHotelDataViews(hotelDetailResponse);
		updateReviewSummaryViews(hotelDetailResponse);
		setHotelImage(hotelDetailResponse.getHotel().getMainPicture());
		updateConditionView(hotelDetailResponse);
		updateAmenitiesView(hotelDetailResponse);
	}

	protected void updateBasicHotelDataViews(final CartHotelDetailResponse hotelDetailResponse) {
		HotelDetail hotel = hotelDetailResponse.getHotel();

		hotelNameView.setText(hotel.getName());
		// Shows the total number of pictures, not how many of them have been loaded.
		hotelImagesCount.setText(Integer.toString(hotel.getPictures().size()));
		hotelAddressView.setText(hotel.getAddress());
		hotelStateView.setText(StringUtils.joinIgnoreBlanks(", ", hotelDetailResponse.getHotelCity().getStateName(), hotelDetailResponse.getHotelCity().getCountryName()));

		hotelRatingView.setStars(hotel.getStars());

		String description = hotel.getDescription();
		// A blank description hides both the header and the body. Otherwise the text starts
		// ellipsized and both views are shown.
		if (StringUtils.isBlank(description)) {
			hotelDescriptionHeaderView.setVisibility(View.GONE);
			hotelDescriptionView.setVisibility(View.GONE);
		} else {
			hotelDescriptionView.setEllipsize(true);
			hotelDescriptionView.setText(description);
			hotelDescriptionHeaderView.setVisibility(View.VISIBLE);
			hotelDescriptionView.setVisibility(View.VISIBLE);
		}

		priceBoxView.updateView(hotelDetailResponse.getCart());
		priceBoxView.setButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The rooms screen receives the cart from the response, not the cart this fragment
				// was created with.
				CartHotelRoomsListActivity.start(getActivity(), currentConfiguration, search, hotelDetailResponse.getCart(), hotelDetailResponse.getHotel().getId(), 0);
			}
		});

		hotelDescriptionView.setOnExpandListener(this);
	}

	/**
	 * The whole review panel and its underline are hidden when the hotel has no reviews. When it
	 * has reviews but no rating, the rating view is hidden and the see-more button moves to the
	 * left with different text.
	 */
	protected void updateReviewSummaryViews(final CartHotelDetailResponse hotelDetailResponse) {
		final HotelDetail hotel = hotelDetailResponse.getHotel();
		if (hotel.hasReviews()) {
			if (hotel.hasRating()) {
				cartHotelRatingView.setRating(hotel.getRating());
				cartHotelRatingView.setVisibility(View.VISIBLE);
			} else {
				cartHotelRatingView.setVisibility(View.GONE);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)reviewSeeMoreButton.getLayoutParams();
				// Setting the anchor to 0 removes the right-alignment rule, which lets the
				// left-alignment rule take effect.
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				reviewSeeMoreButton.setLayoutParams(lp);
				reviewSeeMoreButton.setText(getString(R.string.pkgSeeCommentsAndReviews));
			}
			reviewSeeMoreButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openReviewsActivity(hotel);
				}
			});
			hotelReviewsUnderline.setVisibility(View.VISIBLE);
			hotelRatingPanel.setVisibility(View.VISIBLE);
		} else {
			hotelReviewsUnderline.setVisibility(View.GONE);
			hotelRatingPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * position is the index of the first picture the gallery shows; the image tap passes 0.
	 */
	protected void startPhotoGalleryActivity(int position) {
		HotelDetail hotel = getCartHotelDetailUseCase().getHotelDetailResponse().getHotel();
		PhotoGalleryActivity.start(getActivity(), currentConfiguration, Integer.valueOf(position), hotel.getPictures(),
				hotel.getName(), ProductType.PRODUCTS_PACKAGE);
	}

	private void openReviewsActivity(HotelDetail hotel) {
		// When HotelsApi is unavailable, tapping the reviews button does nothing.
		if (HotelsApi.isAvailable()) {
			PackagesAppModule.get().getAnalyticsSender().trackCartHotelDetailOpenReviews();
			HotelsApi.get().startHotelReviewsActivity(getActivity(), currentConfiguration, hotel.getId());
		}
	}

	private void showHotelInMap() {
		PackagesAppModule.get().getAnalyticsSender().trackCartHotelDetailOpenMaps();
		CartHotelDetailMapActivity.start(getActivity(), currentConfiguration, cartHotelDetailUseCase.getHotelDetailResponse().getHotel());
	}

	@Override
	public void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	private void setUpMapIfNeeded() {
		// Without Play services, the map view is hidden and no map is ever fetched.
		if (GooglePlayUtils.isGooglePlayServicesAvailable(getActivity())) {
			// The map is fetched and configured once per view. It is retried on each call, here and
			// from onResume, while getMap() still returns null.
			if (map == null) {
				map = mapView.getMap();
				if (map != null) {
					setUpMap();
				}
			}
		} else {
			mapView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the map type and disables the map toolbar. If the response is already present, the
	 * marker is placed right away.
	 */
	private void setUpMap() {
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		UiSettings mapUiSettings = map.getUiSettings();
		mapUiSettings.setMapToolbarEnabled(false);
		setUpMarker();
	}

	private void setUpMarker() {
		// The marker is placed only if HotelsApi is available, the map exists, the response and
		// hotel exist, and the hotel has a valid geolocation.
		if (HotelsApi.isAvailable() && (map != null)) {
			CartHotelDetailResponse hotelDetailResponse = getCartHotelDetailUseCase().getHotelDetailResponse();
			HotelDetail hotel = hotelDetailResponse != null ? hotelDetailResponse.getHotel() : null;
			if ((hotel != null) && hotel.hasValidGeoLocation()) {
				MarkerOptions marker = new MarkerOptions().position(new LatLng(hotel.getGeoLocation().getLatitude(), hotel.getGeoLocation().getLongitude())).title(hotel.getAddress()).icon(HotelsApi.get().getHotelMarker(false)).anchor(0.5f, 0.5f);
				// Clearing the map first means that repeated calls, from setUpMap and from
				// onFinishUseCase, leave a single marker.
				map.clear();
				map.addMarker(marker);
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), MAP_ZOOM_LEVEL));
				map.moveCamera(CameraUpdateFactory.newLatLng(getPositionWithOffset(marker.getPosition())));
			}
		}
	}

	/**
	 * Recentres the camera so that the marker moves sideways past the address container. For
	 * example, with a screen width of 1080 and a container width of 480, the map width is 600 and
	 * the offset is 480 + 300 = 780. The new centre x is then 1080 - 780 = 300. On a map as wide
	 * as the screen, this puts the marker at x 780, in the middle of the part to the right of the
	 * container. Before layout the container width is 0, so the centre x is 540 and nothing moves.
	 */
	private LatLng getPositionWithOffset(LatLng originalPosition) {
		final Projection projection = map.getProjection();
		final android.graphics.Point point = projection.toScreenLocation(originalPosition);
		final int screenWidth = ScreenUtils.getScreenWidthPx();
		final int addresContainerWidth = addressContainer.getWidth();

		final int mapViewWidth = screenWidth - addresContainerWidth;
		final int offset = addresContainerWidth + (mapViewWidth / 2);
		point.set(screenWidth - offset, point.y);
		return projection.fromScreenLocation(point);
	}

	private void setHotelImage(String image) {

		// The requested image size is derived from the item's maximum width and height dimensions.
		String hotelImageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(getResources().getDimension(R.dimen.pkgItemMaxWidth), getResources().getDimension(R.dimen.pkgItemMaxHeight), getActivity());
		String tbUrl = ShoppingImageUtils.getUrlWithSize(image, hotelImageSize);
		ImageLoaderUtils.displayOpaqueImageWithTransition(tbUrl, hotelImage, R.drawable.shp_image_placeholder, getActivity(), true, true);

		// Tapping the name, rating and points block opens the gallery at the first picture.
		nameRatingAndPointsView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PackagesAppModule.get().getAnalyticsSender().trackCartHotelDetailOpenPhotoGallery();
				startPhotoGalleryActivity(0);
			}
		});
	}

	private void manageExceptions(AbstractException exception) {
		// Only these three codes get the cart-list dialog strategy; any other error keeps the
		// superclass handling. The no-hotel code also sends its own analytics event.
		if (DefaultExceptionHandler.matchAnyErrorCode(exception, PackagesErrorCode.PACKAGES_NO_HOTEL_AVAILABLE, PackagesErrorCode.PACKAGES_TRIP_EXPIRED, PackagesErrorCode.PACKAGES_NO_ROOM_AVAILABLE)) {
			if (DefaultExceptionHandler.matchAnyErrorCode(exception, PackagesErrorCode.PACKAGES_NO_HOTEL_AVAILABLE)) {
				PackagesAppModule.get().getAnalyticsSender().trackCartHotelDetailErrorNoAvailabilityRooms();
			}
			DialogErrorDisplayer.setErrorDialogStrategy(exception, new CartListLauncherErrorDialogStrategy(getCurrentConfiguration(), search));
		}
	}

	@Override
	public void onExpandView(ExpandableTextView expandableTextView) {
		isAvailableTrackerCollapse = true;
		PackagesAppModule.get().getAnalyticsSender().trackCartHotelDetailDescriptionExpand();
	}

	@Override
	public void onCollapseView(ExpandableTextView expandableTextView) {
		if (isAvailableTrackerCollapse) {
			PackagesAppModule.get().getAnalyticsSender().trackCartHotelDetailDescriptionCollapse();
		}
	}

}
