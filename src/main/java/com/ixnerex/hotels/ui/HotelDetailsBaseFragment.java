/*
 * Shows one hotel's details in a dialog fragment and keeps them in step with a
 * HotelAvailabilityUseCase. onCreate loads the search and either an availability or a hotel id
 * from saved state or arguments into the use case. onResume attaches it, and its finish callback
 * refreshes the name, reviews, price box, room packs, conditions and the menu, and calls subclass
 * hooks for amenities and images. A second, authenticated use case toggles the wish list through a
 * menu connector: an authorization failure clears credentials and opens login, and a successful
 * login result runs the toggle again. hotelSearch, hotelAvailability and wishListItemId are shared
 * by these paths and survive recreation through setRetainInstance and the saved-state bundle.
 */
package com.ixnerex.hotels.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.usecase.authentication.AbstractWrapperUseCase;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.android.fragment.AbstractMapFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ShareUtils;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.widgets.ExpandableTextView;
import com.ixnerex.core.util.ScoreFormatter;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.BaseHotelMapi;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.RoomAvailability;
import com.ixnerex.hotels.domain.RoomPack;
import com.ixnerex.hotels.ui.booking.HotelBookingActivity;
import com.ixnerex.hotels.ui.wishlist.WishListActionConnector;
import com.ixnerex.hotels.uri.HotelsUriGenerator;
import com.ixnerex.hotels.usecase.HotelAvailabilityUseCase;
import com.ixnerex.hotels.usecase.wishlist.AddOrRemoveHotelItemFromWishListUseCase;
import com.ixnerex.promotions.PromotionsApi;
import com.ixnerex.shopping.ui.PhotoGalleryActivity;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.jdroid.java.exception.AbstractException;

import java.util.List;

/**
 * Subclasses supply the price box, the amenities and image views and the availability button
 * action. It passes itself to RoomPackAdapter, and the main booking button also goes through
 * onSelectedRoomAvailability.
 */
public abstract class HotelDetailsBaseFragment extends AbstractDialogFragment implements HotelRoomSelectionListener {

	/**
	 * Used both as an argument key and as a saved-state key, so a recreated instance reads the
	 * value under the same name either way.
	 */
	public static final String HOTEL_AVAILABILITY_EXTRA = "hotelAvailabilityExtra";
	/**
	 * Argument key read only when a hotel search is present; it defaults to true when absent.
	 */
	public static final String AVAILABILITY_BUTTON_ENABLED = "availabilityButtonEnabled";
	/**
	 * Argument key for the hotel's index in the result list; it reaches the use case only when the
	 * argument is present.
	 */
	public static final String HOTEL_POSITION_IN_RESULT_LIST = "hotelPositionInResultList";

	private WishListActionConnector wishListActionConnector;
	/**
	 * Id of this hotel's wish list entry. A non-blank value is what shows the hotel as wish-listed
	 * in the menu; it is set from each availability result and from each finished add or remove.
	 */
	private String wishListItemId;
	private CurrentConfiguration currentConfiguration;
	private HotelSearch hotelSearch;
	/**
	 * Stays false unless a hotel search exists, because it is only read from the arguments in that
	 * case.
	 */
	private boolean availabilityButtonEnabled;
	/**
	 * Rebuilt after each availability result with a search; null when the hotel lacks a name, city
	 * or id.
	 */
	private Intent shareIntent;
	private LoadingLayout loadingContainer;
	private HotelAvailabilityUseCase hotelAvailabilityUseCase;
	/**
	 * The availability given or restored; when null the use case is given a hotel id to search
	 * instead.
	 */
	private HotelAvailabilityMapi hotelAvailability;
	/**
	 * Boxed so that null can mean the argument was not supplied.
	 */
	private Integer hotelPositionInResultList;

	/**
	 * Wrapped so it runs as an authenticated use case; unwrapUseCase reaches the inner use case to
	 * set its parameters and read its result.
	 */
	private AbstractWrapperUseCase<AddOrRemoveHotelItemFromWishListUseCase> addOrRemoveHotelItemFromWishListUseCase;
	
	private View conditionPanelView;
	private TextView checkinTimeTextView;
	private TextView checkoutTimeTextView;
	private TextView conditionDescriptionTextView;

