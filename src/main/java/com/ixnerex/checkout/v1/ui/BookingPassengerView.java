/*
 * Builds the passenger form of the booking screen from a passenger-definition metadata object. It
 * binds only the fields that the metadata declares and hides the rows of the rest. A caller sets
 * the international-flight flag first, then calls setPassengerDefinitionMetadatas. That call
 * stores the metadata and the traveller id, then runs updateView to bind each field, add
 * cross-field validators and prefill from the selected traveller. getValidableObject later reads
 * the bound fields back into a new traveller through the account API. A field that updateView did
 * not bind stays null, so each null check in this class means the metadata did not ask for that
 * field.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.IDocument;
import com.ixnerex.account.api.domain.user.IDocumentType;
import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.ui.validatable.FullNameEditTextPassengerValidator;
import com.ixnerex.checkout.v1.ui.validatable.InternationalFlightsNationalityCountryValidator;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.ValidatableDateView;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.util.Date;
import java.util.List;

public class BookingPassengerView extends BaseBookingView<ITraveller> {

    /**
     * Field rules for this passenger. Every has/get check in updateView reads them, so they must
     * be stored before updateView runs.
     */
    private AbstractPassengerDefinitionMetadata passengerDefinitionMetadatas;

    private ValidatableEditText firstNameEditText;
    private ValidatableEditText lastNameEditText;
    private ValidatableDateView validatableBirthday;

    private BookingDocumentView documentView;
    private ValidatableSpinner<Country> nationalitySpinner;
    private ValidatableSpinner<AbstractOption> genderSpinner;

    /**
     * Id of the traveller given at setup. It stays null when no traveller was passed and is
     * carried into the traveller built by getValidableObject.
     */
    private String travellerId;

    /**
     * Read only inside updateView. It must therefore be set through setIsInternationalFlight
     * before setPassengerDefinitionMetadatas for the nationality validator to be added.
     */
    private boolean isInternationalFlight = false;

    public BookingPassengerView(Context context) {
        super(context);
    }

    public BookingPassengerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookingPassengerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Keeps the metadata and the selected traveller's id, then binds and prefills the fields. A
     * maxFullNAme above zero adds a combined-length check on the last name; zero or less adds
     * none.
     */
    public void setPassengerDefinitionMetadatas(FragmentActivity activity,AbstractPassengerDefinitionMetadata passengerDefinitionMetadatas, ITraveller selectedTraveller, List<Country> countries,
                                                List<IDocumentType> documentsTypes, String currentLocation, int maxFullNAme) {
        this.passengerDefinitionMetadatas = passengerDefinitionMetadatas;
        if (selectedTraveller != null) {
            this.travellerId = selectedTraveller.getId();
        }
        updateView(activity, selectedTraveller, countries, documentsTypes, currentLocation, maxFullNAme);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chk_booking_passenger_definitions_fields;
    }

    private void updateView(FragmentActivity activity, ITraveller selectedTraveller, List<Country> countries, List<IDocumentType> documentsTypes, String currentLocation, int maxFullNAme) {
        if (passengerDefinitionMetadatas.hasFirstName()) {
            firstNameEditText = (ValidatableEditText) this.findView(R.id.firstname);

            initEditText(firstNameEditText, passengerDefinitionMetadatas.getFirstName());
        } else {
            setViewVisibility(R.id.firstname_row, false);
        }

        if (passengerDefinitionMetadatas.hasLastName()) {
            lastNameEditText = (ValidatableEditText) this.findView(R.id.lastname);
            initEditText(lastNameEditText, passengerDefinitionMetadatas.getLastName(), "lastName");

            // The full-name validator receives the first-name field. That field is still null here
            // when the metadata has no first name, because it is only assigned in the branch
            // above.
            if(maxFullNAme > 0) {
                lastNameEditText.addValidator(new FullNameEditTextPassengerValidator(maxFullNAme,firstNameEditText));
            }

            // Registering the last name as a dependent of the first name lets the last name's
            // validators, including the combined-length rule, run again when the first name
            // changes.
            if(firstNameEditText != null){
            	firstNameEditText.addValidationDependent(lastNameEditText);
            }
        } else {
            setViewVisibility(R.id.lastname_row, false);
        }

        if (passengerDefinitionMetadatas.hasBirthday()) {
            validatableBirthday = (ValidatableDateView) this.findView(R.id.birthday);
            initValidatableDateView(validatableBirthday, passengerDefinitionMetadatas.getBirthday());
        } else {
            setViewVisibility(R.id.birthday_row, false);
        }

        // A discrete nationality definition takes priority, because this branch runs only when
        // none exists. Both branches bind the same spinner and differ only in which definition
        // filters the country list.
        if (passengerDefinitionMetadatas.hasNationality() && !passengerDefinitionMetadatas.hasNationalityDiscrete()) {
            nationalitySpinner = (ValidatableSpinner<Country>) this.findView(R.id.nationality);
            initSpinnerWIthFilterCountriesWithFirstOption(nationalitySpinner, passengerDefinitionMetadatas.getNationality(), countries, currentLocation);
            // Only on international flights does the spinner get the location-based validator and
            // a field name, and get added to this view's validated views.
            if(this.isInternationalFlight){
            	nationalitySpinner.addValidator(new InternationalFlightsNationalityCountryValidator(currentLocation));
            	this.nationalitySpinner.setFieldName("nationality");
            	addValidateView(nationalitySpinner);
            }
        } else if(passengerDefinitionMetadatas.hasNationalityDiscrete()){
        	nationalitySpinner = (ValidatableSpinner<Country>) this.findView(R.id.nationality);
            initSpinnerWIthFilterCountriesDiscreteWithFirstOption(nationalitySpinner, passengerDefinitionMetadatas.getNationalityDiscrete(), countries, currentLocation);
            if(this.isInternationalFlight){
            	nationalitySpinner.addValidator(new InternationalFlightsNationalityCountryValidator(currentLocation));
            	this.nationalitySpinner.setFieldName("nationality");
            	addValidateView(nationalitySpinner);
            }
        }else{
            setViewVisibility(R.id.nationality_row, false);
        }

        // The document sub-view is tagged with a field name and registered through
        // addValidateView, like the nationality spinner, so it takes part in this view's
        // validation.
        if (passengerDefinitionMetadatas.hasDocumentDefinition()) {
            documentView = (BookingDocumentView) this.findView(R.id.documentView);
            documentView.setFieldName("documentDefinition");
            documentView.updateView(passengerDefinitionMetadatas.getDocumentDefinition(), documentsTypes, currentLocation);
            addValidateView(documentView);
        } else {
            setViewVisibility(R.id.documentView, false);
        }

        if (passengerDefinitionMetadatas.hasGender()) {
            genderSpinner = (ValidatableSpinner<AbstractOption>) this.findView(R.id.gender);
            initSpinnerWithFirstOption(genderSpinner, passengerDefinitionMetadatas.getGender());
        } else {
            setViewVisibility(R.id.gender_row, false);
        }

        // Prefilling runs last, so every field that will be bound already exists. With a null
        // traveller the fields stay empty and no validation runs.
        fillData(selectedTraveller);
    }

    /**
     * Builds a new traveller from the current input. Each unbound field yields null, and names
     * pass through Sanitizer.plainStringWithoutNumbers. Nationality is the selected country's id,
     * and gender is created from the selected option's key.
     */
    public ITraveller getValidableObject() {
        String id = null;
        String firstName = null;
        String lastName = null;
        Date birthDate = null;
        String nationality = null;
        IGender gender = null;
        IDocument document = null;
        // A blank stored id is sent as null rather than as blank text.
        if (StringUtils.isNotBlank(travellerId)) {
            id = travellerId;
        }
        if (firstNameEditText != null) {
            firstName = Sanitizer.plainStringWithoutNumbers(firstNameEditText.getValidableObject());
        }
        if (lastNameEditText != null) {
            lastName = Sanitizer.plainStringWithoutNumbers(lastNameEditText.getValidableObject());
        }
        if(validatableBirthday != null) {
            birthDate = validatableBirthday.getDate();
        }
        if (nationalitySpinner != null) {
            nationality = nationalitySpinner.getSelectedItem().getId();
        }
        if(genderSpinner != null) {
            gender = AccountApi.get().getDespegarUserManager().createTravellerGender(genderSpinner.getSelectedItem().getKey());
        }
        if (documentView != null) {
            document = documentView.getValidableObject();
        }
        return AccountApi.get().getDespegarUserManager().createTraveller(id, firstName, lastName, document, nationality, birthDate, gender);
    }

    public BookingDocumentView getDocumentView() {
        return documentView;
    }

    /**
     * Name and nationality fields go to fillView and fillCountrySpinner without a null check here,
     * while birthday, gender and document are guarded in this method. validate() runs after
     * filling so prefilled values are checked at once.
     */
    public void fillData(ITraveller traveller) {
        if (traveller != null) {
            fillView(firstNameEditText, traveller.getFirstName());
            fillView(lastNameEditText, traveller.getLastName());
            if(validatableBirthday!= null && traveller.getBirthDate() != null) {
                validatableBirthday.setDate(traveller.getBirthDate());
            }
            fillCountrySpinner(nationalitySpinner, traveller.getNationality());
            if(traveller.getGender() != null) {
                fillOptionSpinner(this.genderSpinner, traveller.getGender().getValue());
            }
            if (documentView != null) {
                documentView.fillData(traveller.getDocument());
            }
            validate();
        }
    }

    public void setIsInternationalFlight(boolean value) {
        this.isInternationalFlight = value;
    }
}
