/*
 * Second wizard step: lists the subtypes of the type chosen in the first step. Each time the step
 * is selected, it reads the type from the shared AddSpecialRequestUseCase and rebuilds the list
 * only when that type object has changed. On a rebuild it re-checks the subtype already stored on
 * the use case. A tap stores the subtype, and the right button follows whether any row is checked.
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
import com.ixnerex.account.service.response.SpecialRequestOptionType;
import com.ixnerex.account.usecase.reservations.specialrequests.AddSpecialRequestUseCase;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.wizard.WizardActivity;

import java.util.List;

public class SpecialRequestSubtypeListFragment extends AbstractListFragment<SpecialRequestOptionType> {

    /**
     * Set in onCreateView so that visibility hints arriving before the view exists do not build
     * the list.
     */
    private boolean contentAlreadyCreated = false;

    private ISpecialRequest currentSpecialRequestOptionsTypeSelected;
    /**
     * The type the current list was built from; comparing it by reference with the current type
     * avoids rebuilding, and so losing the check, when the type is unchanged.
     */
    private ISpecialRequest lastSpecialRequestOptionTypeSelected;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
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
        // The cached list view is used by createSpecialRequestOptions, so a list can only be built
        // after this has run.
        listView = getListView();
        View footerView = inflate(R.layout.underline_grey11);
        listView.addFooterView(footerView);
        updateView();
    }

    private void createSpecialRequestOptions() {
        if (lastSpecialRequestOptionTypeSelected != currentSpecialRequestOptionsTypeSelected) {
            lastSpecialRequestOptionTypeSelected = currentSpecialRequestOptionsTypeSelected;
            List<ISpecialRequest> subTypes = currentSpecialRequestOptionsTypeSelected.getSubTypes();
            setListAdapter(new SpecialRequestOptionListAdapter(getActivity(), R.layout.acc_special_request_list_single_item,
                    subTypes));

            listView.setItemsCanFocus(false);
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

            AddSpecialRequestUseCase addSpecialRequest = ((SpecialRequestWizardActivity) getActivity()).getUseCase();
            // indexOf gives -1 when the use case holds no subtype or one not in this list, for
            // example after the first step set it to null.
            int position = subTypes.indexOf(addSpecialRequest.getSubTypeSelected());

            listView.setItemChecked(position, true);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The ListView has already updated its checked position on the tap, so
                    // updateView enables the right button before the subtype is stored.
                    updateView();
                    final AddSpecialRequestUseCase addSpecialRequestUseCase = ((SpecialRequestWizardActivity) getActivity()).getUseCase();
                    addSpecialRequestUseCase.setSubTypeSelected((ISpecialRequest) listView.getItemAtPosition(position));
                }
            });
        }
    }

    public void onStepSelected() {
        // The list is rebuilt only when there is an activity and a selected type; the button
        // update also needs the activity.
        createSubtypes();
        if (getActivity() != null) {
            updateView();
        }
    }

    private void updateView() {
        if (this.getListView().getCheckedItemPosition() == AbsListView.INVALID_POSITION) {
            ((WizardActivity) getActivity()).disableRight();
        } else {
            ((WizardActivity) getActivity()).enableRight();
        }
    }

    private void createSubtypes() {
        SpecialRequestWizardActivity activity = (SpecialRequestWizardActivity) getActivity();
        if (activity != null) {
            AddSpecialRequestUseCase addSpecialRequestUseCase = activity.getUseCase();
            ISpecialRequest typeSelected = addSpecialRequestUseCase.getTypeSelected();
            // If no type has been chosen yet, the list is left as it was.
            if (typeSelected != null) {
                currentSpecialRequestOptionsTypeSelected = typeSelected;
                createSpecialRequestOptions();
            }
        }
    }
}
