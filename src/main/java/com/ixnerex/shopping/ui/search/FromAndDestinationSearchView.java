/*
 * Compound view with autocomplete fields for origin and destination, bound to a FromSearch and a
 * DestinationSearch model. One of the init variants must run before the other methods: it finds
 * the child fields, binds the models and fills the texts. A pick is held in tempFrom or
 * tempDestination and reaches the models only through updateModelFromView. validate() checks the
 * pending pick, or the model value when there is none, and shows an error dialog on the first
 * failed rule. updateViewFromModel refills the texts from the models and drops the pending picks.
 */
package com.ixnerex.shopping.ui.search;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.util.Utils;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.OnAutoCompleteListener;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.ixnerex.shopping.ui.searchautocomplete.SearchAutoCompleteView;
import com.ixnerex.shopping.usecase.autocomplete.AutocompleteUseCase;

import java.util.List;

public class FromAndDestinationSearchView extends LinearLayout implements ReSearchComponent {

	private SearchAutoCompleteView from;
	private FromSearch fromSearch;

	private SearchAutoCompleteView destination;
	private DestinationSearch destinationSearch;

	private Fragment parentFragment;

	/**
	 * Pending origin pick not yet written to fromSearch; null means the model value is current.
	 */
	private AutocompleteItem tempFrom;

	private AutocompleteItem tempDestination;

	/**
	 * Default city for the product type. It feeds the default origin and decides whether the
	 * Venezuela route rule applies.
	 */
	private ICity mainCity;

	/**
	 * When true, validate rejects a newly picked origin that is neither an airport nor has one. An
	 * origin already in the model is not rechecked.
	 */
	private boolean isFromAirportRequired;

	private OnAutoCompleteListener onFromAutoCompleteListener;

	private OnAutoCompleteListener onDestinationAutoCompleteListener;

	public FromAndDestinationSearchView(Context context) {
		this(context, null);
	}

