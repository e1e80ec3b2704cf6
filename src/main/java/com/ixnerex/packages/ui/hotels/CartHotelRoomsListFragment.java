/*
 * Shows the room options for one hotel in a package cart and sends the chosen room back to the
 * cart. The search's room count picks one of two modes: a single-room list with a selectable row,
 * or a multiple-room list built from the first availability result. onResume starts the
 * availability use case, and onFinishUseCase fills the chosen adapter and the price box. The price
 * box button then either runs the change-room use case (single mode) or goes straight to the
 * flight list (multiple mode). The flight list also opens when the change-room use case succeeds.
 */
package com.ixnerex.packages.ui.hotels;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.Cart;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.hotel.AmenityCategory;
import com.ixnerex.packages.domain.hotel.BedLayouts;
import com.ixnerex.packages.domain.hotel.BedOption;
import com.ixnerex.packages.domain.hotel.Room;
import com.ixnerex.packages.domain.hotel.RoomAvailability;
import com.ixnerex.packages.domain.hotel.RoomReplaceInCartData;
import com.ixnerex.packages.domain.hotel.RoomSelectionData;
import com.ixnerex.packages.exception.PackagesErrorCode;
import com.ixnerex.packages.ui.CartListLauncherErrorDialogStrategy;
import com.ixnerex.packages.ui.PriceBoxView;
import com.ixnerex.packages.ui.RoomAvailabilityView;
import com.ixnerex.packages.ui.flights.CartFlightListActivity;
import com.ixnerex.packages.usecase.CartChangeRoomUseCase;
import com.ixnerex.packages.usecase.CartHotelRoomsAvailabilitiesUseCase;
import com.ixnerex.shopping.ui.PhotoGalleryActivity;
import com.jdroid.android.exception.DialogErrorDisplayer;
import com.jdroid.java.exception.AbstractException;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapters receive this fragment as their HotelRoomAvailabilitySelection, so row clicks on
 * images, amenities and items come back through the overrides below.
 */
public class CartHotelRoomsListFragment extends AbstractListFragment<RoomAvailability>implements RoomAvailabilityView.HotelRoomAvailabilitySelection {

	public static final String CART_EXTRA = "cartExtra";
	public static final String HOTEL_ID = "hotelId";
	/**
	 * This is a shared-preference key. It reads true (the default) until the single-room list has
	 * been shown once, and is then saved as false.
	 */
	public static final String FLAG_FIRST_TIME_ROOM = "flagFirstTimeRoom";
	private CartHotelRoomsAvailabilitiesUseCase cartHotelRoomsAvailabilitiesUseCase;
	private CartHotelMultipleRoomsAvailabilityAdapter cartHotelMultipleRoomsAvailabilityAdapter;
	private LoadingLayout roomsAvailabilitiesLoadingListContainer;
	private PriceBoxView priceBoxView;
	private CurrentConfiguration currentConfiguration;
	private CartHotelRoomsAvailabilityAdapter cartHotelRoomsAvailabilityAdapter;
	private Cart cart;
	private String hotelId;
	private CartChangeRoomUseCase cartChangeRoomUseCase;
	private CartChangeRoomUseCaseListener cartChangeRoomUseCaseListener;
	private PackageSearch2 packageSearch;
	/**
	 * This is the delay in milliseconds before row 0 is auto-expanded on the first visit.
	 */
	private static final int ANIMATION_DURATION = 1000;
	/**
	 * This is filled only by setSingleRoom. getPositionItem and OnClickItem depend on it, so they
	 * need the single-room results to have loaded.
	 */
	private List<RoomAvailability> items;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
		this.packageSearch = (PackageSearch2) getArgument("packagesSearchExtra");
		this.cart = (Cart) getArgument(CART_EXTRA);
		this.hotelId = (String) getArgument(HOTEL_ID);
		
		// Tracking runs only on a fresh creation, not when the fragment is recreated from saved
		// state.
		if (savedInstanceState == null) {
			PackagesAppModule.get().getAnalyticsSender().trackCartRoom(packageSearch);
		}

