/*
 * Builds and reads the Argentine invoice form of a checkout booking screen. buildView looks up and
 * configures only the fields that the invoice definition metadata declares (fiscal status, invoice
 * name, fiscal ID, final-consumer address, billing address) and hides the rows of the others,
 * leaving those fields null. Each fiscal status selection runs refreshView, which relabels the
 * fiscal ID field, changes which fields are shown and validated, and rewrites the fiscal ID text.
 * getValidableObject builds an InvoiceDefinition from the current values. Status changes and
 * fiscal ID edits are reported to a FiscalInformationListener, and currentFiscalId holds the last
 * value set or reported.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AddressDefinition;
import com.ixnerex.checkout.v1.domain.InvoiceDefinition;
import com.ixnerex.checkout.v1.domain.InvoiceDefinitionUtil;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.ui.validatable.CuilCuitValidator;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.util.List;

public class BookingInvoiceArgentinaView extends AbstractBookingInvoiceView {

	/**
	 * Null when the metadata has no fiscal status; isFinalConsumerSelected then returns false, so
	 * the form keeps the non-final-consumer layout.
	 */
	private ValidatableSpinner<AbstractOption> fiscalStatus;
	private ValidatableEditText invoiceName;
	private ValidatableEditText fiscalId;
	private ValidatableEditText addressForFinalConsumer;
	private BookingAddressView address;
	private TextView fiscalStatusLabel;
	/**
	 * Set by fillData so that the next refreshView keeps the filled-in fiscal ID for a non-final
	 * consumer instead of blanking it; refreshView clears it again, so it covers a single refresh.
	 */
	private boolean retainFiscalIdForNotFinalConsumer = false;
	private ImageView fiscalIdToolTip;
	private TextView grossIncomeWarningMessage;
	private TextView enrolledResponsiblePoliciesLabel;
	private View invoiceNameRow;
	private FiscalInformationListener fiscalInformationListener;
	/**
	 * Last fiscal ID written by setFiscalId or sent through onFiscalIdChanged; the focus listener
	 * compares against it so an unchanged ID is not reported twice.
	 */
	private String currentFiscalId;

	public BookingInvoiceArgentinaView(Context context) {
		super(context);
	}

	public BookingInvoiceArgentinaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookingInvoiceArgentinaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * refreshView and setGrossIncomeWarningMessage use these two views without null checks.
	 */
	@Override
	protected void init() {
		fiscalStatusLabel = (TextView) findView(R.id.fiscalDocumentLabel);
		grossIncomeWarningMessage = (TextView) findView(R.id.grossIncomeWarningMessage);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void buildView(List<Country> countries, CurrentConfiguration currentConfiguration, List<State> states, Integer defaultStateId, CityMapi defaultCity, BookingAddressView.OnAddressCountryChangedListener onAddressCountryChangedListener) {
		if (getInvoiceDefinitionMetadata().hasFiscalStatus()) {
			fiscalStatus = (ValidatableSpinner<AbstractOption>) findView(R.id.taxStatusSpinner);
			initSpinner(fiscalStatus, getInvoiceDefinitionMetadata().getFiscalStatus());
			fiscalStatus.setRequired(true);
			fiscalStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The layout is refreshed before notifying, so the listener receives the
					// fiscal ID as refreshView rewrote it, for example blank after switching to a
					// non-final-consumer status.
					refreshView(isFinalConsumerSelected());
					if (fiscalInformationListener != null) {
						// The state OID is null when no billing address is shown.
						fiscalInformationListener.onFiscalStatusChanged(fiscalStatus.getSelectedItem().getKey(), getFiscalId(), address != null ? address.getAddressDefinition().getStateOid() : null);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		} else {
			setViewVisibility(R.id.taxStatusRow, false);
		}

		invoiceNameRow = findView(R.id.invoiceNameRow);
		if (getInvoiceDefinitionMetadata().hasCardHolderName()) {
			invoiceName = (ValidatableEditText) findView(R.id.invoiceName);
			initEditText(invoiceName, getInvoiceDefinitionMetadata().getCardHolderName());
			invoiceName.setRequired(true);
		} else {
			// Hidden through the kept row reference, which refreshView toggles again with
			// safeSetViewVisibility.
			invoiceNameRow.setVisibility(View.GONE);
		}

		if (getInvoiceDefinitionMetadata().hasFiscalId()) {
			fiscalId = (ValidatableEditText) findView(R.id.fiscalDocument);
			initEditText(fiscalId, getInvoiceDefinitionMetadata().getFiscalId(), "fiscalId");
			fiscalId.addValidator(new CuilCuitValidator());
			fiscalId.setRequired(true);
			fiscalId.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					boolean fiscalIdChanged;
					// Only a nonblank value with no validation errors, CuilCuitValidator included,
					// counts; empty or invalid input is never reported.
					boolean validFiscalId = fiscalId.getValidationStatus().isEmpty() && StringUtils.isNotBlank(getFiscalId());
					if (validFiscalId) {
						String newFiscalId = getFiscalId();
						fiscalIdChanged = currentFiscalId == null || !newFiscalId.equals(currentFiscalId);
						// Reports only when focus leaves and the trimmed value differs from
						// currentFiscalId; if the field held A, the user retypes A and tabs away,
						// no callback fires, but typing B does fire and stores B.
						if (!hasFocus && fiscalIdChanged) {
							currentFiscalId = newFiscalId;
							if (fiscalInformationListener != null) {
								fiscalInformationListener.onFiscalIdChanged(newFiscalId, fiscalStatus.getSelectedItem().getKey(), address != null ? address.getAddressDefinition().getStateOid() : null);
							}
						}
					}
				}
			});
			fiscalIdToolTip = (ImageView) findView(R.id.toolTipButton);
			fiscalIdToolTip.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialogFragment.show((FragmentActivity) getContext(), 0, R.string.chkCuilToolTip, R.string.accept, true, true);
				}
			});
		} else {
			setViewVisibility(R.id.fiscalDocumentRow, false);
		}

		if (getInvoiceDefinitionMetadata().hasAddressForFinalConsumer()) {
			addressForFinalConsumer = (ValidatableEditText) findView(R.id.addressForFinalConsumer);
			initEditText(addressForFinalConsumer, getInvoiceDefinitionMetadata().getAddressForFinalConsumer());
			addressForFinalConsumer.setRequired(true);
		} else {
			setViewVisibility(R.id.addressForFinalConsumerRow, false);
		}

		if (getInvoiceDefinitionMetadata().hasAddressDefinition()) {
			address = (BookingAddressView) findView(R.id.billingAddress);
			address.setRequired(true);
			// Set on the shared configuration before that configuration is handed to the address
			// view below.
			getConfiguration().setShouldShowProvinceLabelInAddressView(true);
			address.setDefaultStateToSelectIdAndDefaultCity(defaultStateId, defaultCity);
			address.setShouldHideTitle(true);
			address.setShouldOnlyDisplayCurrentCountry(true);
			address.setAddressDefinitionMetadata(getInvoiceDefinitionMetadata().getAddressDefinition(), countries, currentConfiguration, states, getConfiguration());
			address.setPostalCodeRequired(true);
			address.setCityOidRequired(true);
			address.setStreetRequired(true);
			address.setAddressNumberRequired(true);
			address.setOnAddressCountryChangedListener(onAddressCountryChangedListener);
			// Registered once for good; unlike invoiceName and addressForFinalConsumer,
			// refreshView never removes the address from validation.
			addValidateView(address);
		} else {
			setViewVisibility(R.id.billingAddress, false);
		}

		enrolledResponsiblePoliciesLabel = (TextView) findView(R.id.enrolledResponsiblePolicies);
		// With the flag off the label gets no click handler, and refreshView keeps it hidden in
		// every case.
		if (getConfiguration().shouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina()) {
			enrolledResponsiblePoliciesLabel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialogFragment.show((FragmentActivity) getContext(), 0, R.string.chkEnrolledResponsibleText, R.string.accept, true, true);
				}
			});
		}

		// Applies the layout for the spinner's initial selection, or the non-final-consumer layout
		// when there is no fiscal status.
		refreshView(isFinalConsumerSelected());
	}

	/**
	 * Requires a selected item whenever the spinner exists; the key test itself is done by
	 * InvoiceDefinitionUtil.
	 */
	private boolean isFinalConsumerSelected() {
		if (fiscalStatus != null) {
			AbstractOption option = fiscalStatus.getSelectedItem();
			return InvoiceDefinitionUtil.isFinalConsumerArgentina(option.getKey());
		}
		return false;
	}

	private boolean isEnrolledResponsibleSelected() {
		if (fiscalStatus != null) {
			AbstractOption option = fiscalStatus.getSelectedItem();
			return InvoiceDefinitionUtil.isEnrolledResponsibleArgentina(option.getKey());
		}
		return false;
	}

	/**
	 * A hidden form yields null instead of an invoice.
	 */
	@Override
	public InvoiceDefinition getValidableObject() {
		return getVisibility() == View.VISIBLE ? getInvoiceDefinition() : null;
	}

	/**
	 * Fiscal status and fiscal ID are copied when their fields exist; the rest depends on the
	 * status, so a final consumer never carries a cardholder name.
	 */
	private InvoiceDefinition getInvoiceDefinition() {
		InvoiceDefinition invoiceDefinition = new InvoiceDefinition();
		if (fiscalStatus != null) {
			invoiceDefinition.setFiscalStatus(fiscalStatus.getValidableObject().getKey());
		}
		if (fiscalId != null) {
			String fiscalIdValue = null;
			// The trimmed value is read only when the raw value is non-null; otherwise null is
			// stored.
			if (fiscalId.getValidableObject() != null) {
				fiscalIdValue = getFiscalId();
			}
			invoiceDefinition.setFiscalId(fiscalIdValue);
		}
		AddressDefinition addressFull = null;
		if (address != null) {
			addressFull = address.getValidableObject();
		}
		// For a final consumer with the full-address flag off, only state, state OID and city are
		// copied from the billing address, and the street goes in the separate free-text address.
		if (isFinalConsumerSelected()) {
			if (getConfiguration().shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina()) {
				invoiceDefinition.setAddressDefinition(addressFull);
			} else {
				if (addressFull != null) {
					AddressDefinition addressDefinition = new AddressDefinition();
					addressDefinition.setState(addressFull.getState());
					addressDefinition.setStateOid(addressFull.getStateOid());
					addressDefinition.setCity(addressFull.getCity());
					invoiceDefinition.setAddressDefinition(addressDefinition);
				}
				if (addressForFinalConsumer != null) {
					invoiceDefinition.setAddress(addressForFinalConsumer.getValidableObject());
				}
			}
		} else {
			if (invoiceName != null) {
				// Name is sent only for non-final consumers, matching refreshView, which hides and
				// stops validating it for final consumers.
				invoiceDefinition.setCardHolderName(Sanitizer.plainStringWithoutExtraSpaces(invoiceName.getValidableObject()));
			}
			invoiceDefinition.setAddressDefinition(addressFull);
		}
		return invoiceDefinition;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_invoice_argentina_view;
	}

	@Override
	public void fillData(InvoiceDefinition invoiceDefinition) {
		// The status is filled first; the flag is set after the fiscal ID is filled so the next
		// refreshView, such as the one a status selection fires, keeps that ID for a non-final
		// consumer.
		fillOptionSpinner(fiscalStatus, invoiceDefinition.getFiscalStatus());
		fillView(invoiceName, invoiceDefinition.getCardHolderName());
		fillView(fiscalId, invoiceDefinition.getFiscalId());
		retainFiscalIdForNotFinalConsumer = true;
		fillView(addressForFinalConsumer, invoiceDefinition.getAddress());
		fillView(address, invoiceDefinition.getAddressDefinition());
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The status spinner is toggled here explicitly along with the base view.
		if (fiscalStatus != null) {
			fiscalStatus.setEnabled(enabled);
		}
	}

	/**
	 * Lays the form out for the selected fiscal status. It is only called once buildView has run;
	 * fiscalId, address and fiscalIdToolTip stay null when the metadata does not define them.
	 */
	private void refreshView(boolean isFinalConsumer) {
		boolean visible = true;
		// The local shadows the field: this.fiscalId is the edit text, while the local holds the
		// text written back by setFiscalId at the end.
		String fiscalId;
		if (isFinalConsumer) {
			removeValidateView(invoiceName);
			fiscalStatusLabel.setText(R.string.chkCuil);
			// A final consumer keeps whatever is already typed.
			fiscalId = this.fiscalId != null ? this.fiscalId.getValidableObject() : null;
			if (fiscalIdToolTip != null) {
				fiscalIdToolTip.setVisibility(View.VISIBLE);
			}
			enrolledResponsiblePoliciesLabel.setVisibility(View.GONE);

			// With the full-address flag on, the full billing address is used and the free-text
			// address is not validated; with it off, the address view switches out of its
			// state-with-city version and the free-text address becomes required.
			if (getConfiguration().shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina()) {
				if (address != null) {
					address.enableStateWithCityVersion(true);
				}
				removeValidateView(addressForFinalConsumer);
			} else {
				if (address != null) {
					address.enableStateWithCityVersion(false);
				}
				addValidateView(addressForFinalConsumer);
			}
			if (this.fiscalId != null) {
				this.fiscalId.setHint(R.string.chkCuilHint);
			}
		} else {
			addValidateView(invoiceName);
			removeValidateView(addressForFinalConsumer);
			fiscalStatusLabel.setText(R.string.chkCuit);
			// Moving to a non-final-consumer status empties the field unless fillData just set the
			// flag; for example, an ID typed while final consumer is selected is cleared when
			// another status is picked.
			if (retainFiscalIdForNotFinalConsumer && this.fiscalId != null) {
				fiscalId = this.fiscalId.getValidableObject();
			} else {
				fiscalId = "";
			}
			if (fiscalIdToolTip != null) {
				fiscalIdToolTip.setVisibility(View.GONE);
			}
			if (address != null) {
				address.enableStateWithCityVersion(true);
			}
			if (getConfiguration().shouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina() && isEnrolledResponsibleSelected()) {
				enrolledResponsiblePoliciesLabel.setVisibility(View.VISIBLE);
			} else {
				enrolledResponsiblePoliciesLabel.setVisibility(View.GONE);
			}
			if (this.fiscalId != null) {
				this.fiscalId.setHint(R.string.chkCuitHint);
			}
		}
		// The free-text address row is shown only for a final consumer, and only when the
		// full-address flag is off.
		boolean isAddressForFinalConsumerVisible;
		if (getConfiguration().shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina()) {
			isAddressForFinalConsumerVisible = false;
		} else {
			isAddressForFinalConsumerVisible = isFinalConsumer;
		}

		if (addressForFinalConsumer != null) {
			setViewVisibility(R.id.addressForFinalConsumerRow, isAddressForFinalConsumerVisible);
		}

		// visible is always true, so the invoice name row shows exactly when the status is not
		// final consumer.
		safeSetViewVisibility(invoiceNameRow, isFinalConsumer ? false : visible);

		// Cleared before the rewrite so it lasts one refresh; setFiscalId also updates
		// currentFiscalId, so the rewritten text is not later reported as a user change.
		retainFiscalIdForNotFinalConsumer = false;
		setFiscalId(fiscalId);
	}

	@Override
	public void onGenerateFiscalId(String calculateCuitOrCuil) {
		if (fiscalId != null && isFinalConsumerSelected() && StringUtils.isBlank(fiscalId.getValidableObject())) {
			setFiscalId(calculateCuitOrCuil);
			if (fiscalIdToolTip != null) {
				fiscalIdToolTip.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void setFiscalInformationListener(FiscalInformationListener listener) {
		this.fiscalInformationListener = listener;
	}

	/**
	 * Returns null when there is no field or no raw value; a blank value is returned untrimmed,
	 * while "x " becomes "x".
	 */
	private String getFiscalId() {
		String fiscalIdAux = fiscalId != null ? fiscalId.getValidableObject() : null;
		if (StringUtils.isNotBlank(fiscalIdAux)) {
			fiscalIdAux = fiscalIdAux.trim();
		}
		return fiscalIdAux;
	}

	/**
	 * currentFiscalId is updated even when the metadata defines no fiscal ID field.
	 */
	private void setFiscalId(String fiscalIdValue) {
		currentFiscalId = fiscalIdValue;
		if (fiscalId != null) {
			fiscalId.setText(fiscalIdValue);
		}
	}

	@Override
	public void setGrossIncomeWarningMessage(String message) {
		// A null or blank message hides the warning instead of showing empty text.
		if (StringUtils.isNotBlank(message)) {
			grossIncomeWarningMessage.setText(message);
			grossIncomeWarningMessage.setVisibility(View.VISIBLE);
		} else {
			grossIncomeWarningMessage.setVisibility(View.GONE);
		}
	}

	@Override
	public void setStatesForCountry(List<State> states, String countryId) {
		// Does nothing when the metadata defines no billing address.
		if (address != null) {
			address.setStatesForCountry(states, countryId);
		}
	}
}