	private TextView hotelAddressView;

	private View hotelDescriptionHeaderView;

	private View hotelDescriptionView;

	private TextView hotelNameView;

	private StarRatingView hotelRatingView;
	
	private LinearLayout roomSelectionView;
	
	private TextView hotelRoomAvailabilityLabel;
	private NoScrollableListView<RoomPack> roomPackContainer;
	private Button roomSeeMoreButton;
	
	private View hotelReviewsUnderline;
	private LinearLayout hotelReviewSummaryRow;
	private View hotelRatingPanel;
	private TextView hotelRatingNumberView;
	private TextView hotelRatingDescriptionView;
	
	/**
	 * Number of room packs listed inline before the see-more button is offered.
	 */
	private static final int MAX_ROOMS_TO_SHOW = 2;

	/**
	 * Share item visibility needs this flag and a successful availability result together.
	 */
	private static final boolean shareOptionIsEnabled = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AbstractMapFragment.doMapToolbarWorkaround(savedInstanceState);
		super.onCreate(savedInstanceState);
		// The instance is retained, so these fields, the use cases and the connector persist when
		// the activity is recreated.
		setRetainInstance(true);

		currentConfiguration = getArgument("currentConfiguration");
		hotelPositionInResultList = getArgument(HOTEL_POSITION_IN_RESULT_LIST);

		// Saved state takes precedence over arguments, so a search or availability changed after
		// creation is restored instead of the original arguments.
		if (savedInstanceState != null) {
			hotelSearch = (HotelSearch)savedInstanceState.getSerializable("hotelSearchExtra");
			hotelAvailability = (HotelAvailabilityMapi)savedInstanceState.getSerializable(HOTEL_AVAILABILITY_EXTRA);
		} else {
			hotelSearch = getArgument("hotelSearchExtra");
			hotelAvailability = getArgument(HOTEL_AVAILABILITY_EXTRA);
		}

		hotelAvailabilityUseCase = new HotelAvailabilityUseCase();
		// Without a search, the use case gets no search, availabilityButtonEnabled stays false,
		// and the menu, price and share steps later on are skipped.
		if (hasHotelSearch()) {
			hotelSearch.sanitizeDates(currentConfiguration);
			availabilityButtonEnabled = getArgument(AVAILABILITY_BUTTON_ENABLED, true);
			hotelAvailabilityUseCase.setHotelSearch(hotelSearch);
		}
		// The use case gets exactly one source: the given availability or, failing that, the hotel
		// id argument.
		if (hotelAvailability != null) {
			hotelAvailabilityUseCase.setHotelAvailability(hotelAvailability);
		} else {
			String hotelId = getArgument("hotelIdExtra");
			hotelAvailabilityUseCase.setSearchHotelId(hotelId);
		}
		if (hotelPositionInResultList != null) {
			hotelAvailabilityUseCase.setHotelPositionInResultList(hotelPositionInResultList);
		}

		wishListActionConnector = new WishListActionConnector() {

			@Override
			public void onFinishUseCase() {
				super.onFinishUseCase();
				// Keeps the entry id returned by add or remove, so the next toggle and the menu
				// reflect the new state.
				wishListItemId = addOrRemoveHotelItemFromWishListUseCase.unwrapUseCase().getWishListItemId();
			}

			@Override
			public void onFinishFailedUseCase(AbstractException abstractException) {
				DespegarUserManager userManager = AccountApi.get().getDespegarUserManager();
				// On an authorization error the loading stops, stored credentials are cleared and
				// login opens for a result; onActivityResult then runs the toggle again. Other
				// failures go to the default handling.
				if (userManager.isAnyAuthorizationError(abstractException)) {
					stopLoadinOnUIThread();
					userManager.cleanLoginCredentials();
					addOrRemoveHotelItemFromWishListUseCase.unwrapUseCase().markAsNotified();
					userManager.startLoginActivityForResult(HotelDetailsBaseFragment.this, currentConfiguration);
				} else {
					super.onFinishFailedUseCase(abstractException);
				}
			}

			@Override
			protected ActivityIf getActivityIf() {
				// The hosting activity has to implement ActivityIf or this cast throws.
				return (ActivityIf)HotelDetailsBaseFragment.this.getActivity();
			}

			@Override
			public void onClick() {
				// Passes the current wish-listed state so the use case can decide between adding
				// and removing.
				executeAddOrRemoveHotelFromWishListUseCase(isWishListed());
			}
		};

