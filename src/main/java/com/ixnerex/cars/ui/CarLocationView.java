/*
 * Lets the user choose a car pick-up place and, when the checkbox is ticked, a separate drop-off
 * place, each through a car-typed autocomplete field, and keeps them in step with a CarSearch.
 * Picks made in the fields are held as pending items until updateModelFromView writes them into
 * the search. updateViewFromModel goes the other way and drops any pending picks. init(Fragment,
 * CarSearch) must run before the other public methods, because it binds the child views, the model
 * and the fragment that validate uses to show its error dialog.
 */
package com.ixnerex.cars.ui;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarIataCodeType;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.util.Utils;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.ixnerex.shopping.ui.searchautocomplete.SearchAutoCompleteView;

import java.util.List;

public class CarLocationView extends LinearLayout implements ReSearchComponent {

    private CheckBox selectDestinationCheckBox;
    private SearchAutoCompleteView pickUpLocationSearchAutocomplete;
    /**
     * Pending pick-up choice not yet written to carSearch; null means the stored pick-up in
     * carSearch stands, both in validate and in updateModelFromView.
     */
    private AutocompleteItem tempPickUpLocation;
    private AutocompleteItem tempDropOffLocation;
    private CarSearch carSearch;
    /**
     * Set by resetDropOffLocation; while true, validate no longer falls back to the drop-off code
     * stored in carSearch, so a new drop-off pick is needed.
     */
    private boolean dropOffLocationReseted;
    private Fragment parentFragment;
    private View dropOffAutocompleteContainer;
    private SearchAutoCompleteView dropoffLocationSearchAutocomplete;

