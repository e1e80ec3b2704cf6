/*
 * Base list fragment for hotel availabilities. It restores the search and the last location from
 * saved state or from its arguments, lets subclasses build the availability use case, and ties
 * that use case and a search loader use case to resume and pause. It handles the map, filter and
 * sort menu items, and forwards item selection to the host activity, which must implement
 * HotelSelectionListener. It keeps a detail search for the selected hotel. A flag set on item
 * click keeps the recycler listener from clearing row images until the next layout pass.
 */
package com.ixnerex.hotels.ui;

import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.permission.PermissionHelper;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.util.LocalizationUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.ui.map.HotelMapActivity;
import com.ixnerex.hotels.usecase.HotelAvailabilityBaseUseCase;
import com.ixnerex.promotions.PromotionsApi;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.ui.SortingDialogFragment;
import com.ixnerex.shopping.ui.filter.FiltersDialogFragment;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;
import com.jdroid.android.application.AppModule;

import java.util.List;

public abstract class HotelListBaseFragment extends AbstractListFragment<HotelAvailabilityMapi> implements ChoiceItemListener<SortingValue> {

	protected HotelSearch hotelSearch;
	protected HotelSearch hotelDetailSearch;
	protected CurrentConfiguration currentConfiguration;
	private Location lastLocation;
	protected ShoppingSearchLoaderUseCase shoppingSearchLoaderUseCase;
	protected EmptyDefaultUseCaseListener shoppingSearchLoaderListener;

	private PermissionHelper locationPermissionHelper;

	/**
	 * True from an item click until the list's next layout change; while it is set, rows moved to
	 * the scrap heap keep their images.
	 */
	private boolean isRenderSelectionMode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment instance survives configuration changes, so the use cases and fields built
		// here are kept.
		setRetainInstance(true);

		currentConfiguration = getArgument("currentConfiguration");

		// The search last written in onSaveInstanceState takes precedence over the one the
		// fragment was started with.
		if (savedInstanceState != null) {
			hotelSearch = (HotelSearch) savedInstanceState.getSerializable("hotelSearchExtra");
			lastLocation = savedInstanceState.getParcelable("locationExtra");
		} else {
			hotelSearch = getArgument("hotelSearchExtra");
			lastLocation = getArgument("locationExtra");
		}
		// Dates are sanitized on every creation, before the availability use case is built.
		hotelSearch.sanitizeDates(currentConfiguration);

		// onResume, onPause, onDetach and the menu handlers all go through getAvailabilityUseCase,
		// so the subclass needs to build it here first.
		buildHotelAvailabilityUseCase();

		locationPermissionHelper = PermissionHelper.createLocationPermissionHelper(this);
		locationPermissionHelper.setPermissionRationaleMessageResId(R.string.htlLocationPermissionRationaleMessage);

		shoppingSearchLoaderUseCase = new ShoppingSearchLoaderUseCase();
		shoppingSearchLoaderListener = new EmptyDefaultUseCaseListener();

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Clears the image of a view moved to the recycler, unless the list is re-rendering after an item click.
		getListView().setRecyclerListener(new AbsListView.RecyclerListener() {

			@Override
			public void onMovedToScrapHeap(View view) {
				View imageView = view.findViewById(R.id.image);
				// Only rows holding an ImageView under R.id.image are cleared, and only outside
				// the selection render mode.
				if (!isRenderSelectionMode && imageView != null && imageView instanceof ImageView) {
					((ImageView) imageView).setImageDrawable(null);
					imageView.setTag(null);
				}
			}
		});

