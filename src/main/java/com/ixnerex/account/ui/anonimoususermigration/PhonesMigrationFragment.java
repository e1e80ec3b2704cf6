/*
 * Wizard step that lists the anonymous user's phones for selection and reports the selected phones
 * to the hosting activity each time the step is shown and after every tap. It plugs into the
 * shared multiple-selection base, supplying the phones, a PhoneListAdapter and the header image.
 * The host must be both an AnonymousUserMigrationListener and a WizardActivity, because both casts
 * are made without checks.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.android.wizard.WizardActivity;

import java.util.ArrayList;
import java.util.List;

public class PhonesMigrationFragment extends MultipleSelectionMigrationFragment<Phone> {

    /**
     * Builds the fragment with the user in its arguments, which the base onCreate reads under
     * USER_ARG.
     */
    public static PhonesMigrationFragment newInstance(User anonymousUser) {
        PhonesMigrationFragment fragment = new PhonesMigrationFragment();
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
        // Runs after super, so the list is filled before the selection is reported; on the first
        // showing every phone has been flagged by then.
        super.onStepSelected();
        ((AnonymousUserMigrationListener) this.getActivity()).onPhonesSelected(this.getSelectedItems());
    }

    @Override
    public void onItemSelected(Phone item) {
        super.onItemSelected(item);
        ((AnonymousUserMigrationListener) this.getActivity()).onPhonesSelected(this.getSelectedItems());
    }

    /**
     * Sets the wizard header image when the view is created and whenever the step becomes visible.
     */
    @Override
    protected void updateView() {
        super.updateView();
        ((WizardActivity) this.getActivity()).setHeaderImage(R.drawable.acc_phone_wizard);
    }

    @Override
    protected PhoneListAdapter getAdapter(ListView listView) {
        // The cast holds because the base adds a footer before setting the adapter, so the list
        // wraps it.
        return (PhoneListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    @Override
    protected List<Phone> getItems() {
        return this.anonymousUser.getPhones();
    }

    @Override
    protected List<Phone> getSelectedItems() {
        // Rebuilt on each call by filtering the user's phones on their selected flag rather than
        // reading the list view; empty when none is flagged.
        List<Phone> selectedPhones = new ArrayList<Phone>();
        for (Phone phone : this.anonymousUser.getPhones()) {
            if (phone.isSelected()) {
                selectedPhones.add(phone);
            }
        }
        return selectedPhones;
    }

    @Override
    protected ListAdapter createAdapter() {
        // Rows use the shared multiple-selection item layout, whose root view the base treats as a
        // CheckedTextView.
        PhoneListAdapter adapter = new PhoneListAdapter(this.getActivity(), R.layout.acc_multiple_selection_item, this.getItems());
        return adapter;
    }

    @Override
    protected int getMessageText() {
        return R.string.accMigrationPhonesMessage;
    }
}
