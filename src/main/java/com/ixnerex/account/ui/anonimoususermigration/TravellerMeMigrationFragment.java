/*
 * Wizard step where the user picks one of the anonymous user's travellers, or a None entry, from a
 * single-choice list. The list is filled once the activity exists: a made-up None traveller with
 * id -1 comes first, followed by the user's stored travellers. Picking None reports null to the
 * hosting AnonymousUserMigrationListener. Whenever the step is shown or an item is tapped, the
 * wizard's right button is enabled, so moving on never requires a pick.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.wizard.WizardActivity;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class TravellerMeMigrationFragment extends AbstractListFragment<Traveller> {

    private static final String USER_ARG = "user";
    /**
     * Id given to the None entry so onItemSelected can tell it apart from real travellers.
     */
    private static final String INVALID_TRAVELLER_ID = "-1";
    private ListView passengerList;
    private TravellersMigrationAdapter adapter;
    /**
     * Set only after the list is first filled, so setUserVisibleHint does nothing before that.
     */
    private boolean contentAlreadyCreated = false;
    private User user;

    public static TravellerMeMigrationFragment newInstance(User anonymousUser) {
        TravellerMeMigrationFragment fragment = new TravellerMeMigrationFragment();
        Bundle args = new Bundle();
        args.putSerializable(USER_ARG, anonymousUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRetainInstance(true);
        this.user = (User) getArgument(USER_ARG);
        // Built once and kept with the retained instance, so each new view reuses the same adapter
        // and rows.
        this.adapter = new TravellersMigrationAdapter(this.getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.acc_migration_travellers_fragment, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.onStepSelected();
    }

    private void onStepSelected() {
        ((WizardActivity) getActivity()).setHeaderImage(R.drawable.acc_user_wizard);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.passengerList = this.getListView();
        this.setListAdapter(this.adapter);
        // In single-choice mode the list itself keeps at most one row checked.
        this.passengerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.onStepSelected();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Refills the list from the user's travellers each time the activity is created.
        updateView(this.user.getTravellers());
        this.contentAlreadyCreated = true;
    }

    /**
     * Clears first so repeated calls do not duplicate rows. With null or no travellers the list
     * stays empty, without even the None entry; two travellers give three rows, None and then
     * both.
     */
    private void updateView(List<Traveller> storedTravellers) {
        this.adapter.clear();
        if (!Lists.isNullOrEmpty(storedTravellers)) {
            Traveller noneTraveller = new Traveller(this.getString(R.string.accMigrationTravellerNoneItem), "", null, null, null, null);
            noneTraveller.setId(INVALID_TRAVELLER_ID);
            this.adapter.add(noneTraveller);
            this.adapter.addAll(storedTravellers);
            this.adapter.notifyDataSetChanged();
            this.checkSelection();
        }
    }

    @Override
    public void onItemSelected(Traveller item) {
        this.checkSelection();
        Traveller selectedTraveller;
        // Compared by id, so only the None entry maps to null.
        if (INVALID_TRAVELLER_ID.equals(item.getId())) {
            selectedTraveller = null;
        } else {
            selectedTraveller = item;
        }
        ((AnonymousUserMigrationListener) this.getActivity()).onTravellerSelected(selectedTraveller);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && this.contentAlreadyCreated) {
            this.checkSelection();
            this.onStepSelected();
        }
    }

    /**
     * Enables moving on whatever is checked; nothing is inspected here.
     */
    private void checkSelection() {
        ((WizardActivity) this.getActivity()).enableRight();
    }

}
