/*
 * Shows the results of a car rental search as a list of category cards, and lets the user change
 * the location or dates, filter by provider, and share the search. onCreate builds a
 * CarAvailabilitiesUseCase from the search in saved state or arguments. onResume runs that use
 * case once and a recent-cities loader on every resume. When the availabilities use case finishes,
 * onFinishUseCase rebuilds the adapter, header, empty view and share intent on the UI thread, then
 * reports the groups to CarListActivity. The re-search and filter callbacks put new criteria into
 * the same use case and run it again, with carSearch and shareIntent shared across these steps.
 */
package com.ixnerex.cars.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.commons.ui.research.CarReSearchDatesDialogFragment;
import com.ixnerex.cars.commons.ui.research.CarReSearchLocationDialogFragment;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.CarIataCodeType;
import com.ixnerex.cars.domain.CarProvider;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.cars.uri.CarUriGenerator;
import com.ixnerex.cars.usecase.CarAvailabilitiesUseCase;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.android.utils.ShareUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.promotions.PromotionsApi;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;
import com.jdroid.android.recycler.AbstractRecyclerFragment;
import com.jdroid.android.recycler.RecyclerViewAdapter;
import com.jdroid.android.recycler.RecyclerViewType;
import com.jdroid.android.recycler.SimpleRecyclerViewType;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.date.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for the provider multiple-choice dialog and the location and date re-search
 * dialogs, so each dialog's result comes back here and re-runs the availabilities use case.
 */
