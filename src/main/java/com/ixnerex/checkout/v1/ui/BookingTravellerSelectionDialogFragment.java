/*
 * Dialog that lists saved travellers under an "add passenger" header and lets the user pick one,
 * edit one or add a new one. show packs every input into the arguments, onCreate reads them back,
 * and onViewCreated builds the list and wires the buttons. Each action calls back into the target
 * fragment, and show requires that fragment to implement OnTravellerSelectedListener.
 * selectedTraveller is shared by the row click listener, the initial pre-selection and the select
 * and edit buttons. Both buttons stay disabled until a row is checked.
 */
package com.ixnerex.checkout.v1.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;

import java.io.Serializable;
import java.util.List;

public class BookingTravellerSelectionDialogFragment extends AbstractDialogFragment {

    public static final String METADATA_EXTRA = "metadataExtra";
    private static final String TRAVELLERS_EXTRA = "travellersExtra";
    public static final String SELECTED_TRAVELLER = "selectedTraveller";
    private static final String DIALOG_TITLE_EXTRA = "titleExtra";
    public static final String ADD_PASSENGER_LABEL_EXTRA = "addPassengerLabelExtra";
    public static final String TRAVELLER_INDEX_EXTRA = "travellerIndexExtra";

    private ListView travellersListView;
    private List<? extends ITraveller> travellers;
    private ITraveller selectedTraveller;
    private View addPassengerView;
    private Button selectButton;
    private Button editButton;
    private BookingTravellerSelectionAdapter adapter;
    private AbstractPassengerDefinitionMetadata metadata;
    private int travellerIndex;

    /**
     * The type bound ensures the target fragment can be cast to the listener in the click
     * handlers. The dialog is shown only if no fragment with the same tag exists, so repeated
     * calls do not stack dialogs.
     */
    public static <T extends Fragment & OnTravellerSelectedListener> void show(T targetFragment, AbstractPassengerDefinitionMetadata metadata, List<? extends ITraveller> traverllers, ITraveller selectedTraveller, String dialogTitle, String addPassengerLabel,
        int travellerIndex) {

        FragmentManager fm = targetFragment.getFragmentManager();

        BookingTravellerSelectionDialogFragment fragment = new BookingTravellerSelectionDialogFragment();
        fragment.setTargetFragment(targetFragment, 0);
        fragment.setArguments(buildBundleExtra(metadata, traverllers, selectedTraveller, dialogTitle, addPassengerLabel, travellerIndex));
        if (fm.findFragmentByTag(BookingTravellerSelectionDialogFragment.class.getSimpleName()) == null) {
            fragment.show(fm, BookingTravellerSelectionDialogFragment.class.getSimpleName());
        }
    }

    protected static Bundle buildBundleExtra(AbstractPassengerDefinitionMetadata metadata, List<? extends ITraveller> traverllers, ITraveller selectedTraveller, String dialogTitle, String addPassengerLabel, int travellerIndex) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(METADATA_EXTRA, metadata);
        // Requires the passed list implementation to be Serializable; otherwise this cast throws
        // ClassCastException.
        bundle.putSerializable(TRAVELLERS_EXTRA, (Serializable) traverllers);
        bundle.putSerializable(SELECTED_TRAVELLER, selectedTraveller);
        bundle.putSerializable(DIALOG_TITLE_EXTRA, dialogTitle);
        bundle.putSerializable(ADD_PASSENGER_LABEL_EXTRA, addPassengerLabel);
        bundle.putInt(TRAVELLER_INDEX_EXTRA, travellerIndex);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.metadata = getArgument(METADATA_EXTRA);
        this.travellers = getArgument(TRAVELLERS_EXTRA);
        this.selectedTraveller = getArgument(SELECTED_TRAVELLER);
        // Bundle.getInt returns 0 when the argument is missing.
        this.travellerIndex = getArguments().getInt(TRAVELLER_INDEX_EXTRA);
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chk_booking_traveller_selection_view, null);
        travellersListView = (ListView) view.findViewById(R.id.travellersList);
        addPassengerView = inflater.inflate(R.layout.chk_add_new_traveller_view, null);
        // The header is added as not selectable, so taps on it reach only its own click listener.
        // It still shifts every list position by the header count.
        travellersListView.addHeaderView(addPassengerView, null, false);
        travellersListView.setHeaderDividersEnabled(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String addPassengerLabel = (String) getArgument(ADD_PASSENGER_LABEL_EXTRA);
        ((TextView) addPassengerView.findViewById(R.id.addPassengerLabel)).setText(addPassengerLabel);
        this.editButton = (Button) findView(R.id.editButton);
        this.selectButton = (Button) findView(R.id.selectButton);
        getDialog().setTitle((String) getArgument(DIALOG_TITLE_EXTRA));
        adapter = createAdapter(travellers);
        travellersListView.setAdapter(adapter);
        travellersListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        travellersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include the header, so the header count is subtracted. With one
                // header, tapping position 1 picks traveller 0.
                selectedTraveller = adapter.getItem(position - travellersListView.getHeaderViewsCount());
                editButton.setEnabled(true);
                selectButton.setEnabled(true);
            }
        });
        // Runs after the adapter is set, so the checked position refers to real rows.
        selectTraveller();
        // Add and edit leave the dialog open for the target fragment to handle. Only the select
        // button below dismisses it.
        addPassengerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((OnTravellerSelectedListener) getTargetFragment()).onAddNewTraveller(travellerIndex, metadata);
            }
        });
        selectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((OnTravellerSelectedListener) getTargetFragment()).onTravellerSelected(selectedTraveller, travellerIndex, metadata);
                dismiss();
            }
        });

        this.editButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((OnTravellerSelectedListener) getTargetFragment()).onEditTraveller(selectedTraveller, travellerIndex, metadata);
            }
        });
    }

    protected BookingTravellerSelectionAdapter createAdapter(List<? extends ITraveller> travellers) {
        return new BookingTravellerSelectionAdapter(getActivity(), travellers);
    }

    /**
     * Travellers are matched by id. Each match moves the selection, so with duplicate ids the last
     * one stays checked in single-choice mode. Example: traveller index 2 becomes list position 3
     * with one header.
     */
    private void selectTraveller() {
        if (selectedTraveller != null) {
            for (int i = 0; i < travellers.size(); i++) {
                if (travellers.get(i).getId().equals(selectedTraveller.getId())) {
                    int position = i + travellersListView.getHeaderViewsCount();
                    travellersListView.setSelection(position);
                    travellersListView.setItemChecked(position, true);
                }
            }
        }
        // Also covers a null or unmatched selected traveller, which leaves both buttons disabled
        // until a row is tapped.
        if (travellersListView.getCheckedItemCount() == 0) {
            this.editButton.setEnabled(false);
            this.selectButton.setEnabled(false);
        } else {
            this.editButton.setEnabled(true);
            this.selectButton.setEnabled(true);
        }
    }

    /**
     * Implemented by the target fragment. Each callback receives the travellerIndex and metadata
     * from the arguments, so the caller knows which passenger slot is meant.
     */
    public interface OnTravellerSelectedListener {
        void onAddNewTraveller(int index, AbstractPassengerDefinitionMetadata metadata);

        void onTravellerSelection(ITraveller traveller, List<? extends ITraveller> travellers, int index, AbstractPassengerDefinitionMetadata metadata, String titleExtra);

        void onTravellerSelected(ITraveller selectedTraveller, int travellerIndex, AbstractPassengerDefinitionMetadata metadata);

        void onEditTraveller(ITraveller selectedTraveller, int travellerIndex, AbstractPassengerDefinitionMetadata metadata);
    }
}
