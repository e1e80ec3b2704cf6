/*
 * Lists a service's modalities split into two groups, each with its own header and a Disney-style
 * price adapter, all merged into one list. The groups come from getModalitiesByDayRange, and the
 * first goes under a one-day header while the second goes under a two-or-more-days header with a
 * caption. After the merged adapter is set, the row of the modality whose id equals the inherited
 * selectedModalityId is marked as checked.
 */
package com.ixnerex.ticketstours.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.Modality;

import java.util.List;

public class DestinationServiceDisneyModalityListFragment extends DestinationServiceModalityListFragment {

    private MergeAdapter mergeAdapter;
    /**
     * The day threshold passed to getModalitiesByDayRange to split modalities into the two groups.
     */
    private static int DAYS = 1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Indexes 0 and 1 are read directly, so the call must return at least two groups.
        List<List<Modality>> modalities = destinationService.getModalitiesByDayRange(DAYS);
        List<Modality> firstRange = modalities.get(0);
        List<Modality> lastRange = modalities.get(1);

        // The order of the addView and addAdapter calls sets the row order: header, first group's
        // rows, second header, then second group's rows.
        mergeAdapter = new MergeAdapter();
        mergeAdapter.addView(buildHeader(getString(R.string.tktTicketForADay), null));
        DestinationServiceDisneyModalityAdapter modalityAdapter = new DestinationServiceDisneyModalityAdapter(getActivity(), firstRange, destinationService.getAdultAgeRange(),
                destinationService.getChildAgeRange());
        mergeAdapter.addAdapter(modalityAdapter);
    
        mergeAdapter.addView(buildHeader(getString(R.string.tktTicketForTwoDaysOrMore), getString(R.string.tktTicketForTwoDaysOrMoreCaption)));

        DestinationServiceDisneyModalityAdapter modalityLastAdapter = new DestinationServiceDisneyModalityAdapter(getActivity(), lastRange, destinationService.getAdultAgeRange(),
                destinationService.getChildAgeRange());
        mergeAdapter.addAdapter(modalityLastAdapter);

        setListAdapter(mergeAdapter);

        Modality selectedModality = null;
        for (Modality modality : destinationService.getModalities()) {
            if (modality.getId().equals(selectedModalityId)) {
                selectedModality = modality;
                break;
            }
        }

        // The position is asked of the merged adapter, so it counts the header views that sit
        // before the row.
        getListView().setItemChecked(mergeAdapter.getPositionInAdapter(selectedModality), true);

    }

    /**
     * A null subtitle sets the caption to GONE, so it takes no space in the header. The header is
     * inflated with no parent.
     */
    private View buildHeader(String title, String subtitle) {
        View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.tkt_details_disney_modality_list_header, null);
        TextView ticketTitle = (TextView) titleView.findViewById(R.id.ticketDays);
        TextView ticketSubtitle = (TextView) titleView.findViewById(R.id.ticketDaysCaption);

        ticketTitle.setText(title);

        if (subtitle != null) {
            ticketSubtitle.setText(subtitle);
        } else {
            ticketSubtitle.setVisibility(View.GONE);
        }

        return titleView;
    }

    @Override
    public boolean showListHeader() {
        return true;
    }

}
