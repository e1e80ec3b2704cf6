/*
 * Builds a list of traveller rows for a booking form, one row per passenger definition, and treats
 * the whole list as one validatable field whose value is the traveller picked in each row. Callers
 * register a listener and then call setPassengerDefinitions. That stores the definitions and a
 * private copy of the known travellers, then asks the subclass to add rows, normally through
 * addTravellerView. Tapping a row filters the known travellers by that row's birth date range and
 * hands them to the listener, which reports a choice back through setNewSelectedTraveller with the
 * row's index. updateTraveller and updateFastCheckout keep the stored list and every row in step.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.commons.utils.StringUtils;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.date.DateUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBookingTravellersListView extends BaseBookingView<List<? extends ITraveller>> {

	/**
	 * Must be set before any row is tapped, because the click handler calls it without a null
	 * check.
	 */
	private BookingTravellerSelectionDialogFragment.OnTravellerSelectedListener onTravellerSelectedListener;
	private List<AbstractPassengerDefinitionMetadata> passengerDefinitionMetadatas = Lists.newArrayList();
	/**
	 * Rows in creation order; a row's position here is the index given to the listener and
	 * expected by setNewSelectedTraveller and fillData.
	 */
	private List<AbstractBookingTravellerRowView> travellersRowViews = Lists.newArrayList();
	private ViewGroup travellersContainer;
	/**
	 * Mutable copy of the known travellers: setPassengerDefinitions and updateFastCheckout replace
	 * it, updateTraveller edits it, and row taps filter from it.
	 */
	private List<ITraveller> travellers;

	public AbstractBookingTravellersListView(Context context) {
		super(context);
		init();
	}

	public AbstractBookingTravellersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setShowErrorsEnabled(false);
		setFieldName("travellersList");
		this.travellersContainer = (ViewGroup) findView(R.id.travellersList);
		// Use this view as the container when the layout doesn't define one
		if (this.travellersContainer == null) {
			this.travellersContainer = this;
		}
	}

	private void buildView() {
        // Rows are added before addExtraValidation runs, so that hook sees the complete
        // travellersRowViews list.
        this.addTravellersViews(this.passengerDefinitionMetadatas);
        this.addExtraValidation();
	}
	
    @Override
    public void fillData(List<? extends ITraveller> travellersData) {
        // Entry i goes to row i, so travellersData must hold at least as many entries as there are
        // rows; extra entries are ignored, and a null list leaves every row unchanged.
        if (travellersData != null) {
            for (int i = 0; i < this.travellersRowViews.size(); i++) {
                AbstractBookingTravellerRowView travellerBookingRowView = this.travellersRowViews.get(i);
                travellerBookingRowView.fillData(travellersData.get(i));
            }
        }
    }
	
	protected abstract void addTravellersViews(List<AbstractPassengerDefinitionMetadata> paxesDefinitions);
	
	protected abstract void addExtraValidation();
	
	protected void addTravellerView(final AbstractPassengerDefinitionMetadata passengerDefinitionMetadata, final String rowTitle) {
		AbstractBookingTravellerRowView travellerRowView = createTravellerRowInstance();
		travellerRowView.updateTittle(rowTitle);
		
		// The index is read before the row is appended, so the first row gets 0 and the second 1,
		// matching each row's later position in travellersRowViews.
		final int index = this.travellersRowViews.size();
		final AbstractBookingTravellerRowView travellerRowViewFinal = travellerRowView; 
		travellerRowView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The filter runs on every tap against the current travellers field, so it
				// reflects later updates; when nothing fits the row's range, the add-new flow
				// opens instead of the picker.
				List<? extends ITraveller> travellers = sanitezeTravellersForBirthdate(AbstractBookingTravellersListView.this.travellers, passengerDefinitionMetadata);
    			if (travellers.isEmpty()) {
    				onTravellerSelectedListener.onAddNewTraveller(index, passengerDefinitionMetadata);
    			} else {
    				onTravellerSelectedListener.onTravellerSelection(travellerRowViewFinal.getValidableObject(), travellers, index, passengerDefinitionMetadata, rowTitle);
    			}
			}
		});
		
		travellersRowViews.add(travellerRowView);
		travellerRowView.setRequired(true);
		// Each row is marked required and registered with the base view's validation before it is
		// shown in the container.
		addValidateView(travellerRowView);
		travellersContainer.addView(travellerRowView);
	}

	/**
	 * Keeps travellers whose birth date falls in the definition's range as judged by
	 * DateUtils.isBetween, and also any traveller with no birth date. With null metadata or no
	 * birthday rule, the input list comes back unchanged.
	 */
	private List<? extends ITraveller> sanitezeTravellersForBirthdate(List<? extends ITraveller> travellers, AbstractPassengerDefinitionMetadata metadata) {
		if (metadata == null || !metadata.hasBirthday()) {
			return travellers;
		} else {
			List<ITraveller> sanitizedTraveller = Lists.newArrayList();
			for (ITraveller traveller : travellers) {
				if (traveller.getBirthDate() != null) {
					if (DateUtils.isBetween(traveller.getBirthDate(), metadata.getBirthday().getDateFrom(), metadata.getBirthday().getDateTo())) {
						sanitizedTraveller.add(traveller);
					}
				} else {
					sanitizedTraveller.add(traveller);
				}
					 
			}
			return sanitizedTraveller;
		}
	}
	
	public void setPassengerDefinitions(List<AbstractPassengerDefinitionMetadata> passengerDefinitionMetadatas, List<? extends ITraveller> travellers) {
		this.passengerDefinitionMetadatas = passengerDefinitionMetadatas;
		// A fresh list is stored, so updateTraveller can set and add entries without touching the
		// caller's list.
		this.travellers = Lists.newArrayList(travellers);
		this.buildView();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_traveller_list;
	}

	@Override
	protected int getErrorTextViewResId() {
		return R.layout.validatable_traveller_error;
	}

	@Override
	protected int getErrorContainerResId() {
		return 0;
	}

	@Override
	public List<ITraveller> getValidableObject() {
		return getSelectedTravellers();
	}

	private List<ITraveller> getSelectedTravellers() {
		List<ITraveller> travellers = Lists.newArrayList();
		for (AbstractBookingTravellerRowView travellerView : this.travellersRowViews) {
			travellers.add(travellerView.getValidableObject());
		}
		return travellers;
	}

	protected abstract AbstractBookingTravellerRowView createTravellerRowInstance();

	@Override
	protected String getFieldSummary() {
		// Joins the full names of the selected travellers with ", ", skipping null travellers and
		// null names, while joinIgnoreBlanks drops blank ones; two rows named A and B give "A, B".
		String fieldSummary = "";
		List<? extends ITraveller> travellers = getValidableObject();
		if (travellers != null) {
			List<String> allTravellersNames = new ArrayList<>();
			for (ITraveller traveller : travellers) {
				if (traveller != null && traveller.getFullName() != null) {
					allTravellersNames.add(traveller.getFullName());
				}
			}
			fieldSummary = StringUtils.joinIgnoreBlanks(allTravellersNames, ", ");
		}
		return fieldSummary;
	}

	public void updateFastCheckout(List<? extends ITraveller> travellers) {
		// Replaces the stored list, then pushes the same list to every row.
		this.travellers = Lists.newArrayList(travellers);
		if (this.travellersRowViews != null) {
			for (AbstractBookingTravellerRowView abstractBookingTravellerRowView : this.travellersRowViews) {
				abstractBookingTravellerRowView.updateFastCheckout(travellers);
			}
		}
	}

	public void setNewSelectedTraveller(ITraveller selectedTraveller, int travellerIndex) {
		// travellerIndex is the row index captured in addTravellerView; an index outside the row
		// range makes List.get throw.
		this.travellersRowViews.get(travellerIndex).onTravellerSelected(selectedTraveller);
	}

	public void updateTraveller(ITraveller selectedTraveller) {
		// Matched by id: a known traveller is replaced in place and an unknown one is appended,
		// then every row gets the traveller. Stored entries need non-null ids, since indexOf calls
		// equals on them.
		int position = indexOf(travellers, selectedTraveller.getId());
		if (position >= 0) {
			this.travellers.set(position, selectedTraveller);
		} else {
			this.travellers.add(selectedTraveller);
		}
		
		for (AbstractBookingTravellerRowView bookingPassengerRowView : travellersRowViews) {
			bookingPassengerRowView.updateTraveller(selectedTraveller);
		}
		
	}

	public List<AbstractBookingTravellerRowView> getTravellersRowViews() {
		return travellersRowViews;
	}

	public void setOnTravellerSelectedListener(BookingTravellerSelectionDialogFragment.OnTravellerSelectedListener onTravellerSelectedListener) {
		this.onTravellerSelectedListener = onTravellerSelectedListener;
	}

	public List<AbstractPassengerDefinitionMetadata> getPassengerDefinitionMetadatas() {
		return passengerDefinitionMetadatas;
	}
	
	/**
	 * Linear search that returns the first position whose id equals travellerId, or -1.
	 */
	private static int indexOf(List<ITraveller> travellers, String travellerId) {
		for (int i = 0, size = travellers.size(); i < size; i++) {
			if (travellers.get(i).getId().equals(travellerId)) {
				return i;
			}
		}
		return -1;
	}
	
}
