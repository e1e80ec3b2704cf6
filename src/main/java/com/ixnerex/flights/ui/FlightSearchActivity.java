/*
 * Flight search screen with a ViewPager holding one search form page per TripType, plus optional
 * promotions, an invalid-dates notice and an airline header on first creation. A single
 * FlightSearch is shared across the pages. When the user drags toward or selects another page, the
 * current page's search is merged into it and pushed to the incoming page, at most once per page
 * per gesture, as tracked by updatedFragmentFlags. The shared search survives recreation through
 * the saved state bundle, and static helpers build the launch intent.
 */
package com.ixnerex.flights.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.commons.viewpagerindicator.PageIndicator;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.R;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.promotions.PromotionsApi;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.searchautocomplete.SearchAutoCompleteView;
import com.jdroid.android.recycler.AbstractRecyclerFragment;
import com.jdroid.java.date.DateUtils;

import java.util.Arrays;
import java.util.List;

public class FlightSearchActivity extends DespegarAbstractFragmentActivity implements SearchAutoCompleteView.OnEditModeChangeListener {

	public static final String SHOULD_SHOW_DIALOG_FOR_INVALID_DATES = "shouldShowDialogForInvalidDates";
	public static final String LANDING_AIRLINE_DESCRIPTION = "LandingAirlineDescription";
	public static final String CURRENT_FLIGHT_SEARCH = "currentFlightSearch";

	/**
	 * One page per trip type in enum order; the same length sizes the flag array and the offscreen
	 * limit.
	 */
	private static final TripType[] tripTypesArray = TripType.values();

	private FlightSearchPagerAdapter pageAdapter;
	private ViewPager viewPager;
	private View pageIndicator;
	/**
	 * Stays -1 until onCurrentPageChanged first runs from onResume; the sync and unselect steps
	 * are skipped while it is negative.
	 */
	private int currentPage = -1;

	private FlightSearch currentFlightSearch;
	/**
	 * One flag per page; true means that page already received the shared search during the
	 * current gesture, or is the current page.
	 */
	private boolean[] updatedFragmentFlags = new boolean[tripTypesArray.length];

	public static void start(Context context, CurrentConfiguration currentConfiguration, Bundle extras) {
		start(context, currentConfiguration, extras, false, 0);
	}

	public static void start(Context context, CurrentConfiguration currentConfiguration, Bundle extras, boolean shouldShowDialogForInvalidDates) {
		start(context, currentConfiguration, extras, shouldShowDialogForInvalidDates, 0);
	}

