/*
 * Autocomplete view for picking a destination city in the re-search dialog. init binds the search,
 * sets the product type and shows either the search's city full name or a default string. Picking
 * an item only stores it in tempDestination and updates the text. updateModelFromView copies that
 * pick into a new city on the search. validate reads the search, so a pick is checked only after
 * updateModelFromView has copied it. A failed check shows a message dialog.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.ixnerex.shopping.ui.searchautocomplete.SearchAutoCompleteView;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;

import java.util.ArrayList;

public class SearchAutoCompleteDestinationView extends SearchAutoCompleteView implements ReSearchComponent {

    private DestinationServiceSearch destinationServiceSearch;
    private String destinationDefaultString;
    private Fragment parentFragment;
    /**
     * The last autocomplete pick, held until updateModelFromView copies it into the search. It
     * stays null until the user picks an item.
     */
    private AutocompleteItem tempDestination;
    /**
     * Kept so init can read the default destination string.
     */
    private Context context;

    public DestinationServiceSearch getDestinationServiceSearch() {
        return destinationServiceSearch;
    }

    public SearchAutoCompleteDestinationView(Context context) {
        super(context);
        this.context = context;
    }

    public SearchAutoCompleteDestinationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public void init(Fragment parentFragment, ArrayList<AutocompleteItem> latestSearchedCities, DestinationServiceSearch destinationServiceSearch) {
        this.destinationServiceSearch = destinationServiceSearch;
        this.parentFragment = parentFragment;
        this.setProductType(ProductType.DESTINATION_SERVICE);
        // Loaded before updateView is first called, since updateView falls back to it.
        this.destinationDefaultString = this.context.getString(R.string.tktDestinationDefault);
        // A null list leaves the base view's default items unchanged.
        if(latestSearchedCities != null){
            setDefaultAutocompleteItems(latestSearchedCities);
        }
        this.setOnSelectionChangeListener(new OnSelectionChangeListener() {

            @Override
            public void onSelectionChange(AutocompleteItem autocomplete) {
                SearchAutoCompleteDestinationView.this.tempDestination = autocomplete;
                updateView(autocomplete.getName());
            }
        });
        // Shows the search's current city full name, or the default string when that name is null.
        updateView(destinationServiceSearch.getCityFullName());
    }

    private void updateView(final String destinationName) {
        this.setText(destinationName == null ? this.destinationDefaultString : destinationName);
    }

    @Override
    public void updateModelFromView() {
        // With no pick, the search keeps its existing city.
        if (this.tempDestination != null) {
            CityMapi city = new CityMapi();
            city.setCode(this.tempDestination.getCode());
            city.setCountryCode(this.tempDestination.getCountryCode());
            city.setName(this.tempDestination.getName());
            // Full name is set to the item's name, so a later init shows that name.
            city.setFullName(this.tempDestination.getName());
            destinationServiceSearch.setCity(city);
        }
    }

    @Override
    public boolean validate() {
        String message = null;
        CityMapi city = destinationServiceSearch.getCity();
        // A missing city, or a city without a code, both produce the validation message.
        if ( city == null || city.getCode() == null ) {
            message = getResources().getString(R.string.validate_msg_destination);
        }
        if (StringUtils.isNotBlank(message)) {
            DialogFragment newFragment = MessageDialogFragment.newInstance(message);
            // parentFragment must still be attached, since its activity supplies the fragment
            // manager for the dialog.
            newFragment.show(this.parentFragment.getActivity().getSupportFragmentManager(), "message");
            return false;
        } else {
            return true;
        }
    }
}