		addOrRemoveHotelItemFromWishListUseCase = AccountApi.get().createSafeAuthenticatedUseCase(
			new AddOrRemoveHotelItemFromWishListUseCase(currentConfiguration));

		setHasOptionsMenu(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Child views are looked up right after inflation; onViewCreated looks them up again and
		// also fetches the loading container.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		hotelNameView = (TextView)view.findViewById(R.id.name);
		hotelRatingView = (StarRatingView)view.findViewById(R.id.rating);
		hotelDescriptionView = view.findViewById(R.id.descriptionContent);
		hotelDescriptionHeaderView = view.findViewById(R.id.descriptionHeader);
		hotelAddressView = (TextView)view.findViewById(R.id.address);
		hotelRoomAvailabilityLabel = (TextView)view.findViewById(R.id.hotelRoomAvailability);
		roomSelectionView = (LinearLayout)view.findViewById(R.id.roomSelection);
		roomPackContainer = (NoScrollableListView)view.findViewById(R.id.roomPackContainer);
		roomSeeMoreButton = (Button)view.findViewById(R.id.roomSeeMoreButton);
		hotelReviewsUnderline = view.findViewById(R.id.reviewsUnderline);
		hotelReviewSummaryRow = (LinearLayout)view.findViewById(R.id.reviewSummaryRow);
		hotelRatingPanel = view.findViewById(R.id.reviewRatingPanel);
		hotelRatingNumberView = (TextView)view.findViewById(R.id.ratingNumber);
		hotelRatingDescriptionView = (TextView)view.findViewById(R.id.ratingDescription);
		conditionPanelView = view.findViewById(R.id.hotelConditions);
		checkinTimeTextView = (TextView)view.findViewById(R.id.checkin);
		checkoutTimeTextView = (TextView)view.findViewById(R.id.checkout);
		conditionDescriptionTextView = (TextView)view.findViewById(R.id.conditionDescription);

		return view;
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.htl_details_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		hotelNameView = (TextView) findView(R.id.name);
		hotelRatingView = (StarRatingView) findView(R.id.rating);
		hotelDescriptionView = findView(R.id.descriptionContent);
		hotelDescriptionHeaderView = findView(R.id.descriptionHeader);
		hotelAddressView = (TextView) findView(R.id.address);
		hotelRoomAvailabilityLabel = (TextView) findView(R.id.hotelRoomAvailability);
		roomSelectionView = (LinearLayout) findView(R.id.roomSelection);
		roomPackContainer = (NoScrollableListView) findView(R.id.roomPackContainer);
		roomSeeMoreButton = (Button) findView(R.id.roomSeeMoreButton);
		hotelReviewsUnderline = findView(R.id.reviewsUnderline);
		hotelReviewSummaryRow = (LinearLayout) findView(R.id.reviewSummaryRow);
		hotelRatingPanel = findView(R.id.reviewRatingPanel);
		hotelRatingNumberView = (TextView) findView(R.id.ratingNumber);
		hotelRatingDescriptionView = (TextView) findView(R.id.ratingDescription);
		conditionPanelView = findView(R.id.hotelConditions);
		checkinTimeTextView = (TextView) findView(R.id.checkin);
		checkoutTimeTextView = (TextView) findView(R.id.checkout);
		conditionDescriptionTextView = (TextView) findView(R.id.conditionDescription);
		// May be null; every use of it checks first.
		loadingContainer = (LoadingLayout) findView(R.id.loadingContainer);
		// When an availability was passed in, name, stars and reviews appear at once, before the
		// use case finishes.
		if (hotelAvailability != null) {
			BaseHotelMapi hotel = hotelAvailabilityUseCase.getHotel();
			updateBasicHotelDataViews(hotel);
			updateReviewSummaryViews(hotel);
		}
		// Both buttons stay disabled until onAvailabilityUseCaseFinished enables them.
		setButtonsEnabled(false);

		getMainPriceBoxView().setBookingButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The main booking button goes through the room selection path with no choices and
				// positions 0 and 0, so analytics records 0, 0 and the detail's selected choices
				// are set to null.
				onSelectedRoomAvailability(null, null, 0, 0);
			}
		});

		getMainPriceBoxView().setAvailabilityButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAvailabilityButtonClick();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Paired with onPause, which detaches the same two use cases and the banner registration.
		onResumeUseCase(hotelAvailabilityUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
		PromotionsApi.get().getPromotionsManager().registerForDetailBanner(this, ProductType.HOTEL, R.id.bannerContainer);
		onResumeUseCase(addOrRemoveHotelItemFromWishListUseCase, wishListActionConnector);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(hotelAvailabilityUseCase, this);
		PromotionsApi.get().getPromotionsManager().unregisterForBanners(this);
		onPauseUseCase(addOrRemoveHotelItemFromWishListUseCase, wishListActionConnector);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved so that onCreate restores these in preference to the arguments.
		super.onSaveInstanceState(outState);
		outState.putSerializable("hotelSearchExtra", hotelSearch);
		outState.putSerializable(HOTEL_AVAILABILITY_EXTRA, hotelAvailability);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The use case outlives the activity because the instance is retained; its notified flag
		// is reset whenever the fragment detaches.
		hotelAvailabilityUseCase.markAsNotNotified();
	}

	/**
	 * Hook for subclasses; by default it only delegates to updateFullAndDiscountPrices.
	 */
	protected void updatePriceView(RoomAvailability suggestedRoomAvailability, String suggestedRoomsName, String bookingLabel) {
		updateFullAndDiscountPrices(suggestedRoomAvailability, suggestedRoomsName, bookingLabel);
	}

	protected void hidePriceViews() {
		getMainPriceBoxView().hideFullPrice();
		getMainPriceBoxView().hideDiscountPrices();
	}

	@Override
	public void onStartUseCase() {
		// Use case callbacks are posted to the UI thread before touching views.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				if (loadingContainer != null) {
					loadingContainer.startLoading();
				}
			}
		});
	}

	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				// Takes the search back from the use case, which may hold a different one after
				// updateHotelAvailability.
				HotelDetailsBaseFragment.this.hotelSearch = hotelAvailabilityUseCase.getHotelSearch();
				if (HotelDetailsBaseFragment.this.hasHotelSearch()) {
					// Analytics are sent only when a search exists.
					HotelsAppModule.get().getAnalyticsSender().trackHotelDetails(HotelDetailsBaseFragment.this.currentConfiguration,
						HotelDetailsBaseFragment.this.hotelSearch, hotelAvailabilityUseCase.getHotelAvailabilityDetail());
				}

				// The availability result supplies the wish list entry id; a blank or null id
				// means not wish-listed.
				HotelDetailsBaseFragment.this.wishListItemId = hotelAvailabilityUseCase.getWhishListItemId();
				onAvailabilityUseCaseFinished();
				if (loadingContainer != null) {
					loadingContainer.stopLoading();
				}
				// Rebuilds the menu so map, share and wish list visibility follow the finished
				// result.
				getActivity().supportInvalidateOptionsMenu();
			}
		});
	}

	@Override
	public void onPrepareAppBarOptionsMenu(Menu menu) {
		super.onPrepareAppBarOptionsMenu(menu);
		// Without a search getMenuResourceId returns null, so there are no items to adjust.
		if (hasHotelSearch()) {
			HotelMapi hotel = hotelAvailabilityUseCase.getHotel();

			MenuItem mapItem = menu.findItem(R.id.menuMapDetail);
			if (mapItem != null) {
				// The map item needs both a valid geo location and a successful availability
				// result.
				mapItem.setVisible(hotel.hasValidGeoLocation() && hotelAvailabilityUseCase.isFinishSuccessful());
			}
			MenuItem shareItem = menu.findItem(R.id.share);
			if (shareItem != null) {
				shareItem.setVisible(shareOptionIsEnabled && hotelAvailabilityUseCase.isFinishSuccessful());
			}
			// The wish list action is visible only after success, and its state is then set from
			// wishListItemId, e.g. "" gives not wish-listed.
			wishListActionConnector.setVisibility(hotelAvailabilityUseCase.isFinishSuccessful());
			if (hotelAvailabilityUseCase.isFinishSuccessful()) {
				wishListActionConnector.setWishListed(StringUtils.isNotBlank(wishListItemId));
			}
		}
	}

	@Override
	public Integer getMenuResourceId() {
		// A null resource id means the fragment adds no menu.
		return hasHotelSearch() ? R.menu.htl_details_menu : null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean fragmentMenuItem = false;
		Integer menuId = item.getItemId();
		// Only the share item is handled here; every other id goes to the superclass.
		if (menuId == R.id.share) {
			ShareUtils.sendShareIntent(shareIntent, getString(R.string.shareWith));
			fragmentMenuItem = true;
		} else {
			fragmentMenuItem = super.onOptionsItemSelected(item);
		}
		return fragmentMenuItem;
	}

	@Override
	public void onCreateAppBarOptionsMenu(Menu menu, MenuInflater inflater) {
		if (hasHotelSearch()) {
			wishListActionConnector.onCreateOptionsMenu(menu, inflater);
		}
	}

	public HotelAvailabilityMapi getHotelAvailability() {
		return hotelAvailability;
	}

	/**
	 * Switches the fragment to another availability. Buttons are disabled and prices hidden first
	 * so stale values cannot be used while the use case runs again; its finish enables the buttons
	 * again and copies the search into hotelSearch.
	 */
	public void updateHotelAvailability(HotelAvailabilityMapi hotelAvailabilityMapi, HotelSearch search, Integer hotelPositionInResultsList) {
		setButtonsEnabled(false);
		hidePriceViews();
		hotelAvailability = hotelAvailabilityMapi;
		getHotelAvailabilityUseCase().setHotelSearch(search);
		getHotelAvailabilityUseCase().setHotelAvailability(hotelAvailabilityMapi);
		getHotelAvailabilityUseCase().setHotelPositionInResultList(hotelPositionInResultsList);
		executeUseCase(getHotelAvailabilityUseCase());
	}

	protected HotelAvailabilityUseCase getHotelAvailabilityUseCase() {
		return hotelAvailabilityUseCase;
	}

	protected CurrentConfiguration getCurrentConfiguration() {
		return currentConfiguration;
	}

	protected HotelSearch getHotelSearch() {
		return hotelSearch;
	}

	/**
	 * Fills check-in and check-out times and makes the conditions panel visible.
	 */
	protected void updateConditionView(HotelMapi hotel) {
		checkinTimeTextView.setText(hotel.getCheckInTime());
		checkoutTimeTextView.setText(hotel.getCheckOutTime());
		conditionDescriptionTextView.setText(R.string.htlConditionsDescription);
		conditionPanelView.setVisibility(View.VISIBLE);
	}

	protected void updateFullAndDiscountPrices(RoomAvailability suggestedRoomAvailability, String suggestedRoomsName, String bookingLabel) {
		AbstractHotelPriceBoxView mainPriceBoxView = getMainPriceBoxView();
		// Prices show only when there is a suggested room with a price that has a best value.
		// Otherwise, as with the null arguments passed for an unavailable hotel, prices are hidden
		// and booking is disabled.
		if (suggestedRoomAvailability != null && suggestedRoomAvailability.getPrice() != null && suggestedRoomAvailability.getPrice().hasBest()) {

			PriceMapi priceMapi = suggestedRoomAvailability.getPrice();
			String paymentDescription = suggestedRoomAvailability.getPaymentDescription();
			String currency = priceMapi.getCurrency().getMask();
			// intValue drops the decimals before formatting, so a best price of 123.99 is shown as
			// 123.
			mainPriceBoxView.updateDiscountPrice(currency, Utils.formatPrice(priceMapi.getBest().intValue()));
			// The discount percentage appears only when the price reports a discount, and the full
			// price only when it has a base.
			if (priceMapi.hasDiscount()) {
				mainPriceBoxView.updateDiscountPercentage(priceMapi.getPromoType(), priceMapi.getDiscountPercentage());
			} else {
				mainPriceBoxView.hideDiscountPercentage();
			}
			if (priceMapi.hasBase()) {
				mainPriceBoxView.updateFullPrice(currency, Utils.formatPrice(priceMapi.getBase().intValue()));
			} else {
				mainPriceBoxView.hideFullPrice();
			}
			mainPriceBoxView.updateBookingLabel(bookingLabel);
			if (StringUtils.isNotBlank(paymentDescription)) {
				mainPriceBoxView.updatePaymentDescriptionLabel(paymentDescription);
			} else {
				mainPriceBoxView.hidePaymentDescriptionLabel();
			}
			if (StringUtils.isNotBlank(suggestedRoomsName)) {
				mainPriceBoxView.updateRoomTypeLabel(suggestedRoomsName);
			} else {
				mainPriceBoxView.hideRoomTypeLabel();
			}
			mainPriceBoxView.setBookingButtonEnabled(true);
		} else {
			hidePriceViews();
			mainPriceBoxView.setBookingButtonEnabled(false);
		}
	}
	
	protected void updateRoomSelectionView() {
		// Shown only for a one-room search on an available hotel; otherwise the panel is hidden.
		// When the pack list is null or empty, the panel's visibility is left unchanged.
		if(hasHotelSearch() && hotelSearch.getRoomCount() == 1 && !hotelAvailabilityUseCase.isHotelNotAvailable()) {
			HotelAvailabilityDetailMapi hotelAvailability = hotelAvailabilityUseCase.getHotelAvailabilityDetail();
			RoomPackAdapter roomPackAdapter = new RoomPackAdapter(this, getCurrentConfiguration(), hotelAvailability.getHotel());
			List<RoomPack> roomPackList = hotelAvailability.getRoomPacks();
			
			if(roomPackList != null && !roomPackList.isEmpty()){
				// Plural label that receives the pack count both to choose the form and as the
				// format argument.
				hotelRoomAvailabilityLabel.setText(getResources().getQuantityString(R.plurals.htlRoomAvailability, roomPackList.size(), roomPackList.size()));
				//more than one room available
				if(roomPackList.size() > 1){
					// With 5 packs the first 2 are listed and the see-more button appears; with 2
					// packs both are listed and there is no button; 1 pack takes the else branch.
					int numberRoomsToShow = Math.min(roomPackList.size(), MAX_ROOMS_TO_SHOW);
					for(int i = 0; i < numberRoomsToShow; i++) {
						roomPackAdapter.add(roomPackList.get(i));
					}
					
					if(roomPackList.size() > MAX_ROOMS_TO_SHOW){
						roomSeeMoreButton.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The full list reads the detail and all its room packs from the
								// use case at click time.
								HotelRoomPackListActivity.start(getActivity(), getCurrentConfiguration(), getHotelAvailabilityUseCase().getHotelAvailabilityDetail(), getHotelSearch(), getHotelAvailabilityUseCase().getHotelAvailabilityDetail().getRoomPacks());
							}
						});
						roomSeeMoreButton.setVisibility(View.VISIBLE);
					}
				} else {
					//only one room available
					roomPackAdapter.add(roomPackList.get(0));
				}
				roomPackContainer.setAdapter(roomPackAdapter);
				roomPackContainer.setEnabled(false);
				roomSelectionView.setVisibility(View.VISIBLE);
			}
		} else {
			roomSelectionView.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on the UI thread from onFinishUseCase. It enables the buttons, then updates price and
	 * share only when there is a search, and the hotel views in every case.
	 */
	protected void onAvailabilityUseCaseFinished() {

		HotelAvailabilityDetailMapi hotelAvailability = hotelAvailabilityUseCase.getHotelAvailabilityDetail();
		HotelMapi hotel = hotelAvailabilityUseCase.getHotel();
		setButtonsEnabled(true);
		if (hasHotelSearch()) {
			if (hotelAvailabilityUseCase.isHotelNotAvailable()) {
				// The second argument becomes true once the use case has completed more than once,
				// e.g. after updateHotelAvailability ran it again. The null price arguments then
				// hide prices and disable booking.
				getMainPriceBoxView().showAvailabilityButton(availabilityButtonEnabled, hotelAvailabilityUseCase.getCompletedExecutionCount() > 1);
				updatePriceView(null, null, null);
			} else {
				// The room name call receives true only for a one-room search.
				updatePriceView(hotelAvailability.getSuggestedRoomAvailability(),
					hotelAvailability.getSuggestedRoomsName(hotelSearch.getRoomCount() == 1),
					hotelAvailability.getDisplayedPriceMessage());
				getMainPriceBoxView().showBookingButton();
			}
			updateShareIntent(hotel);
		}
		updateBasicHotelDataViews(hotel);
		updateReviewSummaryViews(hotel);
		setHotelImages(hotel.getPictures());
		updateRoomSelectionView();
		updateConditionView(hotel);
		updateAmenitiesView(hotel);
		getActivity().supportInvalidateOptionsMenu();
	}

	private void updateShareIntent(HotelMapi hotel) {

		// Sharing needs a non-null name, city and id. The city name is appended only when it is
		// not blank, so name "N" and city "C" give "N, C".
		boolean showShareButton = hotel.getName() != null && hotel.getCity() != null && hotel.getId() != null;

		if (showShareButton) {
			String hotelNameAndCity = hotel.getName();
			String cityName = hotel.getCity().getName();
			if (StringUtils.isNotBlank(cityName)) {
				hotelNameAndCity += ", " + cityName;
			}
			String shareUrl = HotelsUriGenerator.getHotelDetailUrl(currentConfiguration, hotelSearch, hotel.getId());
			String subject = getString(R.string.htlDetailsShareTitle, hotelNameAndCity);
			String content = getString(R.string.htlDetailsShareDescription, shareUrl);
			shareIntent = ShareUtils.createShareTextContentIntent(subject, content);
		} else {
			shareIntent = null;
		}
	}

	protected void updateBasicHotelDataViews(BaseHotelMapi hotel) {
		hotelNameView.setText(hotel.getName());
		hotelAddressView.setText(hotel.getAddress());
		hotelRatingView.setStars(hotel.getStars());

		String description = hotel.getDescription();
		// A blank description hides both the header and the content view.
		if (StringUtils.isBlank(description)) {
			hotelDescriptionHeaderView.setVisibility(View.GONE);
			hotelDescriptionView.setVisibility(View.GONE);
		} else {
			// The content view can be an ExpandableTextView or a plain TextView; only the
			// expandable one gets ellipsizing and the collapse listener.
			if (hotelDescriptionView instanceof ExpandableTextView) {
				ExpandableTextView hotelDescriptionView = (ExpandableTextView)this.hotelDescriptionView;
				hotelDescriptionView.setEllipsize(true);
				hotelDescriptionView.setText(description);
				hotelDescriptionView.setOnExpandListener(new ExpandableTextView.OnExpandListener() {

					@Override
					public void onExpandView(ExpandableTextView tv) {

					}

					@Override
					public void onCollapseView(ExpandableTextView tv) {

						View bottomPriceBox = findView(R.id.bottomPriceBox);
						View descriptionTitle = findView(R.id.descriptionContainer);
						ScrollView scrollView = (ScrollView)findView(R.id.scrollContainer);
						if (bottomPriceBox != null && descriptionTitle != null && scrollView != null) {
							// After collapsing, if the description container's top lies above the
							// scroll position plus the price box height, it is scrolled so that
							// top sits one price box height below the visible top. E.g. top 800,
							// scrollY 900, box height 150: 800 < 1050, so it scrolls to 650.
							if (descriptionTitle.getTop() < scrollView.getScrollY() + bottomPriceBox.getHeight()) {
								scrollView.scrollTo(0, descriptionTitle.getTop() - bottomPriceBox.getHeight());
							}
						}
					}
				});
			} else {
				((TextView)hotelDescriptionView).setText(description);
			}
			hotelDescriptionHeaderView.setVisibility(View.VISIBLE);
			hotelDescriptionView.setVisibility(View.VISIBLE);
		}
	}

	protected void updateReviewSummaryViews(BaseHotelMapi hotel) {
		
		// The summary row may be absent from the layout, so it and its underline are toggled only
		// when the row exists; the rating panel is toggled always.
		if(hotel.shouldShowRating()) {
			hotelRatingNumberView.setText(ScoreFormatter.format(hotel.getRating()));
			hotelRatingDescriptionView.setText(ScoreFormatter.formatReviewTagOnly(hotel.getRating(), getActivity()));
			if (hotelReviewSummaryRow != null) {
				hotelReviewsUnderline.setVisibility(View.VISIBLE);
				hotelReviewSummaryRow.setVisibility(View.VISIBLE);
			}
			hotelRatingPanel.setVisibility(View.VISIBLE);
		} else {
			if( hotelReviewSummaryRow != null){
				hotelReviewsUnderline.setVisibility(View.GONE);
				hotelReviewSummaryRow.setVisibility(View.GONE);
			}
			hotelRatingPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * The booking and availability buttons are always enabled or disabled together.
	 */
	protected void setButtonsEnabled(boolean enabled) {
		getMainPriceBoxView().setBookingButtonEnabled(enabled);
		getMainPriceBoxView().setAvailabilityButtonEnabled(enabled);
	}

	/**
	 * Subclass action for the availability button, which the price box shows when the hotel is not
	 * available.
	 */
	protected abstract void onAvailabilityButtonClick();

	/**
	 * Called on every price and button update, so it has to return the same view from
	 * onViewCreated onward.
	 */
	protected abstract AbstractHotelPriceBoxView getMainPriceBoxView();

	/**
	 * Subclass hook called with each finished availability result.
	 */
	protected abstract void updateAmenitiesView(HotelMapi hotel);

	/**
	 * Receives the hotel's picture list after each finished availability result.
	 */
	protected abstract void setHotelImages(List<String> pictures);

	/**
	 * position indexes into the hotel's pictures; the gallery receives their base URLs for the
	 * current configuration.
	 */
	protected void startPhotoGalleryActivity(int position) {
		HotelMapi hotel = getHotelAvailabilityUseCase().getHotel();
		PhotoGalleryActivity.start(getActivity(), currentConfiguration, position,
			ShoppingImageUtils.getPictureBaseUrls(hotel.getPictures(), currentConfiguration),
			hotel.getName(), ProductType.PRODUCTS_HOTEL);
	}

	/**
	 * Parameters go to the unwrapped use case before the wrapper runs: the hotel id as a string,
	 * the current state and the existing entry id.
	 */
	private void executeAddOrRemoveHotelFromWishListUseCase(boolean isWishlisted) {
		addOrRemoveHotelItemFromWishListUseCase.unwrapUseCase().setItemId(String.valueOf(hotelAvailabilityUseCase.getHotel().getId()));
		addOrRemoveHotelItemFromWishListUseCase.unwrapUseCase().setIsItemWishListed(isWishlisted);
		addOrRemoveHotelItemFromWishListUseCase.unwrapUseCase().setWishListItemId(wishListItemId);
		executeUseCase(addOrRemoveHotelItemFromWishListUseCase);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a login request that returns RESULT_OK runs the toggle again, and it passes false
		// as the wish-listed state.
		if (AccountApi.get().getDespegarUserManager().isLoginActivityCodeRequest(requestCode) && resultCode == Activity.RESULT_OK) {
			executeAddOrRemoveHotelFromWishListUseCase(false);
		}
	}

	/**
	 * Most menu, price, share and room panel logic in this fragment depends on this check.
	 */
	public boolean hasHotelSearch() {
		return hotelSearch != null;
	}

	@Override
	public void onSelectedRoomAvailability(List<String> selectedChoices, String bedOptionChoice, int roomPosition, int roomAvailabilityPosition) {
			// Records the positions, stores the bed and room choices on the availability detail,
			// then opens booking with that detail. The detail exists only after the availability
			// use case has finished, and until then the buttons stay disabled.
			HotelsAppModule.get().getAnalyticsSender().trackHotelDetailBuy(roomPosition, roomAvailabilityPosition);
			getHotelAvailabilityUseCase().getHotelAvailabilityDetail().setSelectedBedOptionChoice(bedOptionChoice);
			getHotelAvailabilityUseCase().getHotelAvailabilityDetail().setSelectedRoomChoices(selectedChoices);
			HotelBookingActivity.start(getActivity(), currentConfiguration, hotelSearch, getHotelAvailabilityUseCase().getHotelAvailabilityDetail());
	}

}