	/**
	 * Inflates getLayoutResId() into this view, so a subclass can swap the layout. Child fields
	 * are looked up later, in init.
	 */
	public FromAndDestinationSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		String serviceString = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(serviceString);
		inflater.inflate(getLayoutResId(), this, true);
	}

	public void init(Fragment parentFragment, CurrentConfiguration currentConfiguration, FromSearch fromSearch, DestinationSearch destinationSearch, ProductType productType) {
		// Default setup: a fresh AutocompleteUseCase, the main city offered as the default origin,
		// and no airport requirement for the origin.
		init(parentFragment, currentConfiguration, fromSearch, destinationSearch, productType, new AutocompleteUseCase(), true, false);
	}

	public void init(Fragment parentFragment, CurrentConfiguration currentConfiguration, FromSearch fromSearch, DestinationSearch destinationSearch, ProductType productType,
			boolean isFromAirportRequired) {
		init(parentFragment, currentConfiguration, fromSearch, destinationSearch, productType, new AutocompleteUseCase(), true, isFromAirportRequired);
	}

	/**
	 * Skips the default origin entirely and uses the caller's use case.
	 */
	public void initOnlyCitiesInAutoComplete(Fragment parentFragment, CurrentConfiguration currentConfiguration, FromSearch fromSearch, DestinationSearch destinationSearch,
			ProductType productType, AutocompleteUseCase autocompleteUseCase) {
		init(parentFragment, currentConfiguration, fromSearch, destinationSearch, productType, autocompleteUseCase, false, false);
	}

	private void init(Fragment parentFragment, CurrentConfiguration currentConfiguration, FromSearch fromSearch, DestinationSearch destinationSearch, ProductType productType,
			AutocompleteUseCase autocompleteUseCase, boolean setDefaultFrom, boolean isFromAirportRequired) {
		this.fromSearch = fromSearch;
		this.destinationSearch = destinationSearch;
		this.parentFragment = parentFragment;
		this.isFromAirportRequired = isFromAirportRequired;

		from = (SearchAutoCompleteView) findViewById(R.id.from);
		from.setProductType(productType, autocompleteUseCase);
		mainCity = currentConfiguration.getDefaultCity(productType);
		// The main city becomes a default suggestion only when it has a code. It is copied into
		// the origin model only when that model has no country id yet, so an existing origin is
		// kept.
		if (setDefaultFrom) {

			if (mainCity.getCode() != null) {
				from.setMainDefaultAutocompleteItem(AutocompleteItem.createCityAutocomplete(mainCity));
			}
			if (fromSearch.getFromCountryId() == null) {
				setFromCountryCity();
			}
		}
		from.setOnSelectionChangeListener(new SearchAutoCompleteView.OnSelectionChangeListener() {

			@Override
			public void onSelectionChange(AutocompleteItem autocomplete) {
				// The pick is only shown and kept as pending; the from-listener, if set, hears
				// about it right away.
				tempFrom = autocomplete;
				from.setText(autocomplete.getName());

				if (onFromAutoCompleteListener != null) {
					onFromAutoCompleteListener.onAutoComplete(autocomplete);
				}
			}
		});

		destination = (SearchAutoCompleteView) findViewById(R.id.destination);
		destination.setProductType(productType, autocompleteUseCase);
		destination.setOnSelectionChangeListener(new SearchAutoCompleteView.OnSelectionChangeListener() {

			@Override
			public void onSelectionChange(AutocompleteItem autocomplete) {
				tempDestination = autocomplete;
				destination.setText(autocomplete.getName());

				if (onDestinationAutoCompleteListener != null) {
					onDestinationAutoCompleteListener.onAutoComplete(autocomplete);
				}
			}
		});

		// Runs last, after both fields exist, and also clears any pending picks.
		updateViewFromModel();
	}

	public void setLatestSearchedCities(List<AutocompleteItem> latestCities) {
		destination.setDefaultAutocompleteItems(latestCities);
	}

	public void updateViewFromModel() {
		from.setText(Utils.getText(getContext(), fromSearch.getFromName(), R.string.from_default));
		destination.setText(Utils.getText(getContext(), destinationSearch.getDestinationName(), R.string.destination_default));
		// Discarding the pending picks makes validate and updateModelFromView fall back to the
		// model values.
		tempFrom = null;
		tempDestination = null;
	}

	@Override
	public boolean validate() {
		boolean valid = true;

		String fromId;
		String fromCountry;
		// A pending pick overrides the model, so validation judges what the user sees, not what
		// was last applied.
		if (tempFrom == null) {
			fromId = fromSearch.getFromId();
			fromCountry = fromSearch.getFromCountryId();
		} else {
			fromId = tempFrom.getCode();
			fromCountry = tempFrom.getCountryCode();
		}

		String destinationId;
		String destinationCountry;
		if (tempDestination == null) {
			destinationId = destinationSearch.getDestinationId();
			destinationCountry = destinationSearch.getDestinationCountryId();
		} else {
			destinationId = tempDestination.getCode();
			destinationCountry = tempDestination.getCountryCode();
		}

		String errorMsg = null;
		// Checks run in order and only the first failure is reported. For example, a null origin
		// id reports the origin message even when the destination is also empty.
		if (fromId == null || (isFromAirportRequired && tempFrom != null && !tempFrom.isAirport() && !tempFrom.isHasAirport())) {
			errorMsg = getResources().getString(R.string.validate_msg_from);
		} else if (destinationId == null) {
			errorMsg = getResources().getString(R.string.validate_msg_destination);
		} else if (fromId.equals(destinationId)) {
			errorMsg = getResources().getString(R.string.validate_msg_from_equal_back);
		} else if (CountryType.VENEZUELA.getCountryCode().equals(mainCity.getCountryId())) {
			// Case Venezuela
			if (CountryType.VENEZUELA.getCountryCode().equals(fromCountry) || CountryType.VENEZUELA.getCountryCode().equals(destinationCountry)) {
				// OK, one is Venezuela.
			} else {
				errorMsg = getResources().getString(R.string.validate_msg_venezuela_not_in_route);
			}
		}
		// The message is shown on the activity's support fragment manager under the tag "message".
		// Returning false makes the re-search dialog skip updating the model and stay open.
		if (StringUtils.isNotBlank(errorMsg)) {
			DialogFragment newFragment = MessageDialogFragment.newInstance(errorMsg);
			newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
			valid = false;
		}

		return valid;
	}

	/**
	 * Copies the main city's code, name and country into the origin model.
	 */
	private void setFromCountryCity() {
		fromSearch.setFromId(mainCity.getCode());
		fromSearch.setFromName(mainCity.getName());
		fromSearch.setFromCountryId(mainCity.getCountryId());
	}

	@Override
	public void updateModelFromView() {

		if (tempFrom != null) {
			fromSearch.setFromId(tempFrom.getCode());
			fromSearch.setFromName(tempFrom.getName());
			fromSearch.setFromCountryId(tempFrom.getCountryCode());
			fromSearch.setFromIsAirport(tempFrom.isAirport());

			// Airport city fields are written only for airport picks; for a city pick, earlier
			// airport city values stay in the model.
			if (tempFrom.isAirport()) {
				fromSearch.setFromAirportCityName(tempFrom.getCityName());
				fromSearch.setFromAirportCityCode(tempFrom.getCityCode());
			}
		}
		if (tempDestination != null) {
			// The picked code goes into both the first destination id and the destination id.
			destinationSearch.setFirstDestinationId(tempDestination.getCode());

			destinationSearch.setDestinationIsAirport(tempDestination.isAirport());
			destinationSearch.setDestinationId(tempDestination.getCode());
			destinationSearch.setDestinationName(tempDestination.getName());
			destinationSearch.setDestinationCountryId(tempDestination.getCountryCode());

			if (tempDestination.isAirport()) {
				destinationSearch.setDestinationAirportCityName(tempDestination.getCityName());
				destinationSearch.setDestinationAirportCityCode(tempDestination.getCityCode());
			}
		}
	}

	protected SearchAutoCompleteView getFrom() {
		return from;
	}

	protected SearchAutoCompleteView getDestination() {
		return destination;
	}

	/**
	 * One listener is shared by both fields, so it cannot tell from this registration which field
	 * changed mode.
	 */
	public void setOnEditModeChangeListener(SearchAutoCompleteView.OnEditModeChangeListener listener) {
		from.setOnEditModeChangeListener(listener);
		destination.setOnEditModeChangeListener(listener);
	}

	public void cancelEdit() {
		from.cancelEdit();
		destination.cancelEdit();
	}

	/**
	 * A layout supplied by an override must contain SearchAutoCompleteView children with the ids
	 * from and destination, because init casts them.
	 */
	protected int getLayoutResId() {
		return R.layout.shp_from_and_destination_search_view;
	}

	public void setOnFromAutocompleteListener(OnAutoCompleteListener listener) {
		this.onFromAutoCompleteListener = listener;
	}

	public void setOnDestinationAutocompleteListener(OnAutoCompleteListener listener) {
		this.onDestinationAutoCompleteListener = listener;
	}
}
