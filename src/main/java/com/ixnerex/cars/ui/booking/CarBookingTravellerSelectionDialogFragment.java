/*
 * Opens the traveller selection dialog for cars, reusing the base dialog's argument bundle and
 * swapping in an adapter that shows each traveller's age.
 */
package com.ixnerex.cars.ui.booking;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.ui.BookingTravellerSelectionAdapter;
import com.ixnerex.checkout.v1.ui.BookingTravellerSelectionDialogFragment;

import java.util.List;

public class CarBookingTravellerSelectionDialogFragment extends BookingTravellerSelectionDialogFragment {

    /**
     * The caller must be a fragment that also implements OnTravellerSelectedListener; it becomes
     * the dialog's target with request code 0. The tag is the base class's simple name, so if a
     * dialog under that tag is already in the fragment manager, for example after a double tap,
     * nothing new is shown.
     */
    public static <T extends Fragment & OnTravellerSelectedListener> void show(T fragment, AbstractPassengerDefinitionMetadata passengerDefinitionMetadata,
            List<? extends ITraveller> travellers, ITraveller selectedTraveller, String dialogTitle, String addPassengerTitle, int position) {
        FragmentManager fragmentManager = fragment.getFragmentManager();
        BookingTravellerSelectionDialogFragment passengerSelectionDialog = new CarBookingTravellerSelectionDialogFragment();
        passengerSelectionDialog.setTargetFragment(fragment, 0);
        passengerSelectionDialog.setArguments(BookingTravellerSelectionDialogFragment.buildBundleExtra(passengerDefinitionMetadata, travellers, selectedTraveller, dialogTitle, addPassengerTitle, position));
        if (fragmentManager.findFragmentByTag(BookingTravellerSelectionDialogFragment.class.getSimpleName()) == null) {
            passengerSelectionDialog.show(fragmentManager, BookingTravellerSelectionDialogFragment.class.getSimpleName());
        }
    }

    @Override
    protected BookingTravellerSelectionAdapter createAdapter(List<? extends ITraveller> travellerItems) {
        return new CarBookingTravellerSelectionAdapter(getActivity(), travellerItems);
    }

}
