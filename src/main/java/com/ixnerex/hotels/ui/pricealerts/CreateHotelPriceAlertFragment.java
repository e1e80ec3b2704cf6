/*
 * Builds and submits a hotel price alert, either a new one or an edit of the alert passed in as an
 * extra. The alert is assembled from a destination or hotel autocomplete, a dates view (exact stay
 * or months and nights), a maximum price per adult view and a star rating view. On resume the
 * local user is loaded once: a logged-out user is sent to login and the screen closes, otherwise
 * currencies are fetched, and only then does the apply item appear. Apply copies the views into
 * the shared hotelSearch, validates, rebuilds priceAlert and runs the authenticated add-or-update
 * use case, which toasts and finishes on success.
 */
package com.ixnerex.hotels.ui.pricealerts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.usecase.authentication.AbstractWrapperUseCase;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.android.utils.ToastUtils;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.ui.calendar.CalendarPickerFragment;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.usecase.LoadLocalUserUseCase;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.domain.pricealerts.Price;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertDetail;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertDetail.Stars;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertNights;
import com.ixnerex.shopping.domain.pricealerts.hotels.HotelInfo;
import com.ixnerex.shopping.ui.OnAutoCompleteListener;
import com.ixnerex.shopping.ui.pricealerts.AbstractCreatePriceAlertFragment;
import com.ixnerex.shopping.ui.pricealerts.AdultMaxPriceView;
import com.ixnerex.shopping.ui.pricealerts.PriceAlertSelectDateActivity;
import com.ixnerex.shopping.usecase.pricealerts.AddOrUpdatePriceAlertUseCase;
import com.ixnerex.shopping.usecase.pricealerts.GetUpdatedCurrenciesUseCase;
import com.jdroid.java.date.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the rating view's listener so that tapping the stars row calls onSelectStars, which
 * opens the stars picker.
 */
public class CreateHotelPriceAlertFragment extends AbstractCreatePriceAlertFragment implements PriceAlertHotelRatingView.OnSelectStarsListener {

	/**
	 * Key for hotelSearch in the saved instance state.
	 */
	public static final String HOTEL_SEARCH = "hotelSearch";
	/**
	 * Extra read in onCreate; when it holds an alert, the screen edits that alert instead of
	 * creating a new one.
	 */
	public static final String PRICE_ALERT_EXTRA = "priceAlertExtra";

	private HotelSearch hotelSearch;
	private SearchAutoCompletePriceAlertsHotelView searchCitiesHotelView;
	private SearchDatesByDaysAndMonthsHotelView searchDatesHotelView;
	private AdultMaxPriceView hotelAdultMaxPriceView;
	private PriceAlertHotelRatingView hotelRating;
	/**
	 * False until the currencies use case finishes; onPrepareOptionsMenu uses it to hide the apply
	 * item until then.
	 */
	private boolean currenciesLoaded;
	/**
	 * Wrapped so that it runs authenticated; unwrapUseCase gives the inner use case, which
	 * receives the alert in addPriceAlert and reports isUpdate in onFinishUseCase.
	 */
	private AbstractWrapperUseCase<AddOrUpdatePriceAlertUseCase> addPriceAlertUseCase;
	private LoadingLayout loadingContainer;
	private GetUpdatedCurrenciesUseCase getUpdatedCurrenciesUseCase;
	private AndroidUseCaseListener getUpdatedCurrenciesUseCaseListener;
	private LoadLocalUserUseCase loadLocalUserUseCase;
	private DefaultUseCaseListener loadLocalUserUseCaseListener;
	private AndroidUseCaseListener shoppingSearchLoaderListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// currentConfiguration and priceAlert are inherited fields, and everything below reads
		// them, so they must be set first.
		currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
		this.priceAlert = (PriceAlert) getExtra(PRICE_ALERT_EXTRA);

		addPriceAlertUseCase = AccountApi.get().createSafeAuthenticatedUseCase(new AddOrUpdatePriceAlertUseCase());

		// On a fresh start the default stay is check-in tomorrow and check-out on the same day of
		// the following month.
		if (savedInstanceState == null) {
			hotelSearch = new HotelSearch(HotelSearchType.ID_SEARCH_PRICE_ALERT);
			hotelSearch.updateRangeDates(currentConfiguration);
			hotelSearch.setCheckin(DateUtils.tomorrow());
			hotelSearch.setCheckout(DateUtils.addMonths(hotelSearch.getCheckin(), 1));
		} else {
			// A priceAlert is saved only after currencies loaded, so when present it holds the
			// user's edits and replaces the extra.
			hotelSearch = (HotelSearch) savedInstanceState.getSerializable(HOTEL_SEARCH);
			PriceAlert savedPriceAlert = (PriceAlert) savedInstanceState.getSerializable("priceAlert");
			if (savedPriceAlert != null) {
				priceAlert = savedPriceAlert;
			}
		}

