/*
 * Hosts the hotel results list and, on 10-inch landscape screens, a right pane that shows either a
 * map of the results or the details of one hotel. The list fragment reports result changes and
 * selections through listener callbacks. The activity keeps the latest HotelSearch and, on large
 * screens, swaps the right pane between a map fragment and a details fragment; on other screens a
 * selection opens a separate details activity. Subclasses choose the list fragment and whether the
 * details pane enables its availability button. Option clicks fall through from the activity to
 * the left pane and then to the right pane.
 */
package com.ixnerex.hotels.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixnerex.commons.android.fragment.EmptyToolBarFragment;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.commons.ui.research.ReSearchHotelDestinationDialogFragment;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.ui.map.HotelMapFragment;
import com.ixnerex.promotions.PromotionsApi;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractHotelListActivity extends DespegarAbstractFragmentActivity
		implements HotelListBaseFragment.HotelListFragmentListener, HotelSelectionListener,
		HotelDetailsXLargeFragment.OnSearchForAvailabilityListener, HotelMapFragment.OnHotelMarkerClickListener {

	private CurrentConfiguration currentConfiguration;

	private HotelSearch hotelSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The layout must be set before the containers below are looked up by id.
		setContentView(R.layout.htl_list_activity);

		// The same keys are reused as argument keys when the map fragment is built, so the map and
		// the activity read the same configuration and search.
		currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
		hotelSearch = (HotelSearch) getExtra("hotelSearchExtra");

		// On 10-inch landscape screens the right pane shows a map or details; it starts with an
		// empty toolbar fragment until results arrive, unless a restore brought its pane back.
		if (ScreenUtils.is10InchesLand()) {
			ViewGroup mapContainer = (ViewGroup) findViewById(R.id.rightContainer);
			mapContainer.requestTransparentRegion(mapContainer);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

			if (getSupportFragmentManager().findFragmentById(R.id.rightContainer) == null) {
				addFragment(new EmptyToolBarFragment(), R.id.rightContainer, false);
			}
		}

		// After recreation the fragment manager restores the list fragment itself, and adding it
		// again here would stack a second copy. The new fragment receives every extra of the
		// launching intent as its arguments.
		if (savedInstanceState == null) {
			Fragment hotelList = createListFragment();
			hotelList.setArguments(getIntent().getExtras());
			addFragment(hotelList, HotelListBaseFragment.class.getSimpleName(), R.id.hotelListContainer, false);
		}

		PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
	}

	@Override
	public void onHotelsAvailabilitiesChanged(List<HotelAvailabilityMapi> hotelAvailabilities, HotelSearch hotelSearch) {

		// Stored so that map and details fragments built later use the search that produced these
		// results.
		this.hotelSearch = hotelSearch;

		if (ScreenUtils.is10InchesLand()) {

			// Null or empty results still rebuild the map pane from that list, replacing whatever
			// the right pane held.
			if (hotelAvailabilities == null || hotelAvailabilities.isEmpty()) {
				replaceMapFragment(hotelAvailabilities);
			} else {
				// When it is a search by id and there are results, the map is not shown,
				// the hotel details fragment replaces it
				if (hotelSearch.isIdSearch()) {
					// The first result is shown with no list position, since it was not picked
					// from the list.
					changeHotelDetailsFragment(hotelAvailabilities.get(0), null);
				} else {
					replaceMapFragment(hotelAvailabilities);
				}
			}
		}
	}

	@Override
	public void onHotelsAvailabilitiesAdded(List<HotelAvailabilityMapi> hotelAvailabilities) {
		// Added results only reach a map already present; on other screen sizes they are ignored.
		if (ScreenUtils.is10InchesLand()) {
			addHotelsToMap(hotelAvailabilities);
		}
	}

	@Override
	public void onHotelSelected(HotelAvailabilityMapi hotelAvailability, boolean scrollList, HotelSearch hotelSearch, Integer hotelPositionInList) {

		this.hotelSearch = hotelSearch;

		// Large landscape screens highlight the hotel in the list and show it in the right pane.
		// Elsewhere a separate details activity is started with the same data.
		if (ScreenUtils.is10InchesLand()) {
			notifyHotelListSelection(hotelAvailability, scrollList);
			changeHotelDetailsFragment(hotelAvailability, hotelPositionInList);
		} else {
			HotelDetailsActivity.start(this, currentConfiguration, hotelSearch, hotelAvailability, hotelPositionInList);
		}

	}

	/**
	 * Forwards the selection to the list fragment, which must be present; scrollList is passed
	 * through unchanged.
	 */
	public void notifyHotelListSelection(HotelAvailabilityMapi hotelAvailability, boolean scrollList) {
		HotelListBaseFragment hotelListFragment = ((HotelListBaseFragment) getFragment(HotelListBaseFragment.class));
		hotelListFragment.onHotelSelected(hotelAvailability, scrollList);
	}

	public void showHotelInMap(HotelAvailabilityMapi selectedHotelAvailability) {
		// The map is rebuilt from the list fragment's full current results, with the chosen hotel
		// passed as the selection.
		HotelListBaseFragment hotelListFragment = ((HotelListBaseFragment) getFragment(HotelListBaseFragment.class));
		replaceMapFragment(hotelListFragment.getHotelAvailabilities(), selectedHotelAvailability);
	}

	private void replaceMapFragment(List<HotelAvailabilityMapi> hotelAvailabilities) {
		replaceMapFragment(hotelAvailabilities, null);
	}

	private void replaceMapFragment(List<HotelAvailabilityMapi> hotelAvailabilities, HotelAvailabilityMapi selectedHotelAvailability) {

		// A new map fragment is created on every call. The cast requires the list to be a
		// Serializable implementation, and the selected hotel is null when the call comes from the
		// one-argument overload.
		Bundle arguments = new Bundle();
		arguments.putSerializable("availabilities", (Serializable) hotelAvailabilities);
		arguments.putSerializable("currentConfiguration", currentConfiguration);
		arguments.putSerializable("hotelSearchExtra", hotelSearch);
		arguments.putSerializable("selectedHotelExtra", selectedHotelAvailability);
		Fragment mapFragment = instanceFragment(HotelMapFragment.class, arguments);

		replaceFragment(mapFragment, R.id.rightContainer, false);
	}

	private void changeHotelDetailsFragment(HotelAvailabilityMapi hotelAvailability, Integer hotelPositionInResultsList) {

		// Nothing changes when the fragment already holds this exact object; the check compares
		// references, not content.
		HotelDetailsXLargeFragment detailsFragment = (HotelDetailsXLargeFragment) getSupportFragmentManager().findFragmentByTag(HotelDetailsXLargeFragment.class.getSimpleName());
		if (detailsFragment == null || hotelAvailability != detailsFragment.getHotelAvailability()) {
			// If the shown hotel has the same non-null id but a different availability object, for
			// example refreshed results for hotel 42 while its details show, the existing fragment
			// is updated in place. Any other case builds a new details fragment.
			if (detailsFragment != null && detailsFragment.getHotelAvailability().getHotel().getId() != null && detailsFragment.getHotelAvailability().getHotel().getId().equals(hotelAvailability.getHotel().getId())) {
				detailsFragment.updateHotelAvailability(hotelAvailability, hotelSearch, hotelPositionInResultsList);
			} else {
				detailsFragment = HotelDetailsXLargeFragment.newInstance(currentConfiguration, hotelSearch, hotelAvailability, isAvailabilityButtonEnabled(), hotelPositionInResultsList);
				replaceFragment(detailsFragment, R.id.rightContainer, false);
			}
		}
	}

	private void addHotelsToMap(List<HotelAvailabilityMapi> hotelAvailabilities) {

		HotelMapFragment mapFragment = (HotelMapFragment) getFragment(HotelMapFragment.class);
		// Hotels are added only when Google Play services are available and a map fragment exists;
		// otherwise the added results are dropped.
		if (GooglePlayUtils.isGooglePlayServicesAvailable(getApplicationContext()) && mapFragment != null) {
			mapFragment.onHotelsAdded(hotelAvailabilities);
		}
	}

	@Override
	public boolean areAllRelatedProductTypesRequired() {
		return true;
	}

	@Override
	public Long getLocationFrequency() {
		return LocalizationManager.DEFAULT_FREQUENCY;
	}

	@Override
	protected boolean isNotifyRootViewHeightChanged() {
		// Height-change reporting is requested only on screens smaller than 7 inches.
		return ScreenUtils.isLessThan7Inches();
	}

	@Override
	protected int getRootViewId() {
		return R.id.hotelListContainer;
	}

	@Override
	protected void onRootViewHeightChanged(int height) {
		// The research dialog could be opened here, so we take care of its position
		DialogFragment fragment = (DialogFragment) (getSupportFragmentManager().findFragmentByTag(ReSearchHotelDestinationDialogFragment.class.getSimpleName()));
		if (fragment != null) {
			Window window = fragment.getDialog().getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.gravity = Gravity.CENTER;
			params.y = 0;
			window.setAttributes(params);
		}
	}

	@Override
	public void onSearchForAvailability(Long hotelId, String hotelName) {
		HotelListBaseFragment hotelListFragment = (HotelListBaseFragment) getFragment(HotelListBaseFragment.class);
		hotelListFragment.onSearchForAvailability(hotelId, hotelName);
	}

	/**
	 * Called only on first creation; the returned fragment becomes the left pane.
	 */
	protected abstract Fragment createListFragment();

	/**
	 * Passed to each new details fragment created for the right pane.
	 */
	protected abstract Boolean isAvailabilityButtonEnabled();

	@Override
	public Integer getMenuResourceId() {
		// The activity's own menu wins. The left pane's menu applies only when the activity has
		// none and that fragment is a FragmentIf; otherwise null is returned.
		Integer menuResourceId = super.getMenuResourceId();
		if (menuResourceId == null) {
			Fragment fragment = getLeftFragment();
			if (fragment instanceof FragmentIf) {
				menuResourceId = ((FragmentIf) fragment).getMenuResourceId();
			}
		}
		return menuResourceId;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Short-circuits: the activity handles the item first, then the left pane, then the right
		// pane, stopping at the first that returns true. A missing pane counts as not handled.
		return super.onOptionsItemSelected(item) || onLeftOptionsItemSelected(item)
				|| onRightOptionsItemSelected(item);
	}

	private Boolean onLeftOptionsItemSelected(MenuItem item) {
		Fragment leftFragment = getLeftFragment();
		return (leftFragment != null) ? leftFragment.onOptionsItemSelected(item) : false;
	}

	private Boolean onRightOptionsItemSelected(MenuItem item) {
		Fragment rightFragment = getRightFragment();
		return (rightFragment != null) ? rightFragment.onOptionsItemSelected(item) : false;
	}

	public Fragment getLeftFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.hotelListContainer);
	}

	public Fragment getRightFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.rightContainer);
	}

	@Override
	public void onHotelMarkerClick(HotelAvailabilityMapi hotelAvailability) {
		// A marker tap only forwards the hotel to the list fragment with scrolling on; the right
		// pane is not changed here.
		notifyHotelListSelection(hotelAvailability, true);
	}
}
