/*
 * First wizard step: lists the special request types from the arguments as a single-choice list
 * and stores the tapped type on the wizard activity's shared AddSpecialRequestUseCase. The
 * wizard's right button is enabled only while a row is checked. When the view is created, the step
 * also hands the passengers to the use case, and a lone passenger is preselected.
 */
package com.ixnerex.account.ui.reservations.specialrequests;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequest;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequestPassenger;
import com.ixnerex.account.service.response.SpecialRequestOptionType;
import com.ixnerex.account.usecase.reservations.specialrequests.AddSpecialRequestUseCase;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.wizard.WizardActivity;

import java.util.List;

public class SpecialRequestOptionListFragment extends AbstractListFragment<SpecialRequestOptionType> {

    /**
     * setUserVisibleHint can arrive before the view exists; this flag keeps onStepSelected from
     * touching the list until onCreateView has run.
     */
    private boolean contentAlreadyCreated = false;
    private List<ISpecialRequest> specialRequestOptions;
    private List<ISpecialRequestPassenger> specialRequestPassenger;

    private ISpecialRequest specialRequestOptionTypeSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so the remembered selected type
        // survives them.
        setRetainInstance(true);

        specialRequestOptions = (List<ISpecialRequest>) getArgument("specialRequestsOptions");
        specialRequestPassenger = (List<ISpecialRequestPassenger>) getArgument("passengersExtra");
    }

    @Override
    public void onResume() {
        super.onResume();
        onStepSelected();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && contentAlreadyCreated) {
            onStepSelected();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentAlreadyCreated = true;
        return inflater.inflate(R.layout.acc_special_request_options, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateView();
        AddSpecialRequestUseCase addSpecialRequestUseCase = ((SpecialRequestWizardActivity) getActivity()).getUseCase();
        addSpecialRequestUseCase.setPassangers(specialRequestPassenger);
        // With exactly one passenger, the selected set is cleared and then holds just that
        // passenger.
        if (specialRequestPassenger.size() == 1) {
            addSpecialRequestUseCase.getPassengersSelected().clear();
            addSpecialRequestUseCase.getPassengersSelected().addAll(specialRequestPassenger);
        }
        createSpecialRequestOptions();
    }

    private void createSpecialRequestOptions() {
        final ListView listView = getListView();
        // The footer is added before the adapter is set, which older ListView versions require.
        View footerView = inflate(R.layout.underline_grey11);
        listView.addFooterView(footerView);
        setListAdapter(new SpecialRequestOptionListAdapter(getActivity(), R.layout.acc_special_request_list_single_item,
                specialRequestOptions));

        listView.setItemsCanFocus(false);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final AddSpecialRequestUseCase useCase = ((SpecialRequestWizardActivity) getActivity()).getUseCase();

                // compare if changes has been made.
                final ISpecialRequest currentOptionSelected = (ISpecialRequest) listView.getItemAtPosition(position);
                // Compared by reference: tapping the same type again changes nothing, so a subtype
                // chosen earlier is kept. A different type is stored and clears the subtype, which
                // makes the subtype step rebuild its list.
                if (specialRequestOptionTypeSelected != currentOptionSelected) {
                    specialRequestOptionTypeSelected = currentOptionSelected;
                    ((WizardActivity) getActivity()).enableRight();
                    useCase.setTypeSelected(currentOptionSelected);
                    useCase.setSubTypeSelected(null);
                }
            }
        });
    }

    public void onStepSelected() {
        this.updateView();
    }

    private void updateView() {
        // getCheckedItemPosition returns INVALID_POSITION when no row is checked, and in that case
        // the right button is disabled.
        if (this.getListView().getCheckedItemPosition() == AbsListView.INVALID_POSITION) {
            ((WizardActivity) getActivity()).disableRight();
        } else {
            ((WizardActivity) getActivity()).enableRight();
        }
    }

}