		this.cartHotelRoomsAvailabilitiesUseCase = new CartHotelRoomsAvailabilitiesUseCase();
		this.cartHotelRoomsAvailabilitiesUseCase.setCart(cart);
		this.cartHotelRoomsAvailabilitiesUseCase.setPackageSearch(packageSearch);

		this.cartChangeRoomUseCase = new CartChangeRoomUseCase();
		this.cartChangeRoomUseCaseListener = new CartChangeRoomUseCaseListener();
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.pkg_hotel_rooms_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View footer = inflate(R.layout.pkg_hotel_rooms_footer);
		// The header and footer are added before setListAdapter below. Older ListView versions
		// refuse addHeaderView once an adapter is set. Passing false makes the footer row
		// unselectable.
		getListView().addHeaderView(createHeaderView());
		getListView().addFooterView(footer, null, false);

		roomsAvailabilitiesLoadingListContainer = (LoadingLayout) findView(R.id.loadingLayout);
		priceBoxView = (PriceBoxView) findView(R.id.priceboxView);

		// Only one of the two adapters is created, and the other field stays null. Code that uses
		// cartHotelRoomsAvailabilityAdapter must therefore run only in single-room mode.
		if (chooseMoreThanOneRoom()) {
			cartHotelMultipleRoomsAvailabilityAdapter = new CartHotelMultipleRoomsAvailabilityAdapter(getActivity(), currentConfiguration, this);
			setListAdapter(cartHotelMultipleRoomsAvailabilityAdapter);
		} else {
			cartHotelRoomsAvailabilityAdapter = new CartHotelRoomsAvailabilityAdapter(getActivity(), currentConfiguration, this);
			setListAdapter(cartHotelRoomsAvailabilityAdapter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The availability query is registered with the ONCE trigger. The change-room use case is
		// only listened to here, and it runs later from the price box button.
		onResumeUseCase(cartHotelRoomsAvailabilitiesUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
		onResumeUseCase(cartChangeRoomUseCase, cartChangeRoomUseCaseListener);

	}

	@Override
	public void onPause() {
		super.onPause();

		// Both listeners are detached while paused and re-attached in onResume.
		onPauseUseCase(cartHotelRoomsAvailabilitiesUseCase, this);
		onPauseUseCase(cartChangeRoomUseCase, cartChangeRoomUseCaseListener);
	}

	@Override
	public void onStartUseCase() {
		roomsAvailabilitiesLoadingListContainer.startLoadingOnUIThread(this);
	}

	@Override
	public void onFinishUseCase() {
		// The adapters, the loading layout and the price box are views, so the result is applied
		// on the UI thread.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				if (chooseMoreThanOneRoom()) {
					setMultipleRoom();
				} else {
					setSingleRoom();
				}
				roomsAvailabilitiesLoadingListContainer.stopLoading();
				setPriceBox();
			}
		});
	}

	public void setMultipleRoom() {
		// Multiple room mode only uses the first result, expanding its rooms into rows; an empty
		// result list leaves the list empty.
		if (!cartHotelRoomsAvailabilitiesUseCase.getItems().isEmpty()) {
			this.cartHotelMultipleRoomsAvailabilityAdapter.replaceAll(cartHotelRoomsAvailabilitiesUseCase.getItems().get(0).getRooms());
			this.cartHotelMultipleRoomsAvailabilityAdapter.setRoomAvailability(cartHotelRoomsAvailabilitiesUseCase.getItems().get(0));
		}
	}

	public void setSingleRoom() {
		// The list is kept so later clicks can find positions and rebase price deltas against the
		// same items the adapter shows.
		items = this.cartHotelRoomsAvailabilitiesUseCase.getItems();
		this.cartHotelRoomsAvailabilityAdapter.replaceAll(items);

		// On the very first visit, row 0 is expanded after the delay, once the list has had time
		// to build its rows. Later visits just apply the default selection.
		if (SharedPreferencesUtils.loadPreference(FLAG_FIRST_TIME_ROOM, true)) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					SharedPreferencesUtils.savePreference(FLAG_FIRST_TIME_ROOM, false);
					// getView may not have built row 0 by the time the delay expires (or there is no
					// row 0, with no results); then getFirstRoomDefault returns null and nothing opens.
					RoomAvailabilityView firstRoomDefault = cartHotelRoomsAvailabilityAdapter.getFirstRoomDefault();
					if (firstRoomDefault != null) {
						firstRoomDefault.toggleContents();
					}
					// The default selection comes from the use case and is applied only after the
					// expansion, followed by a redraw.
					cartHotelRoomsAvailabilityAdapter.setRoomSelection(cartHotelRoomsAvailabilitiesUseCase.getItemDefault());
					cartHotelRoomsAvailabilityAdapter.notifyDataSetChanged();
				}
			}, ANIMATION_DURATION);
		} else {
			this.cartHotelRoomsAvailabilityAdapter.setRoomSelection(cartHotelRoomsAvailabilitiesUseCase.getItemDefault());
		}
	}

	public void setPriceBox() {
		// The price box shows the cart as returned by the availability use case, not the cart
		// passed in the arguments.
		this.priceBoxView.updateView(cartHotelRoomsAvailabilitiesUseCase.getCart());
		this.priceBoxView.setButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In single mode the selected room is sent as a REPLACE request for this hotel.
				// The flight list opens only after CartChangeRoomUseCaseListener sees success.
				if (!chooseMoreThanOneRoom()) {
					RoomAvailability roomSelected = cartHotelRoomsAvailabilityAdapter.getRoomSelection();
					// The reported position is -1 when the selection is not in items, for example
					// the empty-choice placeholder.
					PackagesAppModule.get().getAnalyticsSender().trackCartHotelRoomsSelectRoom(String.valueOf(getPositionItem(roomSelected)));
					List<BedLayouts> bedLayoutsList = new ArrayList<BedLayouts>();
					// A bed layout is sent only when a bed option was chosen. It is tied to the
					// reference of the availability's first room.
					if(roomSelected.getBedOptionSelected() != null){
						BedLayouts bedLayouts = new BedLayouts(getBedOptionSelection(roomSelected), roomSelected.getRooms().get(0).getReference());
						bedLayoutsList.add(bedLayouts);
					}
					
					RoomSelectionData roomSelectionData = new RoomSelectionData(bedLayoutsList, hotelId, "HOTEL", roomSelected.getChoice());
					List<RoomSelectionData> roomSelectionDataArrayList = new ArrayList<RoomSelectionData>();
					roomSelectionDataArrayList.add(roomSelectionData);
					RoomReplaceInCartData roomReplaceInCartData = new RoomReplaceInCartData(roomSelectionDataArrayList, "REPLACE");
					cartChangeRoomUseCase.setCart(cart);
					cartChangeRoomUseCase.setPackageSearch(packageSearch);
					cartChangeRoomUseCase.setRoomReplaceInCartData(roomReplaceInCartData);
					executeUseCase(cartChangeRoomUseCase);
				} else {
					// Builds the list of all row positions for analytics, e.g. three rooms give "0
					// | 1 | 2" (and no results give "0").
					String rows = "0";
					for(int j=1; !cartHotelRoomsAvailabilitiesUseCase.getItems().isEmpty() && j < cartHotelRoomsAvailabilitiesUseCase.getItems().get(0).getRooms().size(); j++){
						rows = rows + " | " + String.valueOf(j);
					}
					PackagesAppModule.get().getAnalyticsSender().trackCartHotelRoomsSelectRoom(rows);
					// Multiple mode moves on to the flight list directly, without a change-room
					// request.
					CartFlightListActivity.start(getActivity(), currentConfiguration, cartHotelRoomsAvailabilitiesUseCase.getCart(), packageSearch);
				}
			}
		});
	}
	
	/**
	 * This is a linear search by choice string. It returns the first match, or -1 when nothing
	 * matches.
	 */
	public int getPositionItem(RoomAvailability item){
		int position = -1;
		for(int i=0; i < items.size();i++){
			if(items.get(i).getChoice().equals(item.getChoice())){
				position = i;
				break;
			}
		}
		return position;
	}

	private boolean chooseMoreThanOneRoom() {
		// A search with 2 or more rooms uses multiple-room mode, and 1 room uses single-room mode.
		return packageSearch.getCountRoom() > 1;
	}

	private String getBedOptionSelection(RoomAvailability roomSelected) {
		String bedOptionSelectedChoice = roomSelected.getBedOptionSelected().getChoice();
		// An empty bed choice falls back to the first bed option of the first room. A null choice
		// is returned as is.
		if((bedOptionSelectedChoice != null) && bedOptionSelectedChoice.isEmpty()){
			bedOptionSelectedChoice = roomSelected.getRooms().get(0).getBedOptions().get(0).getChoice();
		}
		return bedOptionSelectedChoice;
	}

	@Override
	public void onClickImageRoom(int position, List<String> pictures, String name) {
		PackagesAppModule.get().getAnalyticsSender().trackCartHotelRoomsOpenPhotoGallery();
		PhotoGalleryActivity.start(getActivity(), currentConfiguration, position, pictures, name, ProductType.PRODUCTS_PACKAGE);
	}

	@Override
	public void onClickAmenities(List<AmenityCategory> amenityCategories) {
		PackagesAppModule.get().getAnalyticsSender().trackCartHotelRoomsLinkAmenities();
		CartHotelAmenitiesActivity.start(getActivity(), currentConfiguration, amenityCategories);
	}

	@Override
	public void OnClickItem(RoomAvailability roomAvailability) {

		// Prices are rebased only when the click picks a different room than the current
		// selection.
		if (!(roomAvailability.getChoice().equals(cartHotelRoomsAvailabilityAdapter.getRoomSelection().getChoice()))) {
			
			// Each other item's delta becomes its old delta minus the clicked item's delta, and
			// the clicked item becomes 0. For example, deltas A=0, B=50, C=80 with B clicked give
			// A=-50, B=0, C=30, so every delta is now relative to the new choice.
			int bestDeltaSelection = 0;
			for(int i=0; i < items.size();i++){
				if(!roomAvailability.getChoice().equals(items.get(i).getChoice())){
					items.get(i).getPrice().setBestDelta(items.get(i).getPrice().getBestDelta() - roomAvailability.getPrice().getBestDelta());
				}else{
					bestDeltaSelection = i;
				}
			}
			items.get(bestDeltaSelection).getPrice().setBestDelta(0);
			// Only the price part of the box is refreshed; the rest of the cart summary is left as
			// is.
			priceBoxView.updateViewOnlyPrice(roomAvailability.getPrice());
		}

		// The selection is reassigned and redrawn even when the same room is clicked again.
		cartHotelRoomsAvailabilityAdapter.setRoomSelection(roomAvailability);
		cartHotelRoomsAvailabilityAdapter.notifyDataSetChanged();
	}

	private View createHeaderView() {
		LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return li.inflate(R.layout.pkg_cart_step_second_header, null);
	}

	/**
	 * This listener reacts to the change-room use case. On success it opens the flight list with
	 * the availability use case's cart. On failure it first applies the trip-expired handling.
	 */
	private class CartChangeRoomUseCaseListener extends AndroidUseCaseListener {
		@Override
		protected ActivityIf getActivityIf() {
			return (ActivityIf) getActivity();
		}

		@Override
		public void onFinishUseCase() {

			executeOnUIThread(new Runnable() {

				@Override
				public void run() {
					CartFlightListActivity.start(getActivity(), currentConfiguration, cartHotelRoomsAvailabilitiesUseCase.getCart(), packageSearch);
				}
			});
		}

		@Override
		public void onFinishFailedUseCase(AbstractException abstractException) {
			// The custom dialog strategy is attached to the exception before the base listener's
			// failure handling runs.
			manageExceptions(abstractException);
			super.onFinishFailedUseCase(abstractException);
		}
	}

	private void manageExceptions(AbstractException abstractException) {
		// Only the trip-expired error code gets the cart-list dialog strategy and its analytics
		// event. Other errors keep the default handling.
		if (DefaultExceptionHandler.matchAnyErrorCode(abstractException, PackagesErrorCode.PACKAGES_TRIP_EXPIRED)) {
			PackagesAppModule.get().getAnalyticsSender().trackCartHotelRoomsPackagesNoAvailability();
			DialogErrorDisplayer.setErrorDialogStrategy(abstractException, new CartListLauncherErrorDialogStrategy(this.currentConfiguration, packageSearch));
		}
	}
}
