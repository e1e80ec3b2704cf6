/*
 * Shows a LocationRequirement in a dialog. show() packs the requirement into the arguments bundle,
 * onCreate reads it back, and onViewCreated sets the dialog title and passes the requirement to
 * the LocationRequirementView in the inflated layout. Because the requirement travels in the
 * arguments, it is available again when the fragment is recreated.
 */
package com.ixnerex.flights.ui.booking;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.booking.LocationRequirement;

public class LocationRequirementDialogFragment extends AbstractDialogFragment {
    
    /**
     * Bundle key shared by show() and onCreate; both must use the same key.
     */
    private static final String LOCATION_REQUIREMENT_EXTRA = "locationRequirementExtra";
    private LocationRequirement locationRequirement;
    
    public static void show(Fragment context, LocationRequirement locationRequirement) {
        FragmentManager fm = context.getFragmentManager();
        LocationRequirementDialogFragment locationRequirementFragment = new LocationRequirementDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(LocationRequirementDialogFragment.LOCATION_REQUIREMENT_EXTRA, locationRequirement);
        locationRequirementFragment.setArguments(bundle);
        // The class's simple name is the tag. If a fragment with that tag is already registered,
        // nothing is shown, so repeated calls do not stack dialogs, even though the new instance
        // and bundle were already built.
        if (fm.findFragmentByTag(LocationRequirementDialogFragment.class.getSimpleName()) == null) {
            locationRequirementFragment.show(fm, LocationRequirementDialogFragment.class.getSimpleName());
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onViewCreated, so the field is set by the time the title is
        // applied. A missing argument leaves it null, and onViewCreated would then fail.
        locationRequirement = (LocationRequirement)getArgument(LOCATION_REQUIREMENT_EXTRA); 
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false returns the inflated view unattached; the fragment attaches it itself.
        return inflater.inflate(R.layout.flg_location_requirement_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setTitle(locationRequirement.getTitle());
        LocationRequirementView locationRequirementView = (LocationRequirementView) findView(R.id.locationRequirementView);
        locationRequirementView.buildView(locationRequirement);
    }
}
