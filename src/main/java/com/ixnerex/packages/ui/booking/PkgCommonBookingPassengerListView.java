/*
 * Lists the traveller rows of a package booking on top of AbstractBookingTravellersListView. It
 * titles each row by passenger type and running count and builds rows as
 * CommonBookingTravellerRowView. It also turns error display on and adds an identical-document
 * validator over the traveller rows.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellerRowView;
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellersListView;
import com.ixnerex.checkout.v1.ui.CommonBookingTravellerRowView;
import com.ixnerex.checkout.v1.ui.validatable.IdenticalDocumentValidator;
import com.ixnerex.packages.R;

import java.util.List;

public class PkgCommonBookingPassengerListView extends AbstractBookingTravellersListView {

	public PkgCommonBookingPassengerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PkgCommonBookingPassengerListView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setShowErrorsEnabled(true);
	}

	/**
	 * Keeps a separate counter per type, so adult, adult, child gives the titles "<adult label>
	 * 1", "<adult label> 2" and "<minor label> 1". A passenger that is none of the three types
	 * still gets a row, with a null title.
	 */
	@Override
    protected void addTravellersViews(List<AbstractPassengerDefinitionMetadata> passengerDefinitionMetadatas) {

		int adults = 0;
		int children = 0;
		int infant = 0;
		for (AbstractPassengerDefinitionMetadata passengerDefinitionMetadata : passengerDefinitionMetadatas) {
			String title = null;
			if (passengerDefinitionMetadata.isAdult()) {
				adults++;
				title = getResources().getString(R.string.adult) + " " + adults;
			} else if (passengerDefinitionMetadata.isChild()) {
				children++;
				title = getResources().getString(R.string.pkgMinor) + " " + children;
			} else if (passengerDefinitionMetadata.isInfant()) {
				infant++;
				title = getResources().getString(R.string.pkgInfant) + " " + infant;
			}
			addTravellerView(passengerDefinitionMetadata, title);
		}

	}

	@Override
	protected void addExtraValidation() {
		// Receives the row views held by the base class at the moment this hook runs.
		addValidator(new IdenticalDocumentValidator(getTravellersRowViews()));
	}
	
	@Override
	protected AbstractBookingTravellerRowView createTravellerRowInstance() {
		return new CommonBookingTravellerRowView(getContext());
	}
	
	@Override
	protected int getErrorContainerResId() {
		return R.id.travellersListErrorsContainer;
	}

}
