/*
 * Shows the details of a tour-type destination service and refreshes them when the selected
 * modality changes. After onViewCreated binds the views, updateDestinationDetail fills the name
 * (on 10-inch landscape only), the highlights, inclusions and exclusions lists, the options list
 * and the activity detail block from the inherited destinationService. When there are at least two
 * modalities they are shown as a single-choice list. Picking a different one stores its id in the
 * inherited destinationServiceSearch, re-runs the search as a date research and refreshes the
 * price. The info action on an option row opens a dialog with its description and sends an
 * analytics event.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.Modality;

import java.util.List;

/**
 * Acts as the listener for research results, option row selection and the per-row info action,
 * which the options adapter reaches through the this reference passed to it.
 */
public class DestinationServiceDetailsToursFragment extends AbstractDestinationServiceDetailsFragment implements ReSearchBaseDialogFragment.ReSearchListener<DestinationServiceSearch>, NoScrollableListView.OnItemSelectedListener<Modality>, DestinationServiceToursOptionsAdapter.OnMoreInfoListener {

    /**
     * Each list container receives inflated rows, and its matching section view is made visible
     * only when its list has entries.
     */
    private LinearLayout exclusionslistContainer;
    private LinearLayout highlightslistContainer;
    private LinearLayout inclusionslistContainer;
    private View optionsView;
    private View highlightslistsView;
    private View inclusionslistsView;
    private View exclusionslistsView;
    private View activityDetailsView;
    private TextView activityTypeTitle;
    private TextView activityType;
    private LinearLayout pickupDetail;
    private TextView pickUp;
    private TextView activityDuration;
    private LinearLayout durationDetail;
    /**
     * Created only when the service has more than one modality, so it stays null otherwise.
     */
    private DestinationServiceToursOptionsAdapter optionsAdapter;
    private NoScrollableListView<Modality> optionsContainer;
    private TextView destinationServiceName;

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.tkt_details_tours_fragment;
    }

    /**
     * The same 10-inch landscape check in updateDestinationDetail writes the service name into
     * this fragment's own destinationServiceName view.
     */
    @Override
    public boolean shouldHideAppBar() {
        return ScreenUtils.is10InchesLand();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The code here only ever sets these sections to VISIBLE, so until an update method
        // reveals them they keep whatever visibility the layout gives them.
        highlightslistsView = this.findView(R.id.highlights);
        highlightslistContainer = (LinearLayout) view.findViewById(R.id.highlightsContent);
        inclusionslistsView = this.findView(R.id.inclusions);
        inclusionslistContainer = (LinearLayout) view.findViewById(R.id.inclusionsContent);
        exclusionslistsView = this.findView(R.id.exclusions);
        exclusionslistContainer = (LinearLayout) view.findViewById(R.id.exclusionsContent);
        optionsView = this.findView(R.id.options);
        activityDetailsView = this.findView(R.id.activityDetail);
        activityTypeTitle = (TextView) this.findView(R.id.activityTypeTitle);
        activityType = (TextView) this.findView(R.id.activityType);
        pickupDetail = (LinearLayout) this.findView(R.id.pickupDetail);
        pickUp = (TextView) this.findView(R.id.pickUp);
        activityDuration = (TextView) this.findView(R.id.duration);
        durationDetail = (LinearLayout) this.findView(R.id.durationDetail);
        destinationServiceName = (TextView) this.findView(R.id.destinationServiceName);     
    }

    @Override
    protected void updateDestinationDetail(Modality selectedModality) {
        // The superclass update runs first, and the sections below are then filled from the
        // inherited destinationService.
        super.updateDestinationDetail(selectedModality);
        if (ScreenUtils.is10InchesLand()) {
            destinationServiceName.setText(destinationService.getName());
        }

        // All three lists go through the same helper, and a null or empty list leaves its section
        // untouched.
        updateListsView(destinationService.getHighlights(), highlightslistContainer, highlightslistsView);
        updateListsView(destinationService.getInclusions(), inclusionslistContainer, inclusionslistsView);
        updateListsView(destinationService.getExclusions(), exclusionslistContainer, exclusionslistsView);
        updateOptionsView();
        updateActivityDetailView(destinationService.getCategory(), destinationService.getPickup(), destinationService.getDuration(), destinationService.getCity().getName());
    }

    /**
     * Always shows the detail block and its two formatted texts, but shows the pickup row only
     * when pickup is true and the duration row only when duration has text. For example, a
     * duration of "" leaves that row as it was. Nothing here hides a row again.
     */
    private void updateActivityDetailView(String category, Boolean pickup, String duration, String city) {
        activityDetailsView.setVisibility(View.VISIBLE);
        // The city name is the argument of the title format string, and the category is the
        // argument of the activity type string.
        activityTypeTitle.setText(getString(R.string.tktTourDetailActivityTypeTitle, city));
        activityType.setText(getString(R.string.tktTourDetailActivityType, category));
        if (pickup) {
            pickupDetail.setVisibility(View.VISIBLE);
            pickUp.setText(R.string.tktTourDetailPickUp);
        }
        if (duration != null && !duration.isEmpty()) {
            durationDetail.setVisibility(View.VISIBLE);
            activityDuration.setText(duration);
        }
    }

    /**
     * With zero or one modality nothing is built, and the options section keeps its previous
     * state.
     */
    private void updateOptionsView() {
        List<Modality> allModalities = destinationService.getModalities();
        if (allModalities.size() > 1) {
            // Passing this lets a tap on a row's info action reach onMoreInfo.
            optionsAdapter = new DestinationServiceToursOptionsAdapter(getActivity(), allModalities, this);
            optionsView.setVisibility(View.VISIBLE);
            optionsContainer = (NoScrollableListView<Modality>) findView(R.id.optionsContainer);
            optionsContainer.setAdapter(optionsAdapter);
            optionsContainer.setChoiceMode(NoScrollableListView.CHOICE_MODE_SINGLE);
            optionsContainer.setOnItemSelectedListener(this);
            // Finds the modality whose id equals the searched selected id, so that the matching
            // row is shown as checked.
            Modality selectedModality = null;
            for (Modality modality : allModalities) {
                if (modality.getId().equals(destinationServiceSearch.getSelectedModalityId())) {
                    selectedModality = modality;
                    break;
                }
            }
            optionsContainer.setItemChecked(optionsAdapter.getPosition(selectedModality), true);
        }  
    }

    /**
     * For each string a row layout is inflated with no parent, its label is set, and it is
     * appended to the container with addView. The section view is then made visible. The inherited
     * inflater field is reassigned on each pass.
     */
    private void updateListsView(List<String> list, LinearLayout linear, View view) {

        if (!(list == null || list.isEmpty())) {
            for (String inclusion : list) {
                inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View row = inflater.inflate(R.layout.tkt_details_tours_lists_row, null, false);
                TextView itemName = (TextView) row.findViewById(R.id.label);
                itemName.setText(inclusion);
                linear.addView(row);
            }
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean showResearchDestinationDateSearch() {
        return true;
    }

    @Override
    public boolean showPricePerDay() {
        return false;
    }

    @Override
    public void onItemSelected(Modality item) {
        // Re-selecting the current modality does nothing. For example, with selected id 5, tapping
        // the row with id 5 fails the check, and only a different id updates the search, re-runs
        // it as a date research and refreshes the price.
        if (destinationServiceSearch.isNewModalitySelection(item.getId())) {
            destinationServiceSearch.setSelectedModalityId(item.getId());
            onReSearch(destinationServiceSearch, SearchType.RESEARCH_DATES);
            updatePriceView();
        }
    }

    @Override
    public void onMoreInfo(Modality item) {
        // The dialog title is the modality name, its body is the description, and it has a single
        // accept button. The analytics event is sent after the dialog is shown.
        AlertDialogFragment.show(this, item.getName(), item.getDescription(), this.getResources().getString(R.string.accept), null, false, false);
        TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesModalityConditionsOpened();
    }

    

}