	public static void startWithClearTop(Activity activity, CurrentConfiguration currentConfiguration, Bundle extras) {
		start(activity, currentConfiguration, extras, false, Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	/**
	 * Casts the context to Activity, so callers must pass an Activity. Non-zero flags replace the
	 * intent's flags rather than adding to them.
	 */
	public static void start(Context context, CurrentConfiguration currentConfiguration, Bundle extras, boolean shouldShowDialogForInvalidDates, int intenFlags) {
		Intent intent = getStartIntent(context, currentConfiguration, extras, shouldShowDialogForInvalidDates);
		if (intenFlags != 0) {
			intent.setFlags(intenFlags);
		}
		((Activity) context).startActivity(intent);
	}

	public static void startOnTop(Context context, CurrentConfiguration currentConfiguration, Bundle extras, boolean shouldShowDialogForInvalidDates) {
		Intent intent = getStartIntent(context, currentConfiguration, extras, shouldShowDialogForInvalidDates);
		// NEW_TASK lets this start from a non-activity context, which is why no cast is needed
		// here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, Bundle extras, boolean shouldShowDialogForInvalidDates) {
		Intent intent = new Intent(context, FlightSearchActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(SHOULD_SHOW_DIALOG_FOR_INVALID_DATES, shouldShowDialogForInvalidDates);
		// Added after the fixed extras, so caller extras using the same keys override them.
		if (extras != null) {
			intent.putExtras(extras);
		}
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.flg_flight_search_activity);
		final CurrentConfiguration currentConfiguration = getExtra("currentConfiguration");

		AutocompleteItem airportAutocomplete = getExtra("nearest_airport_extra");
		Boolean shouldShowDialogForInvalidDates = getExtra(SHOULD_SHOW_DIALOG_FOR_INVALID_DATES);
		String landingAirlineDescription = getExtra(LANDING_AIRLINE_DESCRIPTION);

		// Extras are consumed only on first creation; on recreation the search comes from the
		// saved bundle and the promotions, dialog, header and analytics steps are not repeated.
		if (savedInstanceState == null) {
			this.currentFlightSearch = new FlightSearch(currentConfiguration);
			// Promotions content
			if (ScreenUtils.is10InchesLand() && PromotionsApi.isAvailable()) {
				AbstractRecyclerFragment dailyDealsFlightFragment = PromotionsApi.get().getLandingSalesCampaignProductFragment(currentConfiguration, ProductType.FLIGHT);
				this.addFragment(dailyDealsFlightFragment, R.id.rightContainer, false);
			}
			if (shouldShowDialogForInvalidDates) {
				String invalidDatesMessage = this.getString(R.string.flgInvalidDatesMessage,
						DateUtils.formatDate(FlightsAppModule.get().getDefaultFlightSearch().getMinDepartureDate()));
				AlertDialogFragment.show(this, new AlertDialogFragment(), this.getString(R.string.notice), invalidDatesMessage, this.getString(R.string.accept), null, Boolean.FALSE, true, null);
			}
			this.setUpAirlineHeaderIfNecessary(landingAirlineDescription);

			// Analytics
			FlightsAppModule.get().getAnalyticsSender().trackFlightsHome(currentConfiguration);
		} else {
			this.currentFlightSearch = (FlightSearch) savedInstanceState.getSerializable(CURRENT_FLIGHT_SEARCH);
		}

		viewPager = (ViewPager) findView(R.id.pager);
		pageIndicator = findView(R.id.pageIndicator);
		// Find the ViewPager Pager and attach the pager adapter.

		pageAdapter = new FlightSearchPagerAdapter(this, getSupportFragmentManager(), tripTypesArray, currentConfiguration, airportAutocomplete);
		this.viewPager.setAdapter(pageAdapter);
		// A limit equal to the page count keeps the fragment of every trip type alive, so the
		// shared search can be read from and pushed into any of them.
		viewPager.setOffscreenPageLimit(tripTypesArray.length);

		PageIndicator indicator = (PageIndicator) this.findViewById(R.id.pageIndicator);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			private int scrollState = ViewPager.SCROLL_STATE_IDLE;

			@Override
			public void onPageSelected(int position) {
				updateFragmentIfRequired(position);
				onCurrentPageChanged(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
					updateFragmentIfRequired(position);
					// A positive pixel offset means the page to the right is partly visible, so it
					// is synced too; e.g. dragging from page 0 toward page 1 reports position 0
					// and syncs page 1.
					if (positionOffsetPixels > 0) {
						updateFragmentIfRequired(position + 1);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				scrollState = state;
				// When a gesture ends, the flags reset so the next drag syncs again.
				if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
					refreshUpdatedFragmentFlags();
				}
			}
		});
	}

	private void setUpAirlineHeaderIfNecessary(String landingAirlineDescription) {

		if (StringUtils.isNotBlank(landingAirlineDescription)) {
			AirlineHeaderFragment airlineHeaderFragment = new AirlineHeaderFragment();
			Bundle bundle = new Bundle();
			bundle.putString(LANDING_AIRLINE_DESCRIPTION, landingAirlineDescription);
			airlineHeaderFragment.setArguments(bundle);
			addFragment(airlineHeaderFragment, R.id.airline_header_container, false);
		}
	}

	@Override
	public void onEditModeChange(View view, boolean editMode) {
		// On screens under 7 inches the page indicator is hidden while an autocomplete field is
		// being edited.
		if (!ScreenUtils.is7InchesOrLarger()) {
			if (editMode) {
				pageIndicator.setVisibility(View.GONE);
			} else {
				pageIndicator.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		onCurrentPageChanged(this.viewPager.getCurrentItem());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(CURRENT_FLIGHT_SEARCH, this.currentFlightSearch);
	}

	private void updateFragmentIfRequired(int position) {
		// Example: with current page 0 and a drag toward page 1, page 0's search is merged into
		// currentFlightSearch, page 1 is updated from it and flag 1 is set, so later scroll
		// callbacks in the same drag skip it.
		if (currentPage >= 0 && currentPage != position && !this.updatedFragmentFlags[position]) {
			this.currentFlightSearch.updateWith(pageAdapter.getFragment(currentPage).getFlightSearch());
			pageAdapter.getFragment(position).updateFlightSearchWith(this.currentFlightSearch);
			this.updatedFragmentFlags[position] = true;
		}
	}

	private void onCurrentPageChanged(int position) {
		// Notify changed page only if page has already been selected in the past
		if (currentPage >= 0 && currentPage != position) {
			pageAdapter.getFragment(currentPage).onUnSelected();
		}
		// currentPage must be set before the refresh, because the refresh marks that index as
		// already updated.
		currentPage = position;
		refreshUpdatedFragmentFlags();
	}

	private void refreshUpdatedFragmentFlags() {
		Arrays.fill(this.updatedFragmentFlags, false);
		updatedFragmentFlags[currentPage] = true;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_FLIGHT;
	}
}