public class CarListFragment extends AbstractRecyclerFragment
        implements CarMultipleChoiceDialogListener<CarProvider>, ReSearchBaseDialogFragment.ReSearchListener<CarSearch> {

	/**
	 * Same key for the fragment argument and the saved-state entry, so a restored fragment reads
	 * the search from whichever one is present.
	 */
	public static final String CAR_SEARCH_EXTRA = "carSearchExtra";
    private ShoppingSearchLoaderUseCase shoppingSearchLoaderUseCase;
    private EmptyDefaultUseCaseListener shoppingSearchLoaderListener;
    private CarAvailabilitiesUseCase carAvailabilitiesUseCase;
    private CarSearch carSearch;
    private Intent shareIntent;
    private CurrentConfiguration currentConfiguration;
    /**
     * Handed to setAdapter when results arrive; onReSearch sets it to null so results of a new
     * search are not built with the old saved state.
     */
    private Bundle savedInstanceState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment instance is kept across configuration changes, so the use cases and their
        // results survive a rotation.
        setRetainInstance(true);
        // Saved state wins over the arguments because onSaveInstanceState stores the search last
        // taken from the use case, which may differ from the one first passed in after a
        // re-search.
        if (savedInstanceState != null) {
            carSearch = (CarSearch) savedInstanceState.getSerializable(CAR_SEARCH_EXTRA);
            this.savedInstanceState = savedInstanceState;
        } else {
        	carSearch = (CarSearch) getArgument(CAR_SEARCH_EXTRA);
        }

        removeFragment(CarDetailsFragment.class);

        // The configuration is read only from the arguments; it is not put into saved state.
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");

        carAvailabilitiesUseCase = new CarAvailabilitiesUseCase();
        // The use case needs both the search and the configuration before its first run in
        // onResume.
        carAvailabilitiesUseCase.setCarSearch(carSearch);
        carAvailabilitiesUseCase.setCurrentConfiguration(currentConfiguration);
        shoppingSearchLoaderUseCase = new ShoppingSearchLoaderUseCase();
        shoppingSearchLoaderListener = new EmptyDefaultUseCaseListener();
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called and the share
        // item never appears.
        setHasOptionsMenu(true);
    }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.car_list_menu, menu);
	}

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.car_list_fragment;
    }

    @Override
    public Integer getMenuResourceId() {
        return R.menu.car_list_menu;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findView(R.id.carResearchLocation).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The recent cities come from the loader that onResume runs on every resume, so
                // the dialog gets the list as of the latest resume.
                CarReSearchLocationDialogFragment.show(CarListFragment.this, carSearch, currentConfiguration,
                	shoppingSearchLoaderUseCase.getLatestSearchedCities(true));
            }
        });

        findView(R.id.carResearchDates).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                CarReSearchDatesDialogFragment.show(CarListFragment.this, carSearch);
            }
        });
    }

	@Override
	public void onResume() {
		super.onResume();
        // ALWAYS re-runs the city loader on each resume, while ONCE runs the availabilities search
        // only once, so coming back to the screen does not search again.
        onResumeUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener, FragmentHelper.UseCaseTrigger.ALWAYS);
        onResumeUseCase(carAvailabilitiesUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
		// Registered here and unregistered in onPause, so the banner is only tied to the fragment
		// while it is resumed.
		PromotionsApi.get().getPromotionsManager().registerForSearchResultsBanner(this, ProductType.CAR, R.id.bannerContainer);
	}

    @Override
	public void onPause() {
		super.onPause();
        onPauseUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener);
		onPauseUseCase(carAvailabilitiesUseCase, this);
		PromotionsApi.get().getPromotionsManager().unregisterForBanners(this);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem shareItem = menu.findItem(R.id.share);
		// Share is shown only after manageEmptyView has built an intent; invalidateOptionsMenu in
		// onFinishUseCase makes this check run again once results arrive.
		shareItem.setVisible(shareIntent != null);
	}

    @Override
    public void onPrepareAppBarOptionsMenu(Menu menu) {
        super.onPrepareAppBarOptionsMenu(menu);
        MenuItem shareItem = menu.findItem(R.id.share);
        // Same visibility rule as onPrepareOptionsMenu, applied to the app bar menu.
        shareItem.setVisible(shareIntent != null);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		if (item.getItemId() == R.id.share) {
			// Reached only while the item is visible, which requires a non-null shareIntent.
			ShareUtils.sendShareIntent(shareIntent, getString(R.string.shareWith));
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(CAR_SEARCH_EXTRA, carSearch);
		// Kept so that a later setAdapter call gets the state written here.
		savedInstanceState = outState;
    }

    @Override
    public void onDetach() {
    	super.onDetach();
    	// Resets the use case's notified state when the fragment detaches.
    	carAvailabilitiesUseCase.markAsNotNotified();
    }

	@Override
	public void onFinishUseCase() {
	    
	    // The views, the adapter and the options menu are only touched inside this Runnable, which
	    // executeOnUIThread runs.
	    executeOnUIThread(new Runnable() {
	        
	        @Override
	        public void run() {
        		AppCompatActivity activity = (AppCompatActivity) getActivity();
        		// The cast assumes the host is an AppCompatActivity with a support action bar; a
        		// null action bar would throw here.
        		activity.getSupportActionBar().setElevation(0);
        
                // Refreshed from the use case because onReSearch gives it a new search, and
                // fillHeader and the share text must describe that one.
                carSearch = carAvailabilitiesUseCase.getCarSearch();
                List<CarCategoryGroup> carCategoryItems = carAvailabilitiesUseCase.getAllCarsGroupedByCategory();
                List<Object> recyclerList = new ArrayList<>();
                List<RecyclerViewType> recyclerViewTypes = Lists.<RecyclerViewType>newArrayList(new CarCategoryGroupViewType());
                // Adapter position of the first category card: 0 with no header row; with the
                // low-availability header the list is [header, group0, group1…], so it is 1.
                int firstPosition = 0;
                if (carSearch.hasShowLowAvailabilityMessageForHours()) {
                    // An empty Object fills the header row drawn by SimpleViewType; it carries no
                    // data.
                    recyclerList.add(new Object());
                    recyclerViewTypes.add(new SimpleViewType());
                    firstPosition = 1;
                }
                recyclerList.addAll(carCategoryItems);
                // A new adapter is built for each result set, which also gives a new
                // CarCategoryGroupViewType, so its animation counter starts again at 2.
                setAdapter(new RecyclerViewAdapter(recyclerViewTypes, recyclerList), savedInstanceState);
                // Re-enables the location and date controls that onReSearch turned off while the
                // search ran.
                enableResearchViews(true);
                fillHeader();
                // Must run before invalidateOptionsMenu below, because it sets or clears the
                // shareIntent that the menu checks.
                manageEmptyView(carCategoryItems.isEmpty());
                ((CarListActivity)getActivity()).onCarsLoaded(carCategoryItems);
        
                // A selection already held by the adapter replaces the default first card, so the
                // same card stays selected.
                if (getAdapter().getSelectedItemPosition() >= 0) {
                    firstPosition = getAdapter().getSelectedItemPosition();
                }
        
                findView(R.id.bannerContainer).setVisibility(View.VISIBLE);
        		getActivity().invalidateOptionsMenu();

				dismissLoading();
                
                // Auto-selection only happens on 10-inch landscape screens, and only with results.
                // The cast relies on firstPosition pointing at a category card, never at the
                // header row.
                if (!carCategoryItems.isEmpty() && ScreenUtils.is10InchesLand()) {
                	getAdapter().setSelectedItem(firstPosition);
                	onCarItemSelected((CarCategoryGroup) getAdapter().getItem(firstPosition));
                }
	        }
	    });
	}

    /**
     * An empty result clears shareIntent, so share is hidden. Otherwise the intent is built only
     * when a search is known.
     */
    private void manageEmptyView(boolean isEmpty) {
    	View emptyView = findView(R.id.emptyViewContainer);
		if (isEmpty) {
		    			
    		emptyView.setVisibility(View.VISIBLE);
    		shareIntent = null;
		} else {
			
			emptyView.setVisibility(View.GONE);

			if (carSearch != null) {
				showShareButtonIfNeeded();
			}
		}
    }
	
	private void showShareButtonIfNeeded() {
		// Results are checked again on the use case itself. A null or empty list gives no share
		// intent, the same as having no results.
		boolean hasResults = carAvailabilitiesUseCase.getAllCarsGroupedByCategory() != null && carAvailabilitiesUseCase.getAllCarsGroupedByCategory().size() > 0;
		if (hasResults) {
			String pickUpDestinationName = carSearch.getPickUpDestinationName();
			String shareUrl = CarUriGenerator.getCarSearchUrl(currentConfiguration, carSearch);
			String subject = getString(R.string.carListShareTitle);
			// The share text puts together the pick-up place name and a URL for the search that
			// CarUriGenerator builds from the configuration and the search.
			String content = getString(R.string.carListShareDescription, pickUpDestinationName, shareUrl);
			shareIntent = ShareUtils.createShareTextContentIntent(subject, content);
		}
		else {
			shareIntent = null;
		}
	}

    private void fillHeader() {
		findView(R.id.carReSearchHeader).setVisibility(View.VISIBLE);
		TextView carLocationPickUp = findView(R.id.carLocationPickUp);
		TextView carLocationDropOff = findView(R.id.carLocationDropOff);
		// An airport pick-up shows the airport label plus its IATA code; any other type shows only
		// the first token of the pick-up name.
		if (CarIataCodeType.AIRPORT.equals(carSearch.getPickUpIataType())) {
		    carLocationPickUp.setText(getString(R.string.carAirport) + " " + carSearch.getPickUpIataCode());
		} else {
			carLocationPickUp.setText(StringUtils.getFirstToken(carSearch.getPickUpName()));
		}
		
		// A null drop-off code means the car is returned at the pick-up place, so the pick-up text
		// already shown is copied.
		if (carSearch.getDropOffIataCode() == null) {
		    carLocationDropOff.setText(carLocationPickUp.getText());
		} else if (CarIataCodeType.AIRPORT.equals(carSearch.getDropOffIataType())) {
		    carLocationDropOff.setText(getString(R.string.carAirport) + " " + carSearch.getDropOffIataCode());
        } else {
		    carLocationDropOff.setText(StringUtils.getFirstToken(carSearch.getDropOffName()));
        }

		TextView carDatePickUp = findView(R.id.carDatePickUp);
		TextView carDateDropOff = findView(R.id.carDateDropOff);
		TextView carHoursPickUp = findView(R.id.carHoursPickUp);
		TextView carHoursDropOff = findView(R.id.carHoursDropOff);

		// Dates use the pattern "d MMM", so 5 March is shown as "5 Mar" inside the carDates
		// string.
		carDatePickUp.setText(getString(R.string.carDates, DateUtils.format(carSearch.getPickUpDate(), "d MMM")));
		carDateDropOff.setText(getString(R.string.carDates, DateUtils.format(carSearch.getDropOffDate(), "d MMM")));
		carHoursPickUp.setText(getString(R.string.carHours, CoreDateUtils.getTimeFormat(carSearch.getPickUpDate())));
		carHoursDropOff.setText(getString(R.string.carHours, CoreDateUtils.getTimeFormat(carSearch.getDropOffDate())));
    }

    @Override
    public void onReSearch(CarSearch carSearch, SearchType searchType) {
		// Cleared so that the new adapter built in onFinishUseCase does not get the saved state of
		// the previous results.
		savedInstanceState = null;
        // Stays disabled until onFinishUseCase enables it again, so no second search can start
        // while one is running.
        enableResearchViews(false);
        carAvailabilitiesUseCase.setCarSearch(carSearch);
        carAvailabilitiesUseCase.setSearchType(searchType);
	    ((CarListActivity)getActivity()).restartDetailsFragment();
        executeUseCase(carAvailabilitiesUseCase);
    }

    /**
     * Public so the host can also turn off the location and date controls.
     */
    public void enableResearchViews(boolean enable) {
        findView(R.id.carResearchLocation).setEnabled(enable);
        findView(R.id.carResearchDates).setEnabled(enable);
    }

	@Override
	public void onApplyMultipleChoiceSelection(List<CarProvider> newItems) {
		// The providers picked in the dialog are applied as filters, and the run is tagged FILTER
		// instead of a search type chosen by the user.
		carAvailabilitiesUseCase.updateFilters(newItems);
        carAvailabilitiesUseCase.setSearchType(SearchType.FILTER);
        ((CarListActivity)getActivity()).restartDetailsFragment();
		executeUseCase(carAvailabilitiesUseCase);
	}
	
	private void onCarItemSelected(CarCategoryGroup item) {
		((CarListActivity)getActivity()).onCarSelected(item, carAvailabilitiesUseCase.getCarSearch(), 0);
	}

    /**
     * Draws the extra first row that onFinishUseCase adds when the search asks for the
     * low-availability message.
     */
    public class SimpleViewType extends SimpleRecyclerViewType {

        @Override
        protected Integer getLayoutResourceId() {
            return R.layout.car_list_header;
        }

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return CarListFragment.this;
        }
    }

    /**
     * Fields are filled once in createViewHolderFromView and reused each time the holder is bound.
     */
    public static class CarCategoryGroupViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView categoryName;
        private TextView defaultBrand;
        private TextView currency;
        private TextView price;
        private TextView passengersQuantity;
        private TextView baggagesQuantity;
        private TextView smallBaggagesQuantity;

        public CarCategoryGroupViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class CarCategoryGroupViewType extends RecyclerViewType<CarCategoryGroup, CarCategoryGroupViewHolder> {

        /**
         * Highest position already animated. Starting at 2 means the first three cards (positions
         * 0–2) appear without animation. Binding position 3 animates it and raises this to 3.
         * Scrolling back to position 1, or binding 3 again, does not animate.
         */
        private int lastPosition = 2;

        @Override
        protected Integer getLayoutResourceId() {
            return R.layout.car_list_card;
        }

        @Override
        protected Class<CarCategoryGroup> getItemClass() {
            return CarCategoryGroup.class;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolderFromView(View view) {
            CarCategoryGroupViewHolder holder = new CarCategoryGroupViewHolder(view);
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.categoryName = (TextView) view.findViewById(R.id.categoryName);
            holder.defaultBrand = (TextView) view.findViewById(R.id.carName);
            holder.currency = (TextView) view.findViewById(R.id.currency);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.passengersQuantity = (TextView) view.findViewById(R.id.passengersQuantity);
            holder.baggagesQuantity = (TextView) view.findViewById(R.id.baggagesQuantity);
            holder.smallBaggagesQuantity = (TextView) view.findViewById(R.id.smallBaggagesQuantity);
            return holder;
        }

        @Override
        public void fillHolderFromItem(CarCategoryGroup item, CarCategoryGroupViewHolder holder) {
            // Each card shows the car model and daily price of the group's default provider.
            CarCategorySubItem defaultSubitem = item.getDefaultProvider();
            holder.categoryName.setText(item.getDescription());
            ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(item.getImage(), holder.image, R.drawable.car_default, true, true);
            holder.defaultBrand.setText(defaultSubitem.getCar().getModel());
            CarPriceInfo price = defaultSubitem.getPrice();
            holder.currency.setText(price.getCurrency().getMask());
            holder.price.setText(Utils.formatPrice(price.getDaily()));

            // The counts are set back to VISIBLE or GONE on every bind, because recycled holders
            // would otherwise keep the visibility and text of an earlier item.
            if (item.hasNumberOfPassengers()) {
                holder.passengersQuantity.setText(Integer.toString(item.getNumberOfPassangers()));
                holder.passengersQuantity.setVisibility(View.VISIBLE);
            } else {
                holder.passengersQuantity.setVisibility(View.GONE);
            }

            if (item.hasBigBaggages()) {
                holder.baggagesQuantity.setText(Integer.toString(item.getBigBaggage()));
                holder.baggagesQuantity.setVisibility(View.VISIBLE);
            } else {
                holder.baggagesQuantity.setVisibility(View.GONE);
            }

            if (item.hasSmallBaggages()) {
                holder.smallBaggagesQuantity.setText(Integer.toString(item.getSmallBaggage()));
                holder.smallBaggagesQuantity.setVisibility(View.VISIBLE);
            } else {
                holder.smallBaggagesQuantity.setVisibility(View.GONE);
            }

            if (ScreenUtils.is10InchesLand()) {
                // On 10-inch landscape screens the selected card is raised to elevation 8 and the
                // other cards sit at 2.
                boolean elevate = holder.getAdapterPosition() == getAdapter().getSelectedItemPosition();
                ((CardView) holder.itemView).setCardElevation(elevate ? 8f : 2f);
            }

            // Uses the holder's current adapter position, so the header row counts toward the
            // animation threshold.
            setAnimation(holder.itemView, holder.getAdapterPosition());
        }

        private void setAnimation(View viewToAnimate, int position) {
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.up_from_bottom);
                viewToAnimate.startAnimation(animation);
                lastPosition = position;
            }
        }

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return CarListFragment.this;
        }

        @Override
        public boolean isSelectable() {
            // Cards can be selected only on 10-inch landscape screens, the same layout where
            // onFinishUseCase selects the first card automatically.
            return ScreenUtils.is10InchesLand();
        }

        @Override
        public void onItemSelected(CarCategoryGroup item, View view) {
            // A tapped card goes to the same path as auto-selection, which passes the group and
            // the use case's current search to CarListActivity.
            onCarItemSelected(item);
        }
    }
}
