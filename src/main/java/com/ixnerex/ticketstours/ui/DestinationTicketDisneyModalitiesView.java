/*
 * Shows two single-choice lists of modalities, one fed from index 0 and one from index 1 of the
 * list passed to setModalities. Each constructor inflates the layout and looks up both list
 * containers. setModalities then builds one adapter per list and checks the default modality in
 * the list that holds it. The two lists keep separate checked states. Callers attach a selection
 * listener to each list and can clear one list's checked row with its unselect method while the
 * other list keeps its own.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.AgeRange;
import com.ixnerex.ticketstours.domain.Modality;

import java.util.List;

public class DestinationTicketDisneyModalitiesView extends LinearLayout {

    /**
     * Adapter and container for the modalities at index 0. The container is found in init, but the
     * adapter stays null until setModalities runs.
     */
    private DestinationServiceDisneyModalityAdapter oneDayDisneyModalityAdapter;
    private NoScrollableListView<Modality> oneDayDisneyModalityContainer;

    /**
     * Adapter and container for the modalities at index 1, set up the same way as the pair above.
     */
    private DestinationServiceDisneyModalityAdapter twoOrMoreDaysDisneyModalityAdapter;
    private NoScrollableListView<Modality> twoOrMoreDaysDisneyModalityContainer;

    public DestinationTicketDisneyModalitiesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    public DestinationTicketDisneyModalitiesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public DestinationTicketDisneyModalitiesView(Context context) {
        super(context);
        this.init(context);
    }

    /**
     * Inflates the corresponding layout for the view.
     */
    private void init(Context context) {
        // Inflating with attachToRoot true puts the layout under this view, so the returned view
        // is searched for both containers.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.tkt_destination_ticket_disney_modalities, this, true);
        this.oneDayDisneyModalityContainer = (NoScrollableListView) view.findViewById(R.id.modalitiesFirstContainer);
        this.twoOrMoreDaysDisneyModalityContainer = (NoScrollableListView) view.findViewById(R.id.modalitiesSecondContainer);

    }

    /**
     * Set modality prices and initialize the view.
     */
    public void setModalities(List<List<Modality>> modalities, Modality defaultModality, AgeRange adultAgeRange, AgeRange childAgeRange) {

        // The outer list must hold at least two lists, or get throws IndexOutOfBoundsException.
        // Any entries after index 1 are ignored.
        List<Modality> oneDayModalities = modalities.get(0);
        List<Modality> twoOrMoreDaysModalities = modalities.get(1);

        // Each call makes new adapters, and the adult and child age ranges go to both of them
        // alike.
        this.oneDayDisneyModalityAdapter = new DestinationServiceDisneyModalityAdapter(getContext(), oneDayModalities, adultAgeRange, childAgeRange);
        this.oneDayDisneyModalityContainer.setAdapter(oneDayDisneyModalityAdapter);
        // Single choice mode is set before any row is checked, so each list holds at most one
        // checked row.
        this.oneDayDisneyModalityContainer.setChoiceMode(NoScrollableListView.CHOICE_MODE_SINGLE);

        this.twoOrMoreDaysDisneyModalityAdapter = new DestinationServiceDisneyModalityAdapter(getContext(), twoOrMoreDaysModalities, adultAgeRange, childAgeRange);
        this.twoOrMoreDaysDisneyModalityContainer.setAdapter(this.twoOrMoreDaysDisneyModalityAdapter);
        this.twoOrMoreDaysDisneyModalityContainer.setChoiceMode(NoScrollableListView.CHOICE_MODE_SINGLE);

        // contains uses equals, and the second list is tested first. A default found in both lists
        // is therefore checked only in the second list, and any other default goes to the first
        // list's branch.
        if (twoOrMoreDaysModalities.contains(defaultModality)) {
            this.twoOrMoreDaysDisneyModalityContainer.setItemChecked(this.twoOrMoreDaysDisneyModalityAdapter.getPosition(defaultModality), true);
        } else {
            this.oneDayDisneyModalityContainer.setItemChecked(this.oneDayDisneyModalityAdapter.getPosition(defaultModality), true);
        }
    }

    public void setOneDayDisneyModalityContainerListener(NoScrollableListView.OnItemSelectedListener<Modality> modalitySelectedListener) {
        this.oneDayDisneyModalityContainer.setOnItemSelectedListener(modalitySelectedListener);
    }

    public void setTwoOrMoreDisneyModalityContainerListenrt(NoScrollableListView.OnItemSelectedListener<Modality> modalitySelectedListener) {
        this.twoOrMoreDaysDisneyModalityContainer.setOnItemSelectedListener(modalitySelectedListener);
    }

    public void unSelectOneDayDisneyModalityContainer() {
        // getCheckedItemPosition gives INVALID_POSITION when no row is checked. The test skips
        // that value, so setItemChecked only gets a real position.
        int checkedPosition = this.oneDayDisneyModalityContainer.getCheckedItemPosition();
        if (checkedPosition > NoScrollableListView.INVALID_POSITION) {
            this.oneDayDisneyModalityContainer.setItemChecked(checkedPosition, false);
        }
    }

    public void unSelectTwoOrMoreDisneyModalityContainer() {
        // The same guard as the one-day method, applied to the second list.
        int checkedPosition = this.twoOrMoreDaysDisneyModalityContainer.getCheckedItemPosition();
        if (checkedPosition > NoScrollableListView.INVALID_POSITION) {
            this.twoOrMoreDaysDisneyModalityContainer.setItemChecked(checkedPosition, false);
        }
    }

}
