/*
 * Groups a phone-type spinner and country code, area code and number fields into one validatable
 * view whose value is a PhoneInputDefinition. Every constructor calls init, which looks up the
 * four child views with findView. setPhone copies a definition into those views, and
 * getValidableObject reads them back out as a new definition. Error display is switched off on the
 * three text fields and on for the group, so validation messages come from the group rather than
 * from each field.
 */
package com.ixnerex.account.ui.profile.contactinformation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SpinnerAdapter;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.PhoneInputDefinition;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.AbstractValidatableGroupView;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

public class ContactPhoneInputView extends AbstractValidatableGroupView<PhoneInputDefinition> {

	private ValidatableSpinner<AbstractOption> phoneTypeSpinner;
	private ValidatableEditText countryCode;
	private ValidatableEditText areaCode;
	private ValidatableEditText number;
	
	public ContactPhoneInputView(Context context) {
		super(context);
		init();
	}

	public ContactPhoneInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ContactPhoneInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		countryCode = (ValidatableEditText) findView(R.id.input_phone_country_code);
		areaCode = (ValidatableEditText) findView(R.id.input_phone_city_code);
		number = (ValidatableEditText) findView(R.id.input_phone);
		phoneTypeSpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.phone_type);
		
		countryCode.setShowErrorsEnabled(false);
		areaCode.setShowErrorsEnabled(false);
		number.setShowErrorsEnabled(false);
		setShowErrorsEnabled(true);
	}
	
	/**
	 * Text fields that were not found are skipped. The spinner is used without a null check and
	 * must already have an adapter, such as the one
	 * ContactPhoneAlertDialogFragment.initPhoneSpinner sets.
	 */
	public void setPhone(PhoneInputDefinition phone){
		if (countryCode != null){
			countryCode.setText(phone.getCountryCode());
		}
		if (areaCode != null){
			areaCode.setText(phone.getAreaCode());
		}
		if (number != null){
			number.setText(phone.getNumber());
		}
		
		SpinnerAdapter phoneTypeAdapter = phoneTypeSpinner.getAdapter();
		// The type is compared with each option key ignoring case, and the first match is
		// selected. With a null type or no match, the current selection stays. For example, type
		// "mobile" selects an option keyed "MOBILE".
		if (phone.getType() != null) {
			for (int i = 0; i < phoneTypeAdapter.getCount(); i++) {
				if (phone.getType().equalsIgnoreCase((((AbstractOption) phoneTypeAdapter.getItem(i)).getKey()))) {
					phoneTypeSpinner.setSelection(i);
					break;
				}
			}
		}
	}
	
	@Override
	public PhoneInputDefinition getValidableObject() {
		return getPhoneInputDefinition();
	}

	@Override
	protected int getErrorContainerResId() {
		return R.id.errorsPhoneInputContainerContainer;
	}
	
	/**
	 * Builds a fresh definition on each call. Only non-null texts are copied, so a field that was
	 * not found leaves that property unset. The spinner branch needs a selected item to read the
	 * key from.
	 */
	private PhoneInputDefinition getPhoneInputDefinition() {
		PhoneInputDefinition phoneDefinition = new PhoneInputDefinition();
		if (phoneTypeSpinner != null) {
			phoneDefinition.setType(phoneTypeSpinner.getSelectedItem().getKey());
		}
		String areaCode = getAreaCode();
		if (areaCode != null) {
			phoneDefinition.setAreaCode(areaCode);
		}
		String countryCode = getCountryCode();
		if (countryCode != null) {
			phoneDefinition.setCountryCode(countryCode);
		}
		String number = getNumber();
		if (number != null) {
			phoneDefinition.setNumber(number);
		}
		return phoneDefinition;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.acc_phone_input_view;
	}
	
	/**
	 * These three getters return null only when the field was not found, which
	 * getPhoneInputDefinition treats as absent.
	 */
	private String getCountryCode() {
		return countryCode != null ? countryCode.getText() : null;
	}

	private String getAreaCode() {
		return areaCode != null ? areaCode.getText() : null;
	}

	private String getNumber() {
		return number != null ? number.getText() : null;
	}
}
