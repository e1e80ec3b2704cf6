/*
 * A dialog that lists a hotel's amenities. The static show method attaches the amenity list as a
 * parameter, and onCreate reads it back into the field. createContentView then inflates the dialog
 * body and hands the list to an AmenitiesContainerView, which builds one row per amenity.
 */
package com.ixnerex.hotels.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.Amenity;

import java.io.Serializable;
import java.util.List;

public class AmenitiesAlertDialogFragment extends AlertDialogFragment {

    private static final String AMENITIES = "amenities";
    private static final String AMENITIES_SCREEN_VIEW_NAME = "AmenitiesDialogFragment";

    private List<Amenity> amenities;

    public static void show(Fragment fragment, List<Amenity> amenities) {
        FragmentManager fm = fragment.getFragmentManager();

        // Does nothing when the fragment manager already holds a fragment tagged with this class's
        // simple name, so repeated calls do not stack dialogs.
        if (fm.findFragmentByTag(AmenitiesAlertDialogFragment.class.getSimpleName()) == null) {
            AmenitiesAlertDialogFragment dialog = new AmenitiesAlertDialogFragment();
            dialog.setTargetFragment(fragment, 0);
            // The cast succeeds only if the caller's list implementation is Serializable, and
            // throws ClassCastException otherwise.
            dialog.addParameter(AMENITIES, (Serializable) amenities);
            AlertDialogFragment.show(fragment.getActivity(), dialog, R.string.htlAmenities, 0, R.string.accept, 0, true,
                    true, AMENITIES_SCREEN_VIEW_NAME);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the list stored by show, so the content view can be rebuilt from the arguments.
        amenities = (List<Amenity>) getArgument(AMENITIES);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View createContentView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the view is returned to the base dialog to be placed.
        View amenitiesDialogView = inflater.inflate(R.layout.htl_amenities_dialog, null);
        AmenitiesContainerView amenitiesContainerView = (AmenitiesContainerView) amenitiesDialogView.findViewById(R.id.amenitiesContainer);
        amenitiesContainerView.setAmenities(amenities);
        return amenitiesDialogView;
    }

    @Override
    public Boolean shouldTrackOnFragmentStart() {
        return true;
    }

}
