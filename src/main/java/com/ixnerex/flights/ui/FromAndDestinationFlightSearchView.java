/*
 * Extends the shared origin and destination search view for flights by letting either city field
 * open an airport picker dialog. When a field asks, onAirportPickerRequest shows the dialog,
 * remembers which field asked and makes that field the listener for the chosen airport. On save,
 * that requester's name is written into a SavedState parcel while the dialog is shown. On restore,
 * a dialog that is still present but has no listener gets the matching field as its listener
 * again.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;

import com.ixnerex.flights.R;
import com.ixnerex.flights.ui.searchautocomplete.AirportPickerDialogFragment;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.search.FromAndDestinationSearchView;

public class FromAndDestinationFlightSearchView extends FromAndDestinationSearchView
        implements SearchFlightAutoCompleteView.OnAirportPickerRequestListener {

    /**
     * Which field opened the current picker; null until the first request.
     */
    private Requester currentAirportPickerRequester;

    public FromAndDestinationFlightSearchView(Context context) {
        this(context, null);
    }

    public FromAndDestinationFlightSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initAirportPickerListeners() {
        ((SearchFlightAutoCompleteView) getFrom()).setOnAirportPickerRequestListener(this);
        ((SearchFlightAutoCompleteView) getDestination()).setOnAirportPickerRequestListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.flg_from_and_destination_search_view;
    }

    private AirportPickerDialogFragment getAirportPickerInstance() {
        // Finds the picker under the same tag used when it is shown in onAirportPickerRequest.
        return (AirportPickerDialogFragment) getFragmentManager().findFragmentByTag(
                AirportPickerDialogFragment.class.getSimpleName());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the parcel written by onSaveInstanceState below.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        if (savedState.requester != null) {
            // Any saved name other than FROM, compared without case, maps to DESTINATION.
            currentAirportPickerRequester = savedState.requester.equalsIgnoreCase(Requester.FROM.name())
                    ? Requester.FROM : Requester.DESTINATION;
            AirportPickerDialogFragment airportPickerDialogFragment = getAirportPickerInstance();
            // The listener is reattached only if the dialog is still present and currently has
            // none.
            if (airportPickerDialogFragment != null && airportPickerDialogFragment.getOnItemSelectedListener() == null) {
                airportPickerDialogFragment
                        .setOnItemSelectedListener(savedState.requester.equalsIgnoreCase(Requester.FROM.name()) ? (SearchFlightAutoCompleteView) getFrom()
                                : (SearchFlightAutoCompleteView) getDestination());
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        AirportPickerDialogFragment airportPickerDialogFragment = getAirportPickerInstance();
        // A requester is saved only while the picker is present, so a restore with no open picker
        // skips reattaching.
        if (airportPickerDialogFragment != null && currentAirportPickerRequester != null) {
            savedState.requester = currentAirportPickerRequester.name();
        } else {
            savedState.requester = null;
        }
        return savedState;
    }

    @Override
    public void onAirportPickerRequest(SearchFlightAutoCompleteView origin, AutocompleteItem autocompleteItem) {
        AirportPickerDialogFragment airportPickerDialogFragment = AirportPickerDialogFragment.newInstance(
                autocompleteItem.getName(), autocompleteItem.getGeoLocation());
        // Compared by reference with the from field; any other origin is treated as the
        // destination.
        currentAirportPickerRequester = origin == getFrom() ? Requester.FROM : Requester.DESTINATION;
        airportPickerDialogFragment.setOnItemSelectedListener(origin);
        // Not cancelable, so back presses and outside touches do not dismiss the picker.
        airportPickerDialogFragment.setCancelable(false);
        airportPickerDialogFragment.show(getFragmentManager(), AirportPickerDialogFragment.class.getSimpleName());
    }

    protected FragmentManager getFragmentManager() {
        // The context must be a FragmentActivity; any other context makes this cast throw.
        FragmentActivity fragmentActivity = (FragmentActivity) getContext();
        return fragmentActivity.getSupportFragmentManager();
    }

    private enum Requester {
        FROM, DESTINATION
    };

    static class SavedState extends View.BaseSavedState {

        /**
         * Name of the requester enum constant, or null when no picker was open; writeString and
         * readString carry null through the parcel.
         */
        String requester;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            requester = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(requester);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
