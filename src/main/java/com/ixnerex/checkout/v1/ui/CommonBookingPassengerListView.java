/*
 * Builds one row per booking passenger, labelled with its category and a running number within
 * that category. It also supplies the row type, error container and extra validator that the
 * inherited list logic asks for through the overridden hooks. Both constructors turn error display
 * on.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.ui.validatable.IdenticalDocumentValidator;

import java.util.List;

public class CommonBookingPassengerListView extends AbstractBookingTravellersListView {

	public CommonBookingPassengerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}


	public CommonBookingPassengerListView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setShowErrorsEnabled(true);
	}
	
	@Override
	protected void addTravellersViews(List<AbstractPassengerDefinitionMetadata> passengers) {
		// Counters are kept per category: adult, child, adult gives the adult label with 1, the
		// minor label with 1, then the adult label with 2. A passenger matching none of the three
		// categories is added with a null name.
		int adultNumber = 0;
		int minorNumber = 0;
		int infantNumber = 0;
		for (AbstractPassengerDefinitionMetadata p : passengers){
			String travellerName = null;
			if (p.isAdult()){
				adultNumber++;
				travellerName = getResources().getString(R.string.adult) + " "+adultNumber; 
			}else if (p.isChild()){
				minorNumber++;
				travellerName = getResources().getString(R.string.minor) + " " +minorNumber;
			}else if (p.isInfant()){
				infantNumber++;
				travellerName = getResources().getString(R.string.infant) + " " +infantNumber;
			}
			addTravellerView(p, travellerName);
		}
		
	}
	
	@Override
	protected void addExtraValidation() {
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
