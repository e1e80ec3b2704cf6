/*
 * Adds an optional tentative travel date to the shared checkout contact form. The field sits in a
 * ViewStub that updateView inflates only when the metadata is destination-service metadata that
 * asks for the date. The inflated date view is kept in a field, and fillData and
 * getValidableObject use it only when it exists, so without the date the form behaves like the
 * base one. A tooltip button next to the date logs an analytics event and opens an explanatory
 * dialog.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;

import com.ixnerex.account.api.domain.user.IEmail;
import com.ixnerex.account.api.domain.user.IPhone;
import com.ixnerex.checkout.v1.domain.AbstractContactDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.ContactDefinition;
import com.ixnerex.checkout.v1.ui.BookingContactView;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.core.ui.validatable.ValidatableDateView;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceContactMetaData;

import java.util.List;

/**
 * Contact view for destination service bookings, with an optional tentative travel date field.
 * 
 */
public class DestinationServiceBookingContactView extends BookingContactView {

	/**
	 * Null until updateView inflates the travel-date stub; it stays null for metadata without a
	 * tentative travel date.
	 */
	private ValidatableDateView validatableTravelDate;

	/**
	 * @see View#View(Context)
	 */
	public DestinationServiceBookingContactView(Context context) {
		super(context);
	}

	/**
	 * @see View#View(Context, AttributeSet)
	 */
	public DestinationServiceBookingContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @see View#View(Context, AttributeSet, int)
	 */
	public DestinationServiceBookingContactView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void updateView(AbstractContactDefinitionMetadata inputDefinition, List<? extends IEmail> customerEmails, List<? extends IPhone> customerPhones, IEmail customerEmail, IPhone customerPhone) {
		super.updateView(inputDefinition, customerEmails, customerPhones, customerEmail, customerPhone);
		// The base form is filled first; only the destination-service metadata type can add the
		// date field, and any other metadata leaves the form as the base class built it.
		if (inputDefinition instanceof DestinationServiceContactMetaData) {
			DestinationServiceContactMetaData contactMetaData = (DestinationServiceContactMetaData)inputDefinition;
			if (contactMetaData.hasTentativeTravelDate()) {
				ViewStub tentativeTravelDateStub = (ViewStub)findViewById(R.id.tentativeTravelDateStub);
				// ViewStub.inflate replaces the stub in the hierarchy, so this branch can run only
				// once per view; a later lookup of the stub id would not find it.
				View tentativeTravelDateContainer = tentativeTravelDateStub.inflate();
				
				validatableTravelDate = (ValidatableDateView)tentativeTravelDateContainer.findViewById(R.id.tentativeTravelDate);
				// Seeds the date view with the tentative date from the metadata through the base
				// class helper.
				initValidatableDateView(validatableTravelDate, contactMetaData.getTentativeTravelDate());
				
				tentativeTravelDateContainer.findViewById(R.id.toolTipButton).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesTravelDateInfo();
						// The cast requires this view to be hosted in a FragmentActivity.
						AlertDialogFragment.show((FragmentActivity)getContext(), R.string.tktTentativeTravelDate, R.string.tktTravelDateTooltipMessage, R.string.accept, false, false);
					}
				});
				
			}
		}
	}
	
	@Override
	public void fillData(ContactDefinition contactDefinition) {
		// A null definition leaves both the base fields and the date untouched.
		if (contactDefinition != null) {
			super.fillData(contactDefinition);
			if (validatableTravelDate != null) {
				// The definition's travel date is applied only when the date field was inflated;
				// otherwise it is ignored.
				validatableTravelDate.setDate(contactDefinition.getTravelDate());
			}
		}
	}


	@Override
	public ContactDefinition getValidableObject() {
		ContactDefinition validableObject = super.getValidableObject();
		// Without the inflated field, the returned definition keeps whatever travel date the base
		// class gave it.
		if (validatableTravelDate != null) {
			validableObject.setTravelDate(validatableTravelDate.getValidableObject());
		}
		return validableObject;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.tkt_booking_contact_view;
	}
}
