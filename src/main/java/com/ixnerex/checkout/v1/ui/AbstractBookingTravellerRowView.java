/*
 * Shows the currently selected traveller in a row with a title and an error icon, inside
 * BaseBookingView's validation. Selecting a traveller stores it as the object given to validation
 * and then calls revalidateForChange. showAsValid and showAsInvalid switch the title colour and
 * toggle the error icon. Errors go into the container and text layout given by the two resource-id
 * overrides.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.IDocument;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.R;

import java.util.List;

public abstract class AbstractBookingTravellerRowView extends BaseBookingView<ITraveller> {

	private ITraveller selectedTraveller;

	private TextView titleTextView;

	private ImageView errorIcon;

	public AbstractBookingTravellerRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AbstractBookingTravellerRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AbstractBookingTravellerRowView(Context context) {
		super(context);
		init();
	}

	/**
	 * Runs in every constructor after super, so the title and icon are looked up once per
	 * instance. Duplicating the parent's state lets the colour-state-list title colours follow the
	 * parent's pressed or selected state.
	 */
	private void init() {
		this.setShowErrorsEnabled(true);
		this.titleTextView = (TextView) findView(R.id.title);
		this.errorIcon = (ImageView) findView(R.id.errorIcon);
		setDuplicateParentStateEnabled(true);
	}

	public void updateTittle(String title) {
		this.titleTextView.setText(title);
	}

	@Override
	public ITraveller getValidableObject() {
		return selectedTraveller;
	}

	@Override
	public void fillData(ITraveller travellerData) {
		// Null is ignored here, so fillData never clears the selection; clearing goes through
		// onTravellerSelected(null).
		if (travellerData != null) {
			onTravellerSelected(travellerData);
		}
	}

	public void onTravellerSelected(ITraveller traveller) {
		this.selectedTraveller = traveller;
		updateView();
	}

	protected void updateView() {
		revalidateForChange();
	}

	protected void appendDash(StringBuilder builder) {
		builder.append(" ");
		builder.append("-");
		builder.append(" ");
	}

	/**
	 * The list is not read; this only clears the selection and revalidates.
	 */
	public void updateFastCheckout(List<? extends ITraveller> travellers) {
		onTravellerSelected(null);
	}

	public void updateTraveller(ITraveller selectedTraveller) {
		// Refreshes only when the updated traveller has the same id as the current one; other
		// updates are ignored.
		if (this.selectedTraveller != null && this.selectedTraveller.getId().equals(selectedTraveller.getId())) {
			onTravellerSelected(selectedTraveller);
		}
	}

	public void showAsValid() {
		this.titleTextView.setTextColor(getResources().getColorStateList(R.drawable.text_lightblue_selector));
		this.errorIcon.setVisibility(View.GONE);
	}

	public void showAsInvalid() {
		this.titleTextView.setTextColor(getResources().getColorStateList(R.drawable.chk_text_red_selector));
		this.errorIcon.setVisibility(View.VISIBLE);
	}

	@Override
	protected int getErrorContainerResId() {
		return R.id.travellerErrorsContainer;
	}

	@Override
	protected int getErrorTextViewResId() {
		// This returns a layout id, used to inflate each error text view.
		return R.layout.validatable_traveller_error;
	}

	protected String getDocumentSummary(IDocument document) {
		return IDocument.SummaryHelper.getDocumentSummary(document);
	}
}
