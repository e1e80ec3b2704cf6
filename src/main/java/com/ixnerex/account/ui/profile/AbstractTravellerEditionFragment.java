/*
 * Base form for editing a traveller's names, birthday, gender, nationality and document. onCreate
 * reads the configuration, countries, document types and traveller from the fragment arguments,
 * but on recreation with saved state it takes the traveller from that state instead. onViewCreated
 * binds and configures the views, then updateView fills the spinners and copies the traveller into
 * the fields. Picking a nationality rebuilds the document type options. getTravellerFromView
 * builds a Traveller back from the form, both for saved state and for subclasses, which also use
 * validate.
 */
package com.ixnerex.account.ui.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Document;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Gender;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.ui.commons.AccountAbstractFormFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.ui.SimpleSpinnerAdapter;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.DateFromToValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableDateView;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;
import com.jdroid.java.date.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public abstract class AbstractTravellerEditionFragment extends AccountAbstractFormFragment {
	
	/**
	 * Key for the traveller built from the form in onSaveInstanceState.
	 */
	private final static String TRAVELLER_BUNDLE = "travellerBundle";
	
	private ValidatableEditText firstNameEditText;
	private ValidatableEditText lastNameEditText;
	private ValidatableEditText documentNumberEditText;
	private ValidatableSpinner<AbstractOption> nationalitySpinner;
	private ValidatableSpinner<AbstractOption> documentTypeSpinner;
	
	/**
	 * These lists come from the arguments and may be null; updateView runs only when both are
	 * present.
	 */
	protected List<Country> countries;
	protected List<DocumentType> documentTypes;
	
	/**
	 * May be null, and the fill methods run only when it is not.
	 */
	protected Traveller traveller;
	
	private RadioGroup genderRadioGroup;
	protected LoadingLayout loadingContainer;
	private ValidatableDateView birthdayDateView;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		this.currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
		this.countries = (List<Country>) getArgument("COUNTRIES_EXTRA");
		this.documentTypes = (List<DocumentType>) getArgument("DOCUMENT_TYPES_EXTRA");
		// With saved state, the traveller built from the form replaces the argument, so the user's
		// unsaved edits are kept.
		if (savedInstanceState == null) {
			this.traveller = (Traveller) getArgument("TRAVELLER_EXTRA");
		} else {
			this.traveller = (Traveller) savedInstanceState.get(TRAVELLER_BUNDLE);
		}
	}
	
	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.acc_profile_edition_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The close icon is set only when this is not the secondary fragment on a 10-inch
		// landscape screen.
		if (!ScreenUtils.is10InchesLand()) {
			getAppBar().setNavigationIcon(R.drawable.calendar_close);
		}
		this.loadingContainer = findView(R.id.loadingContainer);

		this.birthdayDateView = findView(R.id.birthday);
		// Birthdays may range from 200 years ago up to now. A date 201 years back fails the
		// validator and is also below the picker's minimum.
		Date fromDate = DateUtils.addYears(DateUtils.now(), -200);
		Date toDate = DateUtils.now();
		this.birthdayDateView.addValidator(new DateFromToValidator(fromDate, toDate));
		this.birthdayDateView.setMinDate(fromDate);
		this.birthdayDateView.setMaxDate(toDate);

		this.firstNameEditText = findView(R.id.firstname);
		this.firstNameEditText.setRequired(true);

		this.lastNameEditText = findView(R.id.lastname);
		this.lastNameEditText.setRequired(true);

		this.nationalitySpinner = findView(R.id.nationality);
		// The adapter starts empty; initNationalitySpinner fills it later, inside
		// populateSpinners.
		this.nationalitySpinner.setAdapter(new SimpleSpinnerAdapter(getActivity(), new ArrayList<AbstractOption>()));
		this.nationalitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				@SuppressWarnings("unchecked")
				SimpleSpinnerAdapter<AbstractOption> adapter = (SimpleSpinnerAdapter<AbstractOption>) parent.getAdapter();

				AbstractOption item = adapter.getItem(position);
				// When the selected country's key equals the application's site, includeLocal is
				// true and local document types are offered.
				boolean includeLocal = CoreAndroidApplication.get().getSite().equals(item.getKey());

				DocumentType documentType = null;
				if (traveller != null && traveller.getDocument() != null) {
					documentType = traveller.getDocument().getDocumentType();
				}
				// The list is rebuilt with the traveller's document type, if there is one, passed
				// as the preselection.
				initDocumentTypeSpinner(documentTypeSpinner, documentTypes, true, includeLocal, documentType);

				// After the rebuild, fillDocument selects the stored type again and restores the
				// document number.
				if (traveller != null) {
					fillDocument();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Do nothing
			}
		});

		this.genderRadioGroup = findView(R.id.gender);
		// Feminine is checked by default, which keeps getTravellerFromView able to find a checked
		// button. fillGender overrides this when the traveller has a gender.
		this.genderRadioGroup.check(R.id.genderRadioFeminine);

		// The nationality listener reads this field when it fires, after this assignment has run.
		this.documentTypeSpinner = findView(R.id.document_type);
		this.documentNumberEditText = findView(R.id.document_number);
		this.documentNumberEditText.setHint(R.string.accDocumentHint);

		if (this.countries != null && this.documentTypes != null) {
			updateView();
		}

		// Loading stops even when the lists were missing and the form was left unfilled.
		this.loadingContainer.stopLoading();
	}
	
	@Override
	public Integer getMenuResourceId() {
		return R.menu.apply_menu;
	}

	@Override
	public Boolean isSecondaryFragment() {
		return ScreenUtils.is10InchesLand();
	}

	/**
	 * Validate the fragment. Template method.
	 * 
	 * @return boolean
	 */
	protected boolean validate() {
		// The errors are merged into the set returned for the first name. The birthday is checked
		// only when a date is set, so an empty birthday passes, and nationality and document are
		// not checked here.
		Set<IValidationErrorCode> errors = this.firstNameEditText.validate();
		errors.addAll(this.lastNameEditText.validate());
		if (birthdayDateView.getDate() != null) {
			errors.addAll(birthdayDateView.validate());
		}
		if (!errors.isEmpty()) {
			super.showValidationMessage();
		}
		return errors.isEmpty();
	}

	private void populateSpinners() {
		DocumentType documentType = null;
		if (this.traveller != null && this.traveller.getDocument() != null) {
			documentType = this.traveller.getDocument().getDocumentType();
		}

		// Document types are filled before nationality, with the traveller's type preselected.
		initDocumentTypeSpinner(this.documentTypeSpinner, this.documentTypes, true, documentType);

		initNationalitySpinner(this.nationalitySpinner, this.countries);
	}

	protected void updateView() {

		populateSpinners();

		if (traveller != null) {
			fillNationality();
			fillBirthDate();
			fillNames();
			fillDocument();
			fillGender();
		}
	}

	private void fillNationality() {
		String nationality = traveller.getNationality();
		// A blank nationality leaves the spinner's default selection unchanged.
		if (nationalitySpinner != null && StringUtils.isNotBlank(nationality)) {
			selectNationality(nationalitySpinner, nationality);
		} 
	}

	private void fillBirthDate() {
		if (traveller.getBirthDate() != null){
			birthdayDateView.setDate(traveller.getBirthDate());
		}
	}
	
	private void fillNames() {
		firstNameEditText.setText(traveller.getFirstName());
		lastNameEditText.setText(traveller.getLastName());
	}

	private void fillDocument() {
		Document storedDocument = traveller.getDocument();
		if (storedDocument != null) {
			// The type is matched by the string form of the document's type.
			selectDocumentType(documentTypeSpinner, storedDocument.getType().toString());
			documentNumberEditText.setText(storedDocument.getNumber());
		}
	}

	private void fillGender() {
		if (traveller.getGender() != null) {
			selectValueOnGenderRadioGroup(genderRadioGroup, traveller.getGender().toString());
		}
	}

	protected Traveller getTravellerFromView() {
		Document document = null;
		String nacionality = null;
		if (documentTypeSpinner.getSelectedItem() != null) {
			// A document is created only when a type is selected, and the number is taken as
			// typed, even if empty.
			document = new Document(documentTypeSpinner.getSelectedItem().getKey(), documentNumberEditText.getText());
		}

		int radioButtonID = genderRadioGroup.getCheckedRadioButtonId();
		// The checked button's label is turned into a Gender by its initial, so the labels must be
		// ones that findByInitial recognizes.
		RadioButton radioButton = (RadioButton) genderRadioGroup.findViewById(radioButtonID);

		Gender gender = Gender.findByInitial(radioButton.getText().toString());

		if (nationalitySpinner.getSelectedItem() != null) {
			nacionality = nationalitySpinner.getSelectedItem().getKey();
		}

		// A new object is built from the form values alone, and this.traveller is left unchanged.
		Traveller traveller = new Traveller(firstNameEditText.getText(), lastNameEditText.getText(),
				document, nacionality, birthdayDateView.getDate(), gender);
		return traveller;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The current form state is stored before the superclass saves its own state.
		outState.putSerializable(TRAVELLER_BUNDLE, getTravellerFromView());
		super.onSaveInstanceState(outState);
	}
}
