/*
 * Ticket-detail fragment that lists the modalities inline instead of opening a separate picker.
 * Universal services get one list of all modalities. Other services get a one-day group and a
 * multi-day group, and picking in one group clears the other. Each pick writes the modality id
 * into destinationServiceSearch and recomputes the price, and Disney picks also refresh the
 * additionals. The service name, header and parks fill extra views that this layout has.
 */
package com.ixnerex.ticketstours.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.Additional;
import com.ixnerex.ticketstours.domain.DestinationServiceType;
import com.ixnerex.ticketstours.domain.Modality;

import java.util.List;

public class DestinationServiceDetailsTicketsFragmentXL extends AbstractDestinationServiceDetailsTicketFragment {

	private DestinationTicketUniversalModalitiesView universalModalitiesView;
	private DestinationTicketDisneyModalitiesView disneyModalitiesView;
	private TextView destinationServiceName;
	private TextView modalityCaption;
	private DestinationServiceItemsContainerView parksContainer;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// These views are looked up only after the parent's setup has run.
		super.onViewCreated(view, savedInstanceState);
		destinationServiceName = (TextView) this.findView(R.id.destinationServiceName);
		parksContainer = (DestinationServiceItemsContainerView) this.findView(R.id.parksContainer);
		modalityCaption = (TextView) this.findView(R.id.modalityCaption);
	}

	@Override
	protected void updateSelectedModality(Modality selectedModality) {
		if (destinationService.isUniversal()) {
			modalityCaption.setText(R.string.tktModalitySelection);
			modalitiesFrameLayout.setVisibility(View.VISIBLE);
			universalModalitiesView = new DestinationTicketUniversalModalitiesView(this, this.getActivity());
			// The selected entry is resolved through the service by id, so the list receives the
			// service's own Modality instance.
			universalModalitiesView.setModalities(destinationService.getModalities(), destinationService.getModality(selectedModality.getId()));
			NoScrollableListView.OnItemSelectedListener<Modality> universalListener = new NoScrollableListView.OnItemSelectedListener<Modality>() {

				@Override
				public void onItemSelected(Modality item) {
					destinationServiceSearch.setSelectedModalityId(item.getId());
					updatePriceView();
				}
			};
			universalModalitiesView.setOnItemSelectedListener(universalListener);
			modalitiesFrameLayout.addView(universalModalitiesView);
		} else {
			modalityCaption.setText(R.string.tktModalityListHeader);
			modalitiesFrameLayout.setVisibility(View.VISIBLE);
			disneyModalitiesView = new DestinationTicketDisneyModalitiesView(getActivity());
			// getModalitiesByDayRange(1) supplies the one-day group. The age ranges are passed
			// along for display in the view.
			disneyModalitiesView.setModalities(destinationService.getModalitiesByDayRange(1), destinationService.getModality(selectedModality.getId()),
					destinationService.getAdultAgeRange(), destinationService.getChildAgeRange());
			NoScrollableListView.OnItemSelectedListener<Modality> disneyOneDayModalityListener = new NoScrollableListView.OnItemSelectedListener<Modality>() {

				@Override
				public void onItemSelected(Modality item) {
					// Clearing the multi-day group keeps a single selection across both groups.
					// The two-or-more listener below mirrors this by clearing the one-day group.
					disneyModalitiesView.unSelectTwoOrMoreDisneyModalityContainer();
					destinationServiceSearch.setSelectedModalityId(item.getId());
					updatePriceView();
					refreshAdditionals(item);
				}
			};
			disneyModalitiesView.setOneDayDisneyModalityContainerListener(disneyOneDayModalityListener);

			NoScrollableListView.OnItemSelectedListener<Modality> disneyTwoOrMoreModalityListener = new NoScrollableListView.OnItemSelectedListener<Modality>() {

				@Override
				public void onItemSelected(Modality item) {
					disneyModalitiesView.unSelectOneDayDisneyModalityContainer();
					destinationServiceSearch.setSelectedModalityId(item.getId());
					updatePriceView();
					refreshAdditionals(item);
				}
			};
			disneyModalitiesView.setTwoOrMoreDisneyModalityContainerListenrt(disneyTwoOrMoreModalityListener);

			modalitiesFrameLayout.addView(disneyModalitiesView);
			this.updateAdditionals(selectedModality);
		}
	}

	@Override
	protected void updateDestinationDetail(Modality selectedModality) {
		// The parent fills the common detail first; then the name and header views that this
		// layout has are set from the service name.
		super.updateDestinationDetail(selectedModality);
		destinationServiceName.setText(destinationService.getName());
		modalityHeader.setText(getString(R.string.tktTicketsHeader, destinationService.getName()));
	}

	@Override
	protected boolean showResearchDestinationDateSearch() {
		return false;
	}

	@Override
	protected void updateParksView(List<String> parks) {
		// The parks section is always made visible here, even when the list is empty or null,
		// unlike the other ticket fragment, which hides it.
		parksView.setVisibility(View.VISIBLE);
		parksContainer.setItems(parks);
	}

	@Override
	public void onItemSelected(Additional item) {
		super.onItemSelected(item);
		this.updatePriceView();
	}

	@Override
	public boolean showPricePerDay() {
		return destinationService.getType().getSubtype().equals(DestinationServiceType.SubType.UNIVERSAL);
	}

}