    public CarLocationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public CarLocationView(Context context) {
        super(context);
        init();
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view and the
     * findViewById calls in init(Fragment, CarSearch) can find them.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.car_location_view, this, true);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundResource(R.color.white);
    }

    /**
     * Second setup step, run after construction: stores the model and fragment, binds both
     * autocompletes and the checkbox, then fills the fields from the model.
     */
    public void init(Fragment parentFragment, CarSearch carSearch) {
        this.carSearch = carSearch;
        this.parentFragment = parentFragment;
        selectDestinationCheckBox = (CheckBox)findViewById(R.id.dropOffCheckBox);
        // The listener uses dropOffAutocompleteContainer, which is looked up further down; this
        // works because the first setChecked comes from updateViewFromModel at the end of this
        // method.
        selectDestinationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dropOffAutocompleteContainer.setVisibility(View.VISIBLE);
                } else {
                    // Unticking hides the drop-off field and also clears its pending pick and
                    // text, so a hidden drop-off never counts in validate.
                    dropOffAutocompleteContainer.setVisibility(View.GONE);
                    resetDropOffLocation();
                }
            }
        });

        pickUpLocationSearchAutocomplete = (SearchAutoCompleteView)findViewById(R.id.pickUpAutocomplete);
        pickUpLocationSearchAutocomplete.setProductType(ProductType.CAR);
        pickUpLocationSearchAutocomplete.setOnSelectionChangeListener(new SearchAutoCompleteView.OnSelectionChangeListener() {

            public void onSelectionChange(AutocompleteItem autocomplete) {
                // The pick stays pending here; only the field text changes until
                // updateModelFromView copies it into carSearch.
                tempPickUpLocation = autocomplete;
                pickUpLocationSearchAutocomplete.setText(autocomplete.getName());
            }
        });

        dropOffAutocompleteContainer = findViewById(R.id.dropOffAutocompleteContainer);
        dropoffLocationSearchAutocomplete = (SearchAutoCompleteView)findViewById(R.id.dropOffAutocomplete);
        dropoffLocationSearchAutocomplete.setProductType(ProductType.CAR);
        dropoffLocationSearchAutocomplete.setOnSelectionChangeListener(new SearchAutoCompleteView.OnSelectionChangeListener() {

            public void onSelectionChange(AutocompleteItem autocomplete) {
                tempDropOffLocation = autocomplete;
                dropoffLocationSearchAutocomplete.setText(autocomplete.getName());
            }
        });
        // Runs last, after every view is bound, since it sets text on both fields and toggles the
        // checkbox.
        updateViewFromModel();
    }

    public void setLatestSearchedCities(List<AutocompleteItem> latestSearchedCities) {
        // A null list leaves the current defaults untouched; only the pick-up field gets the
        // recent cities.
        if (latestSearchedCities != null) {
            pickUpLocationSearchAutocomplete.setDefaultAutocompleteItems(latestSearchedCities);
        }
    }

    public void updateViewFromModel() {
        pickUpLocationSearchAutocomplete.setText(Utils.getText(getContext(), carSearch.getPickUpName(), R.string.carPickUpLocationDefault));
        // The checkbox state follows the model flag; when the flag is off the drop-off field is
        // also reset, which marks dropOffLocationReseted.
        if (carSearch.isDifferentDropOffLocationEnabled()) {
            selectDestinationCheckBox.setChecked(true);
            dropoffLocationSearchAutocomplete.setText(Utils.getText(getContext(), carSearch.getDropOffName(), R.string.carDropOffLocationDefault));
        } else {
            selectDestinationCheckBox.setChecked(false);
            resetDropOffLocation();
        }
        // Pending picks are cleared so the fields now reflect the model, and validate and
        // updateModelFromView fall back to it.
        tempPickUpLocation = null;
        tempDropOffLocation = null;
    }

    /**
     * Writes only pending picks: with no pending pick-up the stored pick-up stays. Example: box
     * ticked but no drop-off picked sets the enabled flag to true and leaves the stored drop-off
     * fields as they were.
     */
    public void updateModelFromView() {
        if (tempPickUpLocation != null) {
            carSearch.setPickUpIataCode(tempPickUpLocation.getCode());
            // Airport items get the AIRPORT code type; every other item is stored as CITY.
            if (tempPickUpLocation.isAirport()) {
                carSearch.setPickUpIataType(CarIataCodeType.AIRPORT);
            } else {
                carSearch.setPickUpIataType(CarIataCodeType.CITY);
            }
            carSearch.setPickUpName(tempPickUpLocation.getName());
            carSearch.setPickUpCountryId(tempPickUpLocation.getCountryCode());
        }

        boolean selectDestinationCheckBoxChecked = selectDestinationCheckBox.isChecked();
        // The enabled flag is always written from the checkbox, even when no drop-off pick is
        // pending.
        carSearch.setDifferentDropOffLocationEnabled(selectDestinationCheckBoxChecked);

        if (selectDestinationCheckBoxChecked && tempDropOffLocation != null) {
            carSearch.setDropOffIataCode(tempDropOffLocation.getCode());
            if (tempDropOffLocation.isAirport()) {
                carSearch.setDropOffIataType(CarIataCodeType.AIRPORT);
            } else {
                carSearch.setDropOffIataType(CarIataCodeType.CITY);
            }
            carSearch.setDropOffName(tempDropOffLocation.getName());
            carSearch.setDropOffCountryId(tempDropOffLocation.getCountryCode());
        }
    }

    /**
     * Returns true when no message was built. Pick-up uses the pending code, otherwise the stored
     * one. Drop-off is checked only when the pick-up is present and the box is ticked, so at most
     * one message is shown, the pick-up one first.
     */
    public boolean validate() {
        String errorMessage = null;

        String pickUpLocation = null;
        if (tempPickUpLocation == null) {
            pickUpLocation = carSearch.getPickUpIataCode();
        } else {
            pickUpLocation = tempPickUpLocation.getCode();
        }
        if (StringUtils.isBlank(pickUpLocation)) {
            errorMessage = getResources().getString(R.string.carValidateMsgPickUp);
        } else {

            if (selectDestinationCheckBox.isChecked()) {

                String dropOffLocation = null;
                if (tempDropOffLocation != null) {
                    dropOffLocation = tempDropOffLocation.getCode();
                } else {
                    // After a reset the stored drop-off code is ignored, so dropOffLocation stays
                    // null and the drop-off message is shown.
                    if (!dropOffLocationReseted) {
                        dropOffLocation = carSearch.getDropOffIataCode();
                    }
                }

                if (StringUtils.isBlank(dropOffLocation)) {
                    errorMessage = getResources().getString(R.string.carValidateMsgDropOff);
                }
            }
        }

        boolean hasNoErrors = true;
        if (StringUtils.isNotBlank(errorMessage)) {
            hasNoErrors = false;

            DialogFragment newFragment = MessageDialogFragment.newInstance(errorMessage);
            // Needs parentFragment from init and its activity; the dialog is shown under the tag
            // "message".
            newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
        }
        return hasNoErrors;
    }

    /**
     * The same listener is attached to both fields.
     */
    public void setOnEditModeChangeListener(SearchAutoCompleteView.OnEditModeChangeListener onEditModeChangeListener) {
        pickUpLocationSearchAutocomplete.setOnEditModeChangeListener(onEditModeChangeListener);
        dropoffLocationSearchAutocomplete.setOnEditModeChangeListener(onEditModeChangeListener);
    }

    public void cancelEdit() {
        pickUpLocationSearchAutocomplete.cancelEdit();
        dropoffLocationSearchAutocomplete.cancelEdit();
    }

    /**
     * Clears the pending drop-off, shows the default drop-off text and flags that the stored
     * drop-off no longer counts in validate.
     */
    private void resetDropOffLocation() {
        tempDropOffLocation = null;
        dropoffLocationSearchAutocomplete.setText(R.string.carDropOffLocationDefault);
        dropOffLocationReseted = true;
    }
}
