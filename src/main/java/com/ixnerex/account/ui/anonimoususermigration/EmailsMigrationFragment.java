/*
 * Wizard step that lists the anonymous user's email addresses for multiple selection. It forwards
 * the current choice to the host activity through onEmailsSelected, both when the step is selected
 * and after each item toggle. It works like the credit card step but uses the plain
 * multiple-selection row layout.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.android.wizard.WizardActivity;

import java.util.ArrayList;
import java.util.List;

public class EmailsMigrationFragment extends MultipleSelectionMigrationFragment<Email> {

    /**
     * Stores the user as a Serializable argument under "user".
     */
    public static EmailsMigrationFragment newInstance(User user) {
        EmailsMigrationFragment fragment = new EmailsMigrationFragment();
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected EmailsListAdapter getAdapter(ListView listView) {
        // Assumes the ListView wrapped its adapter in a HeaderViewListAdapter, which it does when
        // it has header or footer views; otherwise the cast throws.
        return ((EmailsListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onStepSelected() {
        super.onStepSelected();
        ((AnonymousUserMigrationListener) getActivity()).onEmailsSelected(getSelectedItems());
    }

    @Override
    public void onItemSelected(Email item) {
        // Sends the whole selected list, not just the toggled email, so the receiver always gets
        // the complete current selection.
        super.onItemSelected(item);
        ((AnonymousUserMigrationListener) getActivity()).onEmailsSelected(getSelectedItems());
    }

    @Override
    protected void updateView() {
        super.updateView();
        ((WizardActivity) getActivity()).setHeaderImage(R.drawable.acc_email_wizard);
    }

    @Override
    protected List<Email> getItems() {
        return anonymousUser.getEmails();
    }

    @Override
    protected List<Email> getSelectedItems() {
        List<Email> selectedItems = new ArrayList<Email>();
        // Selection is read from the user's email list, the same list handed to the adapter,
        // rather than from the list view.
        for (Email email : anonymousUser.getEmails()) {
            if (email.isSelected()) {
                selectedItems.add(email);
            }
        }
        return selectedItems;
    }

    @Override
    protected ListAdapter createAdapter() {
        EmailsListAdapter adapter = new EmailsListAdapter(getActivity(), R.layout.acc_multiple_selection_item, getItems());
        return adapter;
    }

    @Override
    protected int getMessageText() {
        return R.string.accMigrationEmailsMessage;
    }

}
