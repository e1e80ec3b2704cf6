/*
 * A phone entry widget made of country code, area code and number fields. Each child's own error
 * display is off, so errors appear in this view's error container. updateView hides the fields the
 * phone metadata does not request and attaches an autocomplete list of saved phones to the number
 * field. Picking a suggestion goes to the caller's listener, which can call setPhone to fill all
 * three fields. updateFastCheckout replaces the suggestions later, and getValidableObject collects
 * the three fields into a PhoneInputDefinition.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.ixnerex.account.api.domain.user.IPhone;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractPhoneDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.PhoneInputDefinition;
import com.ixnerex.checkout.v1.ui.fastcheckout.FastCheckoutPhoneAdapter;
import com.ixnerex.checkout.v1.ui.validatable.ValidatableFastCheckoutAutocomplete;
import com.ixnerex.commons.android.listener.SafeOnItemClickListener;
import com.ixnerex.core.ui.validatable.ValidatableEditText;

import java.util.List;

public class BookingPhoneInputView extends BaseBookingView<PhoneInputDefinition> {

    private ValidatableEditText countryCode;
    private ValidatableEditText areaCode;
    private ValidatableFastCheckoutAutocomplete number;

    private FastCheckoutPhoneAdapter adapter;

    public BookingPhoneInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BookingPhoneInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookingPhoneInputView(Context context) {
        super(context);
        init();
    }

    /**
     * Runs from every constructor. It looks up the three children by id, so the layout from
     * getLayoutResId must already be inflated by the superclass constructor.
     */
    private void init() {
        countryCode = (ValidatableEditText) this.findView(R.id.input_phone_country_code);
        areaCode = (ValidatableEditText) this.findView(R.id.input_phone_city_code);
        number = (ValidatableFastCheckoutAutocomplete) this.findView(R.id.input_phone);

        // Children stop showing errors beside themselves while the view itself shows them.
        // Problems are therefore reported in the container from getErrorContainerResId.
        countryCode.setShowErrorsEnabled(false);
        areaCode.setShowErrorsEnabled(false);
        number.setShowErrorsEnabled(false);

        countryCode.setFieldName("phoneDefinitions.countryCode");
        areaCode.setFieldName("phoneDefinitions.areaCode");
        number.setFieldName("phoneDefinitions.number");

        setShowErrorsEnabled(true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chk_booking_phone_input_view;
    }

    @Override
    protected int getErrorContainerResId() {
        return R.id.errorsPhoneInputContainerContainer;
    }

    public void updateView(AbstractPhoneDefinitionMetadata phoneDefinitionMetadata, List<? extends IPhone> phones, final PhoneSelectedClickListener phoneSelectedClickListener) {
        if (phoneDefinitionMetadata.hasCountryCode()) {
            initEditText(countryCode, phoneDefinitionMetadata.getCountryCode());
        } else {
            // Hidden fields stay assigned, so the getters, setPhone and getValidableObject still
            // read and write them.
            countryCode.setVisibility(GONE);
        }
        if (phoneDefinitionMetadata.hasAreaCode()) {
            initEditText(areaCode, phoneDefinitionMetadata.getAreaCode());
        } else {
            areaCode.setVisibility(GONE);
        }
        if (phoneDefinitionMetadata.hasNumber()) {
            initEditText(number, phoneDefinitionMetadata.getNumber());
            // The adapter is created only when the number field is requested. Until then,
            // updateFastCheckout does nothing.
            this.adapter = new FastCheckoutPhoneAdapter(getContext(), phones);
            number.setAdapter(adapter);
            number.setOnItemClickListener(new SafeOnItemClickListener() {
                @Override
                public void doOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is read from the adapter by position, so it reflects the latest
                    // list passed to updateFastCheckout.
                    IPhone phoneSelected = adapter.getItem(position);
                    if (phoneSelectedClickListener != null) {
                        phoneSelectedClickListener.onPhoneSelected(phoneSelected);
                    }
                }
            });
        } else {
            number.setVisibility(GONE);
        }
    }

    public interface PhoneSelectedClickListener {
        public void onPhoneSelected(IPhone phone);
    }

    public void updateFastCheckout(List<? extends IPhone> phones) {
        if (this.adapter != null) {
            this.adapter.replaceAll(phones);
        }
    }

    /**
     * Copies all three parts of the phone, including into hidden fields. The phone is dereferenced
     * without a check, so it must not be null.
     */
    public void setPhone(IPhone phone) {
        if (countryCode != null) {
            countryCode.setText(phone.getCountryCode());
        }
        if (areaCode != null) {
            areaCode.setText(phone.getAreaCode());
        }
        if (number != null) {
            number.setText(phone.getNumber());
        }
    }

    public String getCountryCode() {
        return countryCode != null ? countryCode.getText() : null;
    }

    public String getAreaCode() {
        return areaCode != null ? areaCode.getText() : null;
    }

    public String getNumber() {
        return number != null ? number.getText() : null;
    }

    /**
     * Uses each field's validable value, not the raw text that getNumber and the other getters
     * return.
     */
    public PhoneInputDefinition getValidableObject() {
        PhoneInputDefinition phoneInput = new PhoneInputDefinition();
        if (number != null) {
            phoneInput.setNumber(number.getValidableObject());
        }
        if (areaCode != null) {
            phoneInput.setAreaCode(areaCode.getValidableObject());
        }
        if (countryCode != null) {
            phoneInput.setCountryCode(countryCode.getValidableObject());
        }
        return phoneInput;
    }

    /**
     * The argument is dereferenced directly, so it must not be null.
     */
    public void fillData(PhoneInputDefinition phoneInputDefinition) {
        fillView(number, phoneInputDefinition.getNumber());
        fillView(areaCode, phoneInputDefinition.getAreaCode());
        fillView(countryCode, phoneInputDefinition.getCountryCode());
    }

}
