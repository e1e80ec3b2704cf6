/*
 * Base for booking invoice forms that subclasses build from invoice metadata, countries, states
 * and configuration. setInvoiceDefinitionMetadata is the entry point: it clears the registered
 * validatable views, stores the metadata and the booking configuration, and then calls buildView.
 * Validation runs only while the view is visible. A rejected-fiscal-id validator can be attached
 * once to the document number field, so that the current id can later be marked as rejected.
 * Several hooks are left empty here for subclasses to override.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixnerex.checkout.v1.domain.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.InvoiceDefinition;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.ui.validatable.RejectedFiscalIdValidator;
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

public abstract class AbstractBookingInvoiceView extends BaseBookingView<InvoiceDefinition> {
	
    private RejectedFiscalIdValidator rejectedFiscalIdValidator;
	private BookingConfiguration configuration;

	/**
	 * Called from every constructor, so it runs before subclass field initializers; an override
	 * must not rely on the subclass's own fields being set.
	 */
	protected abstract void init();

	public AbstractBookingInvoiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public AbstractBookingInvoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public AbstractBookingInvoiceView(Context context) {
		super(context);
		init();
	}

	protected abstract void buildView(List<Country> countries, CurrentConfiguration configuration, List<State> countryStates, Integer defaultStateId,
			CityMapi defaultCity, BookingAddressView.OnAddressCountryChangedListener onAddressCountryChangedListener);

	public abstract void setStatesForCountry(List<State> countryStates, String countryId);

	public void setFiscalInformationListener(FiscalInformationListener fiscalInformationListener) {
		
	}

    public void onGenerateFiscalId(String taxId) {

    }

    private AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata;

    public void setInvoiceDefinitionMetadata(AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata,
                                             List<Country> countries, CurrentConfiguration configuration, List<State> countryStates, Integer defaultStateId,
                                             CityMapi defaultCity, BookingConfiguration bookingConfiguration, BookingAddressView.OnAddressCountryChangedListener onAddressCountryChangedListener) {
        clearAllValidatablesViews();
        // Both fields are set before buildView, so a subclass can read them through the getters
        // while building.
        this.invoiceDefinitionMetadata = invoiceDefinitionMetadata;
        this.configuration = bookingConfiguration;
        // buildView receives the CurrentConfiguration argument; the BookingConfiguration is
        // reachable only through getConfiguration.
        buildView(countries, configuration, countryStates, defaultStateId, defaultCity, onAddressCountryChangedListener);
    }

    public void cleanDocument() {
    }

    public void setGrossIncomeWarningMessage(String warningMessage) {
    	
    }

	public interface FiscalInformationListener {

		void onFiscalIdChanged(String newFiscalId, String fiscalStatus, String stateOid);

		void onFiscalStatusChanged(String newFiscalStatus, String fiscalId, String stateOid);
	}

    @Override
    public Set<IValidationErrorCode> validate() {
    	// A view that is invisible or gone reports no errors, whatever its fields hold.
    	if(getVisibility() == View.VISIBLE){
    		return super.validate();
    	} else{
    		return Sets.newHashSet();
    	}
    }
    
    protected void addRejectedFiscalIdValidator(ValidatableSpinner<AbstractOption> fiscalDocType, ValidatableEditText fiscalDocNumber ){
		// Only the first call creates and registers the validator; later calls keep the original
		// pair of fields, even when they pass different ones.
		if(rejectedFiscalIdValidator == null){
			rejectedFiscalIdValidator = new RejectedFiscalIdValidator(fiscalDocType, fiscalDocNumber);
			fiscalDocNumber.addValidator(rejectedFiscalIdValidator);
		}
		
	}    
    
    public void rejectCurrentFiscalId(){
		// Does nothing until addRejectedFiscalIdValidator has run.
		if(rejectedFiscalIdValidator != null){
			rejectedFiscalIdValidator.rejectCurrentFiscalId();
		}
	}


	public AbstractInvoiceDefinitionMetadata getInvoiceDefinitionMetadata() {
		return invoiceDefinitionMetadata;
	}
	
	public BookingConfiguration getConfiguration() {
		return configuration;
	}
}
