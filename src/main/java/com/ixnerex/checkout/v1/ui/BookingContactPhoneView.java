/*
 * Lays out one contact phone as an optional type spinner above a BookingPhoneInputView, and turns
 * their contents into a PhoneDefinition for validation. The widgets and the selection listener are
 * set up in init during construction. updateView must then run with metadata before setPhone,
 * fillData or reading values, because buildView reads the metadata and configures both widgets. A
 * stored phone picked in the input view comes back through the listener into setPhone, which also
 * moves the spinner to that phone's type.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SpinnerAdapter;

import com.ixnerex.account.api.domain.user.IPhone;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractPhoneDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.PhoneDefinition;
import com.ixnerex.checkout.v1.domain.PhoneInputDefinition;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.util.List;

public class BookingContactPhoneView extends BaseBookingView<PhoneDefinition> {

	private ValidatableSpinner<AbstractOption> phoneTypeSpinner;
	private BookingPhoneInputView phoneView;
	private AbstractPhoneDefinitionMetadata phoneDefinitionMetadata;
	/**
	 * Created once in init and passed to the input view on each buildView, so a phone chosen there
	 * is applied through setPhone and updates the number fields and the type spinner together.
	 */
	private BookingPhoneInputView.PhoneSelectedClickListener phoneSelectedClickListener;

	public BookingContactPhoneView(Context context) {
		super(context);
		init();
	}
	
	public BookingContactPhoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookingContactPhoneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_phone_view;
	}

	/**
	 * Runs from every constructor, so the child widgets and the listener exist before updateView
	 * is called; the cast is unchecked because findView returns a plain view.
	 */
	@SuppressWarnings("unchecked")
	private void init() {
		phoneTypeSpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.phone_type);
		phoneView = (BookingPhoneInputView) findView(R.id.phone);
		phoneSelectedClickListener = new BookingPhoneInputView.PhoneSelectedClickListener(){
			
			@Override
			public void onPhoneSelected(IPhone phone) {
				setPhone(phone);
			}
		};
	}

	/**
	 * The metadata is stored first because buildView reads it. The primary phone, when given, is
	 * applied only after buildView, once the input view and spinner are configured.
	 */
	public void updateView(AbstractPhoneDefinitionMetadata phoneDefinitionMetadata, List<? extends IPhone> phones, IPhone primaryPhone) {
		this.phoneDefinitionMetadata = phoneDefinitionMetadata;
		buildView(phones);
		if (primaryPhone != null) {
			setPhone(primaryPhone);
		}
	}

	/**
	 * The type spinner is either filled from the metadata's type options or set GONE so it takes
	 * no space. The input view is configured and registered for validation in both cases, so the
	 * phone fields are validated even without a type.
	 */
	private void buildView(List<? extends IPhone> phones) {
		if (phoneDefinitionMetadata.hasType()) {
			initSpinner(phoneTypeSpinner, phoneDefinitionMetadata.getType());
		} else {
			phoneTypeSpinner.setVisibility(View.GONE);
		}
		phoneView.updateView(phoneDefinitionMetadata, phones, phoneSelectedClickListener);
		addValidateView(this.phoneView);
	}
	
	/**
	 * Passes a newer phone list to the input view only; the type spinner is not touched.
	 */
	public void updateFastCheckout(List<? extends IPhone> phones) {
		if(phoneView != null){
			phoneView.updateFastCheckout(phones);
		}
	}

	/**
	 * Selects the first spinner option whose key equals the phone type, ignoring case: type
	 * "mobile" selects an option keyed "MOBILE". A null type or a type with no matching key leaves
	 * the current selection unchanged.
	 */
	public void setPhone(IPhone phone) {
		this.phoneView.setPhone(phone);
		SpinnerAdapter phoneTypeAdapter = phoneTypeSpinner.getAdapter();
		if (phone.getType() != null) {
			for (int i = 0; i < phoneTypeAdapter.getCount(); i++) {
				if(phone.getType().equalsIgnoreCase(((AbstractOption) phoneTypeAdapter.getItem(i)).getKey())){
					phoneTypeSpinner.setSelection(i);
					break;
				}
			}
		}
	}

	@Override
	public PhoneDefinition getValidableObject() {
		return getPhoneDefinition();
	}
	
	/**
	 * Builds a new PhoneDefinition on each call; any part the input view returns as null is left
	 * unset rather than written.
	 */
	private PhoneDefinition getPhoneDefinition() {
		PhoneDefinition phoneDefinition = new PhoneDefinition();
		// The spinner field is assigned in init, so the type is read only when the spinner has a
		// selection; a hidden spinner without options leaves the type unset.
		if (phoneTypeSpinner != null && phoneTypeSpinner.getSelectedItem() != null) {
			phoneDefinition.setType(phoneTypeSpinner.getSelectedItem().getKey());
		}
		String areaCode = phoneView.getAreaCode();
		if (areaCode != null) {
			phoneDefinition.setAreaCode(areaCode);
		}
		
		String countryCode = phoneView.getCountryCode();
		if (countryCode != null) {
			phoneDefinition.setCountryCode(countryCode);
		}
		String number = phoneView.getNumber();
		if (number != null) {
			phoneDefinition.setNumber(number);
		}
		return phoneDefinition;
	}

	@Override
	public void fillData(PhoneDefinition phoneData) {
		// Restores a saved definition: the type selects a spinner option by key, and the three
		// number parts are copied into a PhoneInputDefinition, the shape the input view is filled
		// from.
		fillOptionSpinner(phoneTypeSpinner, phoneData.getType());
		PhoneInputDefinition phoneInput = new PhoneInputDefinition();
		phoneInput.setAreaCode(phoneData.getAreaCode());
		phoneInput.setCountryCode(phoneData.getCountryCode());
		phoneInput.setNumber(phoneData.getNumber());
		fillView(phoneView, phoneInput);
	}
	
	/**
	 * Besides the base view's own handling, the type spinner is enabled or disabled with it.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (phoneTypeSpinner != null) {
			phoneTypeSpinner.setEnabled(enabled);
		}
	}

}
