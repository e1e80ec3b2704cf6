/*
 * Card expiration picker for checkout. Setting the date metadata builds the spinners from its year
 * range, and the spinner selection is read into or filled from an ExpirationDefinition.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.v1.domain.ExpirationDefinition;
import com.ixnerex.checkout.v1.domain.IDateFieldMetadata;

public class CheckOutExpirationView extends ExpirationView<IDateFieldMetadata, ExpirationDefinition> {

	public CheckOutExpirationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CheckOutExpirationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CheckOutExpirationView(Context context) {
		super(context);
		init();
	}
	
	private void buildView() {
		int yearFrom = this.expirationField.getYearFrom();
		int yearTo = this.expirationField.getYearTo();
		super.buildView(yearFrom, yearTo);
	}
	

	@Override
	public ExpirationDefinition getValidableObject() {
		ExpirationDefinition expiration = new ExpirationDefinition();
		// Position 0 leaves the month unset. Any other position is used directly as the month
		// number, so position 3 becomes "3".
		if(this.getMonthSpinner().getSelectedItemPosition() != 0){
			expiration.setMonth(String.valueOf(this.getMonthSpinner().getSelectedItemPosition()));
		} 
		// The year is the selected spinner item cast to String, taken without any check for a
		// placeholder.
		expiration.setYear((String)this.getYearSpinner().getSelectedItem());
		return expiration;
	}
	
	@Override
	public void setExpirationField(final IDateFieldMetadata expiration) {
		// The metadata is stored first because buildView reads its year range from this field.
		this.expirationField = expiration;
		buildView();
	}

	@Override
	public IDateFieldMetadata getExpirationField() {
		return this.expirationField;
	}

	@Override
	public void fillData(final ExpirationDefinition expiration) {
		this.setSelection(expiration.getMonth(), expiration.getYear());
	}

}
