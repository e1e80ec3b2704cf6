/*
 * Ticket-detail fragment that shows the selected modality in a single modality view, using the
 * Disney-style view for non-universal services and the Universal view otherwise. The user changes
 * the modality in DestinationServiceModalityListActivity. The returned id is written into the
 * shared destinationServiceSearch, and then the modality view, the additionals (Disney only) and
 * the price are refreshed. Parks are listed as bullet rows. The inherited fields come from
 * AbstractDestinationServiceDetailsTicketFragment.
 */
package com.ixnerex.ticketstours.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.DestinationServiceType;
import com.ixnerex.ticketstours.domain.Modality;

import java.util.List;

public class DestinationServiceDetailsTicketsFragment extends AbstractDestinationServiceDetailsTicketFragment
		implements ReSearchBaseDialogFragment.ReSearchListener<DestinationServiceSearch>,
		AbstractDestinationTicketModalityView.ChangeModalityListener {

	private LinearLayout parksListContainer;
	private AbstractDestinationTicketModalityView destinationTicketModalityView;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Looked up before super.onViewCreated, so the field is already set when the parent's
		// setup code runs.
		parksListContainer = (LinearLayout) this.findView(R.id.parksContent);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected void updateSelectedModality(Modality selectedModality) {
		if (selectedModality != null) {
			modalityHeader.setText(getString(R.string.tktTicketsHeader, destinationService.getName()));
			modalitiesFrameLayout.setVisibility(View.VISIBLE);
			if (!destinationService.isUniversal()) {
				destinationTicketModalityView = new DestinationDisneyModalityView(getActivity(), destinationService.getAdultAgeRange(),
						destinationService.getChildAgeRange());
				this.updateAdditionals(selectedModality);
			} else {
				destinationTicketModalityView = new DestinationUniversalModalityView(this, getActivity());
			}
			destinationTicketModalityView.setChangeModalityListener(this);
			destinationTicketModalityView.updateModality(selectedModality);
			modalitiesFrameLayout.removeAllViews();
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			modalitiesFrameLayout.addView(destinationTicketModalityView, params);
		}
	}

	@Override
	protected boolean showResearchDestinationDateSearch() {
		return false;
	}

	@Override
	public void onChangeModality() {
		Intent intent = new Intent(getActivity(), DestinationServiceModalityListActivity.class);
		intent.putExtra("currentConfiguration", this.currentConfiguration);
		intent.putExtra("destinationSearch", destinationServiceSearch);
		intent.putExtra("destinationService", destinationService);
		// Sends the current modality id so the picker can mark it. The chosen id comes back
		// through onActivityResult.
		intent.putExtra("selectedModality", destinationServiceSearch.getSelectedModalityId());
		this.startActivityForResult(intent, DestinationServiceModalityListActivity.PICK_MODALITY_REQUEST);
	}

	/**
	 * Does nothing until updateSelectedModality has created a modality view. Additionals are
	 * refreshed only for the DISNEY subtype, and the price is refreshed last.
	 */
	private void onChangedSelectedModality() {
		if (destinationTicketModalityView != null && destinationService != null) {
			Modality selectedModality = destinationService.getModality(destinationServiceSearch.getSelectedModalityId());
			destinationTicketModalityView.updateModality(selectedModality);

			// Refresh the Additional list
			if (this.destinationService.getType().getSubtype() == DestinationServiceType.SubType.DISNEY) {
				this.refreshAdditionals(selectedModality);
			}

			this.updatePriceView();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so any OK result is read as a modality pick and its data
		// must be non-null. The current id must be non-null because equals is called on it.
		// Nothing is refreshed when the same modality comes back. super is called in every case.
		if (resultCode == Activity.RESULT_OK) {
			String updatedSelectedModalityId = (String) data.getSerializableExtra("selectedModality");
			if (!destinationServiceSearch.getSelectedModalityId().equals(updatedSelectedModalityId)) {
				destinationServiceSearch.setSelectedModalityId(updatedSelectedModalityId);
				onChangedSelectedModality();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void updateParksView(List<String> parks) {
		if (parks != null && !parks.isEmpty()) {
			// Each park adds a row with a bullet character and the park name. Rows are appended to
			// whatever the container already holds.
			for (String park : parks) {
				View row = inflater.inflate(R.layout.tkt_details_tickets_parks_row, null, false);
				((TextView) row.findViewById(R.id.spot)).setText("\u2022");
				((TextView) row.findViewById(R.id.label)).setText(park);
				this.parksListContainer.addView(row);
			}

			parksView.setVisibility(View.VISIBLE);
		} else {
			parksView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean showPricePerDay() {
		return destinationService.getType().getSubtype().equals(DestinationServiceType.SubType.UNIVERSAL);
	}

	private void hidePriceViews() {
		destinationPriceBoxView.hideFullPrice();
		destinationPriceBoxView.hideDiscountPrices();
	}

	@Override
	protected void updatePriceView() {
		this.hidePriceViews();
		this.updatePrice(destinationPriceBoxView);
	}
}
