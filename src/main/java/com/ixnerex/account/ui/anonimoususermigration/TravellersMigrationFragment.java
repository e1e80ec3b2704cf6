/*
 * Wizard step that lists the anonymous user's travellers, each with a check mark, and reports the
 * selected ones to the hosting activity when the step is shown and after every tap. It plugs into
 * the shared multiple-selection base, supplying the travellers, a TravellerListAdapter and the
 * header image. The host must implement AnonymousUserMigrationListener and extend WizardActivity,
 * since both casts are made without checks.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.android.wizard.WizardActivity;

import java.util.ArrayList;
import java.util.List;

public class TravellersMigrationFragment extends MultipleSelectionMigrationFragment<Traveller> {

    /**
     * Stores the user as a serializable argument that the base class reads back.
     */
    public static TravellersMigrationFragment newInstance(User anonymousUser) {
        TravellersMigrationFragment fragment = new TravellersMigrationFragment();
        Bundle args = new Bundle();
        args.putSerializable(USER_ARG, anonymousUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onStepSelected() {
        // Filling the list first means that on the first showing every traveller is flagged before
        // the selection is reported.
        super.onStepSelected();
        ((AnonymousUserMigrationListener) this.getActivity()).onTravellersSelected(this.getSelectedItems());
    }

    @Override
    public void onItemSelected(Traveller item) {
        // Sends the whole current selection after each toggle, not just the tapped traveller.
        super.onItemSelected(item);
        ((AnonymousUserMigrationListener) this.getActivity()).onTravellersSelected(this.getSelectedItems());
    }

    @Override
    protected void updateView() {
        super.updateView();
        ((WizardActivity) this.getActivity()).setHeaderImage(R.drawable.acc_travellers_wizard);
    }

    @Override
    protected TravellerListAdapter getAdapter(ListView listView) {
        // Unwraps the header and footer wrapper that the list adds because of the base class's
        // footer.
        return (TravellerListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    @Override
    protected List<Traveller> getItems() {
        return this.anonymousUser.getTravellers();
    }

    @Override
    protected List<Traveller> getSelectedItems() {
        // Filters the user's travellers by their selected flag on each call; empty when none is
        // flagged.
        List<Traveller> selectedTravellers = new ArrayList<Traveller>();
        for (Traveller traveller : this.anonymousUser.getTravellers()) {
            if (traveller.isSelected()) {
                selectedTravellers.add(traveller);
            }
        }
        return selectedTravellers;
    }

    @Override
    protected ListAdapter createAdapter() {
        // Rows use the shared multiple-selection item layout, whose root view the base treats as a
        // CheckedTextView.
        TravellerListAdapter adapter = new TravellerListAdapter(this.getActivity(), R.layout.acc_multiple_selection_item, this.getItems());
        return adapter;
    }

    @Override
    protected int getMessageText() {
        return R.string.accMigrationTravellersMessage;
    }
}
