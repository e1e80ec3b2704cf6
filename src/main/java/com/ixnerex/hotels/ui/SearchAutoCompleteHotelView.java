/*
 * Destination field of the hotel search built on the shopping autocomplete view. init stores the
 * HotelSearch model, adds a "nearby" default entry when location search is enabled, and shows the
 * model's current destination. A pick from the list is kept in tempDestination and is written into
 * the HotelSearch only by updateModelFromView, so the model keeps the previous destination until
 * then. validate judges the pending pick, or the model when there is none, and shows a message
 * dialog through the parent fragment's activity when no usable destination exists.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.OnAutoCompleteListener;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.ixnerex.shopping.ui.searchautocomplete.SearchAutoCompleteView;

import java.util.List;

public class SearchAutoCompleteHotelView extends SearchAutoCompleteView implements ReSearchComponent {

	private OnAutoCompleteListener onAutoCompleteListener;
	private HotelSearch hotelSearch;
	private boolean locationSearchEnabled;
	/**
	 * Pending selection; null means nothing was picked since fillFromHotelSearch, and then the
	 * model's own destination is used.
	 */
	private AutocompleteItem tempDestination;
	private Fragment parentFragment;
	/**
	 * Kept to resolve the default destination strings in init.
	 */
	private Context context;
	private String defaultDestinationString;

	public SearchAutoCompleteHotelView(Context context) {
		super(context);
		this.context = context;
	}

	public SearchAutoCompleteHotelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void init(Fragment parentFragment, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch,
	        boolean locationSearchEnabled) {
		// Overload without extra default items.
		this.init(parentFragment, currentConfiguration, hotelSearch, locationSearchEnabled, null);
	}

	public void init(Fragment parentFragment, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch,
	        List<AutocompleteItem> defaultAutocompleteItems) {
		// Overload that always enables location search.
		this.init(parentFragment, currentConfiguration, hotelSearch, true, defaultAutocompleteItems);
	}

	public void init(Fragment parentFragment, CurrentConfiguration currentConfiguration, HotelSearch hotelSearch,
	        boolean locationSearchEnabled, List<AutocompleteItem> defaultAutocompleteItems) {

		this.parentFragment = parentFragment;
		this.hotelSearch = hotelSearch;

		// Runs before the rest of setup; subclasses may override initProductType to use another
		// product type.
		this.initProductType();
		this.locationSearchEnabled = locationSearchEnabled;

		// With location search the default entry is a nearby item labelled htlNearby and tied to
		// the configured country code; without it only the placeholder text differs.
		if (locationSearchEnabled) {
			String countryCode = currentConfiguration.getCountryType().getCountryCode();
			this.defaultDestinationString = this.context.getString(R.string.htlNearby);
			this.setMainDefaultAutocompleteItem(AutocompleteItem.createNearAutocomplete(this.defaultDestinationString, countryCode));
		} else {
			this.defaultDestinationString = this.context.getString(R.string.destination_default);
		}

		if (defaultAutocompleteItems != null) {
			this.setDefaultAutocompleteItems(defaultAutocompleteItems);
		}

		// Listener is read at selection time, so setOnAutocompleteListener may be called before or
		// after init.
		this.setOnSelectionChangeListener(new OnSelectionChangeListener() {

			@Override
			public void onSelectionChange(AutocompleteItem autocomplete) {
				setTempDestination(autocomplete);
				updateView(autocomplete.getName());
				if (onAutoCompleteListener != null) {
					onAutoCompleteListener.onAutoComplete(autocomplete);
				}
			}
		});

		// Runs last because it needs defaultDestinationString, set above; it also clears any
		// pending selection.
		this.fillFromHotelSearch();
	}

	public void setOnAutocompleteListener(OnAutoCompleteListener onAutoCompleteListener) {
		this.onAutoCompleteListener = onAutoCompleteListener;
	}

	protected OnAutoCompleteListener getOnAutoCompleteListener() {
		return this.onAutoCompleteListener;
	}

	protected void initProductType() {
		this.setProductType(ProductType.HOTEL);
	}

	protected void setTempDestination(AutocompleteItem destination) {
		this.tempDestination = destination;
	}

	protected AutocompleteItem getTempDestination() {
		return this.tempDestination;
	}

	private void fillFromHotelSearch() {
		String destinationName;
		// A location search or a missing name shows the default text, for example the nearby label
		// when location search is enabled.
		if (this.hotelSearch.isLocationSearch() || this.hotelSearch.getDestinationName() == null) {
			destinationName = this.defaultDestinationString;
		} else {
			destinationName = this.hotelSearch.getDestinationName();
		}
		this.setText(destinationName);
		this.tempDestination = null;
	}

	protected void updateView(String destinationName) {
		this.setText(destinationName != null ? destinationName : this.defaultDestinationString);
	}

	@Override
	public void updateModelFromView() {

		// Without a pending selection the model is left untouched.
		if (this.tempDestination != null) {
			// A hotel pick clears the destination ids and stores the hotel id for an id search;
			// any other pick clears the hotel id and stores the code and the id as text.
			if (this.tempDestination.isHotel()) {
				this.hotelSearch.setDestinationId(null);
				this.hotelSearch.setDestinationOid(null);
				this.hotelSearch.setHotelId(this.tempDestination.getId());
				this.hotelSearch.setSearchType(HotelSearchType.NORMAL_ID_SEARCH);
			} else {
				this.hotelSearch.setHotelId(null);
				this.hotelSearch.setDestinationId(this.tempDestination.getCode());
				this.hotelSearch.setDestinationOid(this.tempDestination.getId() != null ? this.tempDestination.getId().toString()
				        : null);
				this.hotelSearch.setSearchType(HotelSearchType.NORMAL_SEARCH);
				// NEARBY is used only when location search is enabled and the model already
				// reports a location search.
				if (this.locationSearchEnabled && this.hotelSearch.isLocationSearch()) {
					this.hotelSearch.setSearchType(HotelSearchType.NEARBY);
				}
			}
			// Name, country, airport flag and sorting reset apply to both kinds of pick.
			this.hotelSearch.setDestinationName(this.tempDestination.getName());
			this.hotelSearch.setDestinationCountryId(this.tempDestination.getCountryCode());
			this.hotelSearch.setHasDestinationAirport(this.tempDestination.isHasAirport());
			this.hotelSearch.resetSorting();
		}
	}

	@Override
	public boolean validate() {
		boolean valid = true;

		// A location search passes without further checks.
		if (this.locationSearchEnabled && this.isLocationSearch()) {
			valid = true;
		} else if (this.tempDestination == null) {
			if (this.hotelSearch.isIdSearch()) {
				if (this.hotelSearch.getHotelId() == null) {
					valid = false;
				}
			} else if (!StringUtils.isNotBlank(this.hotelSearch.getDestinationOid())
			        && !StringUtils.isNotBlank(this.hotelSearch.getDestinationId())) {
				valid = false;
			}
		} else if (this.tempDestination.isHotel()) {
			if (this.tempDestination.getId() == null) {
				valid = false;
			}
		} else if (this.tempDestination.getId() == null && !StringUtils.isNotBlank(this.tempDestination.getCode())) {
			valid = false;
		}

		// The dialog needs parentFragment to be attached to an activity when validation fails.
		if (!valid) {
			DialogFragment newFragment = MessageDialogFragment.newInstance(getResources().getString(R.string.htlValidateMsgNotDestination));
			newFragment.show(this.parentFragment.getActivity().getSupportFragmentManager(), "message");
		}

		return valid;
	}

	/**
	 * Treated as a location search when there is no pending pick and the model is a location
	 * search, or the pending pick lacks its key: the id for a hotel, the code for anything else.
	 */
	private boolean isLocationSearch() {
		return (this.tempDestination == null && this.hotelSearch.isLocationSearch())
		        || (this.tempDestination != null && this.tempDestination.isHotel() && this.tempDestination.getId() == null)
		        || (this.tempDestination != null && !this.tempDestination.isHotel() && this.tempDestination.getCode() == null);
	}
}
