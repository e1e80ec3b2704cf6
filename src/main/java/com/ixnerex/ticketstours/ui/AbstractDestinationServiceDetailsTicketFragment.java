/*
 * Extends the detail screen for ticket products: it inflates the tickets layout, finds the
 * modality, additionals and parks containers, and after each detail update lets subclasses render
 * park highlights and the selected modality. Additionals show as a single-choice list; picking one
 * stores its id in the shared search and refreshes both price boxes. A modality's use policy is
 * shown in an alert dialog on request.
 */
package com.ixnerex.ticketstours.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.Additional;
import com.ixnerex.ticketstours.domain.Modality;

import java.util.List;

public abstract class AbstractDestinationServiceDetailsTicketFragment extends AbstractDestinationServiceDetailsFragment implements
        NoScrollableListView.OnItemSelectedListener<Additional>, DestinationServiceUniversalModalityAdapter.OnShowUsePolicyListener {

    private NoScrollableListView<Additional> additionalsContainer;
    protected TextView modalityHeader;
    protected FrameLayout modalitiesFrameLayout;
    protected View additionalsView;
    private DestinationServiceAdditionalAdapter additionalAdapter;

    protected View parksView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tkt_details_tickets_fragment, container, false);
        // The inflater is kept in the inherited protected field for later inflation by subclasses.
        this.inflater = inflater;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        modalityHeader = (TextView) findView(R.id.modalityHeader);
        modalitiesFrameLayout = (FrameLayout) findView(R.id.modalityContainer);
        additionalsView = findView(R.id.additionals);
        parksView = findView(R.id.parks);
    }

    protected abstract void updateSelectedModality(Modality selectedModality);

    protected abstract void updateParksView(List<String> highlights);

    @Override
    protected void updateDestinationDetail(Modality selectedModality) {
        super.updateDestinationDetail(selectedModality);
        updateParksView(destinationService.getHighlights());
        updateSelectedModality(selectedModality);
    }

    @Override
    public void onItemSelected(Additional additional) {
        // With this id stored, updatePrice takes the price sum of this additional.
        destinationServiceSearch.setSelectedAdditionalId(additional.getId());
        updatePriceView();
    }

    /**
     * Requires additionalsContainer to be set, which updateAdditionals does before calling this.
     * With no stored id, the modality's default additional is picked and its id stored, so the
     * checked row and the price agree; otherwise the stored id is looked up.
     */
    protected void refreshAdditionals(Modality selectedModality) {
        Additional selectedAdditional;
        String selectedAdditionalId = destinationServiceSearch.getSelectedAdditionalId();
        if (selectedAdditionalId == null) {
            selectedAdditional = selectedModality.getDefaultAdditional();
            destinationServiceSearch.setSelectedAdditionalId(selectedAdditional.getId());
        } else {
            selectedAdditional = selectedModality.getAdditional(selectedAdditionalId);
        }
        additionalAdapter = new DestinationServiceAdditionalAdapter(getActivity(), selectedModality.getAdditionals(),
                destinationService.getAdultAgeRange(), destinationService.getChildAgeRange());
        this.additionalsContainer.setAdapter(this.additionalAdapter);
        this.additionalsContainer.setChoiceMode(NoScrollableListView.CHOICE_MODE_SINGLE);
        this.additionalsContainer.setItemChecked(selectedModality.getAdditionals().indexOf(selectedAdditional), true);
    }

    protected void updateAdditionals(Modality selectedModality) {
        // A null or empty additionals list leaves the section unchanged and its container is never
        // looked up.
        if (selectedModality.getAdditionals() != null && !selectedModality.getAdditionals().isEmpty()) {
            additionalsView.setVisibility(View.VISIBLE);
            this.additionalsContainer = (NoScrollableListView<Additional>) findView(R.id.additionalsContainer);
            this.additionalsContainer.setOnItemSelectedListener(this);
            refreshAdditionals(selectedModality);
        }
    }

    @Override
    public void OnShowUsePolicy(Modality modality) {
        // Shows the modality name as the title and its use policy as the message, with an accept
        // button.
        AlertDialogFragment.show(this, modality.getName(), modality.getUsePolicy(), getResources().getString(R.string.accept), null, Boolean.valueOf(false),
                false);
    }

}