		// A hotel id on the first option takes priority, so the search targets that hotel;
		// otherwise the route's destination city is used.
		if (priceAlert != null) {
			PriceAlertDetail firstOption = this.priceAlert.getFirstOption();
			Long hotelOid = firstOption.getHotelOid();
			if (hotelOid != null) {
				hotelSearch.setHotelId(hotelOid);
				if (firstOption.getHotelInfo() != null) {
					hotelSearch.setDestinationName(firstOption.getHotelInfo().getName());
				}
			} else {
				hotelSearch.setDestinationId(priceAlert.getRoute().getDestination());
				hotelSearch.setDestinationName(priceAlert.getRoute().getDestinationCityDescription());
			}
		}

		// Fetches only the currency codes the configuration lists for the hotel product.
		getUpdatedCurrenciesUseCase = new GetUpdatedCurrenciesUseCase(currentConfiguration.getCurrencyCodes(ProductType.HOTEL));
		getUpdatedCurrenciesUseCaseListener = new AndroidUseCaseListener() {

			@Override
			public void onStartUseCase() {
			}

			@Override
			public void onFinishUseCase() {
				// The view, menu and loading updates are posted to the UI thread because they
				// touch views.
				executeOnUIThread(new Runnable() {

					@Override
					public void run() {
						currencies = getUpdatedCurrenciesUseCase.getCurrencies();
						currenciesLoaded = true;
						// The price view is initialised only here, after currencies exist, and
						// invalidateOptionsMenu makes onPrepareOptionsMenu run again so the
						// now-loaded flag shows apply.
						validatePriceAlert();
						initAdultMaxPriceView();
						getActivity().invalidateOptionsMenu();
						loadingContainer.stopLoading();
					}
				});
			};

			@Override
			protected ActivityIf getActivityIf() {
				return (ActivityIf) getActivity();
			}
		};

		loadLocalUserUseCase = new LoadLocalUserUseCase();
		loadLocalUserUseCaseListener = new AndroidUseCaseListener() {

			@Override
			public void onStartUseCase() {
			}

			@Override
			public void onFinishUseCase() {
				// The login check decides whether the screen may continue; the currencies use case
				// is started only for a logged-in user.
				DespegarUserManager useManager = AccountApi.get().getDespegarUserManager();
				boolean isUserLogged = useManager.isUserLogged(loadLocalUserUseCase.getCurrentUser());
				if (!isUserLogged) {
					// The login screen gets this activity's intent, and this activity finishes
					// right after, so the form is never shown to a logged-out user.
					useManager.startLoginActivity(getActivity(), currentConfiguration, getActivity().getIntent(), false);
					getActivity().finish();
					loadingContainer.stopLoadingOnUIThread(getActivityIf());
				} else {
					// Starts the currencies fetch by hand, since it is registered with a MANUAL
					// trigger in onResume.
					executeUseCase(getUpdatedCurrenciesUseCase);
				}

			}

			@Override
			protected ActivityIf getActivityIf() {
				return (ActivityIf) getActivity();
			}
		};
		
