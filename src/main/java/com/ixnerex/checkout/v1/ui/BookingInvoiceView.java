/*
 * Shows a generic invoice form behind an opt-in checkbox. init binds the checkbox, the labels and
 * the field container. buildView then binds only the inputs the metadata declares, marks them
 * required and sets labels from configuration. Toggling the checkbox shows or hides the container
 * and the address view, and while the box is unchecked validate reports no errors and
 * getValidableObject returns null, so the invoice counts only when requested. Changing the fiscal
 * status relabels the name and fiscal id fields for natural or juridical persons.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.InvoiceDefinition;
import com.ixnerex.checkout.v1.domain.InvoiceDefinitionUtil;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;
import com.jdroid.java.collections.Sets;

import java.util.List;
import java.util.Set;

public class BookingInvoiceView extends AbstractBookingInvoiceView {
	
	/**
	 * The labels, container and checkbox are bound in init; the input fields below stay null
	 * unless buildView finds their metadata.
	 */
	private TextView cardHolderNameLabel;
	private TextView fiscalIdLabel;
	private ValidatableSpinner<AbstractOption> fiscalStatus;
	private ValidatableEditText cardHolderName;
	private ValidatableEditText email;
	private ValidatableEditText fiscalId;
	private LinearLayout invoiceFieldsContainer;
	private CheckBox invoiceViewCheckBox;
	private BookingAddressView addressView;
	
	public BookingInvoiceView(Context context) {
		super(context);
	}
	
	public BookingInvoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BookingInvoiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void init() {
		
		this.cardHolderNameLabel = findView(R.id.label);
		this.fiscalIdLabel = findView(R.id.fiscalid_label);
		this.invoiceFieldsContainer = (LinearLayout) findView(R.id.invoiceFieldsContainer);
		
		this.invoiceViewCheckBox = (CheckBox) findView(R.id.invoice_checkbox);
		// A checkbox change only toggles visibility; values typed into hidden fields are kept, and
		// validation is skipped separately in validate.
		this.invoiceViewCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				showInvoiceFields(isChecked);
			}
		});
		
	}
	
	@Override
	protected void buildView(List<Country> countries, CurrentConfiguration currentConfiguration, List<State> states, Integer defaultStateId,
			CityMapi defaultCity, BookingAddressView.OnAddressCountryChangedListener onAddressCountryChangedListener) {
		
		if(getConfiguration().shouldChangeCheckboxLabelForRucOnInvoice()){
			this.invoiceViewCheckBox.setText(R.string.chkInvoiceRucCheckbox);
		}
		
		if (getInvoiceDefinitionMetadata().hasCardHolderName()) {
			this.cardHolderName = findView(R.id.cardholder_name);
			this.initEditText(this.cardHolderName, getInvoiceDefinitionMetadata().getCardHolderName());
			this.cardHolderName.setRequired(true);
		} else {
			this.setViewVisibility(R.id.cardholder_name_row, false);
		}
		
		if (getInvoiceDefinitionMetadata().hasEmail()) {
			this.email = findView(R.id.email);
			this.initEditText(this.email, getInvoiceDefinitionMetadata().getEmail());
			this.email.setRequired(true);
		} else {
			this.setViewVisibility(R.id.email_row, false);
		}
		
		if (getInvoiceDefinitionMetadata().hasFiscalId()) {
			this.fiscalId = findView(R.id.fiscalid);
			TextView fiscalidLabel = findView(R.id.fiscalid_label);
			this.initEditText(this.fiscalId, getInvoiceDefinitionMetadata().getFiscalId());
			// RFC is checked before RUC, so a configuration enabling both gets the RFC label, and
			// with neither the layout's label stays; refreshView may replace it once a fiscal
			// status is chosen.
			if(getConfiguration().shouldDisplayInvoiceWithRfc()){
				fiscalidLabel.setText(R.string.chkInvoiceFiscalIdRfc);
			} else if(getConfiguration().shouldDisplayInvoiceWithRuc()){
				fiscalidLabel.setText(R.string.chkInvoiceFiscalIdRuc);
			}
			this.fiscalId.setRequired(true);
		} else {
			this.setViewVisibility(R.id.fiscalid_row, false);
		}
		
		if (getInvoiceDefinitionMetadata().hasFiscalStatus()) {
			this.fiscalStatus = findView(R.id.taxStatusSpinner);
			this.initSpinner(this.fiscalStatus, getInvoiceDefinitionMetadata().getFiscalStatus());
			this.fiscalStatus.setRequired(true);
			// Each selection only relabels through refreshView; no fields are shown, hidden or
			// cleared here.
			this.fiscalStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					refreshView();
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
				
			});
		} else {
			this.setViewVisibility(R.id.taxStatusRow, false);
		}
		
		// The address view is required and registered for validation before its metadata is set.
		if (getInvoiceDefinitionMetadata().getAddressDefinition() != null) {
			this.addressView = findView(R.id.address_definition_view);
			this.addressView.setRequired(true);
			this.addValidateView(addressView);
			
			this.addressView.setShouldOnlyDisplayCurrentCountry(getConfiguration().shouldOnlyDisplayCurrentCountryInAddress());
			this.addressView.setShouldHideTitle(true);
			this.addressView.setTitleForStreet(getConfiguration().getSpecialTitleForStreet());
			
			this.addressView.setAddressDefinitionMetadata(getInvoiceDefinitionMetadata().getAddressDefinition(), countries, currentConfiguration, states,
					getConfiguration());
			this.addressView.setOnAddressCountryChangedListener(onAddressCountryChangedListener);
		} else {
			this.setViewVisibility(R.id.address_definition_view, false);
		}
		
		// Sets the initial visibility directly, since the checkbox listener only reacts to later
		// changes; unconditional display counts as checked here.
		this.showInvoiceFields(this.invoiceViewCheckBox.isChecked() || getConfiguration().isShouldShowInvoiceInconditionally());
		
		// Forcing the box checked keeps validate and getValidableObject active, and hiding the box
		// stops the user from opting out.
		if(getConfiguration().isShouldShowInvoiceInconditionally()){
			this.invoiceViewCheckBox.setChecked(true);
			this.invoiceViewCheckBox.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public Set<IValidationErrorCode> validate() {
		// An unchecked box yields an empty set, so required fields in the hidden form cannot fail
		// validation.
		return this.invoiceViewCheckBox.isChecked() ? super.validate() : Sets.<IValidationErrorCode> newHashSet();
	}
	
	@Override
	public InvoiceDefinition getValidableObject() {
		// Callers get null rather than an empty definition when no invoice was requested.
		return this.invoiceViewCheckBox.isChecked() ? getInvoiceDefinition() : null;
	}
	
	private InvoiceDefinition getInvoiceDefinition() {
		// Only fields the metadata declared are set; the email is stored as typed, while the name
		// and fiscal id are sanitized first.
		InvoiceDefinition invoiceDefinition = new InvoiceDefinition();
		if (this.fiscalStatus != null) {
			invoiceDefinition.setFiscalStatus(this.fiscalStatus.getValidableObject().getKey());
		}
		if (this.cardHolderName != null) {
			invoiceDefinition.setCardHolderName(Sanitizer.plainStringWithoutExtraSpaces(this.cardHolderName.getValidableObject()));
		}
		if (this.email != null) {
			invoiceDefinition.setEmail(this.email.getValidableObject());
		}
		if (this.fiscalId != null) {
			invoiceDefinition.setFiscalId(Sanitizer.plainStringWithoutExtraSpaces(this.fiscalId.getValidableObject()));
		}
		if (this.addressView != null) {
			invoiceDefinition.setAddressDefinition(this.addressView.getValidableObject());
		}
		return invoiceDefinition;
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_invoice_view;
	}
	
	@Override
	public void fillData(InvoiceDefinition invoiceDefinition) {
		fillOptionSpinner(this.fiscalStatus, invoiceDefinition.getFiscalStatus());
		fillView(this.cardHolderName, invoiceDefinition.getCardHolderName());
		fillView(this.email, invoiceDefinition.getEmail());
		fillView(this.fiscalId, invoiceDefinition.getFiscalId());
		fillView(this.addressView, invoiceDefinition.getAddressDefinition());
	}
	
	private void showInvoiceFields(boolean show) {
		// The address view is toggled separately from the container; it is null when the metadata
		// had no address definition.
		safeSetViewVisibility(this.invoiceFieldsContainer, show);
		safeSetViewVisibility(this.addressView, show);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The checkbox follows the same enabled state as the rest of the view.
		this.invoiceViewCheckBox.setEnabled(enabled);
	}
	
	/**
	 * Returns false without a fiscal status spinner, as does isJuridicalPersonSelected below.
	 */
	private boolean isNaturalPersonSelected() {
		
		boolean naturalPersonSelected;
		
		if (this.fiscalStatus != null) {
			AbstractOption option = this.fiscalStatus.getSelectedItem();
			naturalPersonSelected = InvoiceDefinitionUtil.isNaturalPersonSelected(option.getKey());
		} else {
			naturalPersonSelected = false;
		}
		
		return naturalPersonSelected;
	}
	
	private boolean isJuridicalPersonSelected() {
		
		boolean juridicalPersonSelected;
		
		if (this.fiscalStatus != null) {
			AbstractOption option = this.fiscalStatus.getSelectedItem();
			juridicalPersonSelected = InvoiceDefinitionUtil.isJuridicalPersonSelected(option.getKey());
		} else {
			juridicalPersonSelected = false;
		}
		
		return juridicalPersonSelected;
	}
	
	private void refreshView() {
		// A status that matches neither check leaves the labels unchanged, including any RFC or
		// RUC label set in buildView.
		if (isNaturalPersonSelected()) {
			this.cardHolderNameLabel.setText(R.string.chkInvoiceCardHolderNameName);
			this.fiscalIdLabel.setText(R.string.chkInvoiceFiscalidDocumentNumber);
		} else if (isJuridicalPersonSelected()) {
			this.cardHolderNameLabel.setText(R.string.chkInvoiceCardHolderNameRS);
			this.fiscalIdLabel.setText(R.string.chkInvoiceFiscalIdRuc);
		}
	}

	@Override
	public void setStatesForCountry(List<State> states, String countryId) {
		if(this.addressView != null){
			this.addressView.setStatesForCountry(states, countryId);
		}
	}
	
}
