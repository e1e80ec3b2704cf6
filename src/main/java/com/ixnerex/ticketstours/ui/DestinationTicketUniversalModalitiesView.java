/*
 * Hosts one single-choice list of modalities inside an inflated layout. The use-policy listener
 * given to each constructor is stored before init runs. setModalities later hands it to the new
 * adapter, so rows can report requests to show a modality's use policy. Each setModalities call
 * replaces the adapter and checks the default modality.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.Modality;

import java.util.List;

public class DestinationTicketUniversalModalitiesView extends LinearLayout {

    /**
     * This listener is kept only to pass to every adapter that setModalities builds. It holds
     * whatever the caller supplied, including null.
     */
    private DestinationServiceUniversalModalityAdapter.OnShowUsePolicyListener onShowUsePolicyListener;
    private NoScrollableListView<Modality> modalitiesContainer;
    private DestinationServiceUniversalModalityAdapter modalityAdapterUniversal;

    public DestinationTicketUniversalModalitiesView(DestinationServiceUniversalModalityAdapter.OnShowUsePolicyListener onShowUsePolicyListener, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.onShowUsePolicyListener = onShowUsePolicyListener;
        this.init(context);
    }

    public DestinationTicketUniversalModalitiesView(DestinationServiceUniversalModalityAdapter.OnShowUsePolicyListener onShowUsePolicyListener, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.onShowUsePolicyListener = onShowUsePolicyListener;
        this.init(context);
    }

    public DestinationTicketUniversalModalitiesView(DestinationServiceUniversalModalityAdapter.OnShowUsePolicyListener onShowUsePolicyListener, Context context) {
        super(context);
        this.onShowUsePolicyListener = onShowUsePolicyListener;
        this.init(context);
    }

    /**
     * Inflates the corresponding layout for the view.
     */
    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the inflated layout under this view, so modalitiesContainer is
        // found inside it.
        View view = inflater.inflate(R.layout.tkt_destination_ticket_universal_modalities, this, true);
        this.modalitiesContainer = (NoScrollableListView) view.findViewById(R.id.modalitiesContainer);
    }

    /**
     * Set modality prices and initialize the view.
     */
    public void setModalities(List<Modality> modalities, Modality defaultModality) {
        // A new adapter is built on each call, replacing the previous one and its rows.
        this.modalityAdapterUniversal = new DestinationServiceUniversalModalityAdapter(this.onShowUsePolicyListener, getContext(), modalities);
        this.modalitiesContainer.setAdapter(this.modalityAdapterUniversal);
        // Choice mode is set before the default row is checked, so the check is made under single
        // choice.
        this.modalitiesContainer.setChoiceMode(NoScrollableListView.CHOICE_MODE_SINGLE);
        // The checked row is the position the adapter reports for defaultModality.
        this.modalitiesContainer.setItemChecked(this.modalityAdapterUniversal.getPosition(defaultModality), true);
    }

    public void setOnItemSelectedListener(NoScrollableListView.OnItemSelectedListener<Modality> modalitySelectedListener) {
        this.modalitiesContainer.setOnItemSelectedListener(modalitySelectedListener);
    }
}