		// Returned to the base class through getShoppingSearchLoaderListener; when the shopping
		// search loader finishes, it sets up the autocomplete and seeds it with the latest
		// searched cities.
		shoppingSearchLoaderListener = new AndroidUseCaseListener() {

			@Override
			public void onStartUseCase() {
			}

			@Override
			public void onFinishUseCase() {
				executeOnUIThread(new Runnable() {

					@Override
					public void run() {
						searchCitiesHotelView.init(CreateHotelPriceAlertFragment.this, currentConfiguration, hotelSearch, false);
						// Kept in the inherited field so that onViewCreated can apply the list
						// again when the view is rebuilt.
						latestSearchedCities = shoppingSearchLoaderUseCase.getLatestSearchedCities(false);
						searchCitiesHotelView.setDefaultAutocompleteItems(latestSearchedCities);
					}
				});
			};

			@Override
			protected ActivityIf getActivityIf() {
				return (ActivityIf) getActivity();
			}
		};

		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.apply_menu, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The apply item stays hidden while currencies load, because building the alert reads the
		// selected currency from the price view.
		menu.findItem(R.id.apply).setVisible(currenciesLoaded);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		if (item.getItemId() == R.id.apply) {
			addPriceAlert();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(HOTEL_SEARCH, hotelSearch);
		// fillPriceAlertFromView reads the price view's selected currency, which exists only once
		// the currencies use case has succeeded, so before that only hotelSearch is saved.
		if (getUpdatedCurrenciesUseCase.isFinishSuccessful()) {
			fillPriceAlertFromView();
			outState.putSerializable("priceAlert", priceAlert);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The user load runs once on its own; adding the alert and fetching currencies run only
		// when executeUseCase is called.
		onResumeUseCase(loadLocalUserUseCase, loadLocalUserUseCaseListener, FragmentHelper.UseCaseTrigger.ONCE);
		onResumeUseCase(addPriceAlertUseCase, this, FragmentHelper.UseCaseTrigger.MANUAL);
		onResumeUseCase(getUpdatedCurrenciesUseCase, getUpdatedCurrenciesUseCaseListener, FragmentHelper.UseCaseTrigger.MANUAL);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregisters the same three listeners that onResume registered.
		onPauseUseCase(loadLocalUserUseCase, loadLocalUserUseCaseListener);
		onPauseUseCase(addPriceAlertUseCase, this);
		onPauseUseCase(getUpdatedCurrenciesUseCase, getUpdatedCurrenciesUseCaseListener);
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.htl_create_hotel_alert_fragment;
	}
	
	private void initAdultMaxPriceView(){
		// When editing an alert that has a price, the view starts with that currency and amount;
		// otherwise it starts with only the currency list.
		if (this.priceAlert != null && this.priceAlert.getFirstOption().getPrice() != null) {
			Price price = this.priceAlert.getFirstOption().getPrice();
			hotelAdultMaxPriceView.init(this, ProductType.HOTEL, price.getCurrency(), price.getAmount(), currencies);
		} else {
			hotelAdultMaxPriceView.init(this, ProductType.HOTEL, currencies);
		}		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadingContainer = (LoadingLayout) findView(R.id.loadingContainer);
		searchCitiesHotelView = (SearchAutoCompletePriceAlertsHotelView) findView(R.id.fromAndDestinationCitiesContainer);
		searchDatesHotelView = (SearchDatesByDaysAndMonthsHotelView) findView(R.id.datesContainer);
		hotelAdultMaxPriceView = (AdultMaxPriceView) findView(R.id.adultMaxPriceContainer);
		hotelAdultMaxPriceView.setVisibility(View.VISIBLE);
		hotelRating = (PriceAlertHotelRatingView) findView(R.id.hotelRatingContainer);

		// The minimum stars choose the initial rating visibility, but the hotel-info check below
		// overrides it: hotel alerts hide the row and city alerts show it.
		if (this.priceAlert != null) {
			searchDatesHotelView.init(this, hotelSearch, priceAlert.getStay(), this);
			Stars stars = priceAlert.getFirstOption().getMinStars();
			if (stars != null) {
				hotelRating.init(getActivity(), this, priceAlert.getFirstOption().getMinStars(), this);
				hotelRating.setVisibility(View.VISIBLE);
			} else {
				hotelRating.init(getActivity(), this, Stars.ZERO, this);
				hotelRating.setVisibility(View.GONE);
			}
			if (this.priceAlert.getFirstOption().getHotelInfo() != null) {
				hotelSearch.setDestinationName(this.priceAlert.getFirstOption().getHotelInfo().getName());
				hotelSearch.setHotelId(this.priceAlert.getFirstOption().getHotelOid());
				hotelRating.setVisibility(View.GONE);
			} else {
				hotelSearch.setDestinationId(priceAlert.getRoute().getDestination());
				hotelSearch.setDestinationName(priceAlert.getRoute().getDestinationCityDescription());
				// Restores the country code from the route's destination city as well, which the
				// onCreate path does not set.
				hotelSearch.setDestinationCountryId(priceAlert.getRoute().getDestinationCity().getCountryCode());
				hotelRating.setVisibility(View.VISIBLE);
			}
		} else {
			searchDatesHotelView.init(this, hotelSearch, null, this);
			// A new alert starts the dates view with no stay and the rating view with no
			// preselected stars.
			hotelRating.init(getActivity(), this, this);
		}
		if (StringUtils.isNotEmpty(hotelSearch.getDestinationName())) {
			searchCitiesHotelView.setText(hotelSearch.getDestinationName());
		}

		searchCitiesHotelView.setOnAutocompleteListener(new OnAutoCompleteListener() {
			@Override
			public void onAutoComplete(AutocompleteItem autoCompleteItem) {
				// Star filtering only applies to city searches, so picking a hotel hides the
				// rating row. Only a hotel item sets the hotel id, and a city item clears any id
				// set earlier.
				if (autoCompleteItem.isHotel()) {
					hotelRating.setVisibility(View.GONE);
				} else {
					hotelRating.setVisibility(View.VISIBLE);
				}

				if(autoCompleteItem.isHotel()){
					hotelSearch.setHotelId(autoCompleteItem.getId());
				} else {
					hotelSearch.setHotelId(null);
				}
				hotelSearch.setDestinationName(autoCompleteItem.getName());
				hotelSearch.setDestinationId(autoCompleteItem.getCode());
			}
		});

		// Cities may have loaded before this view existed, for example when the view is recreated,
		// so the cached list is applied here too.
		if (latestSearchedCities != null) {
			searchCitiesHotelView.setDefaultAutocompleteItems(latestSearchedCities);
		}
	}

	@Override
	public void addPriceAlert() {
		// hotelSearch is refreshed from the views before validating; fillPriceAlertFromView
		// refreshes it again before building the alert.
		updateModelFromView();
		if (isPriceAlertValid()) {
			fillPriceAlertFromView();
			// The rebuilt alert must be handed to the inner use case before it runs.
			addPriceAlertUseCase.unwrapUseCase().setPriceAlert(priceAlert);
			executeUseCase(addPriceAlertUseCase);
		}
	}

	/**
	 * Picks one of four factory calls: exact dates or months and nights, and destination id or
	 * hotel id. For example, exact mode with no hotel id builds a fixed-stay request from the
	 * destination id and the check-in and check-out dates. The result replaces priceAlert and
	 * keeps the earlier alert's id.
	 */
	@Override
	protected void fillPriceAlertFromView() {
		updateModelFromView();
		PriceAlert tmpPriceAlert = null;

		if (searchDatesHotelView.isExactDateModeOn()) {
			if (hotelSearch.getHotelId() == null) {
				tmpPriceAlert = PriceAlert.createHotelPriceAlertByFixedStayRequest(CoreAndroidApplication.get().getSite(),
						hotelAdultMaxPriceView.getSelectedCurrency().getId(), hotelAdultMaxPriceView.getMaxAdultAmount(),
						hotelRating.getStars(), hotelSearch.getDestinationId(), hotelSearch.getCheckin(), hotelSearch.getCheckout());
			} else {
				tmpPriceAlert = PriceAlert.createHotelPriceAlertByHotelIdFixedStayRequest(CoreAndroidApplication.get().getSite(),
						hotelAdultMaxPriceView.getSelectedCurrency().getId(), hotelAdultMaxPriceView.getMaxAdultAmount(),
						hotelRating.getStars(), hotelSearch.getHotelId(), hotelSearch.getCheckin(), hotelSearch.getCheckout());
			}
		} else {
			if (hotelSearch.getHotelId() == null) {
				tmpPriceAlert = PriceAlert.createHotelPriceAlertByMonthsAndNightsRequest(CoreAndroidApplication.get().getSite(),
						hotelAdultMaxPriceView.getSelectedCurrency().getId(), hotelAdultMaxPriceView.getMaxAdultAmount(),
						searchDatesHotelView.getDatesSelected(), searchDatesHotelView.getNightsSelected(), hotelRating.getStars(), hotelSearch.getDestinationId());
			} else {
				tmpPriceAlert = PriceAlert.createHotelPriceAlertByHotelIdMonthsAndNightsRequest(CoreAndroidApplication.get().getSite(),
						hotelAdultMaxPriceView.getSelectedCurrency().getId(), hotelAdultMaxPriceView.getMaxAdultAmount(),
						searchDatesHotelView.getDatesSelected(), searchDatesHotelView.getNightsSelected(), hotelRating.getStars(), hotelSearch.getHotelId());
			}
			
		}

		// The display name goes into the route's city description for destination alerts, or into
		// a new HotelInfo on the first option for hotel alerts.
		if (hotelSearch.getHotelId() == null) {
			tmpPriceAlert.getRoute().setDestinationCityDescription(hotelSearch.getDestinationName());
		} else {
			HotelInfo hotel = new HotelInfo();
			hotel.setName(hotelSearch.getDestinationName());
			tmpPriceAlert.getFirstOption().setHotelInfo(hotel);
		}

		// Copies the id of the alert being edited onto the rebuilt alert, so the edited alert's id
		// is not lost.
		if (this.priceAlert != null) {
			tmpPriceAlert.setId(this.priceAlert.getId());
		}

		this.priceAlert = tmpPriceAlert;
	}

	private void updateModelFromView() {
		// The dates view is updated before the cities view.
		searchDatesHotelView.updateModelFromView();
		searchCitiesHotelView.updateModelFromView();
	}

	@Override
	protected boolean isPriceAlertValid() {
		// The checks short-circuit, so once dates fail, neither the destination dialog nor the
		// price check runs.
		return searchDatesHotelView.validate() && validateDestiny() && hotelAdultMaxPriceView.validate();
	}

	private boolean validateDestiny() {
		boolean valid = false;
		// Either a destination id or a hotel id is enough; with neither, a message dialog is shown
		// and false is returned.
		if (hotelSearch.getDestinationId() == null && hotelSearch.getHotelId() == null) {
			DialogFragment newFragment = MessageDialogFragment.newInstance(LocalizationUtils.getString(R.string.destination_default));
			newFragment.show(getActivity().getSupportFragmentManager(), "message");
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request codes match the startForResult calls: SELECT_DATE_ACTIVITY_REQUEST_CODE for months
		// and nights in onSelectDate, SELECT_STARS_ACTIVITY_REQUEST_CODE for stars in onSelectStars.
		// REQUEST_DATES carries exact check-in and check-out dates.
		if (requestCode == CalendarPickerFragment.REQUEST_DATES && resultCode == Activity.RESULT_OK) {
			// The calendar picker returns the check-in and check-out dates under these two extra
			// keys.
			Date checkinDate = (Date) data.getExtras().get("resultFromDateExtra");
			Date checkoutDate = (Date) data.getExtras().get("resultToDateExtra");
			updateDates(checkinDate, checkoutDate);
		}

		if (requestCode == PriceAlertSelectDateActivity.SELECT_DATE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			PriceAlertNights priceAlertNights = (PriceAlertNights) data.getSerializableExtra("selectedNights");
			List<String> selectedMonths = (List<String>) data.getSerializableExtra("selectedMonths");
			updateNightsAndMonths(priceAlertNights, selectedMonths);
		}

		if (requestCode == PriceAlertSelectStarsActivity.SELECT_STARS_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			Stars selectedStars = (Stars) data.getSerializableExtra("selectedStars");
			updateStars(selectedStars);
		}

		// The base class also receives every result after the ones handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStartUseCase() {
		// This fragment is the listener for the add use case, so this shows the loading layout
		// while that use case runs.
		loadingContainer.startLoadingOnUIThread((ActivityIf) getActivity());
	}

	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {

				AddOrUpdatePriceAlertUseCase priceAlertUseCase = addPriceAlertUseCase.unwrapUseCase();

				String message;

				// The toast says updated or added depending on the inner use case, using the first
				// part of the destination name, and is shown with a duration argument of 3.
				if (priceAlertUseCase.isUpdate()) {
					message = LocalizationUtils.getString(R.string.shpUpdatePriceAlertHotel, hotelSearch.getDestinationNameFirstPart());
					ToastUtils.showToast(message, 3);
				} else {
					message = LocalizationUtils.getString(R.string.shpAddPriceAlertHotel, hotelSearch.getDestinationNameFirstPart());
					ToastUtils.showToast(message, 3);
				}

				// Returns RESULT_OK to the caller before closing.
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		});
	}

