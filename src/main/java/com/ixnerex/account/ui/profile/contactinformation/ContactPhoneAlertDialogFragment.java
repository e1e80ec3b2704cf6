/*
 * Collects one new phone number in a dialog and passes it to the fragment that opened it. show
 * stores the current configuration and the country list as arguments, and onCreate reads them
 * back. createContentView then builds a ContactPhoneInputView, prefills its country code from the
 * configuration's country, and attaches the spinner options and validators. Apply runs
 * onPositiveClick, which validates the group and turns its PhoneInputDefinition into a Phone. It
 * hands the Phone to MultipleContactPhonesListener and only then dismisses the dialog.
 */
package com.ixnerex.account.ui.profile.contactinformation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.commons.Option;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.PhoneType;
import com.ixnerex.account.ui.validatable.CountryCodeValidator;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.ui.SimpleSpinnerAdapter;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class ContactPhoneAlertDialogFragment extends AlertDialogFragment {
	
	private static final String CONTACT_PHONE_SCREEN_VIEW_NAME = "ContactPhoneDialogFragment";
	
	/**
	 * Argument key used by show to store the country list and by onCreate to read it back.
	 */
	private static final String COUNTRIES = "countries";
	private ContactPhoneInputView contactPhoneView;
	private CurrentConfiguration currentConfiguration;
	private List<Country> countries;
	private ValidatableSpinner<AbstractOption> phoneSpinner;
	private ValidatableEditText countryCode;
	private ValidatableEditText areaCode;
	private ValidatableEditText number;
	
	public static void show(Fragment targetFragment, CurrentConfiguration currentConfiguration, List<Country> countries) {
		FragmentManager fm = targetFragment.getFragmentManager();
		// The dialog is only created when no fragment is registered under this class's simple
		// name, so a second call while one is present does nothing.
		if (fm.findFragmentByTag(ContactPhoneAlertDialogFragment.class.getSimpleName()) == null) {
			ContactPhoneAlertDialogFragment contactPhoneAlertDialogFragment = new ContactPhoneAlertDialogFragment();
			contactPhoneAlertDialogFragment.setTargetFragment(targetFragment, 0);
			contactPhoneAlertDialogFragment.addParameter("currentConfiguration", currentConfiguration);
			// The country list must be Serializable at runtime, or this cast throws
			// ClassCastException.
			contactPhoneAlertDialogFragment.addParameter(COUNTRIES, (Serializable)countries);
			AlertDialogFragment.show(targetFragment.getActivity(), contactPhoneAlertDialogFragment, R.string.accAddPhone, 0, R.string.apply, R.string.cancel, false, false, CONTACT_PHONE_SCREEN_VIEW_NAME);
		}
	}

    @SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both are read with getArgument; both keys are set in show.
		currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
		countries = (List<Country>) getArgument(COUNTRIES);
	}

	@Override
	public void onStart() {
		super.onStart();
		// On a 10-inch landscape screen the width is fixed to accSmallDialogWidth and the height
		// wraps its content. Otherwise the default size is kept.
		if (ScreenUtils.is10InchesLand()){
			getDialog().getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.accSmallDialogWidth), LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	protected final View createContentView() {
		contactPhoneView = new ContactPhoneInputView(getActivity());
		// Side padding is accDialogSidesPadding on both left and right, top padding is zero, and
		// bottom padding is accDialogBottomPadding.
		contactPhoneView.setPadding(getResources().getDimensionPixelSize(R.dimen.accDialogSidesPadding), 0, getResources().getDimensionPixelSize(R.dimen.accDialogSidesPadding), getResources()
				.getDimensionPixelSize(R.dimen.accDialogBottomPadding));
		// These look up, by the same ids, the child views that ContactPhoneInputView also holds in
		// its own fields, so both classes act on the same widgets.
		phoneSpinner = (ValidatableSpinner<AbstractOption>) contactPhoneView.findViewById(R.id.phone_type);
		countryCode = (ValidatableEditText) contactPhoneView.findViewById(R.id.input_phone_country_code);
		areaCode = (ValidatableEditText) contactPhoneView.findViewById(R.id.input_phone_city_code);
		number = (ValidatableEditText) contactPhoneView.findViewById(R.id.input_phone);
		// Needs currentConfiguration from onCreate. The prefilled code still goes through
		// CountryCodeValidator like typed input.
		countryCode.setText(currentConfiguration.getCountry().getPhoneCode());
		// The spinner gets its adapter here. ContactPhoneInputView.setPhone and getValidableObject
		// both read options from that adapter.
		initPhoneSpinner(phoneSpinner);
		initValidatables();
		return contactPhoneView;
	}

	@Override
	protected final void onPositiveClick() {
		if (validate()) {
			// The PhoneInputDefinition carries the type key of the selected spinner option and the
			// three field texts.
			Phone phone = new Phone(contactPhoneView.getValidableObject());
			// The target fragment set in show must implement MultipleContactPhonesListener, or
			// this cast throws.
			MultipleContactPhonesListener listener = (MultipleContactPhonesListener) getTargetFragment();
			listener.onAddedNewPhone(phone);
			dismiss();
		}
	}

	private void initPhoneSpinner(ValidatableSpinner<AbstractOption> phoneSpinner) {
		List<AbstractOption> options = Lists.newArrayList();
		// Adds one option per PhoneType constant, in declaration order. Each option is keyed by
		// the type's key and labelled with its localized description, and that key is what
		// getValidableObject later stores as the phone type.
		for (PhoneType phoneType : PhoneType.values()) {
			options.add(new Option(phoneType.getKey(), getActivity().getString(phoneType.getDescription())));
		}
		phoneSpinner.setAdapter(new SimpleSpinnerAdapter(getActivity(), options));
	}

	private void initValidatables() {
		// All three text fields are required, and only the country code is checked against the
		// country list from the arguments.
		areaCode.setRequired(true);
		countryCode.setRequired(true);
		number.setRequired(true);
		countryCode.addValidator(new CountryCodeValidator(countries));
		// Registering the fields with the group lets contactPhoneView.validate in validate() cover
		// them. The dialog is valid exactly when that returns no error codes.
		contactPhoneView.addValidateView(areaCode);
		contactPhoneView.addValidateView(countryCode);
		contactPhoneView.addValidateView(number);
	}
	
	private boolean validate() {
		Set<IValidationErrorCode> errors = contactPhoneView.validate();
		return errors.isEmpty();
	}
	
	public interface MultipleContactPhonesListener {

		void onAddedNewPhone(Phone phone);

	}
	
	@Override
	protected boolean dismissOnPositivoButtonClick() {
		return false;
	}
}