		// Leaves the selection render mode once the list has been laid out again.
		getListView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				isRenderSelectionMode = false;
			}
		});

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// Set after the super call, so the re-render caused by the click keeps the row images; the
		// layout change listener clears it again.
		isRenderSelectionMode = true;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The search loader uses the ALWAYS trigger and availability uses ONCE; onPause detaches
		// both listeners in the same pairing.
		onResumeUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener, FragmentHelper.UseCaseTrigger.ALWAYS);
		onResumeUseCase(getAvailabilityUseCase(), this, FragmentHelper.UseCaseTrigger.ONCE);

		PromotionsApi.get().getPromotionsManager().registerForSearchResultsBanner(this, ProductType.HOTEL, R.id.bannerContainer);

		locationPermissionHelper.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

		onPauseUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener);
		onPauseUseCase(getAvailabilityUseCase(), this);

		PromotionsApi.get().getPromotionsManager().unregisterForBanners(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Resets the use case's notified mark when this retained fragment is detached.
		getAvailabilityUseCase().markAsNotNotified();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("hotelSearchExtra", hotelSearch);
		outState.putParcelable("locationExtra", lastLocation);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Map, filter and order return true; any other item is passed to super, but false is
		// returned whatever super returned.
		boolean itemHandled = true;

		int itemId = item.getItemId();
		if (itemId == R.id.menuMap) {
			HotelMapActivity.startDetail(getActivity(), currentConfiguration, getAvailabilityUseCase().getAvailabilities(), hotelSearch, true, getAvailabilityUseCase().getDisplayedPriceMessage());
		} else if (itemId == R.id.menuFilter) {
			FiltersDialogFragment.show(this, getAppModule(), getAvailabilityUseCase().getFilterFacets());
		} else if (itemId == R.id.menuOrder) {
			SortingDialogFragment.show(this, getAvailabilityUseCase().getSorting().getValues(),getAvailabilityUseCase().getSortingValue(), R.string.shpSortBy, getAppModule());
		} else {
			super.onOptionsItemSelected(item);
			itemHandled = false;
		}
		return itemHandled;
	}

	@Override
	public void onItemSelected(HotelAvailabilityMapi hotelAvailability) {
		// Analytics gets the position from the use case, while the activity gets the 1-based
		// adapter position, or null for id searches.
		HotelsAppModule.get().getAnalyticsSender().trackHotelListResultsItemSelected(currentConfiguration, hotelSearch, hotelAvailability.getHotel().getId(),
		    String.valueOf(getAvailabilityUseCase().getPositionItem(hotelAvailability)));
		((HotelSelectionListener) getActivity()).onHotelSelected(hotelAvailability, false, getAvailabilityUseCase().getHotelSearch(),
		    (hotelSearch.isIdSearch()) ? null : getPositionInAdapter(hotelAvailability) + 1);

		// Only on 10-inch landscape with a non-id search is a detail search prepared for the
		// selected hotel.
		if (ScreenUtils.is10InchesLand() && !hotelSearch.isIdSearch()) {
			fillDetailSearch(hotelAvailability);
		}
	}

	/**
	 * Builds the search for the selected hotel's detail, using the dates of the current search.
	 */
	private void fillDetailSearch(HotelAvailabilityMapi hotelAvailability) {
		// The detail search takes the hotel's id, name and geolocation from the availability, and
		// its check-in and check-out dates from the current list search.
		hotelDetailSearch = new HotelSearch(HotelSearchType.ID_SEARCH_PRICE_ALERT);
		hotelDetailSearch.setHotelId(hotelAvailability.getHotel().getIdAsLong());
		hotelDetailSearch.setDestinationName(hotelAvailability.getHotel().getName());
		hotelDetailSearch.setCheckin(hotelSearch.getCheckin());
		hotelDetailSearch.setCheckout(hotelSearch.getCheckout());
		hotelDetailSearch.setGeoLocation(hotelAvailability.getHotel().getGeoLocation());

	}

	public void onHotelSelected(HotelAvailabilityMapi hotelAvailability, boolean scrollList) {
		// ListView positions count header rows, so adapter position 3 with one header view checks
		// list row 4.
		int newPosition = getPositionInAdapter(hotelAvailability) + getListView().getHeaderViewsCount();
		getListView().setItemChecked(newPosition, true);

		if (scrollList) {
			scrollListToPosition(newPosition);
		}

		fillDetailSearch(hotelAvailability);

	}

	public List<HotelAvailabilityMapi> getHotelAvailabilities() {
		return getAvailabilityUseCase().getAvailabilities();
	}

	protected Location getLastLocation() {
		return lastLocation;
	}

	protected void setLastLocation(Location lastLocation) {
		// A null location is ignored and the previous one is kept.
		if (lastLocation != null) {
			this.lastLocation = lastLocation;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results go only to the location helper; super is not called.
		locationPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Returns true at once if a location is stored. Without permission it shows a toast through
	 * LocalizationUtils and returns false. With permission, the result is
	 * LocalizationUtils.hasLocation().
	 */
	protected boolean checkLocationAvailable() {
		boolean locationAvailable = false;
		if (getLastLocation() != null) {
			locationAvailable = true;
		} else if (!locationPermissionHelper.checkPermission()) {
			LocalizationUtils.showLocationNotFoundToastWhenPermissionGranted(locationPermissionHelper);
		} else {
			locationAvailable = LocalizationUtils.hasLocation();
		}
		return locationAvailable;
	}

	protected abstract AppModule getAppModule();

	public abstract HotelAvailabilityBaseUseCase buildHotelAvailabilityUseCase();

	protected abstract HotelAvailabilityBaseUseCase getAvailabilityUseCase();

	public abstract void onSearchForAvailability(Long hotelId, String hotelName);

	public abstract int getPositionInAdapter(HotelAvailabilityMapi hotelAvailability);

	public abstract void scrollListToPosition(int position);

	/**
	 * Callbacks for when availabilities are added to the list or replaced together with a new
	 * search.
	 */
	public interface HotelListFragmentListener {

		void onHotelsAvailabilitiesAdded(List<HotelAvailabilityMapi> availabilities);

		void onHotelsAvailabilitiesChanged(List<HotelAvailabilityMapi> availabilities, HotelSearch hotelSearch);

	}
}
