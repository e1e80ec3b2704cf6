/*
 * Street-address form section that shows number, floor and department fields, each only when the
 * billing address metadata defines it. setAddressMetadata must run before values are read or
 * filled: it binds the defined fields and hides the rows of the others, and fields it does not
 * bind stay null. getValidableObject gathers the bound fields into a StreetAddressDefinition, and
 * fillData writes such a definition back into them.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractBillingAddressDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.StreetAddressDefinition;
import com.ixnerex.core.ui.validatable.ValidatableEditText;

public class BookingStreetAddressView extends BaseBookingView<StreetAddressDefinition> {
	
	private ValidatableEditText addressNumber;
	private ValidatableEditText floor;
	private ValidatableEditText department;

	public BookingStreetAddressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

    public BookingStreetAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookingStreetAddressView(Context context) {
        super(context);
        init();
    }

    private void init() {
    	// Errors are shown for the whole section in its error container, which is why each field
    	// below turns off its own error display.
    	setShowErrorsEnabled(true);
	}
    
    private void buildView(AbstractBillingAddressDefinitionMetadata addressDefinitionMetadata) {
            
    	// A field gets the "next" keyboard action only when a later field is shown, so the last
    	// visible field keeps its default action. For example, with floor hidden but department
    	// shown, number still gets "next".
    	if(addressDefinitionMetadata.hasNumber()){
    		addressNumber = (ValidatableEditText)findView(R.id.address_number);
    		addressNumber.setShowErrorsEnabled(false);
    		initEditText(addressNumber, addressDefinitionMetadata.getNumber(), "address_number");
    		if(addressDefinitionMetadata.hasFloor() || addressDefinitionMetadata.hasDepartment()){
    			addressNumber.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    		}
    	} else {
    		// Hiding the whole row removes both the label and the field, and addressNumber stays
    		// null.
    		setViewVisibility(R.id.address_number_row, false);
    	}
    	
    	if(addressDefinitionMetadata.hasFloor()){
    		floor = (ValidatableEditText)findView(R.id.address_floor);
    		floor.setShowErrorsEnabled(false);
    		initEditText(floor, addressDefinitionMetadata.getFloor());
    		if(addressDefinitionMetadata.hasDepartment()){
    			floor.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    		}
    	} else {
    		setViewVisibility(R.id.address_floor_row, false);
    	}
    	
    	if(addressDefinitionMetadata.hasDepartment()){
    		department = (ValidatableEditText)findView(R.id.address_department);
    		department.setShowErrorsEnabled(false);
    		initEditText(department, addressDefinitionMetadata.getDepartment());
    	} else {
    		setViewVisibility(R.id.address_department_row, false);
    	}
    	
    }
    
    public void setAddressMetadata(AbstractBillingAddressDefinitionMetadata addressDefinitionMetadata) {
        buildView(addressDefinitionMetadata);
    }
	
	@Override
	public StreetAddressDefinition getValidableObject() {
		StreetAddressDefinition streetAddress = new StreetAddressDefinition();
		// These null checks mirror buildView: parts the metadata does not define were never bound,
		// so their values stay unset in the result.
		if(addressNumber != null){
			streetAddress.setAddressNumber(addressNumber.getValidableObject());
		}
		if(floor != null){
			streetAddress.setFloor(floor.getValidableObject());
		}
		if(department != null){
			streetAddress.setDepartment(department.getValidableObject());
		}
		return streetAddress;
	}

	@Override
	protected int getErrorContainerResId() {
		return R.id.streetErrorContainer;
	}
    
    @Override
    protected int getLayoutResId() {
        return R.layout.chk_booking_street_address_view;
    }

	/**
	 * Call only after setAddressMetadata; before that, all three field references are null.
	 */
	@Override
	public void fillData(final StreetAddressDefinition streetAddressDefinition) {
		fillView(addressNumber, streetAddressDefinition.getAddressNumber());
		fillView(floor, streetAddressDefinition.getFloor());
		fillView(department, streetAddressDefinition.getDepartment());
	}

	/**
	 * Depends on setAddressMetadata having bound the number field. When the metadata has no
	 * number, addressNumber is null here.
	 */
	public void setAddressNumberRequired(boolean isRequired){
		setRequired(addressNumber, isRequired);
	}
}
