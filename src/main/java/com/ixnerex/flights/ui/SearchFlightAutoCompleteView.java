/*
 * Autocomplete field for flight places. When the user clicks a place that has no airport, it asks
 * a listener to open an airport picker. The airport chosen there comes back through onItemSelected
 * and is fed into the field as an airport autocomplete item.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.flights.ui.searchautocomplete.AirportPickerDialogFragment;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.searchautocomplete.OnClickAutoCompleteTextViewListener;
import com.ixnerex.shopping.ui.searchautocomplete.SearchAutoCompleteView;

import java.util.List;

public class SearchFlightAutoCompleteView extends SearchAutoCompleteView implements AirportPickerDialogFragment.OnItemSelectedListener {
	
	private OnAirportPickerRequestListener onAirportPickerRequestListener;

	public SearchFlightAutoCompleteView(Context context) {
		this(context, null);
	}
	
	public SearchFlightAutoCompleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickAutoCompleteTextViewListener(new OnClickAutoCompleteTextViewListener() {
			
			@Override
			public void onClick(List<AutocompleteItem> defaultAutocompleteItems, AutocompleteItem mainDefaultAutocompleteItem, AutocompleteItem autocomplete) {
				// The picker is requested only when all of these hold: the item is not a default
				// suggestion or the main default, it is neither an airport nor marked as having
				// one, and a listener is set. For example, a typed city that is not among the
				// defaults and has both flags false triggers a request.
				if (!(defaultAutocompleteItems != null && defaultAutocompleteItems.contains(autocomplete))
						&& !(mainDefaultAutocompleteItem != null && autocomplete.equals(mainDefaultAutocompleteItem))
						&& !autocomplete.isAirport() && !autocomplete.isHasAirport() && onAirportPickerRequestListener != null) {
					onAirportPickerRequestListener.onAirportPickerRequest(SearchFlightAutoCompleteView.this,autocomplete);
				}
			}
		});
	}
	
	/**
	 * The listener may be null, in which case no picker is ever requested.
	 */
	public void setOnAirportPickerRequestListener(OnAirportPickerRequestListener onAirportPickerRequestListener) {
		this.onAirportPickerRequestListener = onAirportPickerRequestListener;
	}
	
	@Override
	public void onItemSelected(Airport airport) {
		// The item is built from the picked airport using that airport's own country code.
		onAutocompleteItemSelected(AutocompleteItem.createAirportAutocomplete(airport, airport.getCountryCode()));
	}
	
	public interface OnAirportPickerRequestListener {
		public void onAirportPickerRequest(SearchFlightAutoCompleteView searchCitiesView, AutocompleteItem autocompleteItem);
	}
}
