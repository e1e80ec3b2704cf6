/*
 * Wizard step that lists the anonymous user's credit cards for multiple selection and keeps the
 * host activity told of the current choice. Whenever the step is selected, and after each item
 * toggle, the full list of flagged cards goes to onCreditCardsSelected. The host activity must
 * therefore implement AnonymousUserMigrationListener and be a WizardActivity.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.android.wizard.WizardActivity;

import java.util.ArrayList;
import java.util.List;

public class CreditCardsMigrationFragment extends MultipleSelectionMigrationFragment<CreditCard> {

    /**
     * The user travels as a Serializable argument under the key "user".
     */
    public static CreditCardsMigrationFragment newInstance(User user) {
        CreditCardsMigrationFragment fragment = new CreditCardsMigrationFragment();
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected CreditCardsListAdapter getAdapter(ListView listView) {
        // ListView wraps its adapter in a HeaderViewListAdapter when header or footer views are
        // present. This unwraps it, and the cast throws if the list is not wrapped that way.
        return ((CreditCardsListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onStepSelected() {
        super.onStepSelected();
        ((AnonymousUserMigrationListener) getActivity()).onCreditCardsSelected(getSelectedItems());
    }

    @Override
    public void onItemSelected(CreditCard item) {
        // Sends the complete current selection, not only the toggled card.
        super.onItemSelected(item);
        ((AnonymousUserMigrationListener) getActivity()).onCreditCardsSelected(getSelectedItems());
    }

    @Override
    protected void updateView() {
        // After the base update, swaps the wizard header image for the credit card one. The cast
        // throws if the host is not a WizardActivity.
        super.updateView();
        ((WizardActivity) getActivity()).setHeaderImage(R.drawable.acc_credit_card_wizard);
    }

    @Override
    protected List<CreditCard> getItems() {
        return anonymousUser.getCreditCards();
    }

    @Override
    protected List<CreditCard> getSelectedItems() {
        List<CreditCard> selectedItems = new ArrayList<CreditCard>();
        // Reads the flags from anonymousUser's card list, the same list given to the adapter in
        // createAdapter, so toggles made through the adapter show up here.
        for (CreditCard creditCard : anonymousUser.getCreditCards()) {
            if (creditCard.isSelected()) {
                selectedItems.add(creditCard);
            }
        }
        return selectedItems;
    }

    @Override
    protected ListAdapter createAdapter() {
        CreditCardsListAdapter adapter = new CreditCardsListAdapter(getActivity(), R.layout.acc_migration_credit_card_item, getItems());
        return adapter;
    }

    @Override
    protected CheckedTextView getSelectionView(View view) {
        // Delegates to the adapter, so both find the check view by the same id.
        return getAdapter(listView).getSelectionView(view);
    }

    @Override
    protected int getMessageText() {
        return R.string.accMigrationCreditCardsMessage;
    }

}
