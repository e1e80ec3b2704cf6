/*
 * Builds the Brazil invoice form from invoice-definition metadata, binding only the fields the
 * metadata declares and hiding the row of every other field, which then stays null; that is why
 * later methods check each field for null. The fiscal status spinner drives the rest. Each
 * selection refilters the document-type choices, relabels and clears the fiscal id, and recomputes
 * which address parts are required. It also shows or hides the fields tied to the status, adding
 * them to or removing them from validation. The document-type spinner repeats part of that refresh
 * on its own changes, and getValidableObject reads whichever fields exist back into a fresh
 * InvoiceDefinition.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.InvoiceDefinition;
import com.ixnerex.checkout.v1.domain.InvoiceDefinitionUtil;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.ui.validatable.StringBySpinnerValueCrossValidator;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;
import com.ixnerex.core.ui.validatable.ValidatableView;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.collections.Predicate;

import java.util.List;

public class BookingInvoiceBrasilView extends AbstractBookingInvoiceView {
	
	/**
	 * Each input field below stays null unless buildView finds its metadata; fiscalIdLabel is the
	 * exception and is bound in init.
	 */
	private ValidatableSpinner<AbstractOption> fiscalStatus;
	private ValidatableEditText cardHolderName;
	private ValidatableSpinner<AbstractOption> fiscalDocType;
	private ValidatableEditText fiscalId;
	private TextView fiscalIdLabel;
	private ValidatableEditText townRegistration;
	private ValidatableEditText identification;
	private BookingAddressView address;
	
	public BookingInvoiceBrasilView(Context context) {
		super(context);
	}
	
	public BookingInvoiceBrasilView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BookingInvoiceBrasilView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void init() {
		// Bound unconditionally because refreshFiscalId writes to it whenever the document-type
		// spinner exists, whether or not the fiscal id field does.
		this.fiscalIdLabel = findView(R.id.fiscalIdLabel);
	}
	
	@Override
	protected void buildView(List<Country> countries, CurrentConfiguration currentConfiguration, List<State> states, Integer defaultStateId,
			CityMapi defaultCity, BookingAddressView.OnAddressCountryChangedListener onAddressCountryChangedListener) {
		
		if (getInvoiceDefinitionMetadata().hasFiscalStatus()) {
			this.fiscalStatus = findView(R.id.fiscalStatusSpinner);
			initSpinnerWithMetadata(this.fiscalStatus, getInvoiceDefinitionMetadata().getFiscalStatus());
			this.fiscalStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// isPearson is evaluated inside the callback, so the refresh uses the key of
					// the status just selected.
					refreshView(isPearson());
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
				
			});
		} else {
			this.setViewVisibility(R.id.fiscalStatusRow, false);
		}
		
		if (getInvoiceDefinitionMetadata().hasCardHolderName()) {
			this.cardHolderName = findView(R.id.cardHolderName);
			this.initEditText(this.cardHolderName, getInvoiceDefinitionMetadata().getCardHolderName());
		} else {
			this.setViewVisibility(R.id.cardHolderNameRow, false);
		}
		
		// This block runs before the fiscal id block because the cross validator built there
		// receives this.fiscalDocType by value; building the spinner afterwards would hand that
		// validator a null.
		if (getInvoiceDefinitionMetadata().hasFiscalDocumentType()) {
			this.fiscalDocType = findView(R.id.fiscalDocTypeSpinner);
			initSpinnerWithMetadata(this.fiscalDocType, getInvoiceDefinitionMetadata().getFiscalDocumentType());
			// A document type change clears the fiscal id, recomputes which address parts are
			// required and shows its own row only with a choice; other typed fields are kept.
			this.fiscalDocType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					refreshFiscalId();
					refreshAddress();
					refreshVisibility(R.id.fiscalDocTypeRow, fiscalDocType, shouldDisplayFiscalDocType());
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
		} else {
			this.setViewVisibility(R.id.fiscalDocTypeRow, false);
		}
		
		if (getInvoiceDefinitionMetadata().hasFiscalId()) {
			this.fiscalId = findView(R.id.fiscalId);
			this.initEditText(this.fiscalId, getInvoiceDefinitionMetadata().getFiscalId(), "fiscalId");
			// Pairs the fiscal id with the metadata cross-validation rules and the document-type
			// spinner, so the rule applied depends on that spinner's value.
			this.fiscalId.addValidator(
				new StringBySpinnerValueCrossValidator(getInvoiceDefinitionMetadata().getFiscalIdByFiscalDocumentTypeCrossValidation(),
						this.fiscalDocType));
			this.addRejectedFiscalIdValidator(this.fiscalDocType, this.fiscalId);
		} else {
			this.setViewVisibility(R.id.fiscalIdRow, false);
		}
		
		if (getInvoiceDefinitionMetadata().hasTownRegistration()) {
			this.townRegistration = findView(R.id.townRegistration);
			this.initEditText(this.townRegistration, getInvoiceDefinitionMetadata().getTownRegistration());
			// Required from the start; refreshView later removes this field from validation when
			// the status is the isPearson one, so the requirement only counts while its row is
			// shown.
			this.townRegistration.setRequired(true);
		} else {
			this.setViewVisibility(R.id.townRegistrationRow, false);
		}
		
		if (getInvoiceDefinitionMetadata().hasIdentification()) {
			this.identification = findView(R.id.identification);
			this.initEditText(this.identification, getInvoiceDefinitionMetadata().getIdentificationDefinition().getNumber());
			this.identification.setRequired(true);
		} else {
			this.setViewVisibility(R.id.identificationRow, false);
		}
		
		if (getInvoiceDefinitionMetadata().hasAddressDefinition()) {
			this.address = findView(R.id.billingAddress);
			// The address starts fully required; refreshAddress relaxes every part to optional
			// whenever a passport document type is selected.
			this.address.setRequired(true);
			this.address.setShouldHideTitle(true);
			this.address.setShouldOnlyDisplayCurrentCountry(true);
			this.address.setAddressDefinitionMetadata(getInvoiceDefinitionMetadata().getAddressDefinition(), countries, currentConfiguration, states,
					getConfiguration());
			this.address.setOnAddressCountryChangedListener(onAddressCountryChangedListener);
			this.addValidateView(this.address);
		} else {
			this.setViewVisibility(R.id.billingAddress, false);
		}
		
	}

	@Override
	public void fillData(InvoiceDefinition definition) {
		// Every fill call receives the field reference as it stands, which is null for any field
		// the metadata omitted.
		fillOptionSpinner(this.fiscalStatus, definition.getFiscalStatus());
		fillView(this.cardHolderName, definition.getCardHolderName());
		fillOptionSpinner(this.fiscalDocType, definition.getFiscalDocumentType());
		fillView(this.fiscalId, definition.getFiscalId());
		fillView(this.townRegistration, definition.getTownRegistration());
		fillView(this.address, definition.getAddressDefinition());
	}

	
	@Override
	public InvoiceDefinition getValidableObject() {
		// A new definition is built on each call, fields the metadata omitted are left unset, and
		// typed text passes through Sanitizer.plainStringWithoutExtraSpaces before it is stored.
		InvoiceDefinition invoiceDefinition = new InvoiceDefinition();
		if (this.fiscalStatus != null) {
			invoiceDefinition.setFiscalStatus(this.fiscalStatus.getValidableObject().getKey());
		}
		if (this.cardHolderName != null) {
			invoiceDefinition.setCardHolderName(Sanitizer.plainStringWithoutExtraSpaces(this.cardHolderName.getValidableObject()));
		}
		if (this.fiscalDocType != null) {
			invoiceDefinition.setFiscalDocumentType(this.fiscalDocType.getValidableObject().getKey());
		}
		if (this.fiscalId != null) {
			invoiceDefinition.setFiscalId(Sanitizer.plainStringWithoutExtraSpaces(this.fiscalId.getValidableObject()));
		}
		if (this.townRegistration != null) {
			invoiceDefinition.setTownRegistration(Sanitizer.plainStringWithoutExtraSpaces(this.townRegistration.getValidableObject()));
		}
		if (this.identification != null) {
			invoiceDefinition.setIdentification(Sanitizer.plainStringWithoutExtraSpaces(this.identification.getValidableObject()));
		}
		if (this.address != null) {
			invoiceDefinition.setAddressDefinition(this.address.getValidableObject());
		}
		return invoiceDefinition;
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_invoice_brasil_view;
	}
	
	@Override
	public void onGenerateFiscalId(String fiscalId) {
		// A generated id is filled only for the isPearson status and only while the field is
		// blank, so a value the user typed is never overwritten; a later status or document-type
		// change clears it again through refreshFiscalId.
		if (this.fiscalId != null && isPearson() && StringUtils.isBlank(this.fiscalId.getValidableObject())) {
			setFiscalId(fiscalId);
		}
	}
	
	private void setFiscalId(String fiscalId) {
		this.fiscalId.setText(fiscalId);
	}
	
	/**
	 * Returns false when the metadata has no fiscal status spinner, so onGenerateFiscalId then
	 * never fills the field.
	 */
	private boolean isPearson() {
		
		boolean isPearson = false;
		
		if (this.fiscalStatus != null) {
			AbstractOption option = this.fiscalStatus.getSelectedItem();
			isPearson = InvoiceDefinitionUtil.isPearsonBrasil(option.getKey());
		}
		
		return isPearson;
	}
	
	/**
	 * Order matters: the document-type spinner is refiltered first because refreshFiscalId reads
	 * its new selection for the label, refreshAddress checks that selection for a passport, and
	 * shouldDisplayFiscalDocType counts the filtered adapter.
	 */
	private void refreshView(boolean isPearson) {
		
		refreshDocumentTypes();
		
		refreshFiscalId();
		
		refreshAddress();
		
		// Estos campos solo se muestran para persona JURIDICA (CNPJ)
		refreshVisibilityEditText(R.id.cardHolderNameRow, this.cardHolderName, !isPearson);
		refreshVisibilityEditText(R.id.townRegistrationRow, this.townRegistration, !isPearson);
		refreshVisibilityEditText(R.id.identificationRow, this.identification, !isPearson);
		
		// Si solo hay un elemento se esconde la fila
		refreshVisibility(R.id.fiscalStatusRow, this.fiscalStatus, shouldDisplayFiscalStatus());
		refreshVisibility(R.id.fiscalDocTypeRow, this.fiscalDocType, shouldDisplayFiscalDocType());
	}
	
	
	/**
	 * Clears the text before hiding or showing, so a status switch never carries a stale value
	 * into a hidden field or back into one that reappears.
	 */
	private void refreshVisibilityEditText(int rowId, ValidatableEditText view, boolean visible) {
		if (view != null) {
			view.setText(null);
			refreshVisibility(rowId, view, visible);
		}
	}
	
	/**
	 * Keeps visibility and validation in step: a hidden row is removed from validation so its
	 * required flag cannot fail the form.
	 */
	private void refreshVisibility(int rowId, ValidatableView view, boolean visible) {
		this.setViewVisibility(rowId, visible);
		if (visible) {
			this.addValidateView(view);
		} else {
			this.removeValidateView(view);
		}
	}
	
	/**
	 * Without a document-type spinner isPassportSelected is false, so the address stays required.
	 */
	private void refreshAddress() {
		setAddressRequired(!isPassportSelected());
	}
	
	private void setAddressRequired(boolean required) {
		if (this.address != null) {
			this.address.setRequired(required);
			this.address.setCityOidRequired(required);
			this.address.setPostalCodeRequired(required);
			this.address.setStreetRequired(required);
			this.address.setAddressNumberRequired(required);
		}
	}
	
	/**
	 * The label takes the description of the document type now selected; the value is emptied so
	 * an id entered under the previous type is not kept.
	 */
	private void refreshFiscalId() {
		if (this.fiscalDocType != null) {
			this.fiscalIdLabel.setText(this.fiscalDocType.getSelectedItem().getDescription());
		}
		if (this.fiscalId != null) {
			setFiscalId("");
		}
	}
	
	/**
	 * Runs only when both spinners exist, and always filters from the full metadata option list
	 * rather than from the spinner's current contents, so options dropped for one status come back
	 * for the other.
	 */
	private void refreshDocumentTypes() {
		if (this.fiscalStatus != null && this.fiscalDocType != null) {
			List<AbstractOption> options = getInvoiceDefinitionMetadata().getFiscalDocumentType().getOptions();
			List<AbstractOption> filteredOptions = filterDocumentTypesByFiscalStatusBrasil(options, this.fiscalStatus.getSelectedItem().getKey());
			updateSpinner(this.fiscalDocType, filteredOptions);
		}
	}
	
	/**
	 * True only with more than one option; a null spinner gives false, so its row is hidden.
	 */
	private boolean shouldDisplayFiscalStatus() {
		return this.fiscalStatus != null && this.fiscalStatus.getAdapter().getCount() > 1;
	}
	
	private boolean shouldDisplayFiscalDocType() {
		return this.fiscalDocType != null && this.fiscalDocType.getAdapter().getCount() > 1;
	}
	
	
	private boolean isPassportSelected() {
		return this.fiscalDocType != null && InvoiceDefinitionUtil.isPassportDocumentType(this.fiscalDocType.getSelectedItem().getKey());
	}
	
	/**
	 * Splits the options with the CNPJ check: for an isPearsonBrasil key every non-CNPJ option is
	 * kept, and for any other key only CNPJ options are kept. Example: options A, B and one CNPJ
	 * type give A and B in the first case and the single CNPJ entry in the second, whose count of
	 * 1 then hides the row.
	 */
	private List<AbstractOption> filterDocumentTypesByFiscalStatusBrasil(List<AbstractOption> optionList,
																		 final String fiscalStatusKey) {
		if (InvoiceDefinitionUtil.isPearsonBrasil(fiscalStatusKey)) {
			return Lists.filter(optionList, new Predicate<AbstractOption>() {
				@Override
				public Boolean apply(AbstractOption input) {
					return !InvoiceDefinitionUtil.isCNPJDocumentTypeBrasil(input.getKey());
				}
			});
		} else {
			return Lists.filter(optionList, new Predicate<AbstractOption>() {
				@Override
				public Boolean apply(AbstractOption input) {
					return InvoiceDefinitionUtil.isCNPJDocumentTypeBrasil(input.getKey());
				}
			});
		}
	}
	
	@Override
	public void cleanDocument() {
		if (this.identification != null) {
			this.identification.setText(null);
		}
		if (this.fiscalId != null) {
			setFiscalId("");
		}
	}

	@Override
	public void setStatesForCountry(List<State> states, String countryId) {
		if (this.address != null) {
			this.address.setStatesForCountry(states, countryId);
		}
	}

}
