/*
 * Base form fragment with helpers that fill account form widgets: document type, nationality and
 * phone spinners, a gender radio group, and a validation alert. onCreate reads
 * currentConfiguration from the fragment arguments, so subclasses can use it only after calling
 * super.onCreate. Each select helper goes through one private lookup that matches option keys
 * ignoring case, so a spinner must already hold its options before a value is selected in it.
 */
package com.ixnerex.account.ui.commons;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.commons.Option;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Gender;
import com.ixnerex.account.domain.user.PhoneType;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.ui.SimpleSpinnerAdapter;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.util.ArrayList;
import java.util.List;

public abstract class AccountAbstractFormFragment extends AbstractFragment {

	protected CurrentConfiguration currentConfiguration;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentConfiguration = getArgument("currentConfiguration");
	}

	protected void initDocumentTypeSpinner(ValidatableSpinner<AbstractOption> documentTypeSpinner,
			List<DocumentType> documentTypes, boolean includePassport) {

		// Passing null resolves to the overload that takes a DocumentType, and that overload sets
		// includeLocal to true, so this form keeps local documents and adds no traveller document.
		initDocumentTypeSpinner(documentTypeSpinner, documentTypes, includePassport, null);
	}

	protected void initDocumentTypeSpinner(ValidatableSpinner<AbstractOption> documentTypeSpinner,
			List<DocumentType> documentTypes, boolean includePassport, boolean includeLocal) {

		initDocumentTypeSpinner(documentTypeSpinner, documentTypes, includePassport, includeLocal, null);
	}

	protected void initDocumentTypeSpinner(ValidatableSpinner<AbstractOption> documentTypeSpinner,
			List<DocumentType> documentTypes, boolean includePassport, DocumentType travellerDocumentType) {

		initDocumentTypeSpinner(documentTypeSpinner, documentTypes, includePassport, true, travellerDocumentType);
	}

	/**
	 * An entry is kept when includeLocal is set and its code is not "PAS", or when includePassport
	 * is set and its code is "PAS", in list order. The default is the index of the last kept entry
	 * that is not "PAS". Example: DNI, PAS, CI with both flags true gives options DNI, PAS, CI and
	 * selects index 2; if only PAS is kept, the index stays 0.
	 */
	protected void initDocumentTypeSpinner(ValidatableSpinner<AbstractOption> documentTypeSpinner,
			List<DocumentType> documentTypes, boolean includePassport, boolean includeLocal,
			DocumentType travellerDocumentType) {

		List<AbstractOption> options = new ArrayList<AbstractOption>();
		int i = 0;
		int defaultSelectionIndex = 0;
		if (documentTypes != null && !documentTypes.isEmpty()) {
			for (DocumentType documentType : documentTypes) {
				if (includeLocal && !"PAS".equals(documentType.getCode())
						|| (includePassport && "PAS".equals(documentType.getCode()))) {
					options.add(new Option(documentType.getCode(), documentType.getDescription()));
					// pongo por defecto la seleccion en otro tipo de documento que no sea el pasaporte
					if (!"PAS".equals(documentType.getCode())) {
						defaultSelectionIndex = i;
					}
					// i counts only kept entries, so it tracks the option's position in the
					// spinner rather than its position in documentTypes.
					i++;
				}
			}
		}
		// The traveller document is appended after the default index is fixed, and only when its
		// country code differs from the current site, so it is never the preselected entry.
		if (travellerDocumentType != null
				&& !CoreAndroidApplication.get().getSite().equals(travellerDocumentType.getCountryCode())) {
			options.add(new Option(travellerDocumentType.getCode(), travellerDocumentType.getDescription()));
		}

		// With no options the whole document type row is hidden, but the spinner still gets an
		// empty adapter and no selection is set.
		if (options.isEmpty()) {
			findView(R.id.document_type_row).setVisibility(View.GONE);
		}
		SimpleSpinnerAdapter spinnerAdapter = new SimpleSpinnerAdapter(getActivity(), options);
		documentTypeSpinner.setAdapter(spinnerAdapter);
		if (!options.isEmpty()) {
			documentTypeSpinner.setSelection(defaultSelectionIndex);
		}
	}

	protected void selectValueOnGenderRadioGroup(RadioGroup genderRadioGroup, String key) {
		RadioButton radioButton = null;
		// Any key other than the female gender string, including null, checks the masculine
		// button.
		if (Gender.FEMALE.toString().equals(key)) {
			radioButton = (RadioButton) genderRadioGroup.findViewById(R.id.genderRadioFeminine);
		} else {
			radioButton = (RadioButton) genderRadioGroup.findViewById(R.id.genderRadioMasculine);
		}
		radioButton.setChecked(Boolean.TRUE);
	}

	protected void initNationalitySpinner(ValidatableSpinner<AbstractOption> nationalitySpinner, List<Country> countries) {
		// Assumes a SimpleSpinnerAdapter is already set on the spinner; it is cleared and refilled
		// in place, and then the current site's country is selected if it is in the list.
		SimpleSpinnerAdapter simpleSpinnerAdapter = (SimpleSpinnerAdapter) nationalitySpinner.getAdapter();
		simpleSpinnerAdapter.clear();
		if (countries != null) {
			for (Country country : countries) {
				simpleSpinnerAdapter.add(new Option(country.getId(), country.getName()));
			}
		}
		selectNationality(nationalitySpinner, CoreAndroidApplication.get().getSite());
	}

	protected void initPhoneSpinner(ValidatableSpinner<AbstractOption> phoneSpinner) {
		List<AbstractOption> options = new ArrayList<AbstractOption>();
		for (PhoneType phoneType : PhoneType.values()) {
			options.add(new Option(phoneType.getKey(), getActivity().getString(phoneType.getDescription())));
		}
		phoneSpinner.setAdapter(new SimpleSpinnerAdapter(getActivity(), options));
	}

	protected void selectNationality(ValidatableSpinner<AbstractOption> nationalitySpinner, String countryId) {
		selectValueOnSpinner(nationalitySpinner, countryId);
	}

	protected void selectGender(ValidatableSpinner<AbstractOption> genderSpinner, Gender gender) {
		// gender must be non-null because its string form is the lookup key.
		selectValueOnSpinner(genderSpinner, gender.toString());
	}

	protected void selectDocumentType(ValidatableSpinner<AbstractOption> documentTypeSpinner, String documentType) {
		selectValueOnSpinner(documentTypeSpinner, documentType);
	}

	/**
	 * key must be non-null. The first option whose key matches it ignoring case is selected; with
	 * no match the current selection stays.
	 */
	private void selectValueOnSpinner(ValidatableSpinner<?> spinner, String key) {
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			AbstractOption option = (AbstractOption) spinner.getAdapter().getItem(i);
			if (key.equalsIgnoreCase(option.getKey())) {
				spinner.setSelection(i);
				break;
			}
		}
	}

	protected void showValidationMessage() {
		AlertDialogFragment.show(this, null, getString(R.string.invalidSections), getString(R.string.accept), null, Boolean.valueOf(true),
			true);
	}

}
