/*
 * Lists a universal destination service's modalities with the universal modality adapter and hides
 * the list header. It checks the row of the modality whose id equals selectedModalityId. It acts
 * as the adapter's listener and shows a modality's use policy in an alert dialog.
 * destinationService and selectedModalityId are fields of the parent fragment.
 */
package com.ixnerex.ticketstours.ui;

import android.os.Bundle;
import android.view.View;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.Modality;

public class DestinationServiceUniversalModalityListFragment extends DestinationServiceModalityListFragment
        implements DestinationServiceUniversalModalityAdapter.OnShowUsePolicyListener {

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DestinationServiceUniversalModalityAdapter modalityAdapter = new DestinationServiceUniversalModalityAdapter(this, getActivity(),
                destinationService.getModalities());

        Modality modalitySelected = null;
        // Linear search for the preselected modality by id; if no id matches, modalitySelected
        // stays null.
        for (Modality modality : destinationService.getModalities()) {
            if (modality.getId().equals(selectedModalityId)) {
                modalitySelected = modality;
                break;
            }
        }

        // The adapter must be set before the row is checked, because the position comes from the
        // adapter.
        setListAdapter(modalityAdapter);
        getListView().setItemChecked(modalityAdapter.getPosition(modalitySelected), true);
    }

    @Override
    public boolean showListHeader() {
        return false;
    }

    @Override
    public void OnShowUsePolicy(final Modality modality) {
        // The dialog uses the modality name as its title, its use policy as the message, and a
        // single accept button.
        AlertDialogFragment.show(this, modality.getName(), modality.getUsePolicy(), getResources().getString(R.string.accept), null, Boolean.valueOf(false),
                false);
    }
}