	@Override
	protected void updateNightsAndMonths(PriceAlertNights nights, List<String> dates) {
		searchDatesHotelView.updateNightsAndMonths(nights, dates);
	}

	@Override
	@NonNull
	protected AndroidUseCaseListener getShoppingSearchLoaderListener() {
		// Created in onCreate, so it is non-null once onCreate has run.
		return shoppingSearchLoaderListener;
	}

	@Override
	public void onSelectDate(boolean enableNights, final PriceAlertNights selectedNights, final ArrayList<String> selectedMonths) {
		// The picker's result comes back to onActivityResult under
		// SELECT_DATE_ACTIVITY_REQUEST_CODE.
		PriceAlertSelectDateActivity.startForResult(this, currentConfiguration, PriceAlertSelectDateActivity.SELECT_DATE_ACTIVITY_REQUEST_CODE, enableNights, selectedNights,
				selectedMonths);
	}

	@Override
	public void onSelectStars(Stars selectedStars) {
		PriceAlertSelectStarsActivity.startForResult(this, currentConfiguration, PriceAlertSelectStarsActivity.SELECT_STARS_ACTIVITY_REQUEST_CODE, selectedStars);
	}

	/**
	 * Called from onActivityResult with the stars returned by the picker.
	 */
	private void updateStars(Stars selectedStars) {
		hotelRating.updateStars(selectedStars);
	}

	@Override
	protected void updateDates(Date checkinDate, Date checkoutDate) {
		// Passes the exact dates from the calendar picker to the dates view.
		searchDatesHotelView.updateView(checkinDate, checkoutDate);
	}
}
